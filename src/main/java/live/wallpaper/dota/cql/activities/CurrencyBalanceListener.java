package live.wallpaper.dota.cql.activities;

import com.tapjoy.TJGetCurrencyBalanceListener;
import com.tapjoy.Tapjoy;

/**
 * Handles a balance reply by spending it. Balance failures are ignored.
 */
class CurrencyBalanceListener implements TJGetCurrencyBalanceListener{
    final IncentOfferWall offerWall;

    CurrencyBalanceListener(IncentOfferWall offerWall) {
        this.offerWall = offerWall;
    }

    @Override
    public void onGetCurrencyBalanceResponse(String currencyName, int balance) {
        // Spends the entire reported balance at once. A balance of 0 still sends a spend request.
        Tapjoy.spendCurrency(balance, new SpendCurrencyListener(this));
    }

    @Override
    public void onGetCurrencyBalanceResponseFailure(String error) {
        /* Callback used when an attempt to get a currency balance from the server has failed. */
    }
}
