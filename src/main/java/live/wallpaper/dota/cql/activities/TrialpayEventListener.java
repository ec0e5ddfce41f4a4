/*
 * Logs TrialPay balance, open and close events to the offer wall, calling the base listener first
 * in each. Closing the TrialPay wall also clears the request-active flag that the TrialPay click
 * branch set.
 */
package live.wallpaper.dota.cql.activities;

import com.trialpay.android.base.TrialpayManager;

import live.wallpaper.dota.cql.utils.AppSettings;

class TrialpayEventListener extends TrialpayManager.EventListener {
    final IncentOfferWall offerWall;

    TrialpayEventListener(IncentOfferWall offerWall) {
        this.offerWall = offerWall;
    }

    @Override
    public void onBalanceUpdate(String message) {
        super.onBalanceUpdate(message);
        // Balance updates are only logged; the wall's coins are not changed here.
        offerWall.onOfferEvent("TrialPay -> onBalanceUpdate: " + message);
    }

    @Override
    public void onClose(String message) {
        super.onClose(message);
        AppSettings.setRequestActive(false);
        offerWall.onOfferEvent("TrialPay -> onClose: " + message);
    }

    @Override
    public void onOpen(String message) {
        super.onOpen(message);
        offerWall.onOfferEvent("TrialPay -> onOpen: " + message);
    }
}
