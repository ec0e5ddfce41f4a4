// Stand-in for the AdColony SDK (not served; its obfuscated names are kept): the video-for-coins
// reward.
package com.jirbo.adcolony;

public class av {
    private final boolean success;

    av(boolean success) {
        this.success = success;
    }

    /** Whether the reward was earned. */
    public boolean a() {
        return success;
    }

    @Override
    public String toString() {
        return "success = " + success;
    }
}
