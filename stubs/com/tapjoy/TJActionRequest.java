// Stand-in for the Tapjoy SDK (not served): a type only.
package com.tapjoy;

public interface TJActionRequest {
}
