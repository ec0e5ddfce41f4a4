/*
 * Creates the APP_LAUNCH_OW placement with the offer wall as its listener, stores it on the wall,
 * and starts loading its content if Tapjoy is connected.
 */
package live.wallpaper.dota.cql.activities;

import com.tapjoy.TJPlacement;
import com.tapjoy.Tapjoy;

class TapjoyPlacementRunnable implements Runnable{
        final TapjoyConnectListener connectListener;

        TapjoyPlacementRunnable(TapjoyConnectListener connectListener){
            this.connectListener = connectListener;
        }

        @Override
        public void run() {
            // Each run replaces any earlier placement, and the Tapjoy click branch shows it only
            // once isContentReady reports it loaded.
            connectListener.offerWall.placement = new TJPlacement(
                    connectListener.offerWall.getApplicationContext(),
                    "APP_LAUNCH_OW",
                    connectListener.offerWall
            );
            if (Tapjoy.isConnected() && connectListener.offerWall.placement != null) {
                connectListener.offerWall.placement.requestContent();
            }
        }
    }
