/*
 * Checks the "BANNERSTEP" screen. The banner image loads 320 px wide. button_1 opens the banner
 * URL but stays on the step, and button_2 stays hidden for 3 seconds and then skips to
 * FortuneFragment. Returning to the activity after clicking the banner image also moves on to
 * FortuneFragment.
 */
package live.wallpaper.dota.coins;

import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import live.wallpaper.dota.cql.Flow;
import live.wallpaper.dota.cql.R;
import live.wallpaper.dota.cql.activities.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BannerStepTest {
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) controller.destroy();
    }

    @Test
    public void buttonOneOpensTheUrlAndButtonTwoSkips() throws Exception {
        controller = Flow.startAt("BANNERSTEP");
        MainActivity activity = controller.get();
        ImageView image = Flow.view(activity, R.id.icon_container);
        assertEquals(320, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        Flow.click(activity, R.id.button_1);
        assertEquals(Uri.parse("http://127.0.0.1:8765/promo/banner"),
                shadowOf(activity).getNextStartedActivity().getData());
        // Opening the URL alone does not change the step; the move happens on return, which the
        // second test covers.
        assertTrue(Flow.step(activity) instanceof BannerFragment);

        View skip = Flow.view(activity, R.id.button_2);
        assertEquals(View.GONE, skip.getVisibility());
        // After 3 s the skip button turns from GONE to VISIBLE.
        Flow.pass(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, skip.getVisibility());
        Flow.click(activity, R.id.button_2);
        assertTrue(Flow.step(activity) instanceof FortuneFragment);
    }

    @Test
    public void returningFromTheOpenedUrlMovesOn() throws Exception {
        controller = Flow.startAt("BANNERSTEP");
        // A pause and resume before any click must leave the step in place: only a return after
        // the banner image was clicked counts as coming back from the URL.
        controller.pause().resume();
        Flow.settle();
        assertTrue(Flow.step(controller.get()) instanceof BannerFragment);

        Flow.click(controller.get(), R.id.icon_container);
        controller.pause().resume();
        Flow.settle();
        assertTrue(Flow.step(controller.get()) instanceof FortuneFragment);
    }
}
