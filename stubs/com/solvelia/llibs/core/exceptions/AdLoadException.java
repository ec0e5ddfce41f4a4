// Stand-in for the maker's ad library, which is not served.
package com.solvelia.llibs.core.exceptions;

/**
 * An ad response could not be had; the code tells why.
 */
public class AdLoadException extends Exception {

    public AdLoadException(int code) {
        super("ad load failed: " + code);
    }
}
