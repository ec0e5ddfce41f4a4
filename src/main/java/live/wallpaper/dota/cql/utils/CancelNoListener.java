/*
 * Handles the negative button of the cancel dialog. It closes the dialog, logs the action and
 * reports that action to the listener only when it equals "CLOSED".
 */
package live.wallpaper.dota.cql.utils;

import android.content.DialogInterface;
import android.util.Log;

class CancelNoListener implements DialogInterface.OnClickListener {
    final CancelDialogFragment fragment;

    CancelNoListener(CancelDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        Log.d("CW3", fragment.action);
        if (fragment.action.equals("CLOSED"))
            fragment.listener.onStatus(fragment.action);
    }
}
