package com.solvelia.llibs.banners.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands each battery broadcast to the banner view, which updates its battery-low flag.
 */
class BatteryReceiver extends BroadcastReceiver {

    final AbsBannerView bannerView;

    BatteryReceiver(AbsBannerView bannerView) {
        this.bannerView = bannerView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        bannerView.updateBatteryState(intent);
    }
}
