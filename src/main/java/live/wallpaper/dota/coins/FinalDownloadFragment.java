/*
 * Shows the last screen of a flow: a database-configured layout, then an offer wall or ad banners,
 * and action buttons that start disabled. onCreateView loads the screen row for the stored type
 * and calls bindScreen, which styles the views and either starts DownloadOffersLoader or shows
 * banners. Install events go through onOfferDownloaded, which counts them in AppSettings and
 * enables button_1 when the target is reached. onResume calls onDone, which enables the button at
 * once when no installs are required. Clicking button_1 logs a one-time conversion and moves to
 * the next screen on a separate thread.
 */
package live.wallpaper.dota.coins;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvelia.llibs.analytics.AnalyticsTracker;
import com.solvelia.llibs.analytics.EventType;

import java.sql.SQLException;
import java.util.List;

import live.wallpaper.dota.cql.R;
import live.wallpaper.dota.cql.analytics.AnalyticsParams;
import live.wallpaper.dota.cql.campaigns.CampaignItem;
import live.wallpaper.dota.cql.db.elements.ButtonTab;
import live.wallpaper.dota.cql.db.elements.DialogTab;
import live.wallpaper.dota.cql.db.elements.GlobalOptionsTab;
import live.wallpaper.dota.cql.db.elements.ScreenTab;
import live.wallpaper.dota.cql.db.elements.TextOptionsTab;
import live.wallpaper.dota.cql.db.factory.HelperFactory;
import live.wallpaper.dota.cql.listeners.ResponseListener;
import live.wallpaper.dota.cql.listeners.StatusListener;
import live.wallpaper.dota.cql.receivers.AppInstallingReceiver;
import live.wallpaper.dota.cql.utils.AdManager;
import live.wallpaper.dota.cql.utils.AppSettings;
import live.wallpaper.dota.cql.utils.AssetCopier;
import live.wallpaper.dota.cql.utils.DialogHelper;
import live.wallpaper.dota.cql.utils.NetworkUtils;
import live.wallpaper.dota.cql.utils.TabViewBinder;
import live.wallpaper.dota.cql.vies.CirclePageIndicator;

public class FinalDownloadFragment extends Fragment implements View.OnClickListener, StatusListener
{
    /**
     * Inflated layout; every view lookup here and in the helper runnables goes through it.
     */
    View rootView;
    /**
     * Row for the current screen type; null until onCreateView loads it, and it stays null if that
     * load throws.
     */
    ScreenTab screen;
    /**
     * Loaded only when the screen lacks an icon, title, description or background; otherwise it
     * stays null, and the fallbacks below read it only in those cases.
     */
    private GlobalOptionsTab globalOptions;
    /**
     * Holds the last row bound by the loop in bindScreen, so with several buttons it is the last
     * one; OffersFailedRunnable restyles button_1 from it.
     */
    ButtonTab button;
    private LinearLayout progressLayout;
    private TextView currentInstallText;
    /**
     * Set only when the screen's offer target is nonzero; OffersLoadedRunnable checks it for null.
     */
    TextView maxInstallText;
    /**
     * OffersLoadedRunnable adds offer views to appwallLayout and shows counterOfferLayout when the
     * screen asks for a counter.
     */
    LinearLayout appwallLayout, counterOfferLayout;
    private List<ButtonTab> buttons;
    /**
     * Written by DownloadOffersLoader from its background thread.
     */
    List<CampaignItem> offers;
    /**
     * Kept so that onDestroy can interrupt them.
     */
    private Thread loadThread, installThread;
    AdManager adManager;
    /**
     * Attached activity, set in onAttach and cleared in onDestroy; passed to AdManager and to the
     * location dialog.
     */
    private ResponseListener host;
    private TabViewBinder textStyler;

    protected AssetCopier apkDownloader = null;

    public FinalDownloadFragment()
    {
    }

    /**
     * Each call starts a new thread and replaces loadThread, so onDestroy interrupts only the
     * latest one.
     */
    private void loadOffers(String offerUrl)
    {
        loadThread = new Thread(new DownloadOffersLoader(this, offerUrl));
        loadThread.start();
    }

    /**
     * Styles the layout from the screen row, falling back to global options, binds the buttons and
     * orders them against the advertising area, and then picks between the offer wall and banners.
     * It needs screen, adManager and textStyler set first, as onCreateView does. A SQLException
     * from any DAO call stops binding part-way and is only logged.
     */
    private void bindScreen()
    {
        CirclePageIndicator indicator = (CirclePageIndicator) rootView.findViewById(R.id.circlePageIndicator);
        // The page indicator takes its count and position from AppSettings; each color is applied
        // only when a non-empty string is stored.
        if(AppSettings.isIndicatorEnabled())
        {
            indicator.setMax(AppSettings.getPageCount());
            indicator.setCurrentItem(AppSettings.getCurrentPage());
            if(!TextUtils.isEmpty(AppSettings.getIndicatorFillColor()))
            {
                // An unparsable color makes Color.parseColor throw IllegalArgumentException, which
                // the SQLException handler here does not catch; it reaches onCreateView, which
                // then skips to the next screen.
                indicator.setFillColor(Color.parseColor(AppSettings.getIndicatorFillColor()));
            }
            if(!TextUtils.isEmpty(AppSettings.getIndicatorPageColor()))
            {
                indicator.setPageColor(Color.parseColor(AppSettings.getIndicatorPageColor()));
            }
            indicator.setVisibility(View.VISIBLE);
        }
        else
        {
            indicator.setVisibility(View.GONE);
        }
        adManager.showStartAd(screen);
        TextView title = (TextView) rootView.findViewById(R.id.title);
        TextView description = (TextView) rootView.findViewById(R.id.description);
        TextView formTitle = (TextView) rootView.findViewById(R.id.form_title);
        TextView formDescription = (TextView) rootView.findViewById(R.id.form_description);
        progressLayout = (LinearLayout) rootView.findViewById(R.id.progress_layout);
        TextView appwallTitle = (TextView) rootView.findViewById(R.id.title_appwall);
        LinearLayout headerLayout = (LinearLayout) rootView.findViewById(R.id.header);
        try
        {
            // Global options supply the defaults for anything the screen does not define
            if(screen.getIcon() == null || screen.getTitle() == null || screen.getDescription() == null || screen.getBackground() == null)
            {
                // Takes the first global options row; an empty table makes get(0) throw
                // IndexOutOfBoundsException, handled the same way in onCreateView.
                globalOptions = HelperFactory.getHelper().getGlobalOptionsDao().getAllGlobalOptions().get(0);
            }
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(15F);
            if(!TextUtils.isEmpty(screen.getHeaderColor()))
            {
                gradientDrawable.setColor(Color.parseColor(screen.getHeaderColor()));
            }
            else
            {
                // Default header color when the screen defines none.
                gradientDrawable.setColor(Color.parseColor("#01839b"));
            }
            headerLayout.setBackgroundDrawable(gradientDrawable);
            if(screen.getBackground() != null)
            {
                rootView.setBackgroundColor(Color.parseColor(screen.getBackground()));
            }
            else
            {
                // Reached only when the background is null, which is one of the conditions that
                // loaded globalOptions above.
                rootView.setBackgroundColor(Color.parseColor(globalOptions.getBackground()));
            }
            if(screen.getTitle() != null)
            {
                // Each text row is looked up by the referenced row's id, and only the first match
                // is used.
                TextOptionsTab textOptionsTitle = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(screen.getTitle().getId()).get(0);
                textStyler.applyTextTab(rootView.getContext(), title, textOptionsTitle);
            }
            else
            {
                // Reached only when the title is null, which also loaded globalOptions above.
                TextOptionsTab textOptionsTitle = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(globalOptions.getTitle().getId()).get(0);
                textStyler.applyTextTab(rootView.getContext(), title, textOptionsTitle);
            }
            // Runs after styling, so the placeholder is replaced in whatever text the view holds
            // at that point.
            String titleText = title.getText().toString().replace("<<INTERNAL_APP>>", getResources().getString(R.string.name_internal_app));
            title.setText(titleText);

            if(screen.getDescription() != null)
            {
                TextOptionsTab textOptionsDescription = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(screen.getDescription().getId()).get(0);
                textStyler.applyTextTab(rootView.getContext(), description, textOptionsDescription);
            }
            else
            {
                TextOptionsTab textOptionsDescription = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(globalOptions.getDescription().getId()).get(0);
                textStyler.applyTextTab(rootView.getContext(), description, textOptionsDescription);
            }
            if(screen.getFormTitle() != null)
            {
                TextOptionsTab textOptionsFormTitle = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(screen.getFormTitle().getId()).get(0);
                textStyler.applyTextTab(rootView.getContext(), formTitle, textOptionsFormTitle);
            }
            else
            {
                // Form title and description have no global fallback; a missing one is hidden.
                formTitle.setVisibility(View.GONE);
            }
            if(screen.getFormDescription() != null)
            {
                TextOptionsTab textOptionsFormDescription = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(screen.getFormDescription().getId()).get(0);
                textStyler.applyTextTab(rootView.getContext(), formDescription, textOptionsFormDescription);
            }
            else
            {
                formDescription.setVisibility(View.GONE);
            }
            // There is no else here, so a missing appwall title keeps the layout's defaults.
            if(screen.getTitleAppwall() != null)
            {
                TextOptionsTab textOptionsAppwallTitle = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(screen.getTitleAppwall().getId()).get(0);
                textStyler.applyTextTab(rootView.getContext(), appwallTitle, textOptionsAppwallTitle);
            }
            counterOfferLayout = (LinearLayout) rootView.findViewById(R.id.count_appwall_container);
            // Rows map to views by position: row i binds to the view named button_(i+1), so the
            // third row uses button_3. A row without a matching id leaves actionButton null, and
            // the next call throws.
            buttons = HelperFactory.getHelper().getButtonDao().getButtonsScreen(screen.getId());
            // Buttons start disabled and grey until the required offers are installed
            for(int i = 0; i < buttons.size(); i++)
            {
                button = buttons.get(i);
                int resID = getResources().getIdentifier("button_" + (i + 1), "id", rootView.getContext().getPackageName());
                Button actionButton = (Button) rootView.findViewById(resID);
                // Every button starts disabled; only button_1 is re-enabled later, by
                // onOfferDownloaded, onDone or OffersFailedRunnable.
                actionButton.setEnabled(false);
                actionButton.setOnClickListener(this);
                actionButton.setVisibility(View.VISIBLE);
                textStyler.bindTimedButton(rootView.getContext(), actionButton, button);
                GradientDrawable gdDisabled = new GradientDrawable();
                // A radius of 0 keeps the drawable's square corners.
                if(button.getRadius() != 0)
                {
                    gdDisabled.setCornerRadius(button.getRadius());
                }
                // The disabled fill is always grey; the row's own color only decides whether any
                // fill is set. The real color comes later from applyButtonStyle or
                // OffersFailedRunnable.
                if(button.getColor() != null)
                {
                    gdDisabled.setColor(Color.parseColor("#CCCCCC"));
                }
                actionButton.setBackgroundDrawable(gdDisabled);
            }
            int buttonsContainerId = getResources().getIdentifier("container_buttons", "id", getActivity().getPackageName());
            View container = rootView.findViewById(buttonsContainerId);
            int advertisingContainerId = getResources().getIdentifier("container_advertising", "id", getActivity().getPackageName());
            View containerAdvertising = rootView.findViewById(advertisingContainerId);
            // A TOP or missing location, or no button at all, puts the buttons above the
            // advertising container; any other value puts advertising first.
            if(buttons.size() == 0 || buttons.get(0).getLocationButton() == null || buttons.get(0).getLocationButton().equals("TOP"))
            {
                // Buttons go below the lines_gone view and advertising below the buttons.
                RelativeLayout.LayoutParams lineTopParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lineTopParams.addRule(RelativeLayout.BELOW, getResources().getIdentifier("lines_gone", "id", getActivity().getPackageName()));
                container.setLayoutParams(lineTopParams);
                RelativeLayout.LayoutParams lineBottomParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lineBottomParams.addRule(RelativeLayout.BELOW, getResources().getIdentifier("container_buttons", "id", getActivity().getPackageName()));
                containerAdvertising.setLayoutParams(lineBottomParams);
            }
            else
            {
                // Advertising goes below lines_gone and the buttons below advertising.
                RelativeLayout.LayoutParams lineTopParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lineTopParams.addRule(RelativeLayout.BELOW, getResources().getIdentifier("lines_gone", "id", getActivity().getPackageName()));
                containerAdvertising.setLayoutParams(lineTopParams);
                RelativeLayout.LayoutParams lineBottomParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lineBottomParams.addRule(RelativeLayout.BELOW, getResources().getIdentifier("container_advertising", "id", getActivity().getPackageName()));
                container.setLayoutParams(lineBottomParams);
            }
            appwallLayout = (LinearLayout) rootView.findViewById(R.id.container_appwall);
            if(screen != null && screen.getAppwallUrl() != null)
            {
                // With a zero target the maximum text is left as laid out and maxInstallText stays
                // null.
                if(screen.getCountDownloadOffer() != 0)
                {
                    maxInstallText = (TextView) rootView.findViewById(R.id.max_install_appwall);
                    maxInstallText.setText(Integer.toString(screen.getCountDownloadOffer()));
                }

                currentInstallText = (TextView) rootView.findViewById(R.id.current_install_appwall);
                // Shows 0 at first; onOfferDownloaded replaces it with the stored count.
                currentInstallText.setText("0");
                // Loading runs in the background; the wall or the banner fallback appears only
                // when OffersLoadedRunnable or OffersFailedRunnable runs.
                loadOffers((screen.getAppwallUrl() == null ? "" : screen.getAppwallUrl()));
            }
            else
            {
                // Without an offer wall URL, a nonzero banner count shows that many banners and a
                // zero count shows 5; onDestroy hides the same number.
                if(screen != null && screen.getCountBanner() != 0)
                {
                    rootView.findViewById(R.id.banner_wall_layout).setVisibility(View.VISIBLE);
                    adManager.showBanners(screen.getCountBanner());
                }
                else if(screen != null && (screen.getAppwallUrl() == null && screen.getCountBanner() == 0))
                {
                    rootView.findViewById(R.id.banner_wall_layout).setVisibility(View.VISIBLE);
                    adManager.showBanners(5);
                }
            }
        }
        catch(SQLException e)
        {
            // Only logged; any views not yet bound keep their layout defaults.
            android.util.Log.e("CW3", android.util.Log.getStackTraceString(e));
        }
    }

    /**
     * Handles one completed offer install: it logs it, increments the persisted count, shows the
     * count and clears the pending package. button_1 is enabled only when the count equals the
     * target exactly. For example, with a target of 3, the third install enables it. The target
     * may already have been lowered to the offer count by OffersLoadedRunnable.
     */
    public void onOfferDownloaded()
    {
        AnalyticsTracker.getInstance(getActivity()).logEvent("INSTALL_OFFER_FINAL_DOWNLOAD_STEEP", AnalyticsParams.build(getActivity()));
        AppSettings.setInstalledOffersCount(AppSettings.getInstalledOffersCount() + 1);
        currentInstallText.setText(Integer.toString(AppSettings.getInstalledOffersCount()));
        AppSettings.setPendingOfferPackage("");
        if(screen != null && (AppSettings.getInstalledOffersCount() == screen.getCountDownloadOffer()))
        {
            int resID = getResources().getIdentifier("button_1", "id", rootView.getContext().getPackageName());
            Button actionButton = (Button) rootView.findViewById(resID);
            actionButton.setOnClickListener(this);
            actionButton.setEnabled(true);
            textStyler.applyButtonStyle(rootView.getContext(), actionButton, buttons.get(0));
        }
    }

    /**
     * Reports the conversion event at most once per install of this app. The stored flag defaults
     * to true and is flipped and committed synchronously before the event is logged, so later
     * calls skip it, also after a restart.
     */
    public void logConversion()
    {
        SharedPreferences prefs = getActivity().getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE);
        // The conversion is reported only once
        if(prefs.getBoolean("iconv", true))
        {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("iconv", false);
            editor.commit();
            Log.d("Interstitial", "conversion...");
            AnalyticsTracker.getInstance(getActivity()).logEvent(EventType.CONVERSION, AnalyticsParams.build(getActivity()));
        }
    }

    @Override
    public void onStatus(String status)
    {
    }

    /**
     * When the location-provider setting is empty, a location dialog is configured and it has not
     * been shown yet, the location dialog is shown instead of unlocking anything. Otherwise a
     * screen that requires zero installs gets button_1 enabled and styled here. onResume calls
     * this only when the device is online.
     */
    @Override
    public void onDone()
    {
        if(TextUtils.isEmpty(Settings.Secure.getString(rootView.getContext().getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED)) && DialogHelper.getLocationDialog() != null && !AppSettings.isLocationDialogShown())
        {
            try
            {
                // The dialog is built from the first of all screen rows, not from this fragment's
                // screen.
                ScreenTab currentScreenTab = HelperFactory.getHelper().getScreenDao().getAllScreens().get(0);
                DialogHelper.showLocationDialog(getActivity(), currentScreenTab, host, null, null);
            }
            catch(SQLException e)
            {
                Log.e("CW3", Log.getStackTraceString(e));
            }
        }
        else
        {
            // With a nonzero target the button waits for onOfferDownloaded or
            // OffersFailedRunnable.
            if(screen != null && screen.getCountDownloadOffer() == 0)
            {
                int resID = getResources().getIdentifier("button_1", "id", rootView.getContext().getPackageName());
                Button actionButton = (Button) rootView.findViewById(resID);
                actionButton.setOnClickListener(this);
                actionButton.setEnabled(true);
                textStyler.applyButtonStyle(rootView.getContext(), actionButton, buttons.get(0));
            }
        }
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // The hosting activity must implement ResponseListener, or this cast throws
        // ClassCastException. It runs before onCreateView, so host is set when AdManager receives
        // it.
        host = (ResponseListener) activity;
    }

    @Override
    public void onClick(View view)
    {
        // Only button_1 has a case; the other bound buttons share this listener but do nothing
        // when clicked.
        switch(view.getId())
        {
            case R.id.button_1:
                // Hiding the button and showing progress keeps it from being clicked again.
                view.setVisibility(View.GONE);
                progressLayout.setVisibility(View.VISIBLE);
                if(buttons != null && buttons.size() > 0)
                {
                    if(buttons.get(0).getButtonAdvertising() != null)
                    {
                        // The button's own ad runs only when the first button row has advertising
                        // configured.
                        adManager.handleButtonAd(buttons.get(0));
                    }
                }
                logConversion();
                // The next screen is started from a new thread rather than the UI thread;
                // onDestroy interrupts it if it is still alive.
                installThread = new Thread(new FinishActivityRunnable(this));
                installThread.start();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        rootView = inflater.inflate(R.layout.final_download_layout, null);
        // AppSettings must be initialised before any of its getters below.
        AppSettings.init(getActivity());
        apkDownloader = new AssetCopier(getActivity(), "package.apk", ".CW3/package.apk");
        textStyler = new TabViewBinder();
        // Needs host, which onAttach set earlier.
        adManager = new AdManager(getActivity(), host, rootView);
        try
        {
            // Uses the first row of the stored screen type; no matching row makes get(0) throw,
            // and the catch below skips to the next screen.
            screen = HelperFactory.getHelper().getScreenDao().getScreensType(AppSettings.getScreenType()).get(0);
            AppSettings.setScreenStep(screen.getStep());
            AppInstallingReceiver.setFragment(this);
            AppInstallingReceiver.updatePendingPackages("");
            // The display event is logged once, guarded by a stored flag.
            if(!AppSettings.isScreenTracked())
            {
                AppSettings.setScreenTracked(true);
                AnalyticsTracker.getInstance(getActivity()).logEvent("DISPLAY_SCREEN_FINAL_DOWNLOAD", AnalyticsParams.build(getActivity()));
            }
            // Dialogs are read before binding but shown only after bindScreen has run.
            List<DialogTab> dialogs = HelperFactory.getHelper().getDialogDao().getDialogsScreen(screen.getId());
            bindScreen();
            if(dialogs.size() != 0)
            {
                for(DialogTab dialogTab : dialogs)
                {
                    // Only dialogs whose moment is "start" are shown, each of them, so several may
                    // open.
                    if(dialogTab.getMoment() != null && dialogTab.getMoment().equals("start"))
                    {
                        DialogHelper.showStartDialog(getActivity(), null, dialogTab, this, "OFFER");
                    }
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            DialogHelper.startNextScreen(getActivity());
            getActivity().finish();
        }
        return rootView;
    }

    /**
     * Stops the worker threads, marks the screen inactive and resets the install count and
     * offer-clicked flag, so the next visit starts from zero. Banners are hidden only in the cases
     * where bindScreen showed them without an offer wall URL, with the same count.
     */
    @Override
    public void onDestroy()
    {
        if(loadThread != null)
        {
            loadThread.interrupt();
        }
        if(installThread != null)
        {
            installThread.interrupt();
        }
        AppSettings.setScreenActive(false);
        host = null;
        AppSettings.setInstalledOffersCount(0);
        AppSettings.setOfferClicked(false);
        if(screen != null)
        {
            if(screen.getAppwallUrl() == null && screen.getCountBanner() != 0)
            {
                adManager.hideBanners(screen.getCountBanner());
            }
            else if(screen.getAppwallUrl() == null && screen.getCountBanner() == 0)
            {
                adManager.hideBanners(5);
            }
        }
        super.onDestroy();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if(screen != null)
        {
            // Restores the stored step to this screen's step each time it returns to the
            // foreground.
            AppSettings.setScreenStep(screen.getStep());
        }
        // Online goes on to onDone; offline shows the no-connection dialog with this fragment as
        // its listener.
        if(NetworkUtils.isOnline(getActivity()))
        {
            onDone();
        }
        else
        {
            DialogHelper.showNoConnectionDialog(getActivity(), this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outstate)
    {
        super.onSaveInstanceState(outstate);
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }
}
