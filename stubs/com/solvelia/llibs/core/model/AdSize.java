// Stand-in for the maker's ad library, which is not served.
package com.solvelia.llibs.core.model;

/**
 * Banner sizes in dp. AUTO and ADAPTIVE are resolved to a fixed size by the banner view.
 */
public enum AdSize {
    AUTO(0, 0),
    ADAPTIVE(0, 0),
    LARGE(468, 60),
    MEDIUM(320, 50),
    SMALL(300, 50);

    private final int width;
    private final int height;

    AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
