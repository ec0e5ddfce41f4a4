/*
 * Checks the coin-collecting steps. An install counts only after the offer wall was opened with
 * button_2, and "Coins: n / max" shows the running total. button_1 is enabled only once the target
 * is reached, or at once when the step has no target. Tapjoy's balance and earned amount are set
 * directly to show that only currency earned inside the wall is credited. The last test rewrites a
 * button's transition through reflection to check that button_1 then hands a saved APK to the
 * installer and keeps the same step.
 */
package live.wallpaper.dota.coins;

import android.content.Intent;
import android.widget.TextView;

import com.tapjoy.Tapjoy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import live.wallpaper.dota.cql.Flow;
import live.wallpaper.dota.cql.R;
import live.wallpaper.dota.cql.activities.MainActivity;
import live.wallpaper.dota.cql.db.elements.ButtonTab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CoinsStepTest {
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) controller.destroy();
    }

    /**
     * Reads the counter text, in the form "Coins: n / max".
     */
    private static String progress(MainActivity activity) {
        return ((TextView) Flow.view(activity, R.id.textProgress)).getText().toString();
    }

    @Test
    public void installAfterTheOfferWallFillsTheBarAndNextMovesOn() throws Exception {
        controller = Flow.startAt("APPWALLCOINSSTEP");
        MainActivity activity = controller.get();
        // This install comes before the wall is opened, so the count stays at 0 of 10 and button_1
        // stays disabled.
        Flow.install("com.example.early");
        assertEquals("Coins: 0 / 10", progress(activity));
        assertFalse(Flow.view(activity, R.id.button_1).isEnabled());

        Flow.click(activity, R.id.button_2);
        // A single install after opening the wall brings the count to the 10 target and enables
        // button_1.
        Flow.install("com.example.offer1");
        assertEquals("Coins: 10 / 10", progress(activity));
        assertTrue(Flow.view(activity, R.id.button_1).isEnabled());

        Flow.click(activity, R.id.button_1);
        assertTrue(Flow.step(activity) instanceof BannerWallFragment);
    }

    @Test
    public void stepWithoutACoinTargetLetsItsFirstButtonOn() throws Exception {
        // With maxCoins set to 0 in screentab row 13, the step has no target and button_1 is
        // enabled straight away.
        Flow.changeData("UPDATE screentab SET maxCoins = 0 WHERE id = 13");
        controller = Flow.startAt("APPWALLCOINSSTEP");
        assertTrue(Flow.view(controller.get(), R.id.button_1).isEnabled());
    }

    @Test
    public void tapjoyCreditsOnlyWhatWasEarnedInsideTheWall() throws Exception {
        controller = Flow.startAt("LASTSTEP");
        MainActivity activity = controller.get();
        // The balance of 5 is not credited: after the wall only the 10 earned shows. A second trip
        // earns another 10 and reaches 20 / 20.
        Tapjoy.setCurrencyBalance(5);
        Tapjoy.setEarnedCurrency(10);
        Flow.click(activity, R.id.button_2);
        assertEquals("Coins: 10 / 20", progress(activity));
        assertFalse(Flow.view(activity, R.id.button_1).isEnabled());

        Tapjoy.setEarnedCurrency(10);
        Flow.click(activity, R.id.button_2);
        assertEquals("Coins: 20 / 20", progress(activity));
        assertTrue(Flow.view(activity, R.id.button_1).isEnabled());
    }

    @Test
    public void downloadTargetHandsOverTheInternalApp() throws Exception {
        controller = Flow.startAt("APPWALLCOINSSTEP");
        MainActivity activity = controller.get();
        CoinsFragment step = (CoinsFragment) Flow.step(activity);
        // transitionStep is private, so reflection sets the first button's transition to
        // "DOWNLOAD" on the live fragment before it is clicked.
        Field transition = ButtonTab.class.getDeclaredField("transitionStep");
        transition.setAccessible(true);
        transition.set(step.buttonTabs.get(0), "DOWNLOAD");
        Flow.click(activity, R.id.button_2);
        Flow.install("com.example.offer1");
        Flow.click(activity, R.id.button_1);
        // The hand-over is started from the application, not the activity. It must carry the APK
        // MIME type and point at a non-empty package.apk in the app's files directory. The step
        // must still be the same fragment instance.
        Intent handOver = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", handOver.getType());
        assertEquals(activity.getFileStreamPath("package.apk").getPath(), handOver.getData().getPath());
        assertTrue(activity.getFileStreamPath("package.apk").length() > 0);
        assertSame(step, Flow.step(activity));
    }
}
