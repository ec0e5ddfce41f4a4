/*
 * Dispatches taps on the offer wall's provider buttons by view id, logging a click analytics event
 * for each before opening that provider's offers. Fyber, SuperSonic and TrialPay clicks also mark
 * a request active and record it in AppSettings, and some of their listeners' error or close
 * callbacks clear the flag again. Tapjoy records the request but does not mark it active. AdColony
 * and Vungle are delegated to methods on the offer wall.
 */
package live.wallpaper.dota.cql.activities;

import android.view.View;

import com.tapjoy.Tapjoy;
import com.trialpay.android.base.TrialpayManager;

import live.wallpaper.dota.cql.R;
import live.wallpaper.dota.cql.analytics.AnalyticsParams;
import live.wallpaper.dota.cql.utils.AppSettings;
import live.wallpaper.dota.cql.utils.DeviceIdUtil;
import com.solvelia.llibs.analytics.AnalyticsTracker;

class OfferWallClickListener implements View.OnClickListener {
    final IncentOfferWall offerWall;

    OfferWallClickListener(IncentOfferWall offerWall) {
        this.offerWall = offerWall;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_tapjoy:
                AppSettings.recordRequest("GET_COINS_TAPJOY");
                AnalyticsTracker.getInstance(offerWall).logEvent("CLICK_TAPJOY_BUTTON", AnalyticsParams.build(offerWall));
                // Content is shown only when Tapjoy is connected and the placement created after
                // connecting reports ready; otherwise the tap only records and logs.
                if (Tapjoy.isConnected()) {
                    if (offerWall.placement != null && offerWall.placement.isContentReady()) {
                        offerWall.placement.showContent();
                    }
                }
                break;
            case R.id.button_supersonic:
                AppSettings.setRequestActive(true);
                AppSettings.recordRequest("GET_COINS_SONIC");
                AnalyticsTracker.getInstance(offerWall).logEvent("CLICK_SUPERSONUC_BUTTON", AnalyticsParams.build(offerWall));
                // The device id is handed to supersonicSdk.a together with supersonicReg and a
                // SuperSonicListener, which clears the active flag on failure or close.
                String uid = DeviceIdUtil.getDeviceId(offerWall.getApplicationContext());
                com.supersonicads.sdk.b.c owListener = new SuperSonicListener(this);
                offerWall.supersonicSdk.a(offerWall.supersonicReg, uid, null, owListener);
                break;
            case R.id.button_adcolony:
                AnalyticsTracker.getInstance(offerWall).logEvent("CLICK_ADCOLONY_BUTTON", AnalyticsParams.build(offerWall));
                offerWall.showAdColonyOffers();
                break;
            case R.id.button_vungle:
                AnalyticsTracker.getInstance(offerWall).logEvent("CLICK_VUNGLE_BUTTON", AnalyticsParams.build(offerWall));
                offerWall.showVungleAd();
                break;
            case R.id.button_trialplay:
                AppSettings.setRequestActive(true);
                AppSettings.recordRequest("GET_COINS_TRIALPLAY");
                AnalyticsTracker.getInstance(offerWall).logEvent("CLICK_TRIALPLAY_BUTTON", AnalyticsParams.build(offerWall));
                // TrialpayEventListener's onClose clears the active flag set above.
                TrialpayManager.getInstance(offerWall).open(offerWall.trialpayReg);
                break;
            case R.id.button_fyber:
                AppSettings.setRequestActive(true);
                AppSettings.recordRequest("GET_COINS_FYBER");
                AnalyticsTracker.getInstance(offerWall).logEvent("CLICK_FYBER_BUTTON", AnalyticsParams.build(offerWall));
                if (offerWall.fyberIntent != null) {
                    // Launches the Fyber activity with request code 0; with no intent prepared,
                    // the tap only marks and records the request.
                    offerWall.startActivityForResult(offerWall.fyberIntent, 0);
                }
                break;
        }
    }
}
