// Stand-in for the Supersonic SDK (not served; its obfuscated names are kept): the offer wall
// listener.
package com.supersonicads.sdk.b;

public interface c {
    /** The offer wall was shown. */
    void a();

    /** The offer wall failed to show. */
    void a(String error);

    /** Credits were granted; returns whether they were handled. */
    boolean a(int credits, int totalCredits, boolean totalCreditsFlag);

    /** A generic event. */
    void a(String arg0, String arg1);

    /** The offer wall was closed. */
    void b();

    /** The credits could not be fetched. */
    void b(String error);
}
