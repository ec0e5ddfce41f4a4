/*
 * Relays an AdColony availability flag to the offer wall's AdColony button.
 */
package live.wallpaper.dota.cql.activities;

import com.jirbo.adcolony.z;

class AdColonyListener implements z {
    final IncentOfferWall offerWall;

    AdColonyListener(IncentOfferWall offerWall) {
        this.offerWall = offerWall;
    }

    @Override
    public void a(boolean available, String message) {
        // View changes must happen on the UI thread, so the flag is posted there; the message
        // argument is not used.
        offerWall.runOnUiThread(new EnableAdColonyButtonRunnable(this, available));
    }
}
