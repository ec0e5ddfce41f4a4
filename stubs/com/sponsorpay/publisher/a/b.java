// Stand-in for the Fyber (SponsorPay) SDK (not served; its obfuscated names are kept): the currency
// server listener.
package com.sponsorpay.publisher.a;

public interface b {
    /** The coins earned since the last request. */
    void a(g delta);

    /** The currency server answered with an error. */
    void a(a_2 error);
}
