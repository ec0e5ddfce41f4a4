package live.wallpaper.dota.coins;

import com.tapjoy.TJPlacement;
import com.tapjoy.Tapjoy;

/**
 * Runs on the UI thread. Creates "APP_LAUNCH_OW" and requests content, replacing any earlier
 * placement.
 */
class TapjoyConnectRunnable implements Runnable {
    final TapjoyConnectListener owner;

    TapjoyConnectRunnable(TapjoyConnectListener tapjoyConnectListener) {
        owner = tapjoyConnectListener;
    }

    @Override
    public void run() {
        owner.owner.tapjoyPlacement = new TJPlacement(owner.owner.getActivity().getApplicationContext(), "APP_LAUNCH_OW",new TapjoyPlacementListener(this));
        if (Tapjoy.isConnected() && owner.owner.tapjoyPlacement != null) {
            owner.owner.tapjoyPlacement.requestContent();
        }
    }
}
