// Stand-in for the maker's ad library, which is not served.
package com.solvelia.llibs.core.ads;

/**
 * An ad that carries its model.
 */
public interface Ad<T> {

    T getModel();
}
