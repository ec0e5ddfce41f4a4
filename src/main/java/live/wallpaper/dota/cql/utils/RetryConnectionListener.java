/*
 * Handles the retry button on the no-connection dialog. If NetworkUtils reports the device online,
 * it sets the network-pending flag and calls the listener's onDone. Otherwise it clears the flag
 * and shows the no-connection dialog again with the same listener, so the user can retry.
 */
package live.wallpaper.dota.cql.utils;

import android.content.Context;
import android.content.DialogInterface;

import live.wallpaper.dota.cql.listeners.StatusListener;

final class RetryConnectionListener implements DialogInterface.OnClickListener {
    final Context context;
    final StatusListener listener;

    RetryConnectionListener(Context context, StatusListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (NetworkUtils.isOnline(context)) {
            AppSettings.setNetworkPending(true);
            listener.onDone();
        } else {
            AppSettings.setNetworkPending(false);
            DialogHelper.showNoConnectionDialog(context, listener);
        }
    }
}
