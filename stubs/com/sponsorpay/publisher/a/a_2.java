// Stand-in for the Fyber (SponsorPay) SDK (not served; its obfuscated names are kept): a currency
// server error, a type only.
package com.sponsorpay.publisher.a;

public class a_2 {
}
