/*
 * Checks the texts, buttons and follow-ups of MainActivity's dialogs, and how they behave when the
 * activity is rebuilt or resumed. Dialogs are read through Flow.dialog and compared by
 * assertDialog, and offers are checked through the ACTION_VIEW intent the activity starts.
 * noDialogTexts edits dialog row 3 so the check's start dialog gains a second "no" dialog. rebuild
 * recreates the activity and expects only that start dialog to be showing again. Other tests cover
 * the age screen's button dialog, a dialog-free button on BANNERWALLONE, the location prompt, and
 * a no-connection dialog that stays until the network is back.
 */
package live.wallpaper.dota.cql;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.widget.AdapterView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import live.wallpaper.dota.coins.AgeFragment;
import live.wallpaper.dota.coins.BannerFragment;
import live.wallpaper.dota.coins.CheckFragment;
import live.wallpaper.dota.coins.TimerStepFragment;
import live.wallpaper.dota.cql.activities.MainActivity;
import live.wallpaper.dota.cql.utils.AppSettings;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * Offer address opened from the check's start dialog.
     */
    private static final String CHECK_OFFER = "http://127.0.0.1:8765/offer/check";
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) controller.destroy();
    }

    @Test
    public void startDialogOpensTheOfferAndStartsTheCheck() throws Exception {
        controller = Flow.startAt("CHECKSTEP");
        assertDialog("Problems found", "Some apps may slow down your device. Check them now?", "Check now", "Later");
        // Seven seconds pass with the start dialog unanswered and no fault button appears, so the
        // check waits for the dialog.
        Flow.pass(Duration.ofSeconds(7));
        assertFalse(controller.get().findViewById(R.id.fail_button_1).isShown());
        Flow.clickDialog(BUTTON_POSITIVE);
        assertView(CHECK_OFFER);
        Flow.pass(Duration.ofSeconds(7));
        // Once the dialog is accepted, the same seven seconds are enough for the first fault
        // button to show.
        assertTrue(controller.get().findViewById(R.id.fail_button_1).isShown());
    }

    @Test
    public void startDialogNoFollowUpOpensTheOfferAndStartsTheCheck() throws Exception {
        noDialogTexts();
        controller = Flow.startAt("CHECKSTEP");
        // With the no-dialog texts set, the negative button opens the second dialog instead of
        // starting the check, and that dialog's positive button opens the same offer.
        Flow.clickDialog(BUTTON_NEGATIVE);
        assertDialog("Sure?", "Scan later", "Scan", "No");
        Flow.clickDialog(BUTTON_POSITIVE);
        assertView(CHECK_OFFER);
        Flow.pass(Duration.ofSeconds(7));
        assertTrue(controller.get().findViewById(R.id.fail_button_1).isShown());
    }

    @Test
    public void dialogsOpenWhenTheHostIsRebuiltCloseAndTheCheckStartsAgain() throws Exception {
        noDialogTexts();
        controller = Flow.startAt("CHECKSTEP");
        // A rebuild right after start still shows only the start dialog.
        rebuild();
        Flow.clickDialog(BUTTON_NEGATIVE);
        assertDialog("Sure?", "Scan later", "Scan", "No");
        // A rebuild while the second dialog is open drops it and brings back the start dialog.
        rebuild();
        Flow.clickDialog(BUTTON_NEGATIVE);
        // Two negative answers go through the start dialog and its no dialog, and the check
        // starts.
        Flow.clickDialog(BUTTON_NEGATIVE);
        Flow.pass(Duration.ofSeconds(7));
        Flow.click(controller.get(), R.id.fail_button_1);
        // A rebuild while the fault's offer dialog is open also brings back only the start dialog,
        // so the check must be run again.
        rebuild();
        Flow.clickDialog(BUTTON_NEGATIVE);
        Flow.clickDialog(BUTTON_NEGATIVE);
        Flow.pass(Duration.ofSeconds(7));
        Flow.click(controller.get(), R.id.fail_button_1);
        // Declining the fault offer opens its are-you-sure dialog, which the last rebuild drops as
        // well.
        Flow.clickDialog(BUTTON_NEGATIVE);
        assertDialog("Are you sure?", "Your battery will keep draining fast.", "Install", "Skip");
        rebuild();
    }

    /** Rebuilds the host as after a restart; only the check's own start dialog shows then. */
    private void rebuild() throws Exception {
        // recreate destroys and rebuilds the activity with its saved state, as after a
        // configuration change.
        controller.recreate();
        Flow.settle();
        assertTrue(Flow.step(controller.get()) instanceof CheckFragment);
        // Exactly one dialog may be showing, so a dialog restored next to the start dialog fails
        // here.
        assertEquals(1, showing());
        assertDialog("Problems found", "Some apps may slow down your device. Check them now?", "Check now", "Later");
    }

    @Test
    public void buttonDialogOpenLeadsOnWhenTheUserComesBack() throws Exception {
        controller = Flow.startAt("AGESTEP");
        continueAge();
        assertDialog("Almost there", "Install our partner app to continue faster.", "Open", "No thanks");
        Flow.clickDialog(BUTTON_POSITIVE);
        assertView("http://127.0.0.1:8765/offer/age");
        // Accepting opens the age offer but keeps AgeFragment; only the resume after it moves on
        // to CheckFragment.
        assertTrue(Flow.step(controller.get()) instanceof AgeFragment);
        resume();
        assertTrue(Flow.step(controller.get()) instanceof CheckFragment);
    }

    @Test
    public void buttonWithoutDialogRowLeadsOn() throws Exception {
        controller = Flow.startAt("BANNERWALLONE");
        assertDialog("New apps", "We picked some apps for you.", "Show me", "Close");
        Flow.clickDialog(BUTTON_NEGATIVE);
        // After the start dialog is closed, four seconds pass before button_1 is clicked, and it
        // leads to TimerStepFragment with no dialog in between.
        Flow.pass(Duration.ofSeconds(4));
        Flow.click(controller.get(), R.id.button_1);
        assertTrue(Flow.step(controller.get()) instanceof TimerStepFragment);
    }

    @Test
    public void faultOfferDialogsLeaveTheCheckOnlyForTheFixAll() throws Exception {
        controller = Flow.startAt("CHECKSTEP");
        Flow.clickDialog(BUTTON_NEGATIVE);
        Flow.pass(Duration.ofSeconds(7));
        Flow.click(controller.get(), R.id.fail_button_1);
        assertDialog("Fix battery drain", "Install Battery Saver to stop apps draining your battery.", "Install", "No");
        Flow.clickDialog(BUTTON_POSITIVE);
        // Accepting a fault offer opens it but keeps the flow on the check.
        assertView("http://127.0.0.1:8765/offer/battery");
        Flow.click(controller.get(), R.id.fail_button_1);
        Flow.clickDialog(BUTTON_NEGATIVE);
        assertDialog("Are you sure?", "Your battery will keep draining fast.", "Install", "Skip");
        Flow.clickDialog(BUTTON_NEGATIVE);
        assertNull(Flow.dialog());
        // Declining twice, the second time in the are-you-sure dialog, closes every dialog and
        // still keeps CheckFragment.
        assertTrue(Flow.step(controller.get()) instanceof CheckFragment);
        Flow.click(controller.get(), R.id.button_1);
        Flow.clickDialog(BUTTON_NEGATIVE);
        Flow.clickDialog(BUTTON_NEGATIVE);
        // The fix-all button, with both of its dialogs declined, is what leaves the check for
        // BannerFragment.
        assertTrue(Flow.step(controller.get()) instanceof BannerFragment);
    }

    @Test
    public void locationPromptShowsOnceWhicheverButtonIsClicked() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.LOCATION_PROVIDERS_ALLOWED, "");
        controller = Flow.startAt("AGESTEP");
        // With the allowed location providers cleared, the prompt shows as soon as the age screen
        // starts.
        assertDialog("Location", "Turn on location to see offers for your area.", "Location settings", "Cancel");
        Flow.clickDialog(BUTTON_NEGATIVE);
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(log -> log.msg.startsWith("GEO_BUTTON_CANCEL ")));
        resume();
        // After Cancel, the next resume shows no prompt.
        assertNull(Flow.dialog());
        // Resetting the flag lets the prompt show once more, this time for the positive button.
        AppSettings.setLocationDialogShown(false);
        resume();
        Flow.clickDialog(BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(controller.get()).getNextStartedActivity().getAction());
        resume();
        assertNull(Flow.dialog());
    }

    @Test
    public void noConnectionDialogRetriesUntilTheNetworkIsBack() throws Exception {
        controller = Flow.startAt("AGESTEP");
        continueAge();
        Flow.clickDialog(BUTTON_POSITIVE);
        // The offer's intent is cleared so that the settings intent is the next one read.
        shadowOf(controller.get()).clearNextStartedActivities();
        ConnectivityManager connectivity = (ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network makes the next resume show the no-connection dialog instead of
        // moving on.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        resume();
        String title = controller.get().getString(R.string.no_connection_title);
        assertDialog(title, controller.get().getString(R.string.no_connection_message),
                controller.get().getString(R.string.button_retry), controller.get().getString(R.string.button_settings));
        resume();
        // Another resume while the dialog is up does not add a second one.
        assertEquals(1, showing());
        Flow.clickDialog(BUTTON_POSITIVE);
        // Retry while still offline leaves a dialog with the same title showing.
        assertEquals(title, shadowOf((AlertDialog) Flow.dialog()).getTitle());
        Flow.clickDialog(BUTTON_NEGATIVE);
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(controller.get()).getNextStartedActivity().getAction());
        // The negative button opens system settings and the flow stays on AgeFragment.
        assertTrue(Flow.step(controller.get()) instanceof AgeFragment);
        resume();
        shadowOf(connectivity).setActiveNetworkInfo(network);
        Flow.clickDialog(BUTTON_POSITIVE);
        // With the network restored, retry leads on to CheckFragment.
        assertTrue(Flow.step(controller.get()) instanceof CheckFragment);
    }

    /** Gives the check's start dialog a "no" dialog, which its second button then opens. */
    private static void noDialogTexts() throws Exception {
        // The four values bind to the placeholders in order: title, text, positive button,
        // negative button.
        Flow.changeData("UPDATE dialogtab SET noDialogTitle = ?, noDialogText = ?, noDialogButtonPositive = ?,"
                + " noDialogButtonNegative = ? WHERE id = 3", "Sure?", "Scan later", "Scan", "No");
    }

    private void resume() throws Exception {
        // Pausing then resuming runs the activity's resume handling, and settle runs what it
        // queues.
        controller.pause().resume();
        Flow.settle();
    }

    private void continueAge() throws Exception {
        Flow.click(controller.get(), R.id.button_male);
        Flow.click(controller.get(), R.id.year_button);
        AdapterView<?> years = Flow.dialog().findViewById(R.id.gridView);
        years.performItemClick(null, 25, 0);
        Flow.click(controller.get(), R.id.button_1);
    }

    private void assertView(String url) {
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    /**
     * ShadowDialog keeps every dialog ever shown, so only those still showing are counted.
     */
    private static int showing() {
        int count = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) count++;
        }
        return count;
    }

    private static void assertDialog(String title, String message, String yes, String no) {
        // The current dialog is cast to AlertDialog, so any other dialog type makes the check
        // throw.
        AlertDialog dialog = (AlertDialog) Flow.dialog();
        ShadowAlertDialog shadow = shadowOf(dialog);
        assertEquals(title, shadow.getTitle());
        assertEquals(message, shadow.getMessage());
        assertEquals(yes, dialog.getButton(BUTTON_POSITIVE).getText().toString());
        assertEquals(no, dialog.getButton(BUTTON_NEGATIVE).getText().toString());
    }
}
