/*
 * Builds a non-cancelable alert from the "no dialog" texts of a DialogTab and attaches
 * NoDialogPositiveListener and NoDialogNegativeListener, which read the fragment's package-private
 * fields. The package constructor sets the context, tab, optional URL, action and listener once.
 * The public no-argument constructor leaves them all null, as after framework re-creation.
 * onCreate passes that context to DialogHelper.closeIfRebuilt.
 */
package live.wallpaper.dota.cql.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;

import live.wallpaper.dota.cql.db.elements.DialogTab;
import live.wallpaper.dota.cql.listeners.StatusListener;

public final class NoDialogFragment extends DialogFragment {
    final DialogTab dialogTab;
    final String url;
    final String action;
    final Context context;
    final StatusListener listener;

    public NoDialogFragment() {
        this(null, null, null, null, null);
    }

    NoDialogFragment(Context context, DialogTab dialogTab, String url, String action, StatusListener listener) {
        super();
        this.context = context;
        this.dialogTab = dialogTab;
        this.url = url;
        this.action = action;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogHelper.closeIfRebuilt(this, context);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);


        // The title and the message are each set only when present, so a null text leaves that
        // part out of the alert.
        if (dialogTab.getNoDialogTitle()!=null)
            builder.setTitle(dialogTab.getNoDialogTitle());
        if (dialogTab.getNoDialogText()!=null)
            builder.setMessage(dialogTab.getNoDialogText());

        builder.setCancelable(false);
        // Each button needs a non-null, non-empty label. Here an empty label means the button is
        // omitted, whereas NoDialogClickListener counts any non-null label.
        if (dialogTab.getNoDialogButtonPositive()!=null && !TextUtils.isEmpty(dialogTab.getNoDialogButtonPositive())) {
            builder.setPositiveButton(dialogTab.getNoDialogButtonPositive(), new NoDialogPositiveListener(this));
        }
        if (dialogTab.getNoDialogButtonNegative()!=null && !TextUtils.isEmpty(dialogTab.getNoDialogButtonNegative()))
            builder.setNegativeButton(dialogTab.getNoDialogButtonNegative(), new NoDialogNegativeListener(this));

        return builder.create();
    }
}
