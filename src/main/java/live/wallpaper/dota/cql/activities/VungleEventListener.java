/*
 * Reports Vungle ad lifecycle events to the offer wall through onOfferEvent. Only onVideoView
 * changes anything: a completed view grants coins and logs GET_COINS_VUNGLE, while any other view
 * shows the no-offers message.
 */
package live.wallpaper.dota.cql.activities;

import com.vungle.publisher.EventListener;

import com.solvelia.llibs.analytics.AnalyticsTracker;
import live.wallpaper.dota.cql.analytics.AnalyticsParams;

class VungleEventListener implements EventListener {

    final IncentOfferWall offerWall;

    VungleEventListener(IncentOfferWall offerWall) {
        this.offerWall = offerWall;
    }

    @Override
    public void onAdEnd(boolean wasSuccesfulView) {
        offerWall.onOfferEvent("Vungle -> onAdEnd (" + wasSuccesfulView + ")");

    }

    @Override
    public void onAdPlayableChanged(boolean isAdPlayable) {
        offerWall.onOfferEvent("Vungle -> onAdPlayableChanged (" + isAdPlayable + ")");
    }

    @Override
    public void onAdStart() {
        offerWall.onOfferEvent("Vungle -> onAdStart");
    }

    @Override
    public void onAdUnavailable(String reason) {
        offerWall.onOfferEvent("Vungle -> onAdUnavailable (" + reason + ")");
    }

    @Override
    public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) {
        // Only isCompletedView decides the reward, so a view of 29000 of 30000 ms with
        // isCompletedView false still grants nothing and shows no offers.
        if (isCompletedView) {
            offerWall.grantTenCoins();
            AnalyticsTracker.getInstance(offerWall).logEvent("GET_COINS_VUNGLE", AnalyticsParams.build(offerWall));
        } else {
            offerWall.showNoOffers();
        }
        // Logged after the reward or the message, in both branches.
        offerWall.onOfferEvent("Vungle -> onVideoView (" + isCompletedView + ")");
    }
}
