package live.wallpaper.dota.cql.utils;

/**
 * Bookkeeping for clicked offers.
 */
public class AppUtils {

    /**
     * Records the clicked offer's package as pending, so a later install of it is counted once.
     */
    public static void onPackageClicked(String packageName) {
        AppSettings.setPendingOfferPackage(packageName);
    }
}
