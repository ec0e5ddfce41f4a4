/*
 * Click handler for the dialog's button_2: it moves the year grid forward one decade by raising
 * the adapter's start year by 10, so 1965 becomes 1975. There is no upper bound here.
 */
package live.wallpaper.dota.cql.utils;

import android.view.View;

import live.wallpaper.dota.cql.adapters.YearListAdapter;

class NextDecadeListener implements View.OnClickListener {
    final YearPickerDialog dialog;
    final YearListAdapter adapter;

    NextDecadeListener(YearPickerDialog dialog, YearListAdapter yearAdapter) {
        this.dialog = dialog;
        this.adapter = yearAdapter;
    }

    @Override
    public void onClick(View v) {
        adapter.setStartYear(adapter.getStartYear() + 10);
    }
}
