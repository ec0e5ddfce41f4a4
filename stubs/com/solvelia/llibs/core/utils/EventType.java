// Stand-in for the maker's ad library, which is not served.
package com.solvelia.llibs.core.utils;

/**
 * Ad beacons.
 */
public enum EventType {
    IMPRESSION,
    CLICK
}
