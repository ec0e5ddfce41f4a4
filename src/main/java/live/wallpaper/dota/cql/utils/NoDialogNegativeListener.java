/*
 * Handles the negative button of the no dialog. It closes the dialog and reports the fragment's
 * action to its listener whatever that action is.
 */
package live.wallpaper.dota.cql.utils;

import android.content.DialogInterface;

class NoDialogNegativeListener implements DialogInterface.OnClickListener {
    final NoDialogFragment fragment;

    NoDialogNegativeListener(NoDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        fragment.listener.onStatus(fragment.action);
    }
}
