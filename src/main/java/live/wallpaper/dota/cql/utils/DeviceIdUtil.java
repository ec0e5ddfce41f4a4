package live.wallpaper.dota.cql.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class DeviceIdUtil {
	/**
	 * Returns an empty string if the lookup throws, for example without phone-state permission.
	 * getDeviceId itself may return null.
	 */
	public static String getDeviceId2(Context context) {
		String deviseId = "";
		try {
			final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			deviseId = tm.getDeviceId();
		} catch (Exception ignored) {
		}
		return deviseId;
	}
}
