// Stand-in for the maker's video ad library, which is not served (its obfuscated names kept).
package com.solvelia.llibs.b.b;

/**
 * Callbacks of the video ad b: a = started, b = failed, c = ready to play, d = failed.
 */
public interface c {

    void a(b videoAd);

    void b(b videoAd);

    void c(b videoAd);

    void d(b videoAd);
}
