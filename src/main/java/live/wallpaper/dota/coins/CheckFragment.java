package live.wallpaper.dota.coins;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import com.solvelia.llibs.analytics.AnalyticsTracker;
import live.wallpaper.dota.cql.R;
import live.wallpaper.dota.cql.analytics.AnalyticsParams;
import live.wallpaper.dota.cql.db.elements.ButtonTab;
import live.wallpaper.dota.cql.db.elements.DialogTab;
import live.wallpaper.dota.cql.db.elements.FaultTab;
import live.wallpaper.dota.cql.db.elements.GlobalOptionsTab;
import live.wallpaper.dota.cql.db.elements.ScreenTab;
import live.wallpaper.dota.cql.db.elements.TextOptionsTab;
import live.wallpaper.dota.cql.db.elements.TextsTab;
import live.wallpaper.dota.cql.db.elements.TimerTab;
import live.wallpaper.dota.cql.db.factory.HelperFactory;
import live.wallpaper.dota.cql.listeners.ResponseListener;
import live.wallpaper.dota.cql.listeners.ScreenCallback;
import live.wallpaper.dota.cql.listeners.StatusListener;
import live.wallpaper.dota.cql.receivers.AppInstallingReceiver;
import live.wallpaper.dota.cql.utils.AdManager;
import live.wallpaper.dota.cql.utils.AppSettings;
import live.wallpaper.dota.cql.utils.ConfigStore;
import live.wallpaper.dota.cql.utils.DeviceInfo;
import live.wallpaper.dota.cql.utils.DialogHelper;
import live.wallpaper.dota.cql.utils.MarketRedirectTask;
import live.wallpaper.dota.cql.utils.NetworkUtils;
import live.wallpaper.dota.cql.utils.TabViewBinder;
import live.wallpaper.dota.cql.vies.CirclePageIndicator;

import org.json.JSONArray;

public class CheckFragment extends Fragment
        implements View.OnClickListener, ScreenCallback, StatusListener {
    AdManager adManager;
    ScreenTab screen;
    boolean timerActive = true;
    Handler handler;
    Runnable progressTask;
    private TabViewBinder textStyler;
    private List<ButtonTab> buttons;
    private List<FaultTab> faults;
    private List<FaultTab> selectedFaults;
    private List<DialogTab> dialogs;
    private View rootView;
    private ResponseListener listener;
    private Thread progressThread;
    private GlobalOptionsTab globalOptions;
    private boolean buttonStateShown = false;
    boolean timerSkipped = false;
    boolean dataLoaded = false;

    private void bindScreen() throws SQLException {
        CirclePageIndicator circleIndicator = (CirclePageIndicator) rootView.findViewById(R.id.circlePageIndicator);

        if (AppSettings.isIndicatorEnabled() && screen.isProgressStepVisible()) {
            circleIndicator.setMax(AppSettings.getPageCount());
            circleIndicator.setCurrentItem(AppSettings.getCurrentPage());
            if (!TextUtils.isEmpty(AppSettings.getIndicatorFillColor()))
                circleIndicator.setFillColor(Color.parseColor(AppSettings.getIndicatorFillColor()));
            if (!TextUtils.isEmpty(AppSettings.getIndicatorPageColor()))
                circleIndicator.setPageColor(Color.parseColor(AppSettings.getIndicatorPageColor()));
            circleIndicator.setVisibility(View.VISIBLE);
        } else {
            circleIndicator.setVisibility(View.GONE);
        }

        adManager.loadBanner(getActivity());
        adManager.showStartAd(screen);

        ImageView screenIcon = (ImageView) rootView.findViewById(R.id.icon);
        TextView screenTitle = (TextView) rootView.findViewById(R.id.title);
        TextView screenDescription = (TextView) rootView.findViewById(R.id.description);
        ImageView screenIconLine = (ImageView) rootView.findViewById(R.id.icon_line);
        LinearLayout header = (LinearLayout) rootView.findViewById(R.id.header);
        if (screen.getIcon() == null || screen.getTitle() == null || screen.getDescription() == null || screen.getBackground() == null) {
            List<GlobalOptionsTab> globalOptions = HelperFactory.getHelper().getGlobalOptionsDao().getAllGlobalOptions();
            this.globalOptions = globalOptions.get(0);
        }
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(15f);
        if (!TextUtils.isEmpty(screen.getHeaderColor())) {
            gd.setColor(Color.parseColor(screen.getHeaderColor()));
        } else {
            gd.setColor(Color.parseColor("#01839b"));
        }
        header.setBackgroundDrawable(gd);
        if (screen.getBackground() != null) {
            rootView.setBackgroundColor(Color.parseColor(screen.getBackground()));
        } else {
            rootView.setBackgroundColor(Color.parseColor(this.globalOptions.getBackground()));
        }
        if (screen.getIcon() != null) {
            if (screen.getIcon().indexOf("http://") == 0 || screen.getIcon().indexOf("https://") == 0) {
                try {
                    ImageLoader.getInstance().displayImage(screen.getIcon(), screenIcon, IMAGE_OPTIONS);
                } catch (Exception e) {
                    screenIcon.setImageDrawable(getResources().getDrawable(getResources().getIdentifier(screen.getIcon(), "drawable", rootView.getContext().getPackageName())));
                }
            } else {
                screenIcon.setImageDrawable(getResources().getDrawable(getResources().getIdentifier(screen.getIcon(), "drawable", rootView.getContext().getPackageName())));
            }
        }
        if (screen.getIconLine() != null) {
            if (screen.getIconLine().indexOf("http://") == 0 || screen.getIconLine().indexOf("https://") == 0) {
                try {
                    ImageLoader.getInstance().displayImage(screen.getIconLine(), screenIconLine, IMAGE_OPTIONS);
                } catch (Exception e) {
                    screenIconLine.setImageDrawable(getResources().getDrawable(R.drawable.poloska));
                }

            } else {
                screenIconLine.setImageDrawable(getResources().getDrawable(R.drawable.poloska));
            }
        }
        if (screen.getTitle() != null) {
            List<TextOptionsTab> textop = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(screen.getTitle().getId());
            TextOptionsTab textoptions = textop.get(0);
            textStyler.applyTextTab(rootView.getContext(), screenTitle, textoptions);
        } else {
            List<TextOptionsTab> textop = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(this.globalOptions.getTitle().getId());
            TextOptionsTab textoptions = textop.get(0);
            textStyler.applyTextTab(rootView.getContext(), screenTitle, textoptions);
        }
        if (screen.getDescription() != null) {
            List<TextOptionsTab> textop = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(screen.getDescription().getId());
            TextOptionsTab textoptions = textop.get(0);
            textStyler.applyTextTab(rootView.getContext(), screenDescription, textoptions);
        } else {
            List<TextOptionsTab> textop = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(this.globalOptions.getDescription().getId());
            TextOptionsTab textoptions = textop.get(0);
            textStyler.applyTextTab(rootView.getContext(), screenDescription, textoptions);
        }
        String aboutText = screenDescription.getText().toString().replace("<<INSERT DEVICE>>", DeviceInfo.getDeviceName().toUpperCase());
        screenDescription.setText(aboutText);
        dialogs = HelperFactory.getHelper().getDialogDao().getDialogsScreen(screen.getId());
    }

    private void setupFaultButton(int i, ImageView failIcon, Button failButton, FaultTab fault) {
        AppSettings.setFaultCount(AppSettings.getFaultCount() + 1);
        selectedFaults.add(faults.get(i));
        failIcon.setImageDrawable(getResources().getDrawable(R.drawable.warning));
        failButton.setVisibility(View.VISIBLE);
        if (fault.getTextButton() != null && !TextUtils.isEmpty(fault.getTextButton())) {
            failButton.setText(fault.getTextButton());
        }
        if (fault.getIconButton() != null && !fault.getIconButton().contains("#")) {
            failButton.setBackgroundDrawable(getResources().getDrawable(getResources().getIdentifier(fault.getIconButton(), "drawable", rootView.getContext().getPackageName())));
            failButton.setText("");
        } else if (fault.getIconButton() != null && fault.getIconButton().contains("#")) {
            GradientDrawable gd = new GradientDrawable();
            gd.setCornerRadius(5f);
            gd.setColor(Color.parseColor(fault.getIconButton()));
            failButton.setBackgroundDrawable(gd);
        } else {
            GradientDrawable gd = new GradientDrawable();
            gd.setCornerRadius(5f);
            gd.setColor(Color.parseColor("#ffc61a"));
            failButton.setBackgroundDrawable(gd);
        }
        failButton.setOnClickListener(new OfferClickListener(this, fault));
    }

    private void startTimer(TimerTab timer) throws SQLException {
        rootView.findViewById(R.id.container_timer).setVisibility(View.VISIBLE);
        List<TextsTab> listText = HelperFactory.getHelper().getTextsDao().getTextTimer(timer.getId());
        TextView title = (TextView) rootView.findViewById(R.id.TitleProgressBr);
        title.setText(timer.getTitleTimer());
        title.setTextSize(timer.getTextSizeTitle());
        TextView description = (TextView) rootView.findViewById(R.id.DescriptionProgressBr);
        description.setTextSize(timer.getTextsSizeTimer());
        TextView textProgress = (TextView) rootView.findViewById(R.id.text_progress);
        ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
        progressBar.setMax(timer.getSecond());
        if (timer.getTextColor() != null) {
            title.setTextColor(Color.parseColor(timer.getTextColor()));
            description.setTextColor(Color.parseColor(timer.getTextColor()));
            textProgress.setTextColor(Color.parseColor(timer.getTextColor()));
        }
        int sec = timer.getSecond() / listText.size();
        handler = new Handler();
        progressTask = new ProgressTicker(this, progressBar, textProgress, listText, sec,
                description);
        handler.postAtTime(progressTask, 10);
    }

    private void loadTimer() throws SQLException {
        TimerTab timerTab;
        if (screen.getTimer() != null) {
            List<TimerTab> listTimer = HelperFactory.getHelper().getTimerDao().getTimerID(screen.getTimer().getId());
            if (listTimer == null || listTimer.size() <= 0) {
                showScreenItems();
                return;
            }
            timerTab = listTimer.get(0);
            timerActive = true;
            startTimer(timerTab);
        } else {
            showScreenItems();
        }
    }

    final void showScreenItems() throws SQLException {
        buttons = HelperFactory.getHelper().getButtonDao().getButtonsScreen(screen.getId());
        for (int i = 0; i < buttons.size(); i++) {
            Button button = (Button) rootView.findViewById(getResources().getIdentifier("button_" + (i + 1), "id", rootView.getContext().getPackageName()));
            button.setOnClickListener(this);
            if (buttons.get(i).getState() != null && !buttonStateShown) {
                textStyler.bindTimedButton(rootView.getContext(), button, buttons.get(i));
                buttonStateShown = true;
            } else {
                button.setVisibility(View.VISIBLE);
                textStyler.applyButtonStyle(rootView.getContext(), button, buttons.get(i));
            }
        }

        rootView.findViewById(R.id.container_timer).setVisibility(View.GONE);
        selectedFaults = new ArrayList<>();
        faults = HelperFactory.getHelper().getFaultDao().getFailScreen(screen.getId());
        for (int screenItem = 0; screenItem < faults.size(); ++screenItem) {
            FaultTab fault = faults.get(screenItem);
            int resId = getResources().getIdentifier("fault_container_" + (screenItem + 1), "id", rootView.getContext().getPackageName());
            LinearLayout faultContainer = (LinearLayout) rootView.findViewById(resId);
            faultContainer.setVisibility(View.VISIBLE);
            int textViewResId = getResources().getIdentifier("fail_text_" + (screenItem + 1), "id", rootView.getContext().getPackageName());
            TextView failText = (TextView) rootView.findViewById(textViewResId);
            if (screen.getStyleTitleOffer() != null) {
                List<TextOptionsTab> textop = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(screen.getStyleTitleOffer().getId());
                TextOptionsTab textoptions = textop.get(0);
                textStyler.applyTextTab(getActivity(), failText, textoptions);
                failText.setText(fault.getTitle());
            }
            if (screen.getTypeFault().equals("FAULT_TEXT")) {
                failText.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) failText.getLayoutParams();
                lp.gravity = Gravity.CENTER;
                failText.setLayoutParams(lp);
            }
            List<TextOptionsTab> textop;
            if (fault.getDescription() != null) {
                int descriptionResId = getResources().getIdentifier("fail_description_" + (screenItem + 1), "id", rootView.getContext().getPackageName());
                TextView description = (TextView) rootView.findViewById(descriptionResId);
                description.setVisibility(View.VISIBLE);
                if (screen.getStyleDescriptionOffer() != null) {
                    textop = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(screen.getStyleDescriptionOffer().getId());
                    TextOptionsTab textoptions = textop.get(0);
                    textStyler.applyFaultTab(getActivity(), description, fault, textoptions);
                    if (screen.getTypeFault().equals("FAULT_TEXT"))
                        description.setGravity(Gravity.CENTER);
                }
                if (screen.getTypeFault().equals("FAULT")) {
                    description.setLines(3);
                    description.setMaxLines(3);
                } else if (screen.getTypeFault().equals("FAULT_TEXT")) {
                    description.setGravity(Gravity.CENTER);
                }
            }
            if (screen.getIconRating() != null) {
                int ratingId = getResources().getIdentifier("fail_rating_" + (screenItem + 1), "id", rootView.getContext().getPackageName());
                ImageView rating = (ImageView) rootView.findViewById(ratingId);
                rating.setImageDrawable(getResources().getDrawable(getResources().getIdentifier(screen.getIconRating(), "drawable", rootView.getContext().getPackageName())));
                if (screen.getTypeFault().equals("FAULT"))
                    rating.setVisibility(View.VISIBLE);
            }
            int failIconResId = getResources().getIdentifier("fail_icon_" + (screenItem + 1), "id", rootView.getContext().getPackageName());
            ImageView failIcon = (ImageView) rootView.findViewById(failIconResId);
            if (fault.getIcon() != null && (fault.getIcon().indexOf("http://") == 0 || fault.getIcon().indexOf("https://") == 0)) {
                try {
                    ImageLoader.getInstance().displayImage(fault.getIcon(), failIcon, IMAGE_OPTIONS);
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                    failIcon.setImageDrawable(getResources().getDrawable(R.drawable.valid_icon));
                }
            } else {
                failIcon.setImageDrawable(getResources().getDrawable(R.drawable.valid_icon));
            }
            int failButtonResId = getResources().getIdentifier("fail_button_" + (screenItem + 1), "id", rootView.getContext().getPackageName());
            Button failButton = (Button) rootView.findViewById(failButtonResId);
            // Text-only screens show just the first fault
            if (screen.getTypeFault().equals("FAULT_TEXT")) {
                selectedFaults.add(faults.get(screenItem));
                failIcon.setVisibility(View.GONE);
                failButton.setVisibility(View.GONE);
                break;
            }
            if (fault.getOfferPackage() != null && !fault.isCheck() && !DialogHelper.isAppInstalled(getActivity(), fault.getOfferPackage())) {
                setupFaultButton(screenItem, failIcon, failButton, fault);
            }
        }
    }

    private void startProgressThread() {
        progressThread = new Thread(new FaultUrlFetcher(this));
        progressThread.start();
    }

    protected void handleOffersResponse(String response) {
        try {
            if (TextUtils.isEmpty(response)) {
                AppSettings.setCurrentPage(AppSettings.getCurrentPage() + 1);
                adManager.showFinishAd(screen);
                return;
            }
            JSONArray jArray = new JSONArray(response);
            ConfigStore.saveConfig(jArray, screen);
            dataLoaded = true;
            if (screen.getTimer() == null || timerSkipped)
                showScreenItems();
        } catch (Exception e) {
            Log.getStackTraceString(e);
            AppSettings.setCurrentPage(AppSettings.getCurrentPage() + 1);
            adManager.showFinishAd(screen);
        }
    }

    @Override
    public void onStatus(String status) {
        try {
            if (status.equals("CLOSED")) {
                AppSettings.setCurrentPage(AppSettings.getCurrentPage() + 1);
                adManager.showFinishAd(screen);
            } else if (!status.equals("OFFERS")) {
                if (status.equals("BUTTON")) {
                    adManager.showFinishAd(screen);
                } else {
                    loadTimer();
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDone() {
        String allowedProviders = Settings.Secure.getString(rootView.getContext().getContentResolver(),
                Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        if (TextUtils.isEmpty(allowedProviders) && DialogHelper.getLocationDialog() != null &&
                !AppSettings.isLocationDialogShown()) {
            try {
                List<ScreenTab> tabs = HelperFactory.getHelper().getScreenDao().getAllScreens();
                ScreenTab screenTab = tabs.get(0);
                DialogHelper.showLocationDialog(getActivity(), screenTab, listener, null, null);
            } catch (SQLException e) {
                Log.getStackTraceString(e);
            }
        } else {
            if (progressTask != null && handler != null) {
                timerActive = true;
                progressTask.run();
            }
            if (!TextUtils.isEmpty(AppSettings.getPendingOfferPackage())) {
                if (DialogHelper.isAppInstalled(getActivity(), AppSettings.getPendingOfferPackage())) {
                    AnalyticsTracker.getInstance(getActivity()).logEvent("INSTALL_OFFER_CHECK_STEEP",
                            AnalyticsParams.build(getActivity()));
                    AppSettings.setInstalledOffersCount(AppSettings.getInstalledOffersCount() + 1);
                    AppSettings.setPendingOfferPackage("");
                }
            }
            if (AppSettings.isOfferClicked()) {
                AppSettings.setOfferClicked(false);
                adManager.showFinishAd(screen);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.listener = (ResponseListener) activity;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        String lastAction;
        switch (id) {
            case R.id.button_1:
                AnalyticsTracker.getInstance(getActivity()).logEvent("CLICK_BUTTON_FIX_ALL_CHECK_STEP", AnalyticsParams.build(getActivity()));
                if (screen.getTypeFault().equals("FAULT")) {
                    lastAction = "";
                    for (int i = selectedFaults.size() - 1; i >= 0; i--) {
                        lastAction += "package:" + selectedFaults.get(i).getOfferPackage() + "    ";
                        String status = i == selectedFaults.size() - 1 ? "CLOSED" : "OFFERS";
                        if (!TextUtils.isEmpty(selectedFaults.get(i).getOfferDialogTitle()) && !TextUtils.isEmpty(selectedFaults.get(i)
                                .getOfferDialogText()) && (!TextUtils.isEmpty(selectedFaults.get(i).getOfferDialogYes()) ||
                                !TextUtils.isEmpty(selectedFaults.get(i).getOfferDialogNo()))) {
                            DialogHelper.showFaultOfferDialog(getActivity(), selectedFaults.get(i), this,
                                    status);
                        }
                    }
                    AppSettings.setLastAction(lastAction);
                } else if (screen.getTypeFault().equals("FAULT_TEXT")) {
                    lastAction = "";
                    for (int i = 0; i < faults.size(); i++) {
                        if (faults.get(i).getOfferUrl() != null) {
                            Log.d("CW333", "2   " + faults.get(i).getOfferUrl());
                            lastAction = "package:" + faults.get(i).getOfferPackage() + "    ";
                            (new MarketRedirectTask(getActivity(), -1, "")).execute(new String[]{
                                    faults.get(i).getOfferUrl()
                            });
                            onStatus("CLOSED");
                            break;
                        }
                    }
                    AppSettings.setLastAction(lastAction);
                }
                break;
            case R.id.button_2:
                AnalyticsTracker.getInstance(getActivity()).logEvent("CLICK_BUTTON_SKIP_CHECK_STEP", AnalyticsParams.build(getActivity()));
                AppSettings.setCurrentPage(AppSettings.getCurrentPage() + 1);
                view.setEnabled(false);
                DialogHelper.showButtonDialog(getActivity(), listener, buttons.get(1), screen, this);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = inflater.inflate(R.layout.check_layout, null);
        AppSettings.init(getActivity());
        textStyler = new TabViewBinder();
        adManager = new AdManager(getActivity(), listener, rootView);
        AppInstallingReceiver.setFragment(null);
        AppInstallingReceiver.updatePendingPackages("");

        timerSkipped = false;
        dataLoaded = false;
        try {
            List<ScreenTab> listScreen = HelperFactory.getHelper().getScreenDao().getScreensType(AppSettings.getScreenType());
            screen = listScreen.get(0);
            AppSettings.setScreenStep(screen.getStep());

            if (!AppSettings.isScreenTracked()) {
                AppSettings.setScreenTracked(true);
                AnalyticsTracker.getInstance(getActivity()).logEvent("DISPLAY_SCREEN_CHECK", AnalyticsParams.build(getActivity()));
            }

            dialogs = HelperFactory.getHelper().getDialogDao().getDialogsScreen(screen.getId());

            bindScreen();

            startProgressThread();

            // Without a start dialog the timer is loaded at once; otherwise the dialog's status
            // loads it.
            boolean startDialog = false;
            if (dialogs.size() != 0) {
                for (DialogTab dlg : dialogs) {
                    if (dlg.getMoment() != null && dlg.getMoment().equals("start")) {
                        DialogHelper.showStartDialog(getActivity(), null, dlg, this, "OFFER");
                        startDialog = true;
                    }
                }
            }
            if (!startDialog) {
                loadTimer();
            }

        } catch (Exception e) {
            e.printStackTrace();
            DialogHelper.showErrorDialog(getActivity());
            getActivity().finish();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressThread != null) {
            progressThread.interrupt();
        }
        AppSettings.setScreenActive(false);
        adManager.destroyBanner();
        AppSettings.setOfferClicked(false);
        listener = null;
        timerActive = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        timerActive = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (screen != null)
            AppSettings.setScreenStep(screen.getStep());
        if (NetworkUtils.isOnline(getActivity()))
            onDone();
        else
            DialogHelper.showNoConnectionDialog(getActivity(), this);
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
