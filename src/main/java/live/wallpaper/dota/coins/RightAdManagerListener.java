/*
 * Turns AdManager callbacks for the right minus button into time reductions on the fragment.
 * Closing the ad shortens the countdown and preloads the next ad. A loaded ad, while the banner
 * wall is enabled and the screen active, shortens it and opens the banner wall instead; skips and
 * errors change nothing.
 */
package live.wallpaper.dota.coins;

import android.content.Intent;

import com.solvelia.llibs.ads.manager.AdManager;
import com.solvelia.llibs.ads.manager.AdManagerListener;

import live.wallpaper.dota.cql.activities.BannerWallListActivity;
import live.wallpaper.dota.cql.utils.AppSettings;

class RightAdManagerListener implements AdManagerListener {

    final MinusRightClickListener parent;

    RightAdManagerListener(MinusRightClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onAdClosed() {
        parent.fragment.interstitialPending = false;
        parent.fragment.applyMinusPenalty();
        // Preloading here readies an ad for the next right-button press.
        AdManager.getInstance().preload();
    }

    @Override
    public void onAdLoaded(String adUrl) {
        if (AppSettings.isBannerWallEnabled() && AppSettings.isScreenActive()) {
            parent.fragment.interstitialPending = false;
            parent.fragment.applyMinusPenalty();
            Intent intent = new Intent(parent.fragment.getActivity(), BannerWallListActivity.class);
            parent.fragment.startActivity(intent);
            // This cancels the timer that applyMinusPenalty just started, pausing the countdown
            // until onDone restarts it on resume.
            if (parent.fragment.timer != null) {
                parent.fragment.timer.cancel();
            }
        }
    }

    @Override
    public void onAdSkipped() {
        //do nothing
    }

    @Override
    public void onAdError() {
        //do nothing
    }
}
