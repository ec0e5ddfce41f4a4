// Stand-in for the AdColony SDK (not served; its obfuscated names are kept): the ad availability
// listener.
package com.jirbo.adcolony;

public interface z {
    /** The availability of ads changed. */
    void a(boolean available, String zoneId);
}
