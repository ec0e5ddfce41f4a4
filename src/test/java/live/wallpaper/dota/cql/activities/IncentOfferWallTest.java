/*
 * Tests IncentOfferWall, whose buttons each open an ad SDK, by setting the SDK outcomes through
 * static setters on Tapjoy, AdColony and VunglePub before the activity is built. Coins are read
 * from the number shown on button_offerwall_coins, and SDK callbacks are checked as messages
 * logged under the IncentOfferWall tag.
 */
package live.wallpaper.dota.cql.activities;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.jirbo.adcolony.AdColony;
import com.tapjoy.Tapjoy;
import com.vungle.publisher.VunglePub;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import live.wallpaper.dota.cql.Flow;
import live.wallpaper.dota.cql.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IncentOfferWallTest {
    /**
     * Set by open; tearDown destroys it only when a test got that far.
     */
    private ActivityController<IncentOfferWall> controller;

    @After
    public void tearDown() {
        if (controller != null) controller.destroy();
    }

    private IncentOfferWall open() throws InterruptedException {
        controller = Robolectric.buildActivity(IncentOfferWall.class).setup();
        Flow.settle();
        return controller.get();
    }

    private static int coins(Activity wall) {
        // Throws NumberFormatException if the coins text is not a plain integer.
        return Integer.parseInt(((TextView) wall.findViewById(R.id.button_offerwall_coins)).getText().toString());
    }

    private static boolean logged(String event) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("IncentOfferWall")) {
            // Matches by prefix, so an event name also matches messages that carry more text after
            // it.
            if (item.msg.startsWith(event)) return true;
        }
        return false;
    }

    @Test
    public void everyButtonReachesItsSdkAndEarnedCoinsAreShown() throws Exception {
        // Outcomes are set before the activity is built so every callback in this test sees them.
        Tapjoy.setCurrencyBalance(0);
        Tapjoy.setEarnedCurrency(15);
        AdColony.setRewardSuccess(true);
        VunglePub.setCompletedView(true);
        IncentOfferWall wall = open();
        // Read after opening, so any balance already shown is left out of the sum checked below.
        int before = coins(wall);
        assertTrue(wall.findViewById(R.id.button_tapjoy).isEnabled());
        assertTrue(wall.findViewById(R.id.button_adcolony).isEnabled());

        for (int id : new int[] {R.id.button_tapjoy, R.id.button_supersonic, R.id.button_adcolony,
                R.id.button_vungle, R.id.button_trialplay, R.id.button_fyber}) {
            // Flow.click settles after each button, so each SDK's callbacks end before the next
            // button is pressed.
            Flow.click(wall, id);
        }
        ShadowActivity.IntentForResult fyber = shadowOf(wall).getNextStartedActivityForResult();
        // The next activity started for a result is answered with RESULT_OK before the coins are
        // compared.
        shadowOf(wall).receiveResult(fyber.intent, Activity.RESULT_OK, null);
        Flow.settle();

        // Expects 35 coins over the count read after opening; the 15 equals the earned currency
        // set on Tapjoy above.
        assertEquals(before + 15 + 10 + 10, coins(wall));
        assertTrue(logged("SuperSonic -> onOWShowSuccess"));
        assertTrue(logged("TrialPay -> onOpen"));
        assertTrue(logged("Fyber -> onSPCurrencyDeltaReceived"));
    }

    @Test
    public void closingTheSupersonicWallEndsTheRequest() throws Exception {
        IncentOfferWall wall = open();
        Flow.click(wall, R.id.button_supersonic);
        assertTrue(logged("SuperSonic -> onOWAdClosed"));
        // The default of true makes a missing key fail too, so the preference must have been
        // written as false.
        assertFalse(wall.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).getBoolean("request_active", true));
    }

    @Test
    public void unrewardedVideosShowNoOffers() throws Exception {
        AdColony.setRewardSuccess(false);
        VunglePub.setCompletedView(false);
        IncentOfferWall wall = open();
        int before = coins(wall);
        Flow.click(wall, R.id.button_adcolony);
        assertEquals("No offers available now", ShadowToast.getTextOfLatestToast());
        // Clears the toast record so the next assertion sees the Vungle button's own toast, not
        // the one AdColony left.
        ShadowToast.reset();
        Flow.click(wall, R.id.button_vungle);
        assertEquals("No offers available now", ShadowToast.getTextOfLatestToast());
        // Neither unrewarded video changes the coins.
        assertEquals(before, coins(wall));
    }
}
