/*
 * Posted to the UI thread by the countdown timer, this shows the left minus button and hides the
 * right one, so only one side can be pressed.
 */
package live.wallpaper.dota.coins;

import android.view.View;

class ShowLeftButtonTask implements Runnable {

    private final StepCountDownTimer timer;

    ShowLeftButtonTask(StepCountDownTimer stepCountDownTimer) {
        this.timer = stepCountDownTimer;
    }

    @Override
    public void run() {
        timer.fragment.minusLeftButton.setVisibility(View.VISIBLE);
        timer.fragment.minusRightButton.setVisibility(View.INVISIBLE);
    }
}
