/*
 * Opens the system location settings screen from a dialog button. It first sets the
 * location-dialog-shown flag, the same flag that GeoCancelListener checks.
 */
package live.wallpaper.dota.cql.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class LocationSettingsListener implements DialogInterface.OnClickListener {
    final Context context;

    LocationSettingsListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppSettings.setLocationDialogShown(true);
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        context.startActivity(intent);
    }
}
