// Stand-in for the Fyber (SponsorPay) SDK (not served): the offer wall intent and the currency
// request. The intent names no activity here, and no coins are ever earned (delta 0).
package com.sponsorpay.publisher;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sponsorpay.publisher.a.b;
import com.sponsorpay.publisher.a.g;

public class SponsorPayPublisher {
    public static Intent getIntentForOfferWallActivity(Context context, Boolean shouldStayOpen) {
        return new Intent("com.sponsorpay.publisher.OFFER_WALL");
    }

    public static void requestNewCoins(Context context, b listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.a(new g(0)));
    }
}
