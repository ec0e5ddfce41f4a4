/*
 * Shows one configured banner step of a multi-page flow. onCreateView loads the first screen
 * record for the stored screen type and calls setupViews. setupViews styles the header, form
 * texts, background and an icon or GIF from that record, falls back to the first global options
 * record, and binds the numbered buttons. Taps on the image or first button set the AppSettings
 * offer-clicked flag and open the screen URL. The second button advances the stored page at once.
 * On resume, if online, onDone advances the page only when that flag is set, unless the location
 * prompt must appear first.
 */
package live.wallpaper.dota.coins;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.felipecsl.gifimageview.library.GifImageView;
import com.solvelia.llibs.analytics.AnalyticsTracker;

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
import live.wallpaper.dota.cql.listeners.ResponseListener;
import live.wallpaper.dota.cql.listeners.ScreenCallback;
import live.wallpaper.dota.cql.listeners.StatusListener;
import live.wallpaper.dota.cql.receivers.AppInstallingReceiver;
import live.wallpaper.dota.cql.utils.AdManager;
import live.wallpaper.dota.cql.utils.AppSettings;
import live.wallpaper.dota.cql.utils.DialogHelper;
import live.wallpaper.dota.cql.utils.NetworkUtils;
import live.wallpaper.dota.cql.utils.TabViewBinder;
import live.wallpaper.dota.cql.vies.CirclePageIndicator;

public class BannerFragment extends Fragment implements View.OnClickListener, ScreenCallback, StatusListener {

    private View rootView;
    /**
     * Set in onAttach, which runs before onCreateView passes it to AdManager; the cast throws
     * ClassCastException if the host activity does not implement ResponseListener.
     */
    private ResponseListener hostActivity;
    /**
     * Stays null when the screen query in onCreateView fails, which is why onResume checks it.
     */
    private ScreenTab screen;
    /**
     * Loaded only when the screen lacks an icon, title, description or background, and used solely
     * as the fallback for those fields.
     */
    private GlobalOptionsTab globalOptions;
    private TabViewBinder textStyler;
    private AdManager adManager;
    private List<ButtonTab> buttons;
    /**
     * Package-private so ImageLoadTask can push decoded bytes into it; assigned only when the
     * screen icon is a GIF URL.
     */
    GifImageView gifView;

    /**
     * Needs rootView, screen, adManager and textStyler already set, as onCreateView does before
     * calling it. An SQLException from any lookup is logged and skips the remaining setup,
     * including button binding. Other exceptions, such as a malformed colour string, propagate to
     * onCreateView's handler.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setupViews() {
        //Init indicator
        CirclePageIndicator circlePageIndicator = (CirclePageIndicator) rootView.findViewById(R.id.circlePageIndicator);
        // The indicator shows the stored page count and current page; each custom colour is parsed
        // only when non-empty, otherwise the indicator keeps its own default.
        if (AppSettings.isIndicatorEnabled()) {
            circlePageIndicator.setMax(AppSettings.getPageCount());
            circlePageIndicator.setCurrentItem(AppSettings.getCurrentPage());
            if (!TextUtils.isEmpty(AppSettings.getIndicatorFillColor()))
                circlePageIndicator.setFillColor(Color.parseColor(AppSettings.getIndicatorFillColor()));
            if (!TextUtils.isEmpty(AppSettings.getIndicatorPageColor()))
                circlePageIndicator.setPageColor(Color.parseColor(AppSettings.getIndicatorPageColor()));
            circlePageIndicator.setVisibility(View.VISIBLE);
        } else {
            circlePageIndicator.setVisibility(View.GONE);
        }
        adManager.loadBanner(getActivity());
        adManager.showStartAd(screen);
        TextView title = (TextView) rootView.findViewById(R.id.title);
        TextView description = (TextView) rootView.findViewById(R.id.description);
        TextView formTitle = (TextView) rootView.findViewById(R.id.form_title);
        TextView formDescription = (TextView) rootView.findViewById(R.id.form_description);
        ImageView iconContainer = (ImageView) rootView.findViewById(R.id.icon_container);
        LinearLayout head = (LinearLayout) rootView.findViewById(R.id.header);
        try {
            if (screen.getIcon() == null || screen.getTitle() == null
                    || screen.getDescription() == null || screen.getBackground() == null) {
                // Takes the first global options row; which fields it supplies depends on which of
                // the four screen fields are null.
                globalOptions = HelperFactory.getHelper().getGlobalOptionsDao().getAllGlobalOptions().get(0);
            }
            if (screen.isDisplayHeader()) {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setCornerRadius(15);
                if (!TextUtils.isEmpty(screen.getHeaderColor())) {
                    drawable.setColor(Color.parseColor(screen.getHeaderColor()));
                } else {
                    // Default header colour used when the screen gives none.
                    drawable.setColor(Color.parseColor("#01839b"));
                }
                head.setBackgroundDrawable(drawable);

                if (screen.getTitle() != null) {
                    // Uses the first text options row matching the screen title's id, or the
                    // global title's id when the screen has no title.
                    TextOptionsTab titleTab = HelperFactory.getHelper().getTextOptionsDao()
                            .getTextOptionsID(screen.getTitle().getId()).get(0);
                    textStyler.applyTextTab(rootView.getContext(), title, titleTab);
                } else {
                    TextOptionsTab titleTab = HelperFactory.getHelper().getTextOptionsDao()
                            .getTextOptionsID(globalOptions.getTitle().getId()).get(0);
                    textStyler.applyTextTab(rootView.getContext(), title, titleTab);
                }
                // Runs after styling so it rewrites whatever text the styler put into the view,
                // substituting the app name resource for the placeholder.
                title.setText(title.getText().toString().replace("<<INTERNAL_APP>>", getResources().getString(R.string.name_internal_app)));

                if (screen.getDescription() != null) {
                    TextOptionsTab descTab = HelperFactory.getHelper().getTextOptionsDao()
                            .getTextOptionsID(screen.getDescription().getId()).get(0);
                    textStyler.applyTextTab(rootView.getContext(), description, descTab);
                } else {
                    TextOptionsTab descTab = HelperFactory.getHelper().getTextOptionsDao()
                            .getTextOptionsID(globalOptions.getDescription().getId()).get(0);
                    textStyler.applyTextTab(rootView.getContext(), description, descTab);
                }
            } else {
                head.setVisibility(View.GONE);
            }
            if (screen.getFormTitle() != null) {
                TextOptionsTab fTitleTab = HelperFactory.getHelper().getTextOptionsDao()
                        .getTextOptionsID(screen.getFormTitle().getId()).get(0);
                textStyler.applyTextTab(rootView.getContext(), formTitle, fTitleTab);
            } else {
                formTitle.setVisibility(View.GONE);
            }
            if (screen.getFormDescription() != null) {
                TextOptionsTab formDescriptionTab = HelperFactory.getHelper().getTextOptionsDao()
                        .getTextOptionsID(screen.getFormDescription().getId()).get(0);
                textStyler.applyTextTab(rootView.getContext(), formDescription, formDescriptionTab);
            } else {
                formDescription.setVisibility(View.GONE);
            }
            if (screen.getBackground() != null) {
                rootView.setBackgroundColor(Color.parseColor(screen.getBackground()));
            } else {
                rootView.setBackgroundColor(Color.parseColor(globalOptions.getBackground()));
            }
            if (screen.getIcon() != null && !(screen.getIcon().indexOf("http://") != 0 && screen.getIcon().indexOf("https://") != 0)) {
                // Ends-with test. For "a.gif", lastIndexOf returns 1, which equals 5 - 4. The
                // match is case-sensitive, so ".GIF" goes through ImageLoader instead.
                if (screen.getIcon().lastIndexOf(".gif") == screen.getIcon().length() - 4) {
                    gifView = (GifImageView) rootView.findViewById(R.id.gifImageView);
                    gifView.setVisibility(View.VISIBLE);
                    gifView.setOnClickListener(this);
                    // Loads the GIF off the view setup path; ImageLoadTask later writes the bytes
                    // into gifView, which is why gifView is assigned first.
                    new ImageLoadTask(this).execute(screen.getIcon());
                } else {
                    try {
                        ImageLoader.getInstance().displayImage(screen.getIcon(), iconContainer, IMAGE_OPTIONS);
                        iconContainer.setVisibility(View.VISIBLE);
                        iconContainer.setOnClickListener(this);

                    } catch (Exception e) {
                        Log.e("CW3", Log.getStackTraceString(e));
                    }
                }
            }
            TabViewBinder binder = new TabViewBinder();
            // Button i from the query binds to the view with id "button_" + (i + 1); with three
            // rows that is button_1, button_2 and button_3. The layout must contain a view for
            // every row returned.
            buttons = HelperFactory.getHelper().getButtonDao().getButtonsScreen(screen.getId());
            for (int i = 0; i < buttons.size(); i++) {
                int id = getResources().getIdentifier("button_" + (i + 1), "id", rootView.getContext().getPackageName());
                Button button = (Button) rootView.findViewById(id);
                button.setOnClickListener(this);
                binder.bindTimedButton(getActivity(), button, buttons.get(i));
            }
        } catch (SQLException e) {
            Log.e("CW3", Log.getStackTraceString(e));
        }
    }

    /**
     * Does nothing when the screen has no URL; otherwise the Uri goes to whatever app handles
     * ACTION_VIEW.
     */
    private void openUrlRequest() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (screen.getUrlRequest() != null) {
            Uri uri = Uri.parse(screen.getUrlRequest());
            intent.setData(uri);
            getActivity().startActivity(intent);
        }
    }

    /**
     * A "BUTTON" status shows the finish ad and clears the offer flag, but unlike onDone it does
     * not advance the page.
     */
    @Override
    public void onStatus(String status) {
        if (status.equals("BUTTON")) {
            adManager.showFinishAd(screen);
            AppSettings.setOfferClicked(false);
        }
    }

    @Override
    public void onDone() {
        // Continues the normal path when location providers are enabled, no location dialog is
        // configured, or it was already shown. Otherwise it shows the location dialog built from
        // the first screen record.
        if (!TextUtils.isEmpty(Settings.Secure.getString(rootView.getContext()
                .getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED))
                || DialogHelper.getLocationDialog() == null || AppSettings.isLocationDialogShown()) {
            if (AppSettings.isOfferClicked()) {
                // Clearing the flag before advancing ensures that each recorded offer click moves
                // the page forward only once.
                AppSettings.setOfferClicked(false);
                AppSettings.setCurrentPage(AppSettings.getCurrentPage() + 1);
                adManager.showFinishAd(screen);
            }
        } else {
            try {
                ScreenTab locationPromptScreen = HelperFactory.getHelper().getScreenDao()
                        .getAllScreens().get(0);
                DialogHelper.showLocationDialog(getActivity(), locationPromptScreen, hostActivity, null, null);
            } catch (SQLException e) {
                Log.e("CW3", Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Captures the host before any view is created, so onCreateView can hand it to AdManager.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostActivity = (ResponseListener) activity;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The first button, icon and GIF share one behaviour. The analytics event is logged
            // only while the offer flag is clear, so repeated taps reopen the URL without logging
            // again.
            case R.id.button_1:
                if (!AppSettings.isOfferClicked()) {
                    AppSettings.setOfferClicked(true);
                    AnalyticsTracker.getInstance(getActivity())
                            .logEvent("CLICK_IMAGE_BANNER_STEP", AnalyticsParams.build(getActivity()));
                }
                openUrlRequest();
                break;
            // Declining skips the offer: the flag is cleared and the page advances immediately,
            // without waiting for onDone.
            case R.id.button_2:
                AnalyticsTracker.getInstance(getActivity()).logEvent("CLICK_NEGATIVE_BUTTON_BANNER_STEP",
                        AnalyticsParams.build(getActivity()));
                AppSettings.setOfferClicked(false);
                AppSettings.setCurrentPage(AppSettings.getCurrentPage() + 1);
                adManager.showFinishAd(screen);
                break;
            case R.id.icon_container:
                if (!AppSettings.isOfferClicked()) {
                    AppSettings.setOfferClicked(true);
                    AnalyticsTracker.getInstance(getActivity())
                            .logEvent("CLICK_IMAGE_BANNER_STEP", AnalyticsParams.build(getActivity()));
                }
                openUrlRequest();
                break;
            case R.id.gifImageView:
                if (!AppSettings.isOfferClicked()) {
                    AppSettings.setOfferClicked(true);
                    AnalyticsTracker.getInstance(getActivity())
                            .logEvent("CLICK_IMAGE_BANNER_STEP", AnalyticsParams.build(getActivity()));
                }
                openUrlRequest();
                break;
        }
    }

    /**
     * AppSettings is initialised before the screen type is read, and adManager and textStyler
     * before setupViews. Any exception, including an empty screen list from get(0), shows the
     * error dialog and finishes the activity, but rootView is still returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = inflater.inflate(R.layout.banner_layout, null);
        AppInstallingReceiver.setFragment(null);
        AppInstallingReceiver.updatePendingPackages("");
        AppSettings.init(getActivity());
        adManager = new AdManager(getActivity(), hostActivity, rootView);
        textStyler = new TabViewBinder();

        try {
            screen = HelperFactory.getHelper().getScreenDao().getScreensType(AppSettings.getScreenType()).get(0);
            AppSettings.setScreenStep(screen.getStep());
            // The display event is logged only while the tracked flag is false, so returning to
            // this screen does not log it again.
            if (!AppSettings.isScreenTracked()) {
                AppSettings.setScreenTracked(true);
                AnalyticsTracker.getInstance(getActivity()).logEvent("DISPLAY_SCREEN_BANNER",
                        AnalyticsParams.build(getActivity()));
            }
            List<DialogTab> dialogTabs = HelperFactory.getHelper().getDialogDao().getDialogsScreen(screen.getId());
            setupViews();
            if (dialogTabs.size() != 0) {
                // Only dialogs whose moment equals "start" are shown here, with this fragment as
                // callback; dialogs with other or null moments are ignored.
                for (DialogTab tab : dialogTabs) {
                    if (tab.getMoment() != null) {
                        if (tab.getMoment().equals("start")) {
                            DialogHelper.showStartDialog(getActivity(), null,
                                    tab, this, "OFFER");
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DialogHelper.showErrorDialog(getActivity());
            getActivity().finish();
        }
        return rootView;
    }

    /**
     * Resets the shared flags so a later screen does not inherit a stale active state or offer
     * click.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        adManager.destroyBanner();
        AppSettings.setScreenActive(false);
        AppSettings.setOfferClicked(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores this screen's step each time it returns to the foreground, and skips it when
        // loading failed.
        if (screen != null)
            AppSettings.setScreenStep(screen.getStep());
        if (NetworkUtils.isOnline(getActivity())) {
            onDone();
        } else {
            // When offline, the no-connection dialog gets this fragment as its callback instead of
            // onDone running directly.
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
