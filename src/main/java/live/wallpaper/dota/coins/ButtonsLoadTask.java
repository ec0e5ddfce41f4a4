/*
 * Runs on the UI thread once the wheel image has loaded. It reads the current screen's buttons
 * from the database into the fragment, shows the arrow and wheel, and wires each button to a
 * numbered layout view with the fragment as click handler. It then picks the dialog that a
 * finished spin will show. A failed query is printed, and the steps after it are skipped.
 */
package live.wallpaper.dota.coins;

import android.view.View;
import android.widget.Button;

import java.sql.SQLException;
import java.util.List;

import live.wallpaper.dota.cql.db.elements.DialogTab;
import live.wallpaper.dota.cql.db.factory.HelperFactory;

class ButtonsLoadTask implements Runnable {
    final ImageLoadListener listener;

    ButtonsLoadTask(ImageLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            listener.fragment.buttons = HelperFactory.getHelper().getButtonDao().getButtonsScreen(listener.fragment.screen.getId());
            listener.fragment.arrowDown.setVisibility(View.VISIBLE);
            listener.fragment.fortuneImage.setVisibility(View.VISIBLE);
            for (int i = 0; i < listener.fragment.buttons.size(); i++) {
                // The list position maps to a layout id by name: item 0 goes to button_1 and item
                // 3 to button_4, so the list order must match the layout's numbering.
                int id = listener.fragment.getResources().getIdentifier("button_" + (i + 1), "id", listener.fragment.rootView.getContext().getPackageName());
                Button button = (Button) listener.fragment.rootView.findViewById(id);
                button.setOnClickListener(listener.fragment);
                listener.fragment.textStyler.bindTimedButton(listener.fragment.rootView.getContext(), button, listener.fragment.buttons.get(i));
                // buttons 2 and 3 stay hidden until the second spin has been confirmed
                if ((i + 1) != 2 && (i + 1) != 3) {
                    button.setVisibility(View.VISIBLE);
                } else {
                    button.setVisibility(View.GONE);
                }
            }
            // The first button's first dialog, if there is one, becomes the result dialog.
            if (listener.fragment.buttons.size() > 0) {
                List<DialogTab> dialogs = HelperFactory.getHelper().getDialogDao().getDialogsButton(listener.fragment.buttons.get(0).getId());
                if (dialogs.size() > 0) listener.fragment.dialog = dialogs.get(0);
            }
        } catch (SQLException e1) {
            e1.printStackTrace();
        }
    }
}
