package live.wallpaper.dota.cql;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import live.wallpaper.dota.coins.AgeFragment;
import live.wallpaper.dota.coins.CheckFragment;
import live.wallpaper.dota.cql.activities.MainActivity;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) controller.destroy();
    }

    @Test
    public void onSuccessShowsTheNextStep() throws Exception {
        controller = Flow.startAt("AGESTEP");
        assertTrue(Flow.step(controller.get()) instanceof AgeFragment);
        controller.get().onSuccess("");
        Flow.settle();
        assertTrue(Flow.step(controller.get()) instanceof CheckFragment);
    }
}
