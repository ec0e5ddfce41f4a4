/*
 * Checks which ad calls each screen makes by reading the log lines of InterstitialAd, VideoAd and
 * ModernBannerView as collected by ShadowLog. One test walks CHECKSTEP, FULLSCREENSTEP and
 * FINALSTEP, restarting MainActivity and clearing the log each time so that each assertion sees
 * only that screen's calls. The other sets InterstitialAd.failLoad and expects the failed
 * interstitial to start BannerWallListActivity unless the banner-wall setting is off. It then
 * checks the wall's ten banners and a close icon that appears at six seconds. Other tests in the
 * package reuse messages and assertBannersShown.
 */
package live.wallpaper.dota.cql;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.solvelia.llibs.banners.widget.ModernBannerView;
import com.solvelia.llibs.interstitial.core.InterstitialAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import live.wallpaper.dota.coins.FortuneFragment;
import live.wallpaper.dota.cql.activities.BannerWallListActivity;
import live.wallpaper.dota.cql.activities.MainActivity;
import live.wallpaper.dota.cql.utils.AppSettings;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private ActivityController<MainActivity> controller;
    private ActivityController<BannerWallListActivity> wall;

    @After
    public void tearDown() {
        // The wall activity goes first, then the main one, so each controller ends what it built.
        if (wall != null) wall.destroy();
        if (controller != null) controller.destroy();
        // failLoad is a static flag, so without this reset later tests could also see
        // interstitials fail.
        InterstitialAd.failLoad = false;
    }

    private void restartAt(String idScreen) throws Exception {
        // The old activity is destroyed before the log is cleared, so its teardown lines do not
        // count toward the next screen.
        controller.destroy();
        ShadowLog.clear();
        controller = Flow.startAt(idScreen);
    }

    /**
     * Returns the message texts for one tag in logging order; an empty list means the tag logged
     * nothing.
     */
    static List<String> messages(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) messages.add(item.msg);
        return messages;
    }

    /** Slots banner1..bannerN each hold a ModernBannerView showing its provider's view. */
    static void assertBannersShown(Activity activity, int count) {
        for (int i = 1; i <= count; i++) {
            // Slot ids are looked up by name, so count must not pass the number of bannerN ids in
            // the layout, since getIdentifier returns 0 for a missing name.
            ViewGroup slot = Flow.view(activity, activity.getResources().getIdentifier("banner" + i, "id", activity.getPackageName()));
            // The slot's first child must be the banner view, and that banner's own first child is
            // the provider view whose visibility is checked.
            ViewGroup banner = (ViewGroup) slot.getChildAt(0);
            assertTrue(banner instanceof ModernBannerView);
            assertEquals(View.VISIBLE, banner.getChildAt(0).getVisibility());
        }
    }

    @Test
    public void screenAndButtonAdsFollowTheirTypeAndLocation() throws Exception {
        controller = Flow.startAt("CHECKSTEP");
        // Reaching CHECKSTEP logs one interstitial load and then show, and no video ad yet.
        assertEquals(asList("load()", "show()"), messages("InterstitialAd"));
        assertEquals(emptyList(), messages("VideoAd"));

        ShadowLog.clear();
        // Calling onSuccess directly lets the screen go on without a real reply; settle then runs
        // the work it queued.
        controller.get().onSuccess("");
        Flow.settle();
        assertEquals(emptyList(), messages("VideoAd"));
        // The video ad comes only from the second button, which also leads to FortuneFragment with
        // no further interstitial.
        Flow.click(controller.get(), R.id.button_2);
        assertEquals(asList("request", "play"), messages("VideoAd"));
        assertEquals(emptyList(), messages("InterstitialAd"));
        assertTrue(Flow.step(controller.get()) instanceof FortuneFragment);

        restartAt("FULLSCREENSTEP");
        // FULLSCREENSTEP plays its video as soon as it is reached, while FINALSTEP waits for
        // button_1.
        assertEquals(asList("request", "play"), messages("VideoAd"));

        restartAt("FINALSTEP");
        assertEquals(emptyList(), messages("VideoAd"));
        Flow.click(controller.get(), R.id.button_1);
        assertEquals(asList("request", "play"), messages("VideoAd"));
    }

    @Test
    public void interstitialErrorOpensTheBannerWallListWhenTheSwitchesAllow() throws Exception {
        InterstitialAd.failLoad = true;
        controller = Flow.startAt("AGESTEP");
        AppSettings.setBannerWallEnabled(false);
        controller.get().onSuccess("");
        Flow.settle();
        // With the setting off, the failed interstitial leaves only its load() line and starts no
        // activity.
        assertEquals(asList("load()"), messages("InterstitialAd"));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());

        restartAt("CHECKSTEP");
        // After the restart, the failed interstitial's next started activity is the wall, and the
        // wall is then built from that same intent.
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(BannerWallListActivity.class.getName(), intent.getComponent().getClassName());
        wall = Robolectric.buildActivity(BannerWallListActivity.class, intent).setup();
        Flow.settle();
        BannerWallListActivity list = wall.get();
        assertBannersShown(list, 10);
        View close = Flow.view(list, R.id.close_icon);
        // At 5.9 seconds the close icon is still invisible, and it turns visible 100 ms later,
        // which pins its delay at six seconds.
        Flow.pass(Duration.ofMillis(5900));
        assertEquals(View.INVISIBLE, close.getVisibility());
        Flow.pass(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, close.getVisibility());
        Flow.click(list, R.id.close_icon);
        assertTrue(list.isFinishing());
    }
}
