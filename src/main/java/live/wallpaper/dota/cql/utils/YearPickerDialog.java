/*
 * A dialog for picking a year from a four-column grid that starts at 1965. A tap on a cell goes to
 * YearItemClickListener, which writes selectedYear, labels the given button and dismisses the
 * dialog. button_1 and button_2 move the grid one decade back or forward. selectedYear stays 0
 * until a year is picked.
 */
package live.wallpaper.dota.cql.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import live.wallpaper.dota.cql.R;
import live.wallpaper.dota.cql.adapters.YearListAdapter;

public class YearPickerDialog extends AlertDialog {
    private GridView yearGrid;

    int selectedYear = 0;

    public int getSelectedYear() {
        return selectedYear;
    }

    public YearPickerDialog(Context context, final Button button) {
        super(context);

        // The context must be an Activity, or this cast throws ClassCastException.
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        // Inflated without a parent; setView at the end makes it the dialog's content.
        View view = inflater.inflate(R.layout.year_dialog, null);

        yearGrid = (GridView) view.findViewById(R.id.gridView);
        final YearListAdapter yearAdapter = new YearListAdapter(context, 1965);

        yearGrid.setNumColumns(4);
        yearGrid.setAdapter(yearAdapter);
        yearGrid.setOnItemClickListener(new YearItemClickListener(this, yearAdapter, button));

        view.findViewById(R.id.button_1).setOnClickListener(new PrevDecadeListener(this, yearAdapter));
        view.findViewById(R.id.button_2).setOnClickListener(new NextDecadeListener(this, yearAdapter));

        setView(view);
    }


}
