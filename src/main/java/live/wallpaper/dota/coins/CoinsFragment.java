/*
 * Builds a coin-collection screen from database rows and credits coins earned from offer networks.
 * onCreateView starts an asynchronous config load, picks the first screen row for the stored
 * screen type and calls setupViews, which styles the header, form text, banners and buttons.
 * onConfigLoaded keeps the config values by key and connects Tapjoy. The Tapjoy listener chain and
 * grantInstallReward credit coins through addCoins, which stores the total in AppSettings and
 * enables the first button when the progress bar reaches its max. onResume calls onDone when the
 * device is online.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvelia.llibs.analytics.AnalyticsTracker;
import com.solvelia.llibs.banners.widget.BannerView;
import com.solvelia.llibs.core.ConfigError;
import com.solvelia.llibs.core.ConfigListener;
import com.solvelia.llibs.core.ConfigLoader;
import com.solvelia.llibs.core.model.ConfigItem;
import com.solvelia.llibs.core.model.NetworkConfig;
import com.solvelia.llibs.core.model.RequestParams;
import com.supersonicads.sdk.b_2;
import com.tapjoy.TJPlacement;
import com.tapjoy.Tapjoy;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import live.wallpaper.dota.cql.R;
import live.wallpaper.dota.cql.analytics.AnalyticsParams;
import live.wallpaper.dota.cql.db.elements.ButtonTab;
import live.wallpaper.dota.cql.db.elements.DialogTab;
import live.wallpaper.dota.cql.db.elements.GlobalOptionsTab;
import live.wallpaper.dota.cql.db.elements.ScreenTab;
import live.wallpaper.dota.cql.db.elements.TextOptionsTab;
import live.wallpaper.dota.cql.db.factory.HelperFactory;
import live.wallpaper.dota.cql.listeners.ResponseListener;
import live.wallpaper.dota.cql.listeners.ScreenCallback;
import live.wallpaper.dota.cql.listeners.StatusListener;
import live.wallpaper.dota.cql.receivers.AppInstallingReceiver;
import live.wallpaper.dota.cql.utils.AdManager;
import live.wallpaper.dota.cql.utils.AdParametersFactory;
import live.wallpaper.dota.cql.utils.AppSettings;
import live.wallpaper.dota.cql.utils.DeviceIdUtil;
import live.wallpaper.dota.cql.utils.DialogHelper;
import live.wallpaper.dota.cql.utils.NetworkUtils;
import live.wallpaper.dota.cql.utils.TabViewBinder;
import live.wallpaper.dota.cql.vies.CirclePageIndicator;

public class CoinsFragment extends Fragment implements ConfigListener, ScreenCallback, StatusListener {

    /**
     * Config key whose first value, when present, becomes the app key passed in
     * startSupersonicOffer.
     */
    public static final String SUPERSONIC = "supersonic";
    /**
     * Screen row chosen in onCreateView; it stays null when that lookup throws, which
     * grantInstallReward and onResume check for.
     */
    ScreenTab screenTab;
    AdManager adManager;
    private View rootView;
    /**
     * The first button and its row, kept so addCoins can restyle and enable that button once the
     * coin target is reached.
     */
    private Button firstButton;
    private ButtonTab firstButtonTab;
    /**
     * Host activity cast in onAttach; it is handed to AdManager and the location dialog, and
     * dropped in onDestroy.
     */
    private ResponseListener activityCallbacks;
    private TextView progressText;
    private ProgressBar coinsProgress;
    private ProgressBar loadingProgress;
    private GlobalOptionsTab globalOptions;
    private b_2 supersonicAds;
    /**
     * Created by TapjoyConnectRunnable after Tapjoy connects and null until then, so
     * showTapjoyContent checks it before use.
     */
    TJPlacement tapjoyPlacement;
    /**
     * How many banner views setupViews loaded; onDestroy destroys banner1 to bannerN with the same
     * count, and the count stays 0 when setup never got that far.
     */
    private int bannerCount;
    private List<DialogTab> dialogTabs;
    /**
     * Config values by key, set in onConfigLoaded and null until then; the first value of a key
     * serves as an SDK app key.
     */
    private Map<String, List<String>> adNetworkParams;

    private TabViewBinder textStyler;
    private View.OnClickListener buttonClickListener = new ButtonClickListener(this);

    /**
     * Button rows for this screen; row i drives the view with id button_(i+1), and
     * ButtonClickListener reads the first row's transition step.
     */
    List<ButtonTab> buttonTabs;

    /**
     * Needs screenTab, textStyler and adManager set first, as onCreateView does. Unparsable
     * colour strings or empty first-row lookups throw out to the catch in onCreateView, which
     * opens the download and finishes the activity.
     */
    private void setupViews() {
        TextView formTitleView;
        TextView formDescriptionView;
        TextView descriptionView;
        TextView titleView;
        final LinearLayout header;

        CirclePageIndicator indicator = (CirclePageIndicator)rootView.findViewById(R.id.circlePageIndicator);
        // The indicator shows the stored page position out of the stored page count; each colour
        // is set only when its setting is non-empty.
        if(AppSettings.isIndicatorEnabled()) {
            indicator.setMax(AppSettings.getPageCount());
            indicator.setCurrentItem(AppSettings.getCurrentPage());
            if(!TextUtils.isEmpty(AppSettings.getIndicatorFillColor())){
                indicator.setFillColor(Color.parseColor(AppSettings.getIndicatorFillColor()));
            }
            if(!TextUtils.isEmpty(AppSettings.getIndicatorPageColor())){
                indicator.setPageColor(Color.parseColor(AppSettings.getIndicatorPageColor()));
            }
            indicator.setVisibility(View.VISIBLE);
        }else{
            indicator.setVisibility(View.GONE);
        }
        // Loads the banner and shows the start ad, as the other steps do.
        adManager.loadBanner(getActivity());
        adManager.showStartAd(screenTab);

        loadingProgress = (ProgressBar)rootView.findViewById(R.id.loading_more_coins);

        titleView= (TextView) rootView.findViewById(R.id.title);

        descriptionView = (TextView) rootView.findViewById(R.id.description);
        formTitleView = (TextView) rootView.findViewById(R.id.form_title);
        formDescriptionView = (TextView) rootView.findViewById(R.id.form_description);
        coinsProgress = (ProgressBar) rootView.findViewById(R.id.progress_coins);
        progressText = (TextView) rootView.findViewById(R.id.textProgress);

        header = (LinearLayout) rootView.findViewById(R.id.header);
        try {
            // Global options are fetched only when the screen lacks an icon, title, description or
            // background. The else branches below that read globalOptions run only when the
            // matching screen field is null, so it has been loaded by then.
            if (screenTab.getIcon() ==null||screenTab.getTitle()==null||screenTab.getDescription()==null||screenTab.getBackground()==null){
                globalOptions = HelperFactory.getHelper().getGlobalOptionsDao().getAllGlobalOptions().get(0);
            }
            if (screenTab.isDisplayHeader()) {

                TextOptionsTab textOptionsTab;
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setCornerRadius(15);

                if (!TextUtils.isEmpty(screenTab.getHeaderColor())) {
                    gradientDrawable.setColor(Color.parseColor(screenTab.getHeaderColor()));
                } else {
                    gradientDrawable.setColor(Color.parseColor("#01839b"));
                }

                header.setBackgroundDrawable(gradientDrawable);

                // Each text view is styled from the first text-options row with the linked id,
                // taken from the screen when set and otherwise from the global options.
                if (screenTab.getTitle()!=null) {

                    textOptionsTab = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(screenTab.getTitle().getId()).get(0);
                    textStyler.applyTextTab(rootView.getContext(),titleView , textOptionsTab);
                } else {
                    textOptionsTab = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(globalOptions.getTitle().getId()).get(0);
                    textStyler.applyTextTab(rootView.getContext(), titleView, textOptionsTab);
                }
                // Replaces every <<INTERNAL_APP>> in the title's text after styling with the
                // name_internal_app string; for example, "Get <<INTERNAL_APP>> coins" gets that
                // name in place of the marker.
                CharSequence s = titleView.getText().toString().replace("<<INTERNAL_APP>>",getResources().getString(R.string.name_internal_app));
                titleView.setText(s);

                if (screenTab.getDescription()!=null) {
                    textOptionsTab = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(screenTab.getDescription().getId()).get(0);
                    textStyler.applyTextTab(rootView.getContext(), descriptionView, textOptionsTab);
                } else {
                    textOptionsTab = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(globalOptions.getDescription().getId()).get(0);
                    textStyler.applyTextTab(rootView.getContext(), descriptionView, textOptionsTab);
                }
            } else {

                header.setVisibility(View.GONE);
            }

            if (screenTab.getBackground()!=null) {
                rootView.setBackgroundColor(Color.parseColor(screenTab.getBackground()));
            } else {
                rootView.setBackgroundColor(Color.parseColor(globalOptions.getBackground()));
            }
            // The form title and description have no global fallback: a missing link hides the
            // view.
            if (screenTab.getFormTitle()!=null) {
                TextOptionsTab textOptionsTab = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(screenTab.getFormTitle().getId()).get(0);
                textStyler.applyTextTab(rootView.getContext(), formTitleView, textOptionsTab);
            }else {
                formTitleView.setVisibility(View.GONE);
            }

            if (screenTab.getFormDescription()!=null) {
                TextOptionsTab textOptionsTab = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(screenTab.getFormDescription().getId()).get(0);
                textStyler.applyTextTab(rootView.getContext(), formDescriptionView, textOptionsTab);
            } else {
                formDescriptionView.setVisibility(View.GONE);
            }

            // A zero coin target leaves the progress bar and its text as laid out. For example, a
            // target of 100 with 30 stored coins gives progress 30 and the text message_coins
            // followed by "30 / 100".
            if (screenTab.getMaxCoins()!=0) {
                coinsProgress.setMax(screenTab.getMaxCoins());
                // -1 means the coin counter has not been initialised yet
                if(AppSettings.getCoins()==-1) {
                    AppSettings.setCoins(0);
                }
                coinsProgress.setProgress(AppSettings.getCoins());
                progressText.setText(getString(R.string.message_coins) + AppSettings.getCoins() + " / " + coinsProgress.getMax());
            }

            dialogTabs = HelperFactory.getHelper().getDialogDao().getDialogsScreen(screenTab.getId());

            // A banner count of 0 means 4. Views banner1 to bannerN must exist in the layout; for
            // example, a count of 2 shows and loads banner1 and banner2 with the placement string.
            bannerCount = screenTab.getCountBanner()!=0 ? screenTab.getCountBanner():4;
            for (int i = 0; i < bannerCount; i++) {
                int id = getResources().getIdentifier("banner" + (i+1), "id", rootView.getContext().getPackageName());
                BannerView banner = (BannerView) rootView.findViewById(id);
                banner.setVisibility(View.VISIBLE);
                banner.loadAd(AdParametersFactory.buildAdParameters(getActivity(), getActivity().getString(R.string.placement)));
            }

                // Row i is bound to view button_(i+1), so the layout needs at least as many button
                // views as there are rows.
                buttonTabs = HelperFactory.getHelper().getButtonDao().getButtonsScreen(screenTab.getId());
                for (int i=0; i<buttonTabs.size(); i++) {

                    ButtonTab item = buttonTabs.get(i);
                    int id = getResources().getIdentifier("button_" + (i + 1), "id", rootView.getContext().getPackageName());
                    Button button = (Button) rootView.findViewById(id);
                    button.setOnClickListener(buttonClickListener);
                    textStyler.applyButtonStyle(getActivity(), button, buttonTabs.get(i));
                    if (i == 0) {

                        firstButtonTab = item;
                        firstButton = button;
                        GradientDrawable gradientDrawable = new GradientDrawable();

                        // With a coin target, the first button gets a fixed grey fill in place of
                        // its own colour, and still only when the row has a colour.
                        if(screenTab.getMaxCoins()>0){

                            button.setEnabled(false);
                            if (item.getRadius()!=0) {
                                gradientDrawable.setCornerRadius(item.getRadius());
                            }
                            if (item.getColor()!=null){
                                gradientDrawable.setColor(Color.parseColor("#CCCCCC"));
                            }
                        }else{
                            if (item.getRadius()!=0) {
                                gradientDrawable.setCornerRadius(item.getRadius());
                            }
                            if (item.getColor()!=null){
                                gradientDrawable.setColor(Color.parseColor(item.getColor()));
                            }
                        }

                        button.setVisibility(View.VISIBLE);
                        // Enabled only without a coin target. With one, only addCoins enables it,
                        // when progress reaches max.
                        button.setEnabled(screenTab.getMaxCoins() <= 0);
                        // Set after applyButtonStyle, so this drawable replaces any background
                        // that call set.
                        button.setBackgroundDrawable(gradientDrawable);
                    }
                }

        } catch (SQLException e) {
            // Database errors are only logged, leaving the views that were set up so far; other
            // exceptions reach the catch in onCreateView.
            Log.e("CW3", Log.getStackTraceString(e));
        }
    }

    /**
     * Starts the Supersonic offer with the device id as user id and the first "supersonic" config
     * value as app key. It keeps the placeholder key when the config has not loaded or lacks that
     * key. It needs onConfigLoaded to have run, since only that sets supersonicAds.
     */
    final void startSupersonicOffer() {

        String userId = "";
        userId = DeviceIdUtil.getDeviceId(getActivity());

        SupersonicListener adsListener = new SupersonicListener(this);

        String appKey = "YOUR_SUPERSONIC_APP_KEY";

        if (adNetworkParams != null && adNetworkParams.containsKey(SUPERSONIC) && adNetworkParams.get(SUPERSONIC) != null && adNetworkParams.get(SUPERSONIC).size() >= 1) {
            appKey = adNetworkParams.get(SUPERSONIC).get(0);
        }

        // Registers this fragment with the install receiver just before the offer; onCreateView
        // and onResume clear it again.
        AppInstallingReceiver.setFragment(this);
        supersonicAds.a(appKey, userId, null, adsListener);
    }

    /**
     * Shows the placement only when Tapjoy is connected and its content has loaded; otherwise the
     * click does nothing and nothing is queued.
     */
    final void showTapjoyContent() {
        if (Tapjoy.isConnected() && tapjoyPlacement != null && tapjoyPlacement.isContentReady()) {
            tapjoyPlacement.showContent();
        }
    }

    /**
     * Logs the install-offer event, then credits the screen's per-install points; does nothing
     * when no screen row was loaded.
     */
    public void grantInstallReward() {
        if (screenTab != null) {
            AnalyticsTracker.getInstance(getActivity()).logEvent("LITE_INSTALL_OFFER", AnalyticsParams.build(getActivity()));
            addCoins(screenTab.getManyPoints());
        }
    }

    /**
     * Needs setupViews to have set the progress views and the first button. ProgressBar clamps
     * progress to its max, so the text and the equality test use the clamped value. With max 100,
     * 90 stored and 20 points, AppSettings keeps 110, the bar and text show 100 / 100, and the
     * first button is enabled. Each later call that leaves the bar at max logs the collect event
     * again.
     */
    public void addCoins(int points) {
        AppSettings.setCoins(AppSettings.getCoins() + points);
        coinsProgress.setProgress(AppSettings.getCoins());
        progressText.setText(getString(R.string.message_coins) + coinsProgress.getProgress() + " / " + coinsProgress.getMax());
        if (coinsProgress.getProgress() == coinsProgress.getMax()) {
            AnalyticsTracker.getInstance(getActivity()).logEvent(
                    "LITE_COLLECT_ALL_COINS", AnalyticsParams.build(getActivity()));

            textStyler.applyButtonStyle(getActivity(), firstButton, firstButtonTab);
            firstButton.setEnabled(true);
        }
    }

    /**
     * A failed config load is only logged: adNetworkParams and supersonicAds stay null, and Tapjoy
     * is never connected.
     */
    @Override
    public void onError(ConfigError error) {
        Log.d("CW3", "2");
    }

    /**
     * Stores each item's values under its key, with a later duplicate key replacing an earlier
     * one. It then creates the Supersonic object and connects Tapjoy with the first "tapjoy"
     * value, or with the placeholder key. A successful connect leads to TapjoyConnectRunnable,
     * which creates the placement.
     */
    @Override
    public void onConfigLoaded(List<NetworkConfig> model) {

        adNetworkParams = new HashMap<String, List<String>>();
        for (ConfigItem item : model) {
            adNetworkParams.put(item.getKey(), item.getValues());
        }

        supersonicAds = com.supersonicads.sdk.a_2.a(getActivity());

        TapjoyConnectListener tapjoyConnectListener = new TapjoyConnectListener(this);
        Hashtable<String, Object> connectFlags = new Hashtable<String, Object>();

            String appID = "";

            if (adNetworkParams != null && adNetworkParams.containsKey("tapjoy") && adNetworkParams.get("tapjoy") != null && adNetworkParams.get("tapjoy").size() >= 1) {
                appID = adNetworkParams.get("tapjoy").get(0);

                Tapjoy.connect(getActivity().getApplicationContext(), appID, connectFlags, tapjoyConnectListener);
            } else {
                appID = "YOUR_TAPJOY_SDK_KEY";
                Tapjoy.connect(getActivity().getApplicationContext(), appID, connectFlags, tapjoyConnectListener);
            }
    }

    @Override
    public void onStatus(String status) {
        // Only the "BUTTON" status acts: it advances the stored page, shows the finish ad and
        // clears the offer-clicked flag; other values are ignored.
        if(status.equals("BUTTON")){
            AppSettings.setCurrentPage(AppSettings.getCurrentPage()+1);
            adManager.showFinishAd(screenTab);
            AppSettings.setOfferClicked(false);
        }

    }

    /**
     * Shows button_2 and hides the loading spinner. When no location provider is on and a location
     * dialog exists but has not been shown, it shows that dialog for the first screen row.
     * Otherwise it credits any pending coins and zeroes them, so they are added only once.
     */
    @Override
    public void onDone() {
        rootView.findViewById(R.id.button_2).setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(View.GONE);
        // LOCATION_PROVIDERS_ALLOWED lists the enabled location providers; an empty value means
        // none are on.
        if (TextUtils.isEmpty(Settings.Secure.getString(rootView.getContext().getContentResolver(),
                Settings.Secure.LOCATION_PROVIDERS_ALLOWED)) && DialogHelper.getLocationDialog() != null && !AppSettings.isLocationDialogShown()) {
            try {
                ScreenTab screenTabGPS = HelperFactory.getHelper().getScreenDao().getAllScreens().get(0);
                DialogHelper.showLocationDialog(getActivity(), screenTabGPS, activityCallbacks, null, null);
            } catch (SQLException e) {
                Log.e("CW3", Log.getStackTraceString(e));
            }
        } else {
            if (AppSettings.getPendingCoins() > 0) {
                addCoins(AppSettings.getPendingCoins());
                AppSettings.setPendingCoins(0);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
            // The host activity must implement ResponseListener, or this cast throws
            // ClassCastException.
            activityCallbacks = (ResponseListener) activity;
        }


    /**
     * AppSettings is initialised before anything reads it, and adManager exists before setupViews
     * uses it. The config load finishes later through onConfigLoaded or onError. Any exception in
     * the try, including those from setupViews, opens the download and finishes the activity, yet
     * the inflated view is still returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = inflater.inflate(R.layout.lite_coins_layout, null);

        AppSettings.init(getActivity());

        textStyler = new TabViewBinder();
        adManager = new AdManager(getActivity(), activityCallbacks, rootView);
        AppInstallingReceiver.setFragment(null);
        AppInstallingReceiver.updatePendingPackages("");

        new ConfigLoader(getActivity(),
                RequestParams.with(getActivity())
                        .setGame("nr_game")
                        .setConfigName("cw3-coins")
                        .build()).setListener(this).load();

        try {
            // Takes the first screen row for the stored screen type; an empty result throws into
            // the catch below.
            screenTab = HelperFactory.getHelper().getScreenDao().getScreensType(AppSettings.getScreenType()).get(0);
            AppSettings.setScreenStep(screenTab.getStep());

            // The stored flag makes the display event fire once rather than on each view creation.
            if(!AppSettings.isScreenTracked()){
                AppSettings.setScreenTracked(true);
                AnalyticsTracker.getInstance(getActivity())
                        .logEvent("DISPLAY_SCREEN_LITE_COINS",
                                AnalyticsParams.build(getActivity()));
            }

            // Start dialogs appear only while the coin counter is still -1, which setupViews turns
            // into 0 when the screen has a coin target. Each dialog whose moment is "start" is
            // shown, and rows with no moment are skipped.
            if(AppSettings.getCoins()==-1) {
                dialogTabs = HelperFactory.getHelper().getDialogDao().getDialogsScreen(screenTab.getId());
                if (dialogTabs.size() != 0) {
                    for (DialogTab item : dialogTabs) {
                        if (item.getMoment() != null) {
                            if (item.getMoment().equals("start")) {
                                DialogHelper.showStartDialog(getActivity(), null, item, this, "OFFER");
                            }
                        }
                    }
                }
            }

            setupViews();
        } catch (Exception e) {
            e.printStackTrace();
            DialogHelper.openDownload(getActivity());
            getActivity().finish();
        }

        return rootView;
    }

    /**
     * Tears down ads and banners, clears the offer flag and the screen-active state, and discards
     * pending coins that onDone has not yet credited.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (supersonicAds != null) {
            supersonicAds.a(getActivity());
        }
        AppSettings.setScreenActive(false);
        AppSettings.setOfferClicked(false);
        adManager.destroyBanner();
        adManager.clearAds();
        AppSettings.setOfferClicked(false);
        for (int i = 0; i < bannerCount; i++) {
            int id = getResources().getIdentifier("banner" + (i+1), "id", rootView.getContext().getPackageName());
            ((BannerView) rootView.findViewById(id)).destroy();
        }
        AppSettings.setPendingCoins(0);
        activityCallbacks = null;

    }

    @Override
    public void onPause() {
        super.onPause();
        if (supersonicAds != null) {
            supersonicAds.a(getActivity());
        }
    }

    /**
     * Clears the install receiver's fragment and restores this screen's step. It then calls onDone
     * when online, or shows the no-connection dialog otherwise.
     */
    @Override
    public void onResume() {
        super.onResume();
            AppInstallingReceiver.setFragment(null);
            if (supersonicAds != null) {
                supersonicAds.a(getActivity());
            }
        if (screenTab!=null) {
            AppSettings.setScreenStep(screenTab.getStep());
        }
            if (NetworkUtils.isOnline(getActivity())) {
                onDone();
            } else {
                DialogHelper.showNoConnectionDialog(getActivity(), this);
            }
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
    public void onStop() {
        super.onStop();
    }
}
