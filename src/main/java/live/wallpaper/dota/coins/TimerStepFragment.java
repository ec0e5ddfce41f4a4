/*
 * Builds a countdown screen from database rows and runs it, letting the user shorten the wait by
 * watching ads. onCreateView loads the screen row and calls setupScreen, which styles the header,
 * banners, progress ring and two minus buttons, then either shows a start dialog or starts the
 * timer. The timer, click listeners, ad listeners and dialog listener all share this fragment's
 * package-private fields: timer, lastMillis, secondsLeft, alternateThreshold, flashState and the
 * buttons. Remaining seconds and the minus step are saved to AppSettings on pause and read back on
 * creation, where -1 stored seconds marks a first visit. onResume restarts the countdown through
 * onDone.
 */
package live.wallpaper.dota.coins;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvelia.llibs.analytics.AnalyticsTracker;
import com.solvelia.llibs.banners.widget.BannerView;
import com.solvelia.llibs.interstitial.core.InterstitialAd;

import java.sql.SQLException;
import java.util.List;

import live.wallpaper.dota.cql.R;
import live.wallpaper.dota.cql.analytics.AnalyticsParams;
import live.wallpaper.dota.cql.db.elements.ButtonTab;
import live.wallpaper.dota.cql.db.elements.DialogTab;
import live.wallpaper.dota.cql.db.elements.GlobalOptionsTab;
import live.wallpaper.dota.cql.db.elements.ScreenTab;
import live.wallpaper.dota.cql.db.elements.TextOptionsTab;
import live.wallpaper.dota.cql.db.elements.TimerTab;
import live.wallpaper.dota.cql.db.factory.HelperFactory;
import live.wallpaper.dota.cql.listeners.ResponseListener;
import live.wallpaper.dota.cql.listeners.ScreenCallback;
import live.wallpaper.dota.cql.listeners.StatusListener;
import live.wallpaper.dota.cql.receivers.AppInstallingReceiver;
import live.wallpaper.dota.cql.utils.AdParametersFactory;
import live.wallpaper.dota.cql.utils.AppSettings;
import live.wallpaper.dota.cql.utils.DialogHelper;
import live.wallpaper.dota.cql.utils.DonutProgress;
import live.wallpaper.dota.cql.utils.NetworkUtils;
import live.wallpaper.dota.cql.utils.AdManager;
import live.wallpaper.dota.cql.utils.TabViewBinder;
import live.wallpaper.dota.cql.vies.CirclePageIndicator;

/**
 * Screen with a countdown timer. The minus buttons show an ad and shorten the remaining time.
 */

public class TimerStepFragment extends Fragment implements ScreenCallback, StatusListener {

    /**
     * Set by casting the activity on attach; an activity that does not implement ResponseListener
     * fails there with ClassCastException.
     */
    private ResponseListener host;

    ScreenTab screen;
    private TabViewBinder textStyler;
    private GlobalOptionsTab globalOptions;
    private TextOptionsTab textOptions;
    TimerTab timerTab;
    View rootView;
    DonutProgress progress;
    /**
     * Milliseconds left at the last tick. It is -1 until the first tick, which makes restarts fall
     * back to the stored seconds.
     */
    long lastMillis = -1;
    /**
     * Replaced by a new timer on each restart and penalty, so the other classes reach it through
     * this field.
     */
    CountDownTimer timer = null;
    /**
     * The seconds value at which the timer next swaps the visible minus button, kept at the
     * current seconds minus 5.
     */
    int alternateThreshold = 0;
    /**
     * True when the next swap shows the left button.
     */
    boolean flashState = true;
    Button minusRightButton;
    Button minusLeftButton;
    /**
     * Factor from the timer row, applied to minusStep after each penalty.
     */
    private double timeMultiplier = 0.0;
    /**
     * Seconds removed by the next penalty; saved to AppSettings on pause.
     */
    private int minusStep = 0;
    /**
     * Set once the countdown has started from the dialog or directly in setupScreen;
     * applyMinusPenalty and onDone do nothing while it is false.
     */
    boolean timerRunning = false;
    boolean interstitialPending;
    /**
     * Whole seconds left, saved on pause.
     */
    int secondsLeft;
    AdManager adManager;
    /**
     * Number of banner views set up; onDestroy tears down the same banner1..bannerN views.
     */
    private int bannerCount;
    /**
     * Presses of either minus button, used to number analytics events.
     */
    int clickCount;
    InterstitialAd interstitialAd;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        host = (ResponseListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = inflater.inflate(R.layout.timer_step, null);
        AppSettings.init(getActivity());
        // Ad listeners open the banner wall only while the screen is marked active; onDestroy and
        // the offline path clear this mark.
        AppSettings.setScreenActive(true);
        AppInstallingReceiver.setFragment(null);
        AppInstallingReceiver.updatePendingPackages("");
        textStyler = new TabViewBinder();
        adManager = new AdManager(getActivity(), host, rootView);
        timerRunning = false;
        interstitialPending = false;
        clickCount = 0;

        // Holds the stored seconds, which are -1 on a first visit; the first tick replaces this
        // value.
        secondsLeft = (int) AppSettings.getTimerSeconds();

        try {
            // Takes the first screen row of the current type. An empty result throws and ends in
            // the catch below.
            screen = HelperFactory.getHelper().getScreenDao().getScreensType(AppSettings.getScreenType()).get(0);
            AppSettings.setScreenStep(screen.getStep());
            // The tracked flag makes the display event log once rather than on every recreation.
            if (!AppSettings.isScreenTracked()) {
                AppSettings.setScreenTracked(true);
                AnalyticsTracker.getInstance(getActivity()).logEvent("DISPLAY_SCREEN_TIMER", AnalyticsParams.build(getActivity()));
            }

            // Start dialogs appear only on a first visit, when no seconds have been stored yet.
            if (AppSettings.getTimerSeconds() == -1) {
                List<DialogTab> dialogsScreen = HelperFactory.getHelper().getDialogDao().getDialogsScreen(screen.getId());
                if (dialogsScreen.size() != 0) {
                    for (DialogTab dialogTab : dialogsScreen) {
                        // Only dialogs whose moment is "start" are shown; a null moment is
                        // skipped.
                        if (dialogTab.getMoment() != null && dialogTab.getMoment().equals("start")) {
                            DialogHelper.showStartDialog(getActivity(), null, dialogTab, this, "OFFER");
                        }
                    }
                }
            }
            setupScreen();
        } catch (Exception e) {
            e.printStackTrace();
            DialogHelper.showErrorDialog(getActivity());
            getActivity().finish();
        }

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // screen is null if creation failed before the query returned.
        if (this.screen != null) {
            AppSettings.setScreenStep(screen.getStep());
        }
        // When offline, the screen is marked inactive so ad listeners do not open the banner wall,
        // and the no-connection dialog takes this fragment as its callback.
        if (NetworkUtils.isOnline(getActivity())) {
            onDone();
        } else {
            AppSettings.setScreenActive(false);
            DialogHelper.showNoConnectionDialog(getActivity(), this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.timer != null) {
            timer = null;
        }
        AppSettings.setScreenActive(false);
        // Looks up banner1..bannerN by resource name, matching the views set up in setupScreen.
        // With bannerCount 0 nothing is looked up.
        for (int i = 0; i < bannerCount; i++) {
            int id = getResources().getIdentifier("banner" + (i + 1), "id", rootView.getContext().getPackageName());
            final BannerView bannerView = (BannerView) rootView.findViewById(id);
            bannerView.destroy();
        }
        adManager.destroyBanner();
        adManager.clearAds();
        this.timerRunning = false;
        AppSettings.setOfferClicked(false);
        // Only the most recent interstitial is held, so only it is destroyed here.
        if (this.interstitialAd != null) {
            this.interstitialAd.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving the seconds and step lets a recreated fragment continue where it stopped rather
        // than from the timer row.
        AppSettings.setTimerSeconds(this.secondsLeft);
        AppSettings.setMinusStep(minusStep);
        if (this.timer != null) {
            // Cancelling stops ticks while paused; onDone builds a new timer on resume.
            this.timer.cancel();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDone() {
        // When the location providers setting is empty and a location dialog exists that has not
        // yet been shown, that dialog is shown instead of restarting the timer.
        if (TextUtils.isEmpty(android.provider.Settings.Secure.getString(rootView.getContext().getContentResolver(), android.provider.Settings.Secure.LOCATION_PROVIDERS_ALLOWED))
                && DialogHelper.getLocationDialog() != null && !AppSettings.isLocationDialogShown()) {

            ScreenTab screenTab;
            try {
                // Passes the first screen row of any type to the dialog; a database error is only
                // logged.
                screenTab = HelperFactory.getHelper().getScreenDao().getAllScreens().get(0);
                DialogHelper.showLocationDialog(getActivity(), screenTab, host, null, null);
            } catch (SQLException e) {
                Log.e("CW3", Log.getStackTraceString(e));
            }
        } else {
            // The countdown restarts only if it was already running, so resuming never skips the
            // start dialog.
            if (timerTab != null && timerRunning && AppSettings.isTimerEnabled() && timer != null) {
                timer.cancel();
                // A new timer is built because CountDownTimer.start always runs the full length
                // given to the constructor. lastMillis keeps the in-memory position, for example
                // 12400 ms after a pause at 12.4 seconds.
                if (this.lastMillis > 0) {
                    timer = new StepCountDownTimer(this, this.lastMillis, 500);
                } else {
                    timer = new StepCountDownTimer(this, AppSettings.getTimerSeconds() * 1000L, 500);
                }
                timer.start();
                if (interstitialPending) {
                    applyMinusPenalty();
                }
            }
        }
    }

    @Override
    public void onStatus(String status) {

    }

    /**
     * Styles the screen from its database rows and starts either the countdown or its start
     * dialog. Bad color strings and empty result lists throw unchecked exceptions that reach the
     * catch in onCreateView.
     */
    private void setupScreen() {

        CirclePageIndicator circlePageIndicator = (CirclePageIndicator) rootView.findViewById(R.id.circlePageIndicator);

        // The indicator shows the current page out of the page count; empty color settings keep
        // its default colors.
        if (AppSettings.isIndicatorEnabled()) {
            circlePageIndicator.setMax(AppSettings.getPageCount());
            circlePageIndicator.setCurrentItem(AppSettings.getCurrentPage());
            if (!TextUtils.isEmpty(AppSettings.getIndicatorFillColor())) {
                circlePageIndicator.setFillColor(Color.parseColor(AppSettings.getIndicatorFillColor()));
            }
            if (!TextUtils.isEmpty(AppSettings.getIndicatorPageColor())) {
                circlePageIndicator.setPageColor(Color.parseColor(AppSettings.getIndicatorPageColor()));
            }
            circlePageIndicator.setVisibility(View.VISIBLE);
        } else {
            circlePageIndicator.setVisibility(View.GONE);
        }
        adManager.loadBanner(getActivity());
        adManager.showStartAd(screen);
        TextView title = (TextView) rootView.findViewById(R.id.title);
        TextView description = (TextView) rootView.findViewById(R.id.description);
        LinearLayout header = (LinearLayout) rootView.findViewById(R.id.header);
        try {

            // Queries the screen row again so this method uses the current row for the screen
            // type.
            screen = HelperFactory.getHelper().getScreenDao().getScreensType(AppSettings.getScreenType()).get(0);
            // Global options are fetched only when one of these screen fields is null. Each
            // fallback below is taken only in that case, so globalOptions is set whenever it is
            // read.
            if (screen.getIcon() == null || screen.getTitle() == null || screen.getDescription() == null || screen.getBackground() == null) {
                globalOptions = HelperFactory.getHelper().getGlobalOptionsDao().getAllGlobalOptions().get(0);
            }
            if (screen.isDisplayHeader()) {
                GradientDrawable shape = new GradientDrawable();
                shape.setCornerRadius(15);
                if (!TextUtils.isEmpty(screen.getHeaderColor())) {
                    shape.setColor(Color.parseColor(screen.getHeaderColor()));
                } else {
                    shape.setColor(Color.parseColor("#01839b"));
                }
                header.setBackgroundDrawable(shape);
                if (screen.getTitle() != null) {
                    textOptions = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(screen.getTitle().getId()).get(0);
                    textStyler.applyTextTab(rootView.getContext(), title, textOptions);
                } else {
                    textOptions = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(globalOptions.getTitle().getId()).get(0);
                    textStyler.applyTextTab(rootView.getContext(), title, textOptions);
                }
                // The placeholder is replaced after applyTextTab, because the text is read
                // back from the view.
                title.setText(title.getText().toString().replace("<<INTERNAL_APP>>", getResources().getString(R.string.name_internal_app)));

                if (screen.getDescription() != null) {
                    textOptions = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(screen.getDescription().getId()).get(0);
                    textStyler.applyTextTab(rootView.getContext(), description, textOptions);
                } else {
                    textOptions = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(globalOptions.getDescription().getId()).get(0);
                    textStyler.applyTextTab(rootView.getContext(), description, textOptions);
                }
            } else {
                header.setVisibility(View.GONE);
            }
            if (screen.getBackground() != null) {
                rootView.setBackgroundColor(Color.parseColor(screen.getBackground()));
            } else {
                rootView.setBackgroundColor(Color.parseColor(globalOptions.getBackground()));
            }

            if (screen.getTimer() != null) {
                TextView waitText = (TextView) rootView.findViewById(R.id.waiting_text);
                // The wait text takes whatever style was last loaded into textOptions, which is
                // the description's when the header is shown. Without the header it keeps the
                // layout's style.
                if (textOptions != null)
                    textStyler.applyTextTab(rootView.getContext(), waitText, textOptions);
                waitText.setText(getResources().getString(R.string.waiting_text));
                // The timer row for this screen supplies the length, the colors and the minus
                // step.
                timerTab = HelperFactory.getHelper().getTimerDao().getTimerID(screen.getTimer().getId()).get(0);
                timeMultiplier = timerTab.getIndexTakesTime();
                // On a first visit the step comes from the timer row; otherwise the saved, already
                // scaled step is kept.
                if (AppSettings.getTimerSeconds() == -1) {
                    AppSettings.setMinusStep(timerTab.getTakesTime());
                }
                minusStep = AppSettings.getMinusStep();
                List<ButtonTab> buttonsScreen = HelperFactory.getHelper().getButtonDao().getButtonsScreen(screen.getId());
                minusLeftButton = (Button) rootView.findViewById(R.id.minusSevenLeft);
                minusRightButton = (Button) rootView.findViewById(R.id.minusSevenRight);
                // The first two button rows style the left and right buttons; fewer than two rows
                // throws.
                textStyler.applyButtonStyle(getActivity(), minusLeftButton, buttonsScreen.get(0));
                textStyler.applyButtonStyle(getActivity(), minusRightButton, buttonsScreen.get(1));
                minusLeftButton.setText(getString(R.string.message_minus_button, AppSettings.getMinusStep()));
                minusRightButton.setText(getString(R.string.message_minus_button, AppSettings.getMinusStep()));
                minusLeftButton.setOnClickListener(new MinusLeftClickListener(this));
                minusRightButton.setOnClickListener(new MinusRightClickListener(this));
                // Uses five banners unless the screen gives a nonzero count, so views
                // banner1..bannerN must exist in the layout.
                bannerCount = 5;
                if (screen.getCountBanner() != 0) {
                    bannerCount = screen.getCountBanner();
                }
                for (int i = 0; i < bannerCount; i++) {
                    int id = getResources().getIdentifier("banner" + (i + 1), "id", rootView.getContext().getPackageName());
                    final BannerView bannerView = (BannerView) rootView.findViewById(id);
                    bannerView.setVisibility(View.VISIBLE);
                    bannerView.loadAd(AdParametersFactory.buildAdParameters(getActivity(), getActivity().getString(R.string.placement)));
                }
                progress = (DonutProgress) rootView.findViewById(R.id.progress);
                progress.setTextSize(50);
                // The ring's maximum is the full timer length, so progress shows the seconds left
                // out of it.
                progress.setMax(timerTab.getSecond());
                progress.setTextColor(Color.parseColor(timerTab.getTextColor()));
                progress.setUnfinishedStrokeColor(Color.parseColor(timerTab.getBackgroundColor()));
                progress.setFinishedStrokeColor(Color.parseColor(timerTab.getColor()));
                if (AppSettings.getTimerSeconds() == -1) {
                    AppSettings.setTimerSeconds(timerTab.getSecond());
                }
                // For a 30-second timer the first swap happens at 25 seconds.
                alternateThreshold = (int) AppSettings.getTimerSeconds() - 5;
                // This timer is never started: both branches below replace it before starting, so
                // its only effect is to make timer non-null for those checks.
                timer = new StepCountDownTimer(this, AppSettings.getTimerSeconds(), 500);
                // Stored seconds equal to the full length mean the countdown has not begun, so the
                // form dialog starts it; otherwise it continues at once.
                if (AppSettings.getTimerSeconds() == timerTab.getSecond()) {
                    showFormDialog();
                } else {
                    rootView.findViewById(R.id.container_timer).setVisibility(View.VISIBLE);
                    this.timerRunning = true;
                    if (timerTab != null && timer != null) {
                        timer.cancel();
                        if (this.lastMillis > 0) {
                            timer = new StepCountDownTimer(this, this.lastMillis, 500);
                        } else {
                            timer = new StepCountDownTimer(this, AppSettings.getTimerSeconds() * 1000L, 500);
                        }
                        timer.start();
                    }
                }
            }
        } catch (SQLException e) {
            // A database error is logged and leaves the screen partly built.
            Log.e("CW3", Log.getStackTraceString(e));
        }
    }

    /**
     * Title and message come from the form text rows when present, and the title has the app-name
     * placeholder replaced.
     */
    private void showFormDialog() throws SQLException {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (screen.getFormTitle() != null) {
            textOptions = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(screen.getFormTitle().getId()).get(0);
            builder.setTitle(textOptions.getText().replace("<<INTERNAL_APP>>", getResources().getString(R.string.name_internal_app)));
        }
        if (screen.getFormDescription() != null) {
            textOptions = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(screen.getFormDescription().getId()).get(0);
            builder.setMessage(textOptions.getText());
        }
        // Non-cancelable, so only OK closes it, and OK starts the countdown.
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new TimerResumeDialogListener(this));
        builder.create().show();
    }

    /**
     * Cuts minusStep seconds from the countdown, restarts it and scales the next step. For
     * example, lastMillis 30000, secondsLeft 30, step 7 and multiplier 1.5 give 23000 ms, 23
     * seconds, threshold 18 and a next step of 10. Both values floor at 0, so 5000 ms minus 7000
     * gives 0.
     */
    final void applyMinusPenalty() {
        // Does nothing before the countdown has started or while no timer exists.
        if (timerRunning && timer != null) {
            timer.cancel();
            progress.cancelLongPress();
            lastMillis = lastMillis - (minusStep * 1000) >= 0 ? lastMillis - (minusStep * 1000) : 0;
            secondsLeft = secondsLeft - minusStep >= 0 ? secondsLeft - minusStep : 0;
            progress.setProgress(secondsLeft);
            timer = new StepCountDownTimer(this, lastMillis, 500);
            // The swap threshold is rebased because the jump could pass the old one.
            alternateThreshold = secondsLeft - 5;
            // The cast truncates, so a multiplier below 1 shrinks the step toward 0.
            minusStep = (int) (minusStep * timeMultiplier);
            // Both labels show the new step for the next press.
            minusLeftButton.setText(getString(R.string.message_minus_button, minusStep));
            minusRightButton.setText(getString(R.string.message_minus_button, minusStep));
            timer.start();
        }
    }
}
