/*
 * Handles the positive button of the spin-result dialog. It puts back the spin button's saved
 * background, then acts on the static spin count. After the first spin it only logs and closes.
 * After the second it also hides the spin button, arrow and wheel, and shows button_2 and
 * button_3.
 */
package live.wallpaper.dota.coins;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;

import com.solvelia.llibs.analytics.AnalyticsTracker;

import live.wallpaper.dota.cql.R;
import live.wallpaper.dota.cql.analytics.AnalyticsParams;

class DialogClickListener implements DialogInterface.OnClickListener {
    final FortuneDialogFragment dialogFragment;

    DialogClickListener(FortuneDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onClick(DialogInterface dialog, int whichButton) {

        dialogFragment.timer.view.setBackgroundDrawable(dialogFragment.timer.fragment.savedBackground);
        if (FortuneFragment.mode == 1) {

            AnalyticsTracker.getInstance(dialogFragment.getActivity()).logEvent("CLICK_IMAGE_FORTUNE_ONE", AnalyticsParams.build(dialogFragment.getActivity()));

            dialog.cancel();
        } else if (FortuneFragment.mode == 2) {

            AnalyticsTracker.getInstance(dialogFragment.getActivity()).logEvent("CLICK_IMAGE_FORTUNE_TWO", AnalyticsParams.build(dialogFragment.getActivity()));


            dialog.cancel();


            dialogFragment.timer.view.setVisibility(View.GONE);
            dialogFragment.timer.fragment.arrowDown.setVisibility(View.GONE);
            dialogFragment.timer.fragment.rootView.findViewById(R.id.button_2).setVisibility(View.VISIBLE);
            dialogFragment.timer.fragment.rootView.findViewById(R.id.button_3).setVisibility(View.VISIBLE);
            dialogFragment.timer.fragment.fortuneImage.setVisibility(View.GONE);
        }

        // Only the view's angle goes back to zero. The fragment's rotation field keeps its sum,
        // and the next spin's onClick sets the view back to that sum before turning.
        dialogFragment.timer.fragment.fortuneImage.setRotation(0.0f);
    }
}
