// Stand-in for the maker's ad library, which is not served.
package com.solvelia.llibs.core.model;

/**
 * How many ads of a response are loaded; the stand-in's responses are always ALL.
 */
public enum AdType {
    ALL
}
