/*
 * Receives Fyber currency-delta and error results for the offer wall. Deltas are only logged,
 * while an error shows the no-offers message and ends the active request.
 */
package live.wallpaper.dota.cql.activities;

import com.sponsorpay.publisher.a.a_2;
import com.sponsorpay.publisher.a.b;
import com.sponsorpay.publisher.a.g;

import live.wallpaper.dota.cql.utils.AppSettings;

class FyberListener implements b{
    final IncentOfferWall offerWall;

    FyberListener(IncentOfferWall offerWall) {
        this.offerWall = offerWall;
    }

    @Override
    public void a(g spCurrencyDelta) {
        offerWall.onOfferEvent("Fyber -> onSPCurrencyDeltaReceived: " + spCurrencyDelta.a());
    }

    @Override
    public void a(a_2 spFyberError) {
        offerWall.showNoOffers();
        // Clearing the flag pairs with the setRequestActive(true) in the Fyber click branch.
        AppSettings.setRequestActive(false);
    }
}
