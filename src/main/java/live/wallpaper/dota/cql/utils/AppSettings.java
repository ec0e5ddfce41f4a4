/*
 * Wraps one private SharedPreferences file named PREFERENCE behind typed static getters and
 * setters, with one key per setting. Every getter goes through getString, getInt or getBoolean,
 * and every setter goes through a put helper, and these helpers hold the only null checks. Writes
 * use apply(), so a setter returns before the value reaches disk, but the next getter sees the new
 * value at once. Several defaults make a fresh install read as a known state: -1 for coins, timer
 * seconds and campaign, and true for the timer and banners.
 */
package live.wallpaper.dota.cql.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings and flow state, kept in one SharedPreferences file. Every screen calls
 * {@link #init(Context)}; before that the getters return their defaults and the setters do nothing.
 */
public class AppSettings {
    /**
     * Static, so it is set once by init and shared by all callers.
     */
    private static SharedPreferences preferences;

    /**
     * Each call opens the same file by name, so repeated calls from every screen read and write
     * one shared set of values.
     */
    public static void init(Context context) {
        preferences = context.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE);
    }

    /**
     * These private helpers carry the null check that lets every public getter run before init.
     */
    private static String getString(String key, String defValue) {
        return preferences == null ? defValue : preferences.getString(key, defValue);
    }

    private static int getInt(String key, int defValue) {
        return preferences == null ? defValue : preferences.getInt(key, defValue);
    }

    private static boolean getBoolean(String key, boolean defValue) {
        return preferences == null ? defValue : preferences.getBoolean(key, defValue);
    }

    /**
     * Each put opens its own editor and applies one key, so a run of setters, as in
     * clearScreenFlags, queues one write per key rather than one batch.
     */
    private static void putString(String key, String value) {
        if (preferences != null) {
            preferences.edit().putString(key, value).apply();
        }
    }

    private static void putInt(String key, int value) {
        if (preferences != null) {
            preferences.edit().putInt(key, value).apply();
        }
    }

    private static void putBoolean(String key, boolean value) {
        if (preferences != null) {
            preferences.edit().putBoolean(key, value).apply();
        }
    }

    /** The id_screen of the screen being shown. */
    public static String getScreenType() {
        // Defaults to "" when no screen has been stored yet.
        return getString("screen_type", "");
    }

    public static void setScreenType(String screenType) {
        putString("screen_type", screenType);
    }

    /** The step of the screen being shown, sent with every analytics event. */
    public static int getScreenStep() {
        return getInt("screen_step", 0);
    }

    public static void setScreenStep(int step) {
        putInt("screen_step", step);
    }

    public static boolean isIndicatorEnabled() {
        return getBoolean("indicator_enabled", false);
    }

    public static void setIndicatorEnabled(boolean enabled) {
        putBoolean("indicator_enabled", enabled);
    }

    public static int getPageCount() {
        return getInt("page_count", 0);
    }

    public static void setPageCount(int count) {
        putInt("page_count", count);
    }

    /** The indicator position, advanced by one as the user moves on. */
    public static int getCurrentPage() {
        // Example: at page 2, DialogHelper.startNextScreen stores 3 before it starts the next
        // host.
        return getInt("current_page", 0);
    }

    public static void setCurrentPage(int page) {
        putInt("current_page", page);
    }

    public static String getIndicatorFillColor() {
        return getString("indicator_fill_color", "");
    }

    public static void setIndicatorFillColor(String color) {
        putString("indicator_fill_color", color);
    }

    public static String getIndicatorPageColor() {
        return getString("indicator_page_color", "");
    }

    public static void setIndicatorPageColor(String color) {
        putString("indicator_page_color", color);
    }

    public static String getBackgroundColor() {
        return getString("background_color", "");
    }

    public static void setBackgroundColor(String color) {
        putString("background_color", color);
    }

    /** True while the user is away at an offer or link; the next resume consumes it. */
    public static boolean isOfferClicked() {
        return getBoolean("offer_clicked", false);
    }

    public static void setOfferClicked(boolean clicked) {
        putBoolean("offer_clicked", clicked);
    }

    /** True once the current screen's display event was sent. */
    public static boolean isScreenTracked() {
        return getBoolean("screen_tracked", false);
    }

    public static void setScreenTracked(boolean tracked) {
        putBoolean("screen_tracked", tracked);
    }

    public static int getDisplayCount() {
        return getInt("display_count", 0);
    }

    public static void setDisplayCount(int count) {
        putInt("display_count", count);
    }

    public static boolean isAppwallShown() {
        return getBoolean("appwall_shown", false);
    }

    public static void setAppwallShown(boolean shown) {
        putBoolean("appwall_shown", shown);
    }

    public static boolean isAdsInsteadShown() {
        return getBoolean("ads_instead_shown", false);
    }

    public static void setAdsInsteadShown(boolean shown) {
        putBoolean("ads_instead_shown", shown);
    }

    public static boolean isShareClicked() {
        return getBoolean("share_clicked", false);
    }

    public static void setShareClicked(boolean clicked) {
        putBoolean("share_clicked", clicked);
    }

    public static boolean isSkipClicked() {
        return getBoolean("skip_clicked", false);
    }

    public static void setSkipClicked(boolean clicked) {
        putBoolean("skip_clicked", clicked);
    }

    /** Resets the flags that keep a screen's one-time events to once per screen. */
    public static void clearScreenFlags() {
        // Resets five flags. The display count, the offer click and the coin values are left as
        // they are, so they carry over between screens.
        setScreenTracked(false);
        setAppwallShown(false);
        setAdsInsteadShown(false);
        setShareClicked(false);
        setSkipClicked(false);
    }

    public static boolean isLocationDialogShown() {
        return getBoolean("location_dialog_shown", false);
    }

    public static void setLocationDialogShown(boolean shown) {
        putBoolean("location_dialog_shown", shown);
    }

    /** The coin balance; -1 until the first coins screen sets it. */
    public static int getCoins() {
        // The -1 default lets a caller tell a balance that was never set from a balance of 0.
        return getInt("coins", -1);
    }

    public static void setCoins(int coins) {
        putInt("coins", coins);
    }

    /**
     * Defaults to 0, unlike getCoins, so pending coins can be added to without checking for an
     * unset value.
     */
    public static int getPendingCoins() {
        return getInt("pending_coins", 0);
    }

    public static void setPendingCoins(int coins) {
        putInt("pending_coins", coins);
    }

    /**
     * Starts at 0 and is kept across screens, since clearScreenFlags leaves it alone.
     */
    public static int getInstalledOffersCount() {
        return getInt("installed_offers_count", 0);
    }

    public static void setInstalledOffersCount(int count) {
        putInt("installed_offers_count", count);
    }

    /** The package of the offer the user was sent to, or "" for none. */
    public static String getPendingOfferPackage() {
        return getString("pending_offer_package", "");
    }

    public static void setPendingOfferPackage(String packageName) {
        putString("pending_offer_package", packageName);
    }

    /** The seconds left on the timer screen; -1 until the timer first runs. */
    public static long getTimerSeconds() {
        // Stored as a long, so it bypasses the int helpers and repeats their null check itself. It
        // returns -1 both before init and before the first save.
        return preferences == null ? -1 : preferences.getLong("timer_seconds", -1);
    }

    public static void setTimerSeconds(long seconds) {
        // Uses the same guard as putInt: without init, the value is dropped.
        if (preferences != null) {
            preferences.edit().putLong("timer_seconds", seconds).apply();
        }
    }

    public static int getMinusStep() {
        return getInt("minus_step", 0);
    }

    public static void setMinusStep(int minusStep) {
        putInt("minus_step", minusStep);
    }

    public static boolean isTimerEnabled() {
        // Defaults to true, so the timer runs unless something has turned it off.
        return getBoolean("timer_enabled", true);
    }

    public static void setTimerEnabled(boolean enabled) {
        putBoolean("timer_enabled", enabled);
    }

    public static boolean isScreenActive() {
        return getBoolean("screen_active", false);
    }

    public static void setScreenActive(boolean active) {
        putBoolean("screen_active", active);
    }

    /** Stored under "banner", the key GeoCancelListener reads directly. */
    public static boolean isBannersEnabled() {
        // The key is the bare word banner, unlike the snake_case keys elsewhere. Renaming it would
        // split this setting from code that reads the key itself.
        return getBoolean("banner", true);
    }

    public static void setBannersEnabled(boolean enabled) {
        putBoolean("banner", enabled);
    }

    public static boolean isBannerWallEnabled() {
        return getBoolean("banner_wall_enabled", false);
    }

    public static void setBannerWallEnabled(boolean enabled) {
        putBoolean("banner_wall_enabled", enabled);
    }

    public static String getBirthYear() {
        // Kept as a string, so a year is stored as entered, with "" before any is given.
        return getString("birth_year", "");
    }

    public static void setBirthYear(String year) {
        putString("birth_year", year);
    }

    public static String getGender() {
        return getString("gender", "");
    }

    public static void setGender(String gender) {
        putString("gender", gender);
    }

    /** The campaign id sent with analytics; -1 for none. */
    public static int getCampaign() {
        // This class has no setter for this key, so it returns -1 unless the key is written to the
        // preferences file directly.
        return getInt("campaign", -1);
    }

    public static int getFaultCount() {
        return getInt("fault_count", 0);
    }

    public static void setFaultCount(int count) {
        putInt("fault_count", count);
    }

    /**
     * These keys are write-only in this class, with no getter here, so their values can only be
     * read straight from the file.
     */
    public static void setLastAction(String action) {
        putString("last_action", action);
    }

    /**
     * Keeps only the latest request; each call overwrites the previous one.
     */
    public static void recordRequest(String request) {
        putString("last_request", request);
    }

    public static void setStepName(String name) {
        putString("step_name", name);
    }

    public static void setRequestActive(boolean active) {
        putBoolean("request_active", active);
    }

    public static void setNetworkPending(boolean pending) {
        putBoolean("network_pending", pending);
    }

    public static void setBannerLoaded(boolean loaded) {
        putBoolean("banner_loaded", loaded);
    }
}
