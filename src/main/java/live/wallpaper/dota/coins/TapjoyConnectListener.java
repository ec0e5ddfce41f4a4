package live.wallpaper.dota.coins;

import com.tapjoy.TJConnectListener;

/**
 * On success, moves to the UI thread to create the placement. Failure is ignored.
 */
class TapjoyConnectListener implements TJConnectListener {
    final CoinsFragment fragment;

    TapjoyConnectListener(CoinsFragment coinsFragment) {fragment = coinsFragment;}

    @Override
    public void onConnectSuccess() {
        // A fragment left before the connect ended has no activity and creates no placement.
        if (fragment.getActivity() != null) fragment.getActivity().runOnUiThread(new TapjoyConnectRunnable(this));
    }

    @Override
    public void onConnectFailure() {}
}
