/*
 * Tests MainActivity's check screen: the progress texts its timer shows, the fault rows that
 * follow with their icons and Fix buttons, and the ways the flow moves on to BannerFragment. start
 * answers the start dialog with its negative button, so each timing in these tests counts from
 * that click. Some tests first edit the config database, through Flow.changeData or an ORMLite
 * UpdateBuilder. They cover a missing start dialog, a missing description style, an installed
 * offer app and a failing fault-list reply.
 */
package live.wallpaper.dota.cql;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.j256.ormlite.stmt.UpdateBuilder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import live.wallpaper.dota.coins.BannerFragment;
import live.wallpaper.dota.coins.CheckFragment;
import live.wallpaper.dota.cql.activities.MainActivity;
import live.wallpaper.dota.cql.db.elements.ScreenTab;
import live.wallpaper.dota.cql.db.factory.HelperFactory;
import live.wallpaper.dota.cql.utils.ConfigStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CheckStepTest {
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) controller.destroy();
    }

    /** Starts the check step and lets its start dialog report back, which starts the timer. */
    private MainActivity start() throws Exception {
        controller = Flow.startAt("CHECKSTEP");
        Flow.clickDialog(DialogInterface.BUTTON_NEGATIVE);
        return controller.get();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) Flow.view(activity, id)).getText().toString();
    }

    @Test
    public void timerRunsThroughItsTextsThenFaultsShowWithFixButtons() throws Exception {
        MainActivity activity = start();
        assertEquals("Checking memory...", text(activity, R.id.DescriptionProgressBr));
        // The text changes after 1.5 seconds, and two more seconds end the timer, hiding its ring
        // and showing the fault rows.
        Flow.pass(Duration.ofMillis(1500));
        assertEquals("Checking battery...", text(activity, R.id.DescriptionProgressBr));
        Flow.pass(Duration.ofSeconds(2));
        assertEquals(View.GONE, Flow.view(activity, R.id.container_timer).getVisibility());
        assertEquals("Battery drains fast", text(activity, R.id.fail_text_1));
        // getCreatedFromResId checks which drawable resource the fault icon came from, without
        // comparing images.
        assertEquals(R.drawable.warning, shadowOf(((ImageView) Flow.view(activity, R.id.fail_icon_1)).getDrawable())
                .getCreatedFromResId());
        assertEquals(View.VISIBLE, Flow.view(activity, R.id.fail_button_1).getVisibility());
        assertEquals("Fix", text(activity, R.id.fail_button_1));
        // The second fault button stays hidden.
        assertEquals(View.GONE, Flow.view(activity, R.id.fail_button_2).getVisibility());

        Flow.click(activity, R.id.fail_button_1);
        Flow.clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("http://127.0.0.1:8765/offer/battery",
                shadowOf(activity).getNextStartedActivity().getDataString());
        // Accepting the fault's offer dialog opens the battery offer but keeps the flow on
        // CheckFragment.
        assertTrue(Flow.step(activity) instanceof CheckFragment);
    }

    @Test
    public void installedOfferAppGetsNoFixButton() throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.batterysaver";
        // Registering a package under this name makes the screen drop the fault's Fix button while
        // still showing the fault row.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        MainActivity activity = start();
        Flow.pass(Duration.ofSeconds(4));
        assertEquals(View.VISIBLE, Flow.view(activity, R.id.fault_container_1).getVisibility());
        assertEquals(View.GONE, Flow.view(activity, R.id.fail_button_1).getVisibility());
    }

    @Test
    public void fixAllMovesOnAfterTheLastOfferDialog() throws Exception {
        MainActivity activity = start();
        Flow.pass(Duration.ofSeconds(4));
        // button_1 opens the fault's offer dialog, and accepting that dialog moves the flow to
        // BannerFragment.
        Flow.click(activity, R.id.button_1);
        assertEquals("Fix battery drain", shadowOf((AlertDialog) Flow.dialog()).getTitle());
        Flow.clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(Flow.step(activity) instanceof BannerFragment);
    }

    @Test
    public void skipMovesOnOnceItsTimeIsUp() throws Exception {
        MainActivity activity = start();
        Flow.pass(Duration.ofSeconds(4));
        // Skip is still disabled when the faults appear, and it is clicked only after six more
        // seconds.
        assertTrue(!Flow.view(activity, R.id.button_2).isEnabled());
        Flow.pass(Duration.ofSeconds(6));
        Flow.click(activity, R.id.button_2);
        assertTrue(Flow.step(activity) instanceof BannerFragment);
    }

    @Test
    public void faultsShowWithoutAStartDialogAndWithoutADescriptionStyle() throws Exception {
        // With dialog row 3 moved to the location moment, no start dialog is answered here, yet
        // the fault buttons show four seconds after start.
        Flow.changeData("UPDATE dialogtab SET moment = ? WHERE id = 3", "location");
        // With the description style cleared, the fault description still shows.
        Flow.changeData("UPDATE screentab SET styleDescriptionOffer = NULL WHERE id = 2");
        controller = Flow.startAt("CHECKSTEP");
        MainActivity activity = controller.get();
        Flow.pass(Duration.ofSeconds(4));
        assertEquals(View.VISIBLE, Flow.view(activity, R.id.fail_button_1).getVisibility());
        assertEquals(View.VISIBLE, Flow.view(activity, R.id.fail_description_1).getVisibility());
    }

    @Test
    public void failingFaultReplyMovesTheFlowOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The helper and config are set up so the screen DAO can be used, and the helper is
        // released again before the activity starts.
        HelperFactory.setHelper(app);
        ConfigStore.loadData(app);
        UpdateBuilder<ScreenTab, Integer> update = HelperFactory.getHelper().getScreenDao().updateBuilder();
        // Pointing CHECKSTEP's fault list at MISSING.json makes the fault reply fail, and the
        // screen goes straight to BannerFragment.
        update.updateColumnValue("urlListFault", "http://127.0.0.1:8765/faults/MISSING.json?")
                .where().eq("id_screen", "CHECKSTEP");
        update.update();
        HelperFactory.releaseHelper();
        controller = Flow.startAt("CHECKSTEP");
        assertTrue(Flow.step(controller.get()) instanceof BannerFragment);
    }
}
