/*
 * Runs on the UI thread after Tapjoy connects: it creates the fragment's placement with a
 * TapjoyPlacementListener and requests its content, which showTapjoyContent needs ready before it
 * shows anything.
 */
package live.wallpaper.dota.coins;

import com.tapjoy.TJPlacement;
import com.tapjoy.Tapjoy;

class TapjoyConnectRunnable implements Runnable {
    final TapjoyConnectListener connectListener;

    TapjoyConnectRunnable(TapjoyConnectListener tapjoyConnectListener) {
        connectListener = tapjoyConnectListener;
    }

    @Override
    public void run() {
        // Replaces any earlier placement; onContentDismiss later re-requests content on this one.
        connectListener.fragment.tapjoyPlacement = new TJPlacement(connectListener.fragment.getActivity().getApplicationContext(), "APP_LAUNCH_OW",new TapjoyPlacementListener(this));
        if (Tapjoy.isConnected() && connectListener.fragment.tapjoyPlacement != null) {
            connectListener.fragment.tapjoyPlacement.requestContent();
        }
    }
}
