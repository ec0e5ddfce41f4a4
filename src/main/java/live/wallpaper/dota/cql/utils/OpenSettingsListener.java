/*
 * Opens the general system settings screen from a dialog button after clearing the network-pending
 * flag, which RetryConnectionListener sets once a connection is found.
 */
package live.wallpaper.dota.cql.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

final class OpenSettingsListener implements DialogInterface.OnClickListener {
    final Context context;

    OpenSettingsListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppSettings.setNetworkPending(false);
        context.startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
    }
}
