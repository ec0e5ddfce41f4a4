package live.wallpaper.dota.cql.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import live.wallpaper.dota.cql.db.elements.ButtonTab;
import live.wallpaper.dota.cql.db.elements.DialogTab;
import live.wallpaper.dota.cql.db.factory.HelperFactory;
import live.wallpaper.dota.cql.listeners.StatusListener;

/**
 * The start/offer dialog of a DialogTab, also used for a button's dialog. Title and message come
 * from the DialogTab's title and description texts, the buttons from its dialog buttons: the first
 * opens the offer, the second leads to the "no" dialog.
 */
public final class DialogOwner extends DialogFragment {
    final Context context;
    final DialogTab dialogTab;
    final String url;
    final String action;
    final StatusListener listener;
    final String title;
    final String message;
    List<ButtonTab> buttons = new ArrayList<ButtonTab>();

    public DialogOwner() {
        context = null;
        dialogTab = null;
        url = null;
        action = null;
        listener = null;
        title = null;
        message = null;
    }

    DialogOwner(Context context, DialogTab dialogTab, String url, String action, StatusListener listener) {
        super();
        this.context = context;
        this.dialogTab = dialogTab;
        this.url = url;
        this.action = action;
        this.listener = listener;
        this.title = DialogHelper.getText(dialogTab.getTitle());
        this.message = DialogHelper.getText(dialogTab.getDescription());
        try {
            buttons = HelperFactory.getHelper().getButtonDao().getButtonsDialog(dialogTab.getId());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * False when the dialog has no text or no button, so showing it would trap the user.
     */
    boolean canShow() {
        return (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(message)) && buttons.size() > 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogHelper.closeIfRebuilt(this, context);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        if (!TextUtils.isEmpty(title))
            builder.setTitle(title);
        if (!TextUtils.isEmpty(message))
            builder.setMessage(message);

        builder.setCancelable(false);
        builder.setPositiveButton(buttons.get(0).getText(), new DialogOwnerPositiveListener(this));
        if (buttons.size() > 1)
            builder.setNegativeButton(buttons.get(1).getText(), new NoDialogClickListener(this));

        return builder.create();
    }
}
