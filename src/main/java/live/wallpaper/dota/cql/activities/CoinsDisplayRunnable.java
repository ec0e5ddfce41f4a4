/*
 * Writes the shared static coin count onto the coins button and makes the button visible. The
 * button is looked up from the static activeContext only when no view has been cached yet.
 */
package live.wallpaper.dota.cql.activities;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import live.wallpaper.dota.cql.R;

final class CoinsDisplayRunnable implements Runnable {
    @Override
    public void run() {
        if (IncentOfferWall.coinsView == null) {
            // activeContext must be an Activity whose layout holds button_offerwall_coins, or the
            // cast or the later setText fails.
            IncentOfferWall.coinsView = (TextView) ((Activity) IncentOfferWall.activeContext).findViewById(R.id.button_offerwall_coins);
        }
        // The (int) cast drops any fractional part, so 12.7 coins show as "12".
        IncentOfferWall.coinsView.setText(Integer.toString((int) IncentOfferWall.coins));
        IncentOfferWall.coinsView.setVisibility(View.VISIBLE);
    }
}
