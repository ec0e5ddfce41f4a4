package live.wallpaper.dota.cql.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.util.Locale;

/**
 * Network checks: whether a connection is up, and its type for the fault list request.
 */
public class NetworkUtils {

    private static NetworkInfo getActiveInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager != null ? manager.getActiveNetworkInfo() : null;
    }

    public static boolean isOnline(Context context) {
        NetworkInfo info = getActiveInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * The active network's type name in lower case (e.g. "wifi", "mobile"), URL-encoded, or "none"
     * without a connection.
     */
    public static String getConnectionType(Context context) {
        NetworkInfo info = getActiveInfo(context);
        if (info == null || !info.isConnected() || info.getTypeName() == null) {
            return "none";
        }
        return Uri.encode(info.getTypeName().toLowerCase(Locale.US));
    }
}
