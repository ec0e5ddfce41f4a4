/*
 * Shows a window of consecutive years as plain centred text rows built in code, with no layout
 * file. Rows are counted from startYear, and setStartYear shifts the window and refreshes the
 * list.
 */
package live.wallpaper.dota.cql.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class YearListAdapter extends BaseAdapter {

	private Context context;
	private int startYear;
	
	public YearListAdapter(Context context, int startYear) {
		this.context = context;
		this.startYear = startYear;
	}
	
	public int getStartYear() {
		return startYear;
	}

	public void setStartYear(int startYear) {
		this.startYear = startYear;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// The row count is fixed at 40 whatever startYear is.
		return 40;
	}

	@Override
	public Object getItem(int position) {
		// Rows have no backing item; each row's value is derived in getView.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView text;
		
		if(convertView == null) {
			text = new TextView(context);
			text.setGravity(Gravity.CENTER);
			text.setTextSize(18.0f);
			text.setTextColor(Color.BLACK);
			// AbsListView.LayoutParams takes the height in pixels, so each row is 80 pixels tall.
			text.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 80));			
		}else {
			text = (TextView) convertView;
		}
		
		// For example, with startYear 1990, position 25 gives 2015 and shows it; position 26 gives
		// 2016, which shows as a blank.
		int year = startYear + position;
		if (year <= 2015) 
		text.setText(Integer.toString(year));
		else 
			text.setText(" ");
		return text;
	}
	
	
	
}
