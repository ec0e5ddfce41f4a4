/*
 * Checks the offer steps (the appwall, the banner walls, the final download and the final step) by
 * starting the host straight at a step with Flow.startAt. A test may first rewrite that step's
 * screen row with setScreen or run raw SQL with Flow.changeData; both must come before start,
 * because the step reads its data when it shows. Offers are tapped by index in container_appwall,
 * installs arrive as package broadcasts, and results are read from the install counter, button
 * states, banner visibility and the Analytics log.
 */
package live.wallpaper.dota.cql;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.j256.ormlite.stmt.UpdateBuilder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import live.wallpaper.dota.coins.AppwallFragment;
import live.wallpaper.dota.coins.BannerWallFragment;
import live.wallpaper.dota.coins.FinalDownloadFragment;
import live.wallpaper.dota.cql.activities.MainActivity;
import live.wallpaper.dota.cql.db.elements.ScreenTab;
import live.wallpaper.dota.cql.db.factory.HelperFactory;
import live.wallpaper.dota.cql.utils.AppSettings;
import live.wallpaper.dota.cql.utils.ConfigStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OfferStepsTest {
    private static final String MISSING = "http://127.0.0.1:8765/missing.json";
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @After
    public void tearDown() {
        if (controller != null) controller.destroy();
    }

    /**
     * Keeps the controller in a field so tearDown destroys it; a test that never starts leaves it
     * null.
     */
    private void start(String idScreen) throws Exception {
        controller = Flow.startAt(idScreen);
        activity = controller.get();
    }

    /** Sets columns of a screen row in the test's database (pairs of column name and value). */
    private static void setScreen(String idScreen, Object... columnValues) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HelperFactory.setHelper(app);
        ConfigStore.loadData(app);
        UpdateBuilder<ScreenTab, Integer> update = HelperFactory.getHelper().getScreenDao().updateBuilder();
        // Takes the arguments two at a time as column name then value, so an odd count throws on
        // the missing value; all pairs go into one UPDATE.
        for (int i = 0; i < columnValues.length; i += 2) {
            update.updateColumnValue((String) columnValues[i], columnValues[i + 1]);
        }
        // Only rows whose id_screen matches are changed; an unknown id changes no row.
        update.where().eq("id_screen", idScreen);
        update.update();
        HelperFactory.releaseHelper();
    }

    /**
     * Clicks the offer row at a zero-based index and returns the data URI of the activity that
     * click started, the offer's store link; it throws if the click started nothing.
     */
    private String tapOffer(int index) throws InterruptedException {
        ((ViewGroup) Flow.view(activity, R.id.container_appwall)).getChildAt(index).performClick();
        Flow.settle();
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    private String installed() {
        return ((TextView) Flow.view(activity, R.id.current_install_appwall)).getText().toString();
    }

    private boolean shown(int id) {
        return Flow.view(activity, id).getVisibility() == View.VISIBLE;
    }

    private boolean logged(String event) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            // The trailing space makes the event name match whole, so CONVERSION does not match a
            // longer event that begins with it.
            if (item.msg.startsWith(event + " ")) return true;
        }
        return false;
    }

    @Test
    public void appwallCountsTheTappedOfferAndUnlocksAtTarget() throws Exception {
        start("APPWALLSTEP");
        assertEquals(3, ((ViewGroup) Flow.view(activity, R.id.container_appwall)).getChildCount());
        assertFalse(Flow.view(activity, R.id.button_1).isEnabled());
        assertEquals("market://details?id=com.example.offer2", tapOffer(1));
        // offer1 was never tapped, so its install leaves the counter at 0; only the tapped offer2
        // counts.
        Flow.install("com.example.offer1");
        assertEquals("0", installed());
        Flow.install("com.example.offer2");
        assertEquals("1", installed());
        // One counted install reaches this step's target and enables the button.
        assertTrue(Flow.view(activity, R.id.button_1).isEnabled());
        Flow.click(activity, R.id.button_1);
        assertTrue(Flow.step(activity) instanceof BannerWallFragment);
    }

    @Test
    public void appwallShowsBannersWhenTheFeedFails() throws Exception {
        setScreen("APPWALLSTEP", "appwallUrl", MISSING);
        start("APPWALLSTEP");
        assertFalse(shown(R.id.appwall_layout));
        // With the feed failed, banners up to banner3 show but not banner4, and the button is free
        // with no installs.
        assertTrue(shown(R.id.banner_wall_layout) && shown(R.id.banner3) && !shown(R.id.banner4));
        assertTrue(Flow.view(activity, R.id.button_1).isEnabled());
    }

    @Test
    public void bannerWallShowsItsBannersAndItsButtonAfterItsTime() throws Exception {
        start("BANNERWALLTWO");
        assertTrue(shown(R.id.banner4) && !shown(R.id.banner5) && !shown(R.id.count_appwall_container));
        assertFalse(Flow.view(activity, R.id.button_1).isEnabled());
        // The button stays disabled until four seconds of the app's clock have passed.
        Flow.pass(Duration.ofSeconds(4));
        Flow.click(activity, R.id.button_1);
        assertTrue(Flow.step(activity) instanceof AppwallFragment);
    }

    @Test
    public void bannerWallCountsAnyInstallUpToItsTarget() throws Exception {
        start("BANNERWALLTHREE");
        assertTrue(shown(R.id.count_appwall_container));
        Flow.pass(Duration.ofSeconds(4));
        // Time alone does not free this wall's button; it also waits for an install.
        assertFalse(Flow.view(activity, R.id.button_1).isEnabled());
        // Any package counts on this wall, not only a tapped offer.
        Flow.install("com.example.any");
        assertEquals("1", installed());
        assertTrue(Flow.view(activity, R.id.button_1).isEnabled());
    }

    @Test
    public void bannerWallAtTargetStylesItsFirstButtonAsItsOwn() throws Exception {
        // Adds a second button row, id 32 with text Later, to screen 12; once the target is
        // reached the first button must still read Continue.
        Flow.changeData("INSERT INTO buttontab (id, id_screen, text) VALUES (?, ?, ?)", "32", "12", "Later");
        start("BANNERWALLTHREE");
        Flow.install("com.example.any");
        assertEquals("Continue", ((TextView) Flow.view(activity, R.id.button_1)).getText().toString());
    }

    @Test
    public void finalDownloadWithoutButtonsStillShows() throws Exception {
        // Nulling id_screen detaches button 30 from its screen, so the step is shown without that
        // button.
        Flow.changeData("UPDATE buttontab SET id_screen = NULL WHERE id = 30");
        start("FINALDOWNLOADSTEP");
        assertTrue(Flow.step(activity) instanceof FinalDownloadFragment);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void finalDownloadUnlocksAtTargetThenLogsConversionAndStartsTheNextScreen() throws Exception {
        // Raises the target to two installs and makes the counter visible.
        setScreen("FINALDOWNLOADSTEP", "countDownloadOffer", 2, "visibleCounterOffer", true);
        start("FINALDOWNLOADSTEP");
        assertTrue(shown(R.id.count_appwall_container));
        tapOffer(0);
        Flow.install("com.example.offer1");
        // One counted install of the two needed leaves the button disabled.
        assertFalse(Flow.view(activity, R.id.button_1).isEnabled());
        assertEquals("market://details?id=com.example.offer3", tapOffer(2));
        Flow.install("com.example.offer3");
        assertEquals("2", installed());
        // Read before the click, since leaving this step advances the current page by one.
        int page = AppSettings.getCurrentPage();
        Flow.click(activity, R.id.button_1);
        assertTrue(logged("CONVERSION"));
        assertTrue(activity.isFinishing());
        assertEquals(page + 1, AppSettings.getCurrentPage());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The new host is told through its position extra to open at the FINALSTEP entry.
        assertEquals(Flow.position("FINALSTEP"), next.getIntExtra("position", -1));
    }

    @Test
    public void finalDownloadShowsBannersAndFreesItsButtonWhenTheFeedFails() throws Exception {
        setScreen("FINALDOWNLOADSTEP", "appwallUrl", MISSING, "countDownloadOffer", 2);
        start("FINALDOWNLOADSTEP");
        assertFalse(shown(R.id.appwall_layout));
        assertTrue(shown(R.id.banner3) && !shown(R.id.banner4));
        // A failed feed frees the button even though the target of two installs was never met.
        assertTrue(Flow.view(activity, R.id.button_1).isEnabled());
    }

    @Test
    public void finalStepCountsAnInstalledOfferThenFinishLogsConversionAndCloses() throws Exception {
        start("FINALSTEP");
        assertEquals("market://details?id=com.example.offer3", tapOffer(2));
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.offer3";
        // The package only appears in the package manager, with no broadcast sent; the count of 1
        // is checked after the host pauses and resumes.
        shadowOf(activity.getPackageManager()).installPackage(info);
        controller.pause().resume();
        assertEquals(1, AppSettings.getInstalledOffersCount());
        Flow.click(activity, R.id.button_1);
        assertTrue(logged("CONVERSION"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void finalStepShowsBannersWhenTheFeedFails() throws Exception {
        setScreen("FINALSTEP", "appwallUrl", MISSING);
        start("FINALSTEP");
        assertFalse(shown(R.id.appwall_layout));
        // Here the fallback shows banners up to banner2, one fewer than on the appwall and final
        // download steps.
        assertTrue(shown(R.id.banner2) && !shown(R.id.banner3));
    }
}
