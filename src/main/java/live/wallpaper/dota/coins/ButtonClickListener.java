/*
 * Routes clicks on the fragment's two buttons: button_1 acts on the first ButtonTab's transition
 * step, and button_2 opens the offer network that the screen's ad-grid type names.
 */
package live.wallpaper.dota.coins;

import android.text.TextUtils;
import android.view.View;

import live.wallpaper.dota.cql.R;
import live.wallpaper.dota.cql.utils.AppSettings;
import live.wallpaper.dota.cql.utils.DialogHelper;

class ButtonClickListener implements View.OnClickListener {
    final CoinsFragment owner;

    ButtonClickListener(CoinsFragment coinsFragment) {
        owner = coinsFragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_1:
                // The step "NEXT" advances the stored page and shows the finish ad, "DOWNLOAD"
                // opens the download, and any other step does nothing; the size check keeps get(0)
                // from failing on an empty list.
                if ((owner.buttonTabs.size() > 0) && (owner.buttonTabs.get(0) != null) && (owner.buttonTabs.get(0).getTransitionStep().equals("NEXT"))) {
                    AppSettings.setCurrentPage(AppSettings.getCurrentPage() + 1);
                    owner.adManager.showFinishAd(owner.screenTab);
                }else{
                    if ((owner.buttonTabs.size() > 0) && (owner.buttonTabs.get(0) != null) && (owner.buttonTabs.get(0).getTransitionStep().equals("DOWNLOAD"))) {
                        DialogHelper.openDownload(owner.getActivity());
                    }
                }
                break;
            case R.id.button_2:
                // Only "SUPERSONIC" and "TAPJOY" are handled, so an empty or unknown type makes
                // the click do nothing.
                if (!TextUtils.isEmpty(owner.screenTab.getTypeAdGrid()) && (owner.screenTab.getTypeAdGrid().equals("SUPERSONIC"))) {
                    owner.startSupersonicOffer();
                } else if (!TextUtils.isEmpty(owner.screenTab.getTypeAdGrid()) && (owner.screenTab.getTypeAdGrid().equals("TAPJOY"))) {
                    owner.showTapjoyContent();
                }
                break;
        }
    }
}
