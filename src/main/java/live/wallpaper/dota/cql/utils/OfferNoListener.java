/*
 * Handles the negative offer button. When the tab carries a cancel title, a cancel text and at
 * least one cancel button label, it opens the cancel dialog with the same context, tab, listener
 * and action. Otherwise it reports the action and closes the dialog.
 */
package live.wallpaper.dota.cql.utils;

import android.content.DialogInterface;

class OfferNoListener implements DialogInterface.OnClickListener {
    final OfferDialogFragment fragment;

    OfferNoListener(OfferDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Exceptions from either path are printed and swallowed.
        try {
            if (fragment.offerTab.getCancelDialogTitle() != null && fragment.offerTab.getCancelDialogText() != null && (fragment.offerTab.getCancelDialogNo() != null || fragment.offerTab.getCancelDialogYes() != null))
                DialogHelper.showCancelDialog(fragment.context, fragment.offerTab, fragment.listener, fragment.action);
            else {
                fragment.listener.onStatus(fragment.action);
                dialog.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
