/*
 * Counts ModernBannerView "reload()" log lines to check banner loading on BANNERWALLONE. All
 * banners load once at start and again after each REFRESH period. While the battery level is below
 * AdResponse.batteryThreshold, one period logs a single reload instead of a full round. The
 * battery level is set with a sticky ACTION_BATTERY_CHANGED broadcast.
 */
package live.wallpaper.dota.cql;

import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;

import com.solvelia.llibs.core.model.AdResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Collections;

import live.wallpaper.dota.cql.activities.MainActivity;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BannerWidgetTest {
    /**
     * One second short of this period must give no reload, and the full period must give a full
     * round.
     */
    private static final Duration REFRESH = Duration.ofSeconds(30);
    /** BANNERWALLONE's three slots, and the banner that AdManager.loadBanner keeps off screen. */
    private static final int BANNERS = 4;

    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) controller.destroy();
        // batteryThreshold is static, so it is put back to 0 for the tests that follow.
        AdResponse.batteryThreshold = 0;
    }

    private static int reloads() {
        // Only lines exactly equal to "reload()" are counted.
        return Collections.frequency(AdsTest.messages("ModernBannerView"), "reload()");
    }

    private static void battery(int level) throws InterruptedException {
        // With a scale of 100 the level reads as a percentage; settle delivers the broadcast
        // before the test goes on.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100));
        Flow.settle();
    }

    @Test
    public void bannersLoadIntoTheProviderViewsAndRefresh() throws Exception {
        controller = Flow.startAt("BANNERWALLONE");
        // Start reloads all four banners, while only three slots are checked for a visible
        // provider view.
        assertEquals(BANNERS, reloads());
        AdsTest.assertBannersShown(controller.get(), 3);
        ShadowLog.clear();
        Flow.pass(REFRESH.minusSeconds(1));
        assertEquals(0, reloads());
        Flow.pass(Duration.ofSeconds(1));
        assertEquals(BANNERS, reloads());
    }

    @Test
    public void bannersWaitWhileTheBatteryIsLow() throws Exception {
        AdResponse.batteryThreshold = 20;
        controller = Flow.startAt("BANNERWALLONE");
        // Robolectric never marks a window visible, so the banners would not track the battery.
        controller.get().getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        // 15 percent is under the threshold of 20, so the next period logs only one reload instead
        // of four.
        battery(15);
        ShadowLog.clear();
        Flow.pass(REFRESH);
        assertEquals(1, reloads());
        // 25 percent is over the threshold, so the next period adds a full round of four to the
        // earlier one.
        battery(25);
        Flow.pass(REFRESH);
        assertEquals(1 + BANNERS, reloads());
    }
}
