/*
 * Handles a tap on a year cell. The year is the adapter's start year plus the cell position, and
 * only years up to 2015 are accepted. An accepted tap stores the year in the dialog, shows it on
 * the button and closes the dialog.
 */
package live.wallpaper.dota.cql.utils;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import live.wallpaper.dota.cql.adapters.YearListAdapter;

class YearItemClickListener implements AdapterView.OnItemClickListener {
    final YearPickerDialog dialog;
    final YearListAdapter adapter;
    final Button button;

    YearItemClickListener(YearPickerDialog dialog, YearListAdapter yearAdapter, Button button) {
        this.dialog = dialog;
        this.adapter = yearAdapter;
        this.button = button;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Example: with start year 2005, position 12 gives 2017, which is ignored and the dialog
        // stays open, while position 7 gives 2012.
        if (adapter.getStartYear() + position <= 2015) {
            dialog.selectedYear = adapter.getStartYear() + position;
            button.setText(Integer.toString(adapter.getStartYear() + position));
            dialog.dismiss();
        }
    }
}
