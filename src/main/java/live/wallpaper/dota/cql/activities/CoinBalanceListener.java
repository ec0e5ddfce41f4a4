/*
 * Adds the Tapjoy currency balance returned by the server to the offer wall's coins through
 * addCoins. A failed balance request leaves the coins unchanged.
 */
package live.wallpaper.dota.cql.activities;

import com.tapjoy.TJGetCurrencyBalanceListener;

class CoinBalanceListener implements TJGetCurrencyBalanceListener {
    final IncentOfferWall offerWall;

    CoinBalanceListener(IncentOfferWall offerWall) {
        this.offerWall = offerWall;
    }

    @Override
    public void onGetCurrencyBalanceResponse(String currencyName, int balance) {
        offerWall.addCoins(balance);
    }

    @Override
    public void onGetCurrencyBalanceResponseFailure(String error) {
    }
}
