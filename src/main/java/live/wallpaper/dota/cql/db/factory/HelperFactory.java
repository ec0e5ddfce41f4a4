package live.wallpaper.dota.cql.db.factory;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import live.wallpaper.dota.cql.db.DataBaseHelper;

/**
 * Holds the one DataBaseHelper of the app. The start opens it with setHelper before the first
 * screen and closes it with releaseHelper.
 */
public class HelperFactory {

    private static DataBaseHelper helper;

    public static DataBaseHelper getHelper() {
        return helper;
    }

    public static void setHelper(Context context) {
        helper = OpenHelperManager.getHelper(context, DataBaseHelper.class);
    }

    /**
     * Counts down the opens; the last release closes the database.
     */
    public static void releaseHelper() {
        OpenHelperManager.releaseHelper();
    }
}
