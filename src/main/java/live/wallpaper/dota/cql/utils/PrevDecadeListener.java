/*
 * Click handler for the dialog's button_1: it moves the year grid back one decade by lowering the
 * adapter's start year by 10, so 1965 becomes 1955. There is no lower bound here.
 */
package live.wallpaper.dota.cql.utils;

import android.view.View;

import live.wallpaper.dota.cql.adapters.YearListAdapter;

class PrevDecadeListener implements View.OnClickListener {
    final YearPickerDialog dialog;
    final YearListAdapter adapter;

    PrevDecadeListener(YearPickerDialog dialog, YearListAdapter yearAdapter) {
        this.dialog = dialog;
        this.adapter = yearAdapter;
    }

    @Override
    public void onClick(View v) {
        adapter.setStartYear(adapter.getStartYear() - 10);
    }
}
