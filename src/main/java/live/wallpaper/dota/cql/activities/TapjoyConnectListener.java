/*
 * On a successful Tapjoy connect, posts TapjoyPlacementRunnable to the UI thread to create and
 * load the offer wall placement; a failed connect leaves the placement untouched.
 */
package live.wallpaper.dota.cql.activities;

import com.tapjoy.TJConnectListener;

class TapjoyConnectListener implements TJConnectListener{
    final IncentOfferWall offerWall;

    TapjoyConnectListener(IncentOfferWall offerWall) {
        this.offerWall = offerWall;
    }

    @Override
    public void onConnectFailure() {
    }

    @Override
    public void onConnectSuccess() {
        offerWall.runOnUiThread(new TapjoyPlacementRunnable(this));
    }
}
