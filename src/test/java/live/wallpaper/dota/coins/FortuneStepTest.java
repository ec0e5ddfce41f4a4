/*
 * Checks the "FORTUNESTEP" wheel. Each spin with button_1 shows a result dialog after 3 seconds:
 * "Almost!" first, then "You won!". After that the wheel and button_1 are hidden, and button_2 to
 * button_4 open the gift URL, share a link through a chooser, and move on to BannerWallFragment.
 * The second test checks that the result dialog is gone after the activity is recreated, and that
 * a spin whose dialog has no button shows nothing and re-enables button_1.
 */
package live.wallpaper.dota.coins;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import live.wallpaper.dota.cql.Flow;
import live.wallpaper.dota.cql.R;
import live.wallpaper.dota.cql.activities.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FortuneStepTest {
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        // mode is static, so its value would carry over between tests in one process; resetting it
        // gives each test the same spin sequence.
        FortuneFragment.mode = 0;
    }

    @After
    public void tearDown() {
        if (controller != null) controller.destroy();
    }

    @Test
    public void twoSpinsWithTheirDialogsThenGiftShareAndSkip() throws Exception {
        controller = Flow.startAt("FORTUNESTEP");
        MainActivity activity = controller.get();
        ImageView wheel = Flow.view(activity, R.id.image_fortune);
        assertEquals(View.VISIBLE, wheel.getVisibility());

        spin(activity, "Almost!", "Spin once more.");
        Flow.clickDialog(DialogInterface.BUTTON_POSITIVE);
        spin(activity, "You won!", "Your gift is ready.");
        // the second spin stops on segment 0 whatever the first one drew
        assertEquals(157f, wheel.getRotation() % 360, 0.1f);
        Flow.clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.GONE, wheel.getVisibility());
        assertEquals(View.GONE, Flow.view(activity, R.id.button_1).getVisibility());

        Flow.click(activity, R.id.button_2);
        assertEquals(Uri.parse("http://127.0.0.1:8765/promo/gift"),
                shadowOf(activity).getNextStartedActivity().getData());
        Flow.click(activity, R.id.button_3);
        // button_3 starts a chooser, so the shared link is read from the intent wrapped in its
        // EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://127.0.0.1:8765/share", share.getStringExtra(Intent.EXTRA_TEXT));
        Flow.click(activity, R.id.button_4);
        assertTrue(Flow.step(activity) instanceof BannerWallFragment);
    }

    @Test
    public void resultDialogClosesWhenTheHostIsRebuiltAndASpinWithoutOneShowsNone() throws Exception {
        controller = Flow.startAt("FORTUNESTEP");
        spin(controller.get(), "Almost!", "Spin once more.");
        // After the rebuild the step is still FortuneFragment, but no dialog is left showing.
        controller.recreate();
        Flow.settle();
        assertTrue(Flow.step(controller.get()) instanceof FortuneFragment);
        assertNull(Flow.dialog());
        // The first controller is destroyed here because the field is reassigned next, and
        // tearDown only destroys the last one.
        controller.destroy();

        // Clearing the button of dialogtab row 4 makes that spin end with no dialog, and button_1
        // becomes usable again.
        Flow.changeData("UPDATE dialogtab SET button = NULL WHERE id = 4");
        controller = Flow.startAt("FORTUNESTEP");
        Flow.click(controller.get(), R.id.button_1);
        Flow.pass(Duration.ofSeconds(3));
        assertNull(Flow.dialog());
        assertTrue(Flow.view(controller.get(), R.id.button_1).isEnabled());
    }

    /**
     * Spins once and, after the 3 s the wheel needs, checks the title and message of the dialog
     * now showing.
     */
    private static void spin(MainActivity activity, String title, String message) throws Exception {
        Flow.click(activity, R.id.button_1);
        Flow.pass(Duration.ofSeconds(3));
        AlertDialog dialog = (AlertDialog) Flow.dialog();
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        assertEquals(message, shadowOf(dialog).getMessage().toString());
    }
}
