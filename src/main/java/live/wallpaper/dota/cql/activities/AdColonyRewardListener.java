/*
 * Handles an AdColony reward result by first logging it to the offer wall, then letting
 * rewardEvent.a() choose between granting coins with an analytics event and showing the no-offers
 * message.
 */
package live.wallpaper.dota.cql.activities;

import com.jirbo.adcolony.au;
import com.jirbo.adcolony.av;

import com.solvelia.llibs.analytics.AnalyticsTracker;
import live.wallpaper.dota.cql.analytics.AnalyticsParams;

class AdColonyRewardListener implements au{
    final IncentOfferWall offerWall;

    AdColonyRewardListener(IncentOfferWall offerWall) {
        this.offerWall = offerWall;
    }

    @Override
    public void a(av rewardEvent) {
        offerWall.onOfferEvent("AdColony -> onAdColonyV4VCReward: " + rewardEvent.toString());
        // When true, GET_COINS_ADCOLONY is logged before grantTenCoins runs; when false, no
        // analytics event is sent.
        if (rewardEvent.a()) {
            AnalyticsTracker.getInstance(offerWall).logEvent("GET_COINS_ADCOLONY", AnalyticsParams.build(offerWall));
            offerWall.grantTenCoins();
        } else {
            offerWall.showNoOffers();
        }
    }
}
