/*
 * Returns the telephony device id, or an empty string if the lookup throws, for example a
 * SecurityException without the phone permission.
 */
package live.wallpaper.dota.cql.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class DeviceIdUtil {
	public static String getDeviceId(Context context) {
		String deviceId = "";
		try {
			final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			deviceId = tm.getDeviceId();
		} catch (Exception ignored) {
		}
		return deviceId;
	}
}
