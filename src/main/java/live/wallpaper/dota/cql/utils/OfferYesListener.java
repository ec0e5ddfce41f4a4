/*
 * Handles the positive offer button by opening the tab's offer URL and reporting the action.
 * Without a URL, nothing is launched or reported, and the dialog is closed in both cases.
 */
package live.wallpaper.dota.cql.utils;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class OfferYesListener implements DialogInterface.OnClickListener {
    final OfferDialogFragment fragment;

    OfferYesListener(OfferDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (fragment.offerTab.getOfferUrl() != null) {
            intent.setData(Uri.parse(fragment.offerTab.getOfferUrl()));
            fragment.context.startActivity(intent);
            fragment.listener.onStatus(fragment.action);
        }
        dialog.cancel();
    }
}
