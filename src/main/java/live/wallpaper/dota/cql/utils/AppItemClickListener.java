/*
 * Click handler for one campaign app row. Each tap starts a market redirect for the item's link,
 * then records the item's package as clicked and as pending installation. All four fields are
 * fixed at construction from the values createAppItemView passes in.
 */
package live.wallpaper.dota.cql.utils;

import android.content.Context;
import android.view.View;

import live.wallpaper.dota.cql.campaigns.CampaignItem;
import live.wallpaper.dota.cql.receivers.AppInstallingReceiver;

final class AppItemClickListener implements View.OnClickListener{
	
	final Context context;
	final int step;
	final String callbackAction;
	final CampaignItem item;
	AppItemClickListener(final Context context, final int step, final String callbackAction, final CampaignItem item){
		this.context = context;
		this.step = step;
		this.callbackAction = callbackAction;
		this.item = item;
	}
	
	@Override
	public void onClick(View view){
		// The step travels to the redirect task as its id argument.
		new MarketRedirectTask(context, step, callbackAction).execute(item.getLink());
		AppUtils.onPackageClicked(item.getPackageName());
		AppInstallingReceiver.updatePendingPackages(item.getPackageName());
	}
}
