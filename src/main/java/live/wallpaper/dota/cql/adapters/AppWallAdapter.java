/*
 * Binds a list of campaign items to rows of a list view. Each row is inflated from a layout looked
 * up by name, or reused from convertView. The row is then tagged with its item and filled with a
 * title, a description, an icon loaded through Universal Image Loader, and a download badge. The
 * badge depends only on the downloadCount fixed at construction, so every row gets the same badge.
 */
package live.wallpaper.dota.cql.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import live.wallpaper.dota.cql.R;
import live.wallpaper.dota.cql.listeners.ScreenCallback;
import live.wallpaper.dota.cql.campaigns.CampaignItem;

public class AppWallAdapter extends BaseAdapter implements ScreenCallback {

	private Context context;
	private List<CampaignItem> items;
	private int downloadCount;
	
	public AppWallAdapter(Context context, List<CampaignItem> items, int downloadCount){
		this.items = items;
		this.context = context;
		this.downloadCount = downloadCount;
	}
	
	@Override
	public int getCount() {
		// The list must be non-null; the adapter reads it at each call and never changes it.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
	
		if(view == null){
			// Inflating with a null parent means the root element's layout parameters from the XML
			// are not applied.
			view = LayoutInflater.from(context).inflate(context.getResources().getIdentifier("appwall_item", "layout", context.getPackageName()), null);
		}

		//The item for the current position
		CampaignItem item = items.get(position);
		// A recycled view has its tag replaced here, so the tag always matches the row currently
		// shown.
		view.setTag(item);

		//Find the ui elements
		TextView titleTextview = (TextView) view.findViewById(context.getResources().getIdentifier("textview_title", "id", context.getPackageName()));
		TextView descriptionTextview = (TextView) view.findViewById(context.getResources().getIdentifier("textview_description", "id", context.getPackageName()));
		ImageView iconView = (ImageView) view.findViewById(context.getResources().getIdentifier("icon", "id", context.getPackageName()));
		titleTextview.setText(items.get(position).getTitle());
		descriptionTextview.setText(items.get(position).getDescription());
		
		// A failure to start the image load is only logged; the row is still returned with its
		// text set.
		try {	     
	        ImageLoader.getInstance().displayImage(items.get(position).getIcon(), iconView, IMAGE_OPTIONS);
		}catch (Exception e) {	
			Log.e("CW3", Log.getStackTraceString(e));
		}
		
		ImageView downloadBadge = (ImageView) view.findViewById(R.id.icon_download);
		// Both 3 and 5 map to icon_download_5; any other value leaves the badge drawable from the
		// layout untouched.
		if (downloadCount==3){	
			downloadBadge.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_download_5));
		}else if (downloadCount==5){
			downloadBadge.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_download_5));
		}else if (downloadCount==10){
			downloadBadge.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_download_10));
		}else if (downloadCount==15){
			downloadBadge.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_download_15));
		}else if (downloadCount==20){
			downloadBadge.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_download_20));
		}
		return view;
	}
	
}
