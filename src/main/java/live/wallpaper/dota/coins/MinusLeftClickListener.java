/*
 * Handles a press of the left minus button. It counts and logs the press, then loads a fresh
 * interstitial whose LeftInterstitialListener applies the time reduction once the ad closes or
 * fails.
 */
package live.wallpaper.dota.coins;

import android.view.View;

import com.solvelia.llibs.analytics.AnalyticsTracker;
import com.solvelia.llibs.interstitial.core.InterstitialAd;

import live.wallpaper.dota.cql.R;
import live.wallpaper.dota.cql.analytics.AnalyticsParams;
import live.wallpaper.dota.cql.utils.AdParametersFactory;

class MinusLeftClickListener implements View.OnClickListener {

    final TimerStepFragment fragment;

    MinusLeftClickListener(TimerStepFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The press counter is shared with the right button, so the first press on either side
        // logs CLICK_MINUS_1.
        fragment.clickCount++;
        AnalyticsTracker.getInstance(fragment.getActivity()).logEvent("CLICK_MINUS_" + fragment.clickCount, AnalyticsParams.build(fragment.getActivity()));
        // Each press replaces fragment.interstitialAd, and onDestroy releases only the one held
        // last.
        fragment.interstitialAd = new InterstitialAd(fragment.getActivity(), AdParametersFactory.buildAdParameters(fragment.getActivity(), fragment.getActivity().getString(R.string.placement_i)));
        fragment.interstitialAd.setListener(new LeftInterstitialListener(this));
        fragment.interstitialAd.load();
        // The button stays hidden until the timer's next side swap shows it again.
        fragment.minusLeftButton.setVisibility(View.INVISIBLE);
    }
}
