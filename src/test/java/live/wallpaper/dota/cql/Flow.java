package live.wallpaper.dota.cql;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import live.wallpaper.dota.cql.activities.MainActivity;
import live.wallpaper.dota.cql.db.factory.HelperFactory;
import live.wallpaper.dota.cql.receivers.AppInstallingReceiver;
import live.wallpaper.dota.cql.utils.ConfigStore;
import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the tests: start the app at a step of the bundled flow, let its background work
 * end, and find its views and dialogs.
 */
public final class Flow {

    private Flow() {
    }

    /** Starts the host at the navigation entry whose id_screen is given, with the stand-in server up. */
    public static ActivityController<MainActivity> startAt(String idScreen) throws Exception {
        StandInServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("position", position(idScreen));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        settle();
        return controller;
    }

    /** The index of a step in the bundled flow's navigation. */
    public static int position(String idScreen) throws Exception {
        JSONArray navigation = new JSONObject(new String(Files.readAllBytes(Paths.get("src/main/assets/flow.json")),
                StandardCharsets.UTF_8)).getJSONArray("navigationtab");
        for (int i = 0; i < navigation.length(); i++) {
            if (navigation.getJSONObject(i).getString("id_screen").equals(idScreen)) return i;
        }
        throw new IllegalArgumentException(idScreen);
    }

    /** Runs an SQL statement with its arguments on the app's database, filled from the bundled flow first. */
    public static void changeData(String sql, String... arguments) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HelperFactory.setHelper(app);
        ConfigStore.loadData(app);
        HelperFactory.getHelper().getScreenDao().updateRaw(sql, arguments);
        HelperFactory.releaseHelper();
    }

    /** Runs the main looper while background work (network, tasks) ends. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's clock run on by the given time, then settles. */
    public static void pass(Duration time) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(time);
        settle();
    }

    /** The step fragment shown by the host. */
    public static Fragment step(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T view(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }

    /** The newest dialog still showing, or null. */
    public static Dialog dialog() {
        Dialog top = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) top = dialog;
        }
        return top;
    }

    /** Clicks a button (DialogInterface.BUTTON_POSITIVE / NEGATIVE) of the newest dialog and settles. */
    public static void clickDialog(int which) throws InterruptedException {
        ((AlertDialog) dialog()).getButton(which).performClick();
        settle();
    }

    /**
     * The system's broadcast for an added package, sent to the app's install receiver (Robolectric
     * matches manifest receivers by action only, so the intent names the receiver).
     */
    public static void install(String packageName) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName))
                .setClass(app, AppInstallingReceiver.class));
        settle();
    }

    /** Clicks a view of the activity and settles. */
    public static void click(Activity activity, int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        settle();
    }
}
