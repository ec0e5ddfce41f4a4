/*
 * Builds a non-cancelable alert from the offer texts of a FaultTab, with OfferYesListener on the
 * positive button and OfferNoListener on the negative one. Both listeners read this fragment's
 * package-private fields. The public no-argument constructor leaves every field null, as after
 * framework re-creation, and onCreate passes that context to DialogHelper.closeIfRebuilt.
 * onCreateDialog initialises AppSettings with the context before it builds the alert.
 */
package live.wallpaper.dota.cql.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import live.wallpaper.dota.cql.db.elements.FaultTab;
import live.wallpaper.dota.cql.listeners.StatusListener;

public final class OfferDialogFragment extends DialogFragment {
    final FaultTab offerTab;
    final String action;
    final Context context;
    final StatusListener listener;

    public OfferDialogFragment() {
        this(null, null, null, null);
    }

    OfferDialogFragment(Context context, FaultTab offerTab, StatusListener listener, String action) {
        super();
        this.context = context;
        this.offerTab = offerTab;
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
        AppSettings.init(context);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);


        if (offerTab!=null &&offerTab.getOfferDialogTitle()!=null)
            builder.setTitle(offerTab.getOfferDialogTitle());
        if (offerTab!=null &&offerTab.getOfferDialogText()!=null)
            builder.setMessage(offerTab.getOfferDialogText());

        builder.setCancelable(false);
        // The negative button is added only inside the positive-button check, so a tab with a "no"
        // label but no "yes" label gets neither button. Unlike the cancel and no dialogs, an empty
        // label still creates a button here.
        if (offerTab!=null &&offerTab.getOfferDialogYes()!=null) {
            builder.setPositiveButton(offerTab.getOfferDialogYes(), new OfferYesListener(this));
            if (offerTab!=null &&offerTab.getOfferDialogNo()!=null)
                builder.setNegativeButton(offerTab.getOfferDialogNo(), new OfferNoListener(this));
        }

        return builder.create();
    }
}
