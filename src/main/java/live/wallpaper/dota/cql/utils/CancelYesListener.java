/*
 * Handles the positive button of the cancel dialog by opening the tab's offer URL in a viewer and
 * then reporting the fragment's action to its listener.
 */
package live.wallpaper.dota.cql.utils;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class CancelYesListener implements DialogInterface.OnClickListener {
    final CancelDialogFragment fragment;

    CancelYesListener(CancelDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // With no offer URL nothing is launched or reported, and the dialog is closed either way.
        if (fragment.cancelTab.getOfferUrl() != null) {
            intent.setData(Uri.parse(fragment.cancelTab.getOfferUrl()));
            fragment.context.startActivity(intent);
            fragment.listener.onStatus(fragment.action);
        }
        dialog.cancel();
    }
}
