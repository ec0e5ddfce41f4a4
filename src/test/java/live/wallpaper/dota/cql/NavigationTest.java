/*
 * Drives the main host through the bundled flow under Robolectric. A plain launch fills the empty
 * database from src/main/assets/flow.json, and a walk checks that each navigation entry shows the
 * fragment its type maps to and that onSuccess moves on until the host finishes. Each launch
 * starts StandInServer, settles the main looper and keeps its controller for tearDown. Table
 * counts and step order are read from the same JSON file.
 */
package live.wallpaper.dota.cql;

import android.support.v4.app.Fragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import live.wallpaper.dota.coins.AgeFragment;
import live.wallpaper.dota.coins.AnswerStepFragment;
import live.wallpaper.dota.coins.AppwallFragment;
import live.wallpaper.dota.coins.BannerFragment;
import live.wallpaper.dota.coins.BannerWallFragment;
import live.wallpaper.dota.coins.CheckFragment;
import live.wallpaper.dota.coins.CoinsFragment;
import live.wallpaper.dota.coins.FinalDownloadFragment;
import live.wallpaper.dota.coins.FinalScreenFragment;
import live.wallpaper.dota.coins.FortuneFragment;
import live.wallpaper.dota.coins.FullscreenFragment;
import live.wallpaper.dota.coins.TimerStepFragment;
import live.wallpaper.dota.cql.activities.MainActivity;
import live.wallpaper.dota.cql.db.DataBaseHelper;
import live.wallpaper.dota.cql.db.factory.HelperFactory;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    /**
     * Every controller a test launched, so tearDown can destroy each one even when an assertion
     * fails midway.
     */
    private final List<ActivityController<MainActivity>> controllers = new ArrayList<>();

    @After
    public void tearDown() {
        for (ActivityController<MainActivity> controller : controllers) controller.destroy();
    }

    private static JSONObject data() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(Paths.get("src/main/assets/flow.json")), StandardCharsets.UTF_8));
    }

    /**
     * Builds the host with no position extra, so it opens at the start of the flow, unlike
     * Flow.startAt.
     */
    private MainActivity launch() throws Exception {
        StandInServer.start();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controllers.add(controller);
        Flow.settle();
        return controller.get();
    }

    /**
     * Counts come in the same order as the tables array of the first test: navigation, screen,
     * button, dialog, then text options.
     */
    private static long[] counts() throws Exception {
        DataBaseHelper helper = HelperFactory.getHelper();
        return new long[]{helper.getNavigationDao().countOf(), helper.getScreenDao().countOf(),
                helper.getButtonDao().countOf(), helper.getDialogDao().countOf(), helper.getTextOptionsDao().countOf()};
    }

    @Test
    public void launcherFillsTheEmptyDatabaseOnceAndShowsTheFirstStep() throws Exception {
        JSONObject data = data();
        MainActivity first = launch();
        assertTrue(Flow.step(first) instanceof AgeFragment);
        long[] filled = counts();
        String[] tables = {"navigationtab", "screentab", "buttontab", "dialogtab", "textoptionstab"};
        for (int i = 0; i < tables.length; i++) assertEquals(tables[i], data.getJSONArray(tables[i]).length(), filled[i]);

        // The first host leaves the list before it is destroyed, so tearDown does not destroy it a
        // second time.
        controllers.remove(0).destroy();
        MainActivity second = launch();
        assertTrue(Flow.step(second) instanceof AgeFragment);
        // Unchanged counts after a second launch show the fill is not repeated and adds no
        // duplicate rows.
        assertEquals(Arrays.toString(filled), Arrays.toString(counts()));
    }

    @Test
    public void onSuccessWalksEveryStepInTheDataOrderThenFinishes() throws Exception {
        walk(launch());
    }

    @Test
    public void stepsWithoutHeaderBackgroundOrIconStillShow() throws Exception {
        // Flow.changeData fills the database before editing it, and a launch does not refill a
        // filled database, so these edits reach the steps.
        Flow.changeData("UPDATE screentab SET displayHeader = 0, background = NULL");
        Flow.changeData("UPDATE screentab SET icon = NULL WHERE id = 3");
        walk(launch());
    }

    /** Shows each step of the data in turn, checking its fragment, through onSuccess, until the host finishes. */
    private static void walk(MainActivity host) throws Exception {
        Map<String, Class<? extends Fragment>> fragments = new HashMap<>();
        fragments.put("AGESTEP", AgeFragment.class);
        fragments.put("CHECKSTEP", CheckFragment.class);
        fragments.put("BANNERSTEP", BannerFragment.class);
        fragments.put("FORTUNESTEP", FortuneFragment.class);
        fragments.put("TIMERSTEP", TimerStepFragment.class);
        fragments.put("ANSWERSTEP", AnswerStepFragment.class);
        fragments.put("FULLSCREENSTEP", FullscreenFragment.class);
        fragments.put("APPWALLSTEP", AppwallFragment.class);
        fragments.put("APPWALLCOINSSTEP", CoinsFragment.class);
        fragments.put("LASTSTEP", CoinsFragment.class);
        fragments.put("FINALDOWNLOADSTEP", FinalDownloadFragment.class);
        fragments.put("FINALSTEP", FinalScreenFragment.class);
        // A type absent from this map gives a null expected class, which fails the check below
        // with the entry's id_screen as message.
        for (String wall : new String[]{"ONE", "TWO", "THREE", "FOUR"}) fragments.put("BANNERWALL" + wall, BannerWallFragment.class);

        JSONArray navigation = data().getJSONArray("navigationtab");
        String error = host.getString(R.string.error_screen);
        for (int i = 0; i < navigation.length(); i++) {
            String entry = navigation.getJSONObject(i).getString("id_screen");
            assertEquals(entry, fragments.get(navigation.getJSONObject(i).getString("type")), Flow.step(host).getClass());
            assertFalse(entry, host.isFinishing());
            // Fails only when the newest toast is the app's error_screen text; with no toast shown
            // the latest text is null and the check passes.
            assertNotEquals(entry, error, ShadowToast.getTextOfLatestToast());
            // Reports the current step as done; settling lets the next fragment replace it before
            // the next round of the loop.
            host.onSuccess("");
            Flow.settle();
        }
        // After the last entry's onSuccess no step is left, so the host must be finishing.
        assertTrue(host.isFinishing());
    }
}
