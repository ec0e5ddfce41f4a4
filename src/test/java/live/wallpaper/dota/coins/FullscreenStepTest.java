/*
 * Checks the "FULLSCREENSTEP" screen. The GIF view gets a drawable, and clicking it opens the
 * fullscreen promo URL. The close icon stays INVISIBLE until six seconds have passed, and clicking
 * it then moves to CheckFragment.
 */
package live.wallpaper.dota.coins;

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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FullscreenStepTest {
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) controller.destroy();
    }

    @Test
    public void gifOpensTheUrlAndTheCloseIconShowsAfterSixSecondsAndMovesOn() throws Exception {
        controller = Flow.startAt("FULLSCREENSTEP");
        MainActivity activity = controller.get();
        assertNotNull(((ImageView) Flow.view(activity, R.id.gifImageView)).getDrawable());

        Flow.click(activity, R.id.gifImageView);
        assertEquals(Uri.parse("http://127.0.0.1:8765/promo/fullscreen"),
                shadowOf(activity).getNextStartedActivity().getData());

        View close = Flow.view(activity, R.id.close_icon);
        // 5.9 s and then 0.1 s bracket the six-second mark: the icon is still INVISIBLE just
        // before it and VISIBLE exactly at it.
        Flow.pass(Duration.ofMillis(5900));
        assertEquals(View.INVISIBLE, close.getVisibility());
        Flow.pass(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, close.getVisibility());
        Flow.click(activity, R.id.close_icon);
        assertTrue(Flow.step(activity) instanceof CheckFragment);
    }
}
