/*
 * Drives the fragment's timer screen. Each tick stores the remaining time in the fragment and
 * updates the progress ring. At each alternation threshold it posts a task that swaps which minus
 * button is visible. When it finishes with zero seconds recorded, it logs the final event,
 * advances the current page and asks the fragment's ad manager for the finish ad.
 */
package live.wallpaper.dota.coins;

import android.os.CountDownTimer;

import com.solvelia.llibs.analytics.AnalyticsTracker;

import live.wallpaper.dota.cql.analytics.AnalyticsParams;
import live.wallpaper.dota.cql.utils.AppSettings;

class StepCountDownTimer extends CountDownTimer {

    final TimerStepFragment fragment;

    public StepCountDownTimer(TimerStepFragment fragment, long startTime, long interval) {
        super(startTime, interval);
        this.fragment = fragment;
    }

    @Override
    public void onFinish() {
        cancel();
        // secondsLeft comes from the last onTick, so the page advances only if that tick recorded
        // zero.
        if (fragment.secondsLeft == 0) {
            AnalyticsTracker.getInstance(fragment.getActivity()).logEvent("DISPLAY_SCREEN_TIMER_FINAL", AnalyticsParams.build(fragment.getActivity()));
            AppSettings.setCurrentPage(AppSettings.getCurrentPage() + 1);
            fragment.adManager.showFinishAd(fragment.screen);
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        fragment.lastMillis = millisUntilFinished;
        // Integer division drops the fraction, so 24600 ms gives 24 seconds.
        fragment.secondsLeft = (int) millisUntilFinished / 1000;
        fragment.progress.setProgress(fragment.secondsLeft);
        // Every five seconds the visible minus button switches sides.
        if (fragment.secondsLeft == fragment.alternateThreshold) {
            if (fragment.flashState) {
                // The activity is null once the fragment is detached, and then no task is posted.
                if (fragment.getActivity() != null) {
                    fragment.getActivity().runOnUiThread(new ShowLeftButtonTask(this));
                }
            } else {
                if (fragment.getActivity() != null) {
                    fragment.getActivity().runOnUiThread(new ShowRightButtonTask(this));
                }
            }
            fragment.flashState = !fragment.flashState;
            // With a 30-second start the threshold begins at 25, so the left button appears at 25,
            // the right at 20 and the left again at 15.
            fragment.alternateThreshold = fragment.alternateThreshold - 5;
        }
    }
}
