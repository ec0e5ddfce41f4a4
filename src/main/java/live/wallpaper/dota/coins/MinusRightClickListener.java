/*
 * Handles a press of the right minus button by counting and logging it, then showing an ad through
 * the library's shared AdManager with a RightAdManagerListener attached.
 */
package live.wallpaper.dota.coins;

import android.view.View;

import com.solvelia.llibs.ads.manager.AdManager;
import com.solvelia.llibs.analytics.AnalyticsTracker;

import live.wallpaper.dota.cql.analytics.AnalyticsParams;

class MinusRightClickListener implements View.OnClickListener {

    final TimerStepFragment fragment;

    MinusRightClickListener(TimerStepFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.clickCount++;
        AnalyticsTracker.getInstance(fragment.getActivity()).logEvent("CLICK_MINUS_" + fragment.clickCount, AnalyticsParams.build(fragment.getActivity()));
        // The listener is set before showAd, so callbacks from this show reach the listener built
        // for this press.
        AdManager.getInstance().setListener(new RightAdManagerListener(this));
        AdManager.getInstance().showAd();
        fragment.minusRightButton.setVisibility(View.INVISIBLE);
    }
}
