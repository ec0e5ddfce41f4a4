package live.wallpaper.dota.cql.utils;

import android.os.Build;

/**
 * Describes the device for the texts that name it.
 */
public class DeviceInfo {

    /**
     * Returns the manufacturer and the model, separated by a space.
     */
    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
