/*
 * Reacts to the outcome of the interstitial started by the left minus button, reaching the
 * fragment through the click listener it was created with. A dismissed ad shortens the countdown.
 * A failed load or show does the same only while the fragment is attached, the banner wall is
 * enabled and the screen is active; in that case it also opens the banner wall and stops the
 * timer.
 */
package live.wallpaper.dota.coins;

import android.content.Intent;

import com.solvelia.llibs.interstitial.core.InterstitialAd;
import com.solvelia.llibs.interstitial.core.InterstitialError;
import com.solvelia.llibs.interstitial.core.InterstitialListener;

import live.wallpaper.dota.cql.activities.BannerWallListActivity;
import live.wallpaper.dota.cql.utils.AppSettings;

class LeftInterstitialListener implements InterstitialListener {

    /**
     * Used only to reach its fragment, whose package-private fields this listener writes.
     */
    final MinusLeftClickListener clickListener;

    LeftInterstitialListener(MinusLeftClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onAdDismissed(InterstitialAd interstitialAd) {
        clickListener.fragment.interstitialPending = false;
        clickListener.fragment.applyMinusPenalty();
    }

    @Override
    public void onAdFailed(InterstitialAd interstitialAd, InterstitialError interstitialError) {
        if (clickListener.fragment.getActivity() != null && AppSettings.isBannerWallEnabled() && AppSettings.isScreenActive()) {
            clickListener.fragment.interstitialPending = false;
            clickListener.fragment.applyMinusPenalty();

            // applyMinusPenalty has just replaced fragment.timer, so the cancel below stops the
            // new timer. The countdown stays paused until the fragment resumes and onDone restarts
            // it from lastMillis.
            Intent intent = new Intent(clickListener.fragment.getActivity(), BannerWallListActivity.class);
            clickListener.fragment.startActivity(intent);
            if (clickListener.fragment.timer != null) {
                clickListener.fragment.timer.cancel();
            }
        }
    }

    @Override
    public void onAdShown(InterstitialAd interstitialAd) {
        interstitialAd.show();
    }

    @Override
    public void onAdShowFailed(InterstitialAd interstitialAd, InterstitialError interstitialError) {
        // Handles an ad that loaded but could not be displayed the same way as a failed load.
        if (clickListener.fragment.getActivity() != null && AppSettings.isBannerWallEnabled() && AppSettings.isScreenActive()) {
            clickListener.fragment.interstitialPending = false;
            clickListener.fragment.applyMinusPenalty();

            Intent intent = new Intent(clickListener.fragment.getActivity(), BannerWallListActivity.class);
            clickListener.fragment.startActivity(intent);
            if (clickListener.fragment.timer != null) {
                clickListener.fragment.timer.cancel();
            }
        }
    }
}
