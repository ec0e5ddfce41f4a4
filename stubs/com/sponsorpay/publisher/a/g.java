// Stand-in for the Fyber (SponsorPay) SDK (not served; its obfuscated names are kept): the currency
// server's answer.
package com.sponsorpay.publisher.a;

public class g {
    private final double delta;

    public g(double delta) {
        this.delta = delta;
    }

    /** The coins earned since the last request. */
    public double a() {
        return delta;
    }
}
