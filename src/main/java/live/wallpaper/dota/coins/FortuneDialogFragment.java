/*
 * Builds the non-cancellable dialog shown when a spin ends, from the DialogTab the fragment
 * picked. After the first spin (mode 1), the title, message and button text come from the linked
 * text and button records. After the second (mode 2), they come from the dialog's own no-dialog
 * strings. Its one button is handled by DialogClickListener, which reaches the wheel through the
 * timer.
 */
package live.wallpaper.dota.coins;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;

import java.sql.SQLException;
import java.util.List;

import live.wallpaper.dota.cql.db.elements.ButtonTab;
import live.wallpaper.dota.cql.db.elements.TextOptionsTab;
import live.wallpaper.dota.cql.db.factory.HelperFactory;
import live.wallpaper.dota.cql.utils.AppSettings;
import live.wallpaper.dota.cql.utils.DialogHelper;

public class FortuneDialogFragment extends DialogFragment {
    final RotationTimer timer;

    public FortuneDialogFragment() {
        this(null);
    }

    FortuneDialogFragment(RotationTimer timer) {
        this.timer = timer;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes the timer to DialogHelper before any dialog is built; the timer is null when the
        // no-argument constructor made this instance.
        DialogHelper.closeIfRebuilt(this, timer);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        List<ButtonTab> buttons = null;
        AppSettings.init(getActivity());
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        TextOptionsTab dialogTitle = null;
        TextOptionsTab dialogDescription = null;

        if (timer.fragment.dialog.getTitle() != null) {
            try {
                // The title record is read in either mode: mode 2 shows another title, but this
                // record is still the message fallback below.
                dialogTitle = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(timer.fragment.dialog.getTitle().getId()).get(0);
            } catch (SQLException e) {
                Log.getStackTraceString(e);
            }
            // Modes other than 1 and 2 leave the title unset.
            if (FortuneFragment.mode == 1) {
                builder.setTitle(dialogTitle != null ? dialogTitle.getText() : null);
            } else if (FortuneFragment.mode == 2) {
                builder.setTitle(timer.fragment.dialog.getNoDialogTitle());
            }
        }
        if (timer.fragment.dialog.getDescription() != null) {
            // the title text is kept if the description cannot be loaded
            dialogDescription = dialogTitle;
            try {
                dialogDescription = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(timer.fragment.dialog.getDescription().getId()).get(0);
            } catch (SQLException e) {
                Log.getStackTraceString(e);
            }
            if (FortuneFragment.mode == 1) {
                builder.setMessage(dialogDescription != null ? dialogDescription.getText() : null);
            } else if (FortuneFragment.mode == 2) {
                builder.setMessage(timer.fragment.dialog.getNoDialogText());
            }
        }
        builder.setCancelable(false);
        try {
            // The dialog gets a positive button only when its id has at least one button record.
            // The first record's text is used in mode 1, and modes other than 1 and 2 give the
            // button an empty label.
            buttons = HelperFactory.getHelper().getButtonDao().getButtonsDialog(timer.fragment.dialog.getId());
        } catch (SQLException e) {
            Log.getStackTraceString(e);
        }
        if (buttons != null) {
            if (buttons.size() > 0) {
                String text = "";
                if (FortuneFragment.mode == 1) {
                    text = buttons.get(0).getText();
                } else if (FortuneFragment.mode == 2) {
                    text = timer.fragment.dialog.getNoDialogButtonPositive();
                }
                builder.setPositiveButton(text, new DialogClickListener(this));
            }
        }
        return builder.create();
    }
}
