/*
 * Times a spin: each tick posts a RotationTick to the UI thread. onFinish records the landing
 * segment, counts the spin in the static mode and resets the step count. It then re-enables the
 * spin button and shows the result dialog if one was chosen.
 */
package live.wallpaper.dota.coins;

import android.os.CountDownTimer;
import android.support.v4.app.DialogFragment;
import android.view.View;

class RotationTimer extends CountDownTimer {
    final FortuneFragment fragment;
    final View view;

    RotationTimer(FortuneFragment fragment, long millisInFuture, long countDownInterval, View view) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onFinish() {
        fragment.previousIndex = fragment.targetIndex;
        // mode is raised before the dialog is built, so the dialog reads 1 after the first spin.
        FortuneFragment.mode += 1;
        fragment.tickCount = 0;
        view.setEnabled(true);
        if (fragment.dialog != null) {
            DialogFragment newFragment = new FortuneDialogFragment(this);
            newFragment.setCancelable(false);
            newFragment.show(fragment.getActivity().getSupportFragmentManager(), "");
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        fragment.getActivity().runOnUiThread(new RotationTick(this));
    }
}
