/*
 * Drives MainActivity's timer step through Flow. Answering the start dialog reveals the timer
 * ring. After six seconds the left minus button reads "-7 sec", and clicking it relabels the right
 * one to "-3 sec". Once five more seconds pass, clicking the right button moves the flow from
 * TimerStepFragment to AnswerStepFragment.
 */
package live.wallpaper.dota.coins;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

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
public class TimerStepTest {
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        // The controller stays null if startAt threw, so the guard keeps a NullPointerException
        // from hiding the real failure.
        if (controller != null) controller.destroy();
    }

    @Test
    public void minusButtonsShowAnAdAndCutTheTimeAndZeroMovesOn() throws Exception {
        controller = Flow.startAt("TIMERSTEP");
        MainActivity activity = controller.get();
        View ring = Flow.view(activity, R.id.container_timer);
        // The ring stays hidden until the start dialog is answered, so its visibility shows that
        // the dialog gates the timer.
        assertEquals(View.GONE, ring.getVisibility());
        Flow.clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, ring.getVisibility());

        Button left = Flow.view(activity, R.id.minusSevenLeft);
        Button right = Flow.view(activity, R.id.minusSevenRight);
        Flow.pass(Duration.ofSeconds(6));
        assertEquals(View.VISIBLE, left.getVisibility());
        assertEquals("-7 sec", left.getText().toString());
        Flow.click(activity, R.id.minusSevenLeft);
        // One click on the left button is enough to change the right button's label.
        assertEquals("-3 sec", right.getText().toString());

        Flow.pass(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, right.getVisibility());
        // The flow is still on the timer step just before the last click, so the move to the
        // answer step comes from that click and not from the clock.
        assertTrue(Flow.step(activity) instanceof TimerStepFragment);
        Flow.click(activity, R.id.minusSevenRight);
        assertTrue(Flow.step(activity) instanceof AnswerStepFragment);
    }
}
