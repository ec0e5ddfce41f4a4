/*
 * Reports each SuperSonic offer wall callback to the offer wall through onOfferEvent, with a label
 * naming the event. The failure callbacks also show the no-offers message and clear the
 * request-active flag that the SuperSonic click branch set. b() also clears the flag, without
 * showing a message.
 */
package live.wallpaper.dota.cql.activities;

import live.wallpaper.dota.cql.utils.AppSettings;

class SuperSonicListener implements com.supersonicads.sdk.b.c{
    final OfferWallClickListener clickListener;

    SuperSonicListener(OfferWallClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void a() {
        clickListener.offerWall.onOfferEvent("SuperSonic -> onOWShowSuccess");
    }

    @Override
    public void a(String s) {
        clickListener.offerWall.onOfferEvent("SuperSonic -> onOWShowFail: " + s);
        clickListener.offerWall.showNoOffers();
        AppSettings.setRequestActive(false);
    }

    @Override
    public boolean a(int credits, int totalCredits, boolean totalCreditsFlag) {
        // For example, credits 5, totalCredits 20 and flag true log "credits = 5, totalCredits =
        // 20, totalCreditsFlag = true".
        clickListener.offerWall.onOfferEvent(String.format("SuperSonic -> onOWAdCredited: credits = %d, totalCredits = %d, totalCreditsFlag = %s",
                credits, totalCredits, totalCreditsFlag));
        // Credits are only logged here and never added to the wall's coins; the method returns
        // false in every case.
        return false;
    }

    @Override
    public void a(String s, String s2) {
        clickListener.offerWall.onOfferEvent("SuperSonic -> onOWGeneric: arg0 = " + s + ", arg1 = " + s2);
    }

    /**
     * Closing the wall ends the request, as TrialPay's close does.
     */
    @Override
    public void b() {
        clickListener.offerWall.onOfferEvent("SuperSonic -> onOWAdClosed");
        AppSettings.setRequestActive(false);
    }

    @Override
    public void b(String s) {
        clickListener.offerWall.onOfferEvent("SuperSonic -> onGetOWCreditsFailed: " + s);
        AppSettings.setRequestActive(false);
        clickListener.offerWall.showNoOffers();
    }
}
