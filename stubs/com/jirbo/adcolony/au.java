// Stand-in for the AdColony SDK (not served; its obfuscated names are kept): the video-for-coins
// reward listener.
package com.jirbo.adcolony;

public interface au {
    /** A reward is reported after a video. */
    void a(av reward);
}
