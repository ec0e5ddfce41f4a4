/*
 * Handles the positive button of the no dialog by opening a link. The fragment's own URL takes
 * precedence over the tab's offer URL.
 */
package live.wallpaper.dota.cql.utils;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class NoDialogPositiveListener implements DialogInterface.OnClickListener {
    final NoDialogFragment fragment;

    NoDialogPositiveListener(NoDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (fragment.url != null || fragment.dialogTab.getUrlOffer() != null) {
            if (fragment.url != null) {
                intent.setData(Uri.parse(fragment.url));
            } else if (fragment.dialogTab.getUrlOffer() != null) {
                intent.setData(Uri.parse(fragment.dialogTab.getUrlOffer()));
            }
            fragment.context.startActivity(intent);
            // For the "BUTTON" action, a launch records the offer as clicked instead of notifying
            // the listener. Every other action is reported.
            if (!fragment.action.equals("BUTTON"))
                fragment.listener.onStatus(fragment.action);
            else
                AppSettings.setOfferClicked(true);
            dialog.cancel();
        }
        else {
            // With neither URL present, only the "BUTTON" action is reported, and other actions
            // just close the dialog.
            if (fragment.action.equals("BUTTON"))
                fragment.listener.onStatus(fragment.action);
            dialog.cancel();
        }
    }
}
