/*
 * Handles OK on the fragment's non-cancelable start dialog. It closes the dialog, shows the timer
 * container, marks the timer running and starts a fresh countdown, from lastMillis or, when no
 * tick has run yet, from the stored seconds.
 */
package live.wallpaper.dota.coins;

import android.content.DialogInterface;
import android.view.View;

import live.wallpaper.dota.cql.R;
import live.wallpaper.dota.cql.utils.AppSettings;

class TimerResumeDialogListener implements DialogInterface.OnClickListener {

    private final TimerStepFragment fragment;

    TimerResumeDialogListener(TimerStepFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        fragment.rootView.findViewById(R.id.container_timer).setVisibility(View.VISIBLE);
        // applyMinusPenalty and onDone act only while this flag is true.
        fragment.timerRunning = true;
        if (fragment.timerTab != null && fragment.timer != null) {
            fragment.timer.cancel();
            // lastMillis starts at -1, so the first start uses the stored seconds times 1000.
            if (fragment.lastMillis > 0) {
                fragment.timer = new StepCountDownTimer(fragment, fragment.lastMillis, 500);
            } else {
                fragment.timer = new StepCountDownTimer(fragment, AppSettings.getTimerSeconds() * 1000L, 500);
            }
            fragment.timer.start();
        }
    }
}
