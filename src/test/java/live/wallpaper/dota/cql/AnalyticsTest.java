/*
 * Checks that the two analytics events logged between continuing the age screen and showing the
 * check screen carry the same standard parameters. Each Analytics log line is read as an event
 * name followed by braces around key=value pairs separated by comma and space. The test parses
 * that text back into a map per event. The year comes from cell 5 of the year grid and the gender
 * from the male button.
 */
package live.wallpaper.dota.cql;

import android.widget.GridView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import live.wallpaper.dota.cql.activities.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) controller.destroy();
    }

    @Test
    public void eventsCarryTheStandardParameters() throws Exception {
        controller = Flow.startAt("AGESTEP");
        MainActivity activity = controller.get();
        Flow.click(activity, R.id.button_male);
        Flow.click(activity, R.id.year_button);
        GridView years = (GridView) Flow.dialog().findViewById(R.id.gridView);
        years.performItemClick(null, 5, 0);
        // Clearing here drops events logged while choosing gender and year, so exactly two remain.
        ShadowLog.clear();
        Flow.click(activity, R.id.button_1);
        activity.onSuccess("");
        Flow.settle();

        List<String> events = AdsTest.messages("Analytics");
        assertEquals(2, events.size());
        assertTrue(events.get(0).startsWith("ENTERED_DATA_AGE {"));
        assertTrue(events.get(1).startsWith("DISPLAY_SCREEN_CHECK {"));
        String age = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1970);
        for (int i = 0; i < events.size(); i++) {
            Map<String, String> params = new HashMap<>();
            String event = events.get(i);
            // Strips the braces and splits on ", ". For example "ENTERED_DATA_AGE {step=1,
            // gender=male}" gives step→1 and gender→male. Each key ends at the first "=", but a
            // value containing ", " would split wrongly.
            for (String pair : event.substring(event.indexOf('{') + 1, event.length() - 1).split(", ")) {
                params.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
            // step counts from 1 across the events, so the check screen's event must carry step 2.
            assertEquals(String.valueOf(i + 1), params.get("step"));
            // The age must match the current year minus 1970, tying grid cell 5 to that birth
            // year.
            assertEquals(age, params.get("age"));
            assertEquals("male", params.get("gender"));
            assertEquals("0", params.get("aff"));
            assertEquals("0", params.get("pub"));
            assertEquals("main", params.get("subapp"));
        }
    }
}
