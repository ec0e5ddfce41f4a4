/*
 * Posted to the UI thread by the countdown timer, this hides the left minus button and shows the
 * right one, so only one side can be pressed.
 */
package live.wallpaper.dota.coins;

import android.view.View;

class ShowRightButtonTask implements Runnable {

    private final StepCountDownTimer timer;

    ShowRightButtonTask(StepCountDownTimer stepCountDownTimer) {
        this.timer = stepCountDownTimer;
    }

    @Override
    public void run() {
        timer.fragment.minusLeftButton.setVisibility(View.INVISIBLE);
        timer.fragment.minusRightButton.setVisibility(View.VISIBLE);
    }
}
