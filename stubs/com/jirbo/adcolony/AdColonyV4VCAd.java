// Stand-in for the AdColony SDK (not served): a video-for-coins ad. Showing it reports the reward to
// the listener added with AdColony.addV4VCListener.
package com.jirbo.adcolony;

public class AdColonyV4VCAd {
    public void show() {
        AdColony.reward();
    }
}
