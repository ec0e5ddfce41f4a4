/*
 * Binds the coins button of a given offer wall and shows the current coin count on it.
 */
package live.wallpaper.dota.cql.activities;

import android.view.View;
import android.widget.TextView;

import live.wallpaper.dota.cql.R;

class CoinsViewInitRunnable implements Runnable {
    final IncentOfferWall offerWall;

    CoinsViewInitRunnable(IncentOfferWall offerWall) {
        this.offerWall = offerWall;
    }

    @Override
    public void run() {
        // Always looks the view up again and overwrites the shared static field, so a later
        // CoinsDisplayRunnable reuses this wall's view instead of searching activeContext.
        IncentOfferWall.coinsView = (TextView) offerWall.findViewById(R.id.button_offerwall_coins);
        IncentOfferWall.coinsView.setText(Integer.toString((int) IncentOfferWall.coins));
        IncentOfferWall.coinsView.setVisibility(View.VISIBLE);
    }
}
