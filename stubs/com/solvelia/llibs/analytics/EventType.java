// Stand-in for the maker's analytics library, which is not served.
package com.solvelia.llibs.analytics;

/**
 * Typed analytics events.
 */
public enum EventType {
    CONVERSION
}
