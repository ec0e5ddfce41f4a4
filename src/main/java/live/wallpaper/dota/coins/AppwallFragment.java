/*
 * Hosts the appwall step. On view creation it loads the current screen's configuration from the
 * database and styles the header, background and form texts. It then either starts an OffersLoader
 * thread for the appwall URL or shows banners. The loader's UI-thread tasks fill offersContainer,
 * counterContainer and maxInstallText, and they finally call setupButtons. Installs reported
 * through onOfferInstalled raise a counter kept in AppSettings, which unlocks button_1 once it
 * reaches the screen's required count. AppSettings also holds the page, step and flags that later
 * lifecycle callbacks read, and onDestroy resets the count and tears down ads.
 */
package live.wallpaper.dota.coins;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.sql.SQLException;
import java.util.List;

import live.wallpaper.dota.cql.R;
import live.wallpaper.dota.cql.analytics.AnalyticsParams;
import live.wallpaper.dota.cql.db.elements.ButtonTab;
import live.wallpaper.dota.cql.db.elements.DialogTab;
import live.wallpaper.dota.cql.db.elements.GlobalOptionsTab;
import live.wallpaper.dota.cql.db.elements.ScreenTab;
import live.wallpaper.dota.cql.db.elements.TextOptionsTab;
import live.wallpaper.dota.cql.db.factory.HelperFactory;
import live.wallpaper.dota.cql.campaigns.CampaignItem;
import live.wallpaper.dota.cql.listeners.ResponseListener;
import live.wallpaper.dota.cql.listeners.StatusListener;
import live.wallpaper.dota.cql.receivers.AppInstallingReceiver;
import live.wallpaper.dota.cql.utils.AdManager;
import live.wallpaper.dota.cql.utils.AppSettings;
import live.wallpaper.dota.cql.utils.DialogHelper;
import live.wallpaper.dota.cql.utils.NetworkUtils;
import live.wallpaper.dota.cql.utils.TabViewBinder;
import live.wallpaper.dota.cql.vies.CirclePageIndicator;

import com.solvelia.llibs.analytics.AnalyticsTracker;

public class AppwallFragment extends Fragment implements View.OnClickListener, StatusListener {

    /**
     * The package-private fields (rootView, screen, offers, offersContainer, counterContainer,
     * maxInstallText, adManager) are read and written by OffersLoader and its Runnables in this
     * package; offers is assigned on the loader thread and read on the UI thread.
     */
    View rootView;
    ScreenTab screen;
    private GlobalOptionsTab globalOptions;
    /**
     * Set in onAttach from the host activity, which must implement ResponseListener or the cast
     * throws ClassCastException; it is passed to AdManager and to dialogs, and cleared in
     * onDestroy.
     */
    private ResponseListener listener;
    AdManager adManager;
    private TabViewBinder textStyler;
    List<CampaignItem> offers;
    private LinearLayout progressLayout;
    LinearLayout offersContainer;
    LinearLayout counterContainer;
    private List<ButtonTab> buttons;
    private ButtonTab currentButton;
    private TextView currentInstallText;
    TextView maxInstallText;
    /**
     * Background thread running OffersLoader; it is interrupted in both onStop and onDestroy.
     */
    private Thread loaderThread;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rootView = inflater.inflate(R.layout.appwall_layout, null);
        AppSettings.init(getActivity());
        textStyler = new TabViewBinder();

        // listener is already set here because onAttach runs before onCreateView in the fragment
        // lifecycle.
        adManager = new AdManager(getActivity(), listener, rootView);
        AppSettings.setStepName("APPWALL_STEP");
        AppInstallingReceiver.setFragment(this);
        AppInstallingReceiver.updatePendingPackages("");

        try {
            // Takes the first screen row for the stored screen type; an empty result throws
            // IndexOutOfBoundsException, which the catch below turns into an error dialog and
            // finishes the activity.
            screen = HelperFactory.getHelper().getScreenDao()
                    .getScreensType(AppSettings.getScreenType()).get(0);
            AppSettings.setScreenStep(screen.getStep());
            // The flag is set before logging, so later calls to onCreateView skip this event for
            // as long as the flag stays true.
            if (!AppSettings.isScreenTracked()) {
                AppSettings.setScreenTracked(true);
                AnalyticsTracker.getInstance(getActivity()).logEvent("DISPLAY_SCREEN_APPWALL",
                        AnalyticsParams.build(getActivity()));
            }

            List<DialogTab> dialogs = HelperFactory.getHelper().getDialogDao()
                    .getDialogsScreen(screen.getId());

            // setupScreen runs before the start dialogs are shown, so offer loading has already
            // begun when they appear.
            setupScreen();

            if (dialogs.size() != 0) {
                for (final DialogTab dialog : dialogs) {
                    // Only dialogs whose moment is exactly "start" are shown here; a null moment
                    // is skipped.
                    if (dialog.getMoment() != null && dialog.getMoment().equals("start")) {
                        DialogHelper.showStartDialog(getActivity(), null, dialog, this, "OFFER");
                    }
                }
            }

        } catch (final Exception ex) {
            // Any failure while building the screen, such as a database error, a missing row or an
            // unparsable colour passed up from setupScreen, shows an error dialog and finishes the
            // host activity.
            ex.printStackTrace();
            DialogHelper.showErrorDialog(getActivity());
            getActivity().finish();
        }
        return rootView;
    }

    /**
     * Downloading runs off the UI thread; OffersLoader posts its results back through
     * runOnUiThread.
     */
    private void loadOffers(String link) {
        loaderThread = new Thread(new OffersLoader(this, link));
        loaderThread.start();
    }

    private void setupScreen() {
        CirclePageIndicator titleIndicator = (CirclePageIndicator) rootView.findViewById(R.
                id.circlePageIndicator);
        // The indicator shows the current page out of the stored page count; fill and page colours
        // are applied only when they are non-empty, otherwise the indicator keeps its own colours.
        if (AppSettings.isIndicatorEnabled()) {
            titleIndicator.setMax(AppSettings.getPageCount());
            titleIndicator.setCurrentItem(AppSettings.getCurrentPage());
            if (!TextUtils.isEmpty(AppSettings.getIndicatorFillColor())) {
                titleIndicator.setFillColor(Color.parseColor(AppSettings.getIndicatorFillColor()));
            }
            if (!TextUtils.isEmpty(AppSettings.getIndicatorPageColor())) {
                titleIndicator.setPageColor(Color.parseColor(AppSettings.getIndicatorPageColor()));
            }
            titleIndicator.setVisibility(View.VISIBLE);
        } else {
            titleIndicator.setVisibility(View.GONE);
        }
        progressLayout = (LinearLayout) rootView.findViewById(R.id.progress_layout);
        // Banner loading and the start ad are triggered before any of the screen's text or colour
        // data is read below.
        adManager.loadBanner(getActivity());
        adManager.showStartAd(screen);

        counterContainer = (LinearLayout) rootView.findViewById(R.id.count_appwall_container);
        TextView titleText = (TextView) rootView.findViewById(R.id.title);
        TextView descriptionText = (TextView) rootView.findViewById(R.id.description);
        TextView formTitleText = (TextView) rootView.findViewById(R.id.form_title);
        TextView formDescriptionText = (TextView) rootView.findViewById(R.id.form_description);
        LinearLayout headerLayout = (LinearLayout) rootView.findViewById(R.id.header);
        try {
            // Re-reads the first screen of the stored type. This try catches only SQLException, so
            // other exceptions, such as IllegalArgumentException from Color.parseColor on a
            // malformed colour, propagate to onCreateView's catch.
            screen = HelperFactory.getHelper().getScreenDao()
                    .getScreensType(AppSettings.getScreenType()).get(0);
            // Missing screen values fall back to the global options
            if (screen.getIcon() == null || screen.getTitle() == null ||
                    screen.getDescription() == null || screen.getBackground() == null) {
                // globalOptions stays null when all four screen values are set, so the else
                // branches below that read it only run when the matching screen value was null and
                // the options were loaded here.
                globalOptions = HelperFactory.getHelper().
                        getGlobalOptionsDao().getAllGlobalOptions().get(0);
            }
            if (screen.isDisplayHeader()) {


                // The header background is a rounded rectangle with radius 15, in the screen's
                // header colour or, when that is empty, the fixed default colour.
                GradientDrawable gdDefault = new GradientDrawable();
                gdDefault.setCornerRadius(15);
                if (!TextUtils.isEmpty(screen.getHeaderColor())) {
                    gdDefault.setColor(Color.parseColor(screen.getHeaderColor()));
                } else {
                    gdDefault.setColor(Color.parseColor("#01839b"));
                }
                headerLayout.setBackgroundDrawable(gdDefault);

                // Title styling comes from the first text option row of the screen title or, when
                // that is null, of the global title; an empty row list throws
                // IndexOutOfBoundsException.
                if (screen.getTitle() != null) {
                    List<TextOptionsTab> title = HelperFactory.getHelper().getTextOptionsDao().
                            getTextOptionsID(screen.getTitle().getId());
                    textStyler.applyTextTab(rootView.getContext(), titleText,
                            title.get(0));
                } else {
                    List<TextOptionsTab> title = HelperFactory.getHelper().getTextOptionsDao().
                            getTextOptionsID(globalOptions.getTitle().getId());
                    textStyler.applyTextTab(rootView.getContext(), titleText,
                            title.get(0));
                }
                // Reads back the text left by applyTextTab and swaps the placeholder token for the
                // app name string resource, so this must stay after the styling call.
                titleText.setText(titleText.getText().toString().replace("<<INTERNAL_APP>>",
                        getResources().getString(R.string.name_internal_app)));

                if (screen.getDescription() != null) {
                    List<TextOptionsTab> description = HelperFactory.getHelper().
                            getTextOptionsDao().
                            getTextOptionsID(screen.getDescription().getId());
                    textStyler.applyTextTab(rootView.getContext(), descriptionText,
                            description.get(0));
                } else {
                    List<TextOptionsTab> description = HelperFactory.getHelper().
                            getTextOptionsDao().
                            getTextOptionsID(globalOptions.getDescription().getId());
                    textStyler.applyTextTab(rootView.getContext(), descriptionText,
                            description.get(0));
                }
            } else {
                headerLayout.setVisibility(View.GONE);
            }
            if (screen.getBackground() != null) {
                rootView.setBackgroundColor(Color.parseColor(screen.getBackground()));
            } else {
                rootView.setBackgroundColor(Color.parseColor(globalOptions.getBackground()));
            }

            // Form title and description have no global fallback; they are hidden when the screen
            // lacks them.
            if (screen.getFormTitle() != null) {
                List<TextOptionsTab> formTitle = HelperFactory.getHelper().getTextOptionsDao().
                        getTextOptionsID(screen.getFormTitle().getId());
                textStyler.applyTextTab(rootView.getContext(), formTitleText,
                        formTitle.get(0));
            } else {
                formTitleText.setVisibility(View.GONE);
            }

            if (screen.getFormDescription() != null) {
                List<TextOptionsTab> description = HelperFactory.getHelper().getTextOptionsDao().
                        getTextOptionsID(screen.getFormDescription().getId());
                textStyler.applyTextTab(rootView.getContext(), formDescriptionText,
                        description.get(0));
            } else {
                formDescriptionText.setVisibility(View.GONE);
            }
            offersContainer = (LinearLayout) rootView.findViewById(R.id.container_appwall);

            // With an appwall URL, the install counter starts at "0" and the maximum shows the
            // required count when it is nonzero; OffersDisplayTask may later lower that maximum to
            // the number of offers.
            if (screen.getAppwallUrl() != null) {
                if (screen.getCountDownloadOffer() != 0) {
                    maxInstallText = (TextView) rootView.findViewById(R.id.max_install_appwall);
                    maxInstallText.setText(Integer.toString(screen.getCountDownloadOffer()));
                }

                currentInstallText = (TextView) rootView.findViewById(R.id.current_install_appwall);
                currentInstallText.setText("0");
                loadOffers(screen.getAppwallUrl() == null ? "" : screen.getAppwallUrl());
            } else {
                // Without an appwall, banners are shown instead (5 by default)
                if (screen.getCountBanner() != 0) {
                    rootView.findViewById(R.id.banner_wall_layout).setVisibility(View.VISIBLE);
                    adManager.showBanners(screen.getCountBanner());
                } else if (screen.getAppwallUrl() == null && screen.getCountBanner() == 0) {
                    rootView.findViewById(R.id.banner_wall_layout).setVisibility(View.VISIBLE);
                    adManager.showBanners(5);
                }
            }

            // Buttons are loaded after loadOffers starts, but setupButtons only runs from a task
            // the loader queues on the UI thread, which cannot execute until this UI-thread method
            // returns.
            buttons = HelperFactory.getHelper().
                    getButtonDao().getButtonsScreen(screen.getId());
        } catch (final SQLException ex) {
            Log.e("CW3", Log.getStackTraceString(ex));
        }
    }

    /**
     * Called on the UI thread by ButtonsSetupTask; enabled is "true" when offers loaded. Each
     * configured button at index i is bound to the view whose id name is button_{i+1}, so a screen
     * with three buttons uses button_1 to button_3.
     */
    void setupButtons(String enabled) {
        progressLayout.setVisibility(View.GONE);
        for (int i = 0; i < buttons.size(); i++) {
            int id1 = getResources().getIdentifier("button_" + (
                                    i + 1), "id", rootView.getContext().getPackageName());
            final Button button = (Button) rootView.findViewById(id1);
            button.setOnClickListener(this);
            button.setVisibility(View.VISIBLE);
            currentButton = buttons.get(i);
            // When offers were loaded, buttons stay greyed out until enough offers are installed
            if (screen.getCountDownloadOffer() != 0 && Boolean.parseBoolean(
                    enabled)) {
                // A locked button gets the configured style, a corner radius only when it is
                // nonzero, and a grey #CCCCCC fill only when the button has a colour set;
                // onOfferInstalled re-enables button_1 later.
                button.setEnabled(false);
                textStyler.applyButtonStyle(rootView.getContext(), button,
                        currentButton);
                GradientDrawable gdDefault = new GradientDrawable();
                if (currentButton.getRadius() != 0) {
                    gdDefault.setCornerRadius(currentButton.getRadius());
                }
                if (currentButton.getColor() != null) {
                    gdDefault.setColor(Color.parseColor("#CCCCCC"));
                }
                button.setBackgroundDrawable(gdDefault);
            } else {
                // When offers failed to load, or no install count is required, the button is
                // enabled at once and bound through bindTimedButton.
                button.setEnabled(true);
                textStyler.bindTimedButton(rootView.getContext(), button, currentButton);
            }
        }
    }

    /**
     * Increments the stored install count, shows it and clears the pending offer package. The
     * unlock test uses equality, so with 3 required installs the button is enabled on the third
     * one. OffersDisplayTask may lower the requirement to the offer count (5 required with 3
     * offers becomes 3), and the third install then unlocks it.
     */
    public void onOfferInstalled() {
        AnalyticsTracker.getInstance(getActivity()).logEvent("INSTALL_OFFER_APPWALL_STEEP",
                AnalyticsParams.build(getActivity()));

        AppSettings.setInstalledOffersCount(AppSettings.getInstalledOffersCount() +
                1);
        currentInstallText.setText(Integer.toString(AppSettings.getInstalledOffersCount()));
        AppSettings.setPendingOfferPackage("");
        if (screen != null && AppSettings.getInstalledOffersCount() == screen.getCountDownloadOffer()) {
            int id1 = getResources().getIdentifier("button_1", "id", rootView.getContext().
                    getPackageName());
            final Button button = (Button) rootView.findViewById(id1);
            button.setOnClickListener(this);
            // Only button_1 is unlocked, and it is restyled from the first ButtonTab.
            button.setEnabled(true);
            textStyler.applyButtonStyle(rootView.getContext(), button,
                    buttons.get(0));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener = (ResponseListener) activity;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStatus(String msg) {
        // Reacts only to the "BUTTON" message: it shows the finish ad and clears the offer-clicked
        // flag, so onDone will not show that ad for the same click.
        if (msg.equals("BUTTON")) {
            adManager.showFinishAd(screen);
            AppSettings.setOfferClicked(false);
        }
    }

    @Override
    public void onDone() {
        // Runs on every online resume. The location dialog takes priority when no location
        // provider is allowed, a location dialog exists and it has not been shown yet. Otherwise a
        // pending offer click advances the stored page and shows the finish ad once, because the
        // flag is cleared first.
        if (TextUtils.isEmpty(Settings.Secure.getString(rootView.getContext().getContentResolver(),
                Settings.Secure.LOCATION_PROVIDERS_ALLOWED)) && DialogHelper.getLocationDialog() != null
                && !AppSettings.isLocationDialogShown()) {
            try {
                ScreenTab firstScreen = HelperFactory.getHelper().getScreenDao()
                        .getAllScreens().get(0);
                DialogHelper.showLocationDialog(getActivity(), firstScreen, listener, null, null);
            } catch (SQLException ex) {
                Log.getStackTraceString(ex);
            }
        } else if (AppSettings.isOfferClicked()) {
            AppSettings.setOfferClicked(false);
            AppSettings.setCurrentPage(AppSettings.getCurrentPage() + 1);
            adManager.showFinishAd(screen);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_1:
                // Disabling the button at once means a second tap cannot advance the page again
                // before the dialog appears.
                v.setEnabled(false);
                AppSettings.setCurrentPage(AppSettings.getCurrentPage() + 1);
                DialogHelper.showButtonDialog(getActivity(), listener, buttons.get(0), screen, this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // screen is null if onCreateView failed before loading it; otherwise the stored step is
        // restored on every resume.
        if (screen != null) {
            AppSettings.setScreenStep(screen.getStep());
        }
        // When offline, the no-connection dialog receives this fragment as its StatusListener
        // instead of onDone being called.
        if (NetworkUtils.isOnline(getActivity())) {
            onDone();
        } else {
            DialogHelper.showNoConnectionDialog(getActivity(), this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (loaderThread != null) {
            loaderThread.interrupt();
        }
    }

    @Override
    public void onDestroy() {
        if (loaderThread != null) {
            loaderThread.interrupt();
        }
        listener = null;
        AppSettings.setScreenActive(false);
        adManager.destroyBanner();
        adManager.clearAds();
        // Resets the install count so a later appwall starts counting from zero.
        AppSettings.setInstalledOffersCount(0);
        // Banners are hidden only for screens without an appwall URL, using the same count
        // setupScreen showed: the screen's banner count, or 5 when that is zero.
        if (screen != null && screen.getAppwallUrl() == null && screen.getCountBanner() != 0) {
            adManager.hideBanners(screen.getCountBanner());
        } else if ((screen != null && screen.getAppwallUrl() == null &&
                screen.getCountBanner() == 0)) {
            adManager.hideBanners(5);
        }
        super.onDestroy();
    }
}
