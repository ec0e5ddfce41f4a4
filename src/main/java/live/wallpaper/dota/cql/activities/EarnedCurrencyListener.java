/*
 * Tapjoy earned-currency callback bound to an offer wall; onEarnedCurrency takes no action on the
 * reported name or amount.
 */
package live.wallpaper.dota.cql.activities;

import com.tapjoy.TJEarnedCurrencyListener;

class EarnedCurrencyListener implements TJEarnedCurrencyListener {

    final IncentOfferWall offerWall;

    EarnedCurrencyListener(IncentOfferWall offerWall) {
        this.offerWall = offerWall;
    }

    @Override
    public void onEarnedCurrency(String currencyName, int amount) {
    }
}
