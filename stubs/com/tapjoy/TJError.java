// Stand-in for the Tapjoy SDK (not served): a type only; the stand-in never fails a request.
package com.tapjoy;

public class TJError {
}
