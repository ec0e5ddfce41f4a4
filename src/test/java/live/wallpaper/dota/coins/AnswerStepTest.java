/*
 * Runs the "ANSWERSTEP" screen under Robolectric and checks it has two inputs with the given
 * hints, and that the hint colour is dark. It also checks the countdown shows mm:ss as time passes
 * and switches the step to FullscreenFragment when it reaches zero. The controller is kept in a
 * field so tearDown can destroy the activity even after a failed assertion.
 */
package live.wallpaper.dota.coins;

import android.graphics.Color;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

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

@RunWith(RobolectricTestRunner.class)
public class AnswerStepTest {
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) controller.destroy();
    }

    @Test
    public void showsTheInputsAndAnMmSsCountdownThatMovesOnAtZero() throws Exception {
        controller = Flow.startAt("ANSWERSTEP");
        MainActivity activity = controller.get();
        LinearLayout inputs = Flow.view(activity, R.id.inputs_container);
        assertEquals(2, inputs.getChildCount());
        EditText name = (EditText) inputs.getChildAt(0);
        assertEquals("Your name", name.getHint().toString());
        assertEquals("Your favourite game", ((EditText) inputs.getChildAt(1)).getHint().toString());
        // the hint must stand out from the light field
        int hint = name.getCurrentHintTextColor();
        // A channel sum below 384 means the average channel is under 128, darker than mid grey:
        // grey 117,117,117 sums to 351 and passes.
        assertTrue(Color.red(hint) + Color.green(hint) + Color.blue(hint) < 3 * 128);

        TextView clock = Flow.view(activity, R.id.timer);
        assertEquals("00:15", clock.getText().toString());
        // The clock starts at 00:15, so after 14 s it reads 00:01 and the step has not changed
        // yet. One more second reaches zero and moves on.
        Flow.pass(Duration.ofSeconds(14));
        assertEquals("00:01", clock.getText().toString());
        assertTrue(Flow.step(activity) instanceof AnswerStepFragment);
        Flow.pass(Duration.ofSeconds(1));
        assertTrue(Flow.step(activity) instanceof FullscreenFragment);
    }
}
