/*
 * Throws an uncaught exception on a background thread while MainActivity is up and checks the
 * crash handling that follows. Exactly one new entry must appear in StandInServer.reports(),
 * carrying the message, package, app name and stack trace. The exit toast must be shown and
 * ShadowProcess must record the process as killed.
 */
package live.wallpaper.dota.cql;

import android.os.Process;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import live.wallpaper.dota.cql.activities.MainActivity;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) controller.destroy();
    }

    @Test
    public void uncaughtExceptionPostsAReportThenExits() throws Exception {
        controller = Flow.startAt("AGESTEP");
        // Counting reports first lets the test find its own report even if earlier tests added
        // some.
        int before = StandInServer.reports().size();
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        thread.start();
        // join ensures the exception has been thrown before the loop waits for its handling.
        thread.join();
        // Settles at most 50 times while no kill is recorded, so a handler that never kills fails
        // the assertions instead of hanging; one more settle runs whatever is still queued.
        for (int i = 0; i < 50 && !ShadowProcess.wasKilled(Process.myPid()); i++) Flow.settle();
        Flow.settle();

        List<Map<String, String>> reports = StandInServer.reports();
        assertEquals(before + 1, reports.size());
        Map<String, String> report = reports.get(before);
        assertEquals("boom", report.get("message"));
        assertEquals("live.wallpaper.dota.cql", report.get("package"));
        assertEquals("dotacoins", report.get("app"));
        assertTrue(report.get("stacktrace").startsWith("java.lang.IllegalStateException: boom"));
        assertEquals(controller.get().getString(R.string.exit_message), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
