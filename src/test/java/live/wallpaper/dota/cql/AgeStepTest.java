/*
 * Tests the age screen of MainActivity: choosing a gender and a birth year, continuing to the
 * button dialog, and the analytics values that result. pickYear drives the year-picker dialog by
 * paging and then tapping a grid cell. lastEvent scans the Analytics log tag for the latest line
 * of one event. The third test checks that opening the offer leaves the flow on AgeFragment until
 * a resume moves it on, and that a second resume does not move it again.
 */
package live.wallpaper.dota.cql;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.GridView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Map;

import live.wallpaper.dota.coins.AgeFragment;
import live.wallpaper.dota.coins.CheckFragment;
import live.wallpaper.dota.cql.activities.MainActivity;
import live.wallpaper.dota.cql.analytics.AnalyticsParams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AgeStepTest {
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) controller.destroy();
    }

    private MainActivity start() throws Exception {
        controller = Flow.startAt("AGESTEP");
        return controller.get();
    }

    /** Opens the year grid, pages decades back (negative) or on, and taps the cell at the position. */
    private static void pickYear(MainActivity activity, int pages, int position) throws Exception {
        Flow.click(activity, R.id.year_button);
        // The sign of pages picks the button (button_1 back, button_2 on) and its absolute value
        // the click count; 0 leaves the default page.
        for (int i = 0; i < Math.abs(pages); i++) {
            Flow.dialog().findViewById(pages < 0 ? R.id.button_1 : R.id.button_2).performClick();
        }
        GridView grid = Flow.dialog().findViewById(R.id.gridView);
        // The position is passed as both the position and the id of the click.
        grid.performItemClick(null, position, position);
        Flow.settle();
    }

    private static String lastEvent(String name) {
        String found = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            // Matching the name plus a space stops a shorter event name from matching a longer
            // one. Since found is overwritten on each hit, the last match wins, and null means the
            // event was never logged.
            if (item.msg.startsWith(name + " ")) found = item.msg;
        }
        return found;
    }

    @Test
    public void genderAndYearContinueToTheButtonDialogAndGoIntoAnalytics() throws Exception {
        MainActivity activity = start();
        Flow.click(activity, R.id.button_male);
        // One page back and cell 25 give 1980, as the next assertion reads from the button.
        pickYear(activity, -1, 25);
        assertEquals("1980", ((Button) Flow.view(activity, R.id.year_button)).getText().toString());
        Flow.click(activity, R.id.button_1);

        assertEquals("Open", ((AlertDialog) Flow.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // button_1 is disabled once the button dialog is up.
        assertFalse(Flow.view(activity, R.id.button_1).isEnabled());
        // The age is the current calendar year minus 1980, so the expected value follows the date
        // the test runs.
        String age = Integer.toString(Calendar.getInstance().get(Calendar.YEAR) - 1980);
        Map<String, String> params = AnalyticsParams.build(activity);
        assertEquals(age, params.get("age"));
        assertEquals("male", params.get("gender"));
        // The logged line doubles as the failure message, so a mismatch shows what was actually
        // logged.
        assertTrue(lastEvent("ENTERED_DATA_AGE"), lastEvent("ENTERED_DATA_AGE").contains("age=" + age));
    }

    @Test
    public void missingGenderOrYearShowsAToastAndStays() throws Exception {
        MainActivity activity = start();
        Flow.click(activity, R.id.button_1);
        assertEquals(activity.getString(R.string.select_gender), ShadowToast.getTextOfLatestToast());

        Flow.click(activity, R.id.button_female);
        // Two pages on and cell 39 pick a year that the continue click answers with the
        // incorrect-date toast.
        pickYear(activity, 2, 39);
        Flow.dialog().cancel();
        Flow.click(activity, R.id.button_1);
        assertEquals(activity.getString(R.string.incorrect_date), ShadowToast.getTextOfLatestToast());
        // No button dialog opens, the screen stays on AgeFragment, and no age event is logged.
        assertNull(Flow.dialog());
        assertTrue(Flow.step(activity) instanceof AgeFragment);
        assertNull(lastEvent("ENTERED_DATA_AGE"));
    }

    @Test
    public void offerOpenedFromTheButtonDialogMovesOnOnceOnResume() throws Exception {
        MainActivity activity = start();
        Flow.click(activity, R.id.button_female);
        // Zero pages and cell 0 take the first year on the default page.
        pickYear(activity, 0, 0);
        Flow.click(activity, R.id.button_1);
        Flow.clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("http://127.0.0.1:8765/offer/age", shadowOf(activity).getNextStartedActivity().getDataString());
        // Opening the offer alone does not move the flow on.
        assertTrue(Flow.step(activity) instanceof AgeFragment);

        // The pause and resume after the offer is what moves the flow to CheckFragment, and the
        // check screen's display event carries the chosen gender.
        controller.pause().resume();
        Flow.settle();
        assertTrue(Flow.step(activity) instanceof CheckFragment);
        assertTrue(lastEvent("DISPLAY_SCREEN_CHECK"), lastEvent("DISPLAY_SCREEN_CHECK").contains("gender=female"));

        // A second pause and resume leaves the flow on CheckFragment, so one offer opening moves
        // it on only once.
        controller.pause().resume();
        Flow.settle();
        assertTrue(Flow.step(activity) instanceof CheckFragment);
    }
}
