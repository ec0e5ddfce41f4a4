package live.wallpaper.dota.coins;

import com.tapjoy.TJConnectListener;

/**
 * On success, moves to the UI thread to create the placement. Failure is ignored.
 */
class TapjoyConnectListener implements TJConnectListener {
    final CoinsFragment owner;

    TapjoyConnectListener(CoinsFragment coinsFragment) {owner = coinsFragment;}

    @Override
    public void onConnectSuccess() {
        // A fragment left before the connect ended has no activity and creates no placement.
        if (owner.getActivity() != null) owner.getActivity().runOnUiThread(new TapjoyConnectRunnable(this));
    }

    @Override
    public void onConnectFailure() {}
}
