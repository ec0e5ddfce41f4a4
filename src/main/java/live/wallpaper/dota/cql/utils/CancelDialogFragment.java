/*
 * Builds a non-cancelable alert from the cancel texts of a FaultTab and wires its buttons to
 * CancelYesListener and CancelNoListener, which read this fragment's package-private fields. The
 * context, tab, listener and action are fixed at construction. The public no-argument constructor
 * sets all four to null, which is the state the framework uses when it re-creates a fragment.
 * onCreate hands that context to DialogHelper.closeIfRebuilt before any dialog is built.
 */
package live.wallpaper.dota.cql.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;

import live.wallpaper.dota.cql.db.elements.FaultTab;
import live.wallpaper.dota.cql.listeners.StatusListener;

public final class CancelDialogFragment extends DialogFragment {
    final FaultTab cancelTab;
    final String action;
    final Context context;
    final StatusListener listener;

    public CancelDialogFragment() {
        this(null, null, null, null);
    }

    CancelDialogFragment(Context context, FaultTab cancelTab, StatusListener listener, String action) {
        this.context = context;
        this.cancelTab = cancelTab;
        this.listener = listener;
        this.action = action;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogHelper.closeIfRebuilt(this, context);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);


        if (cancelTab.getCancelDialogTitle() != null)
            builder.setTitle(cancelTab.getCancelDialogTitle());
        if (cancelTab.getCancelDialogText() != null)
            builder.setMessage(cancelTab.getCancelDialogText());

        // Back and outside touches do not close the dialog, so the buttons added below are the way
        // out of it.
        builder.setCancelable(false);
        // A button is added only when its label is both non-null and non-empty, so an empty label
        // is treated the same as a missing one.
        if (cancelTab.getCancelDialogYes() != null && !TextUtils.isEmpty(cancelTab.getCancelDialogYes())) {
            builder.setPositiveButton(cancelTab.getCancelDialogYes(), new CancelYesListener(this));
        }
        if (cancelTab.getCancelDialogNo() != null && !TextUtils.isEmpty(cancelTab.getCancelDialogNo()))
            builder.setNegativeButton(cancelTab.getCancelDialogNo(), new CancelNoListener(this));

        return builder.create();
    }
}
