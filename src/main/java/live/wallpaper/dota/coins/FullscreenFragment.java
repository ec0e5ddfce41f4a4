/*
 * Shows a full-screen promo image for the current screen record, opens its request URL on tap, and
 * reveals a close icon after a delay. onCreateView loads the first screen of the current type,
 * stores its step, logs a one-time display event, builds the views and shows "start" dialogs; any
 * failure closes the activity. An image tap sets the offer-clicked flag, and the next resume goes
 * through onDone to advance the page and show the finish ad. The close icon advances the page at
 * once.
 */
package live.wallpaper.dota.coins;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.felipecsl.gifimageview.library.GifImageView;
import com.solvelia.llibs.analytics.AnalyticsTracker;

import java.sql.SQLException;
import java.util.List;

import live.wallpaper.dota.cql.R;
import live.wallpaper.dota.cql.analytics.AnalyticsParams;
import live.wallpaper.dota.cql.db.elements.DialogTab;
import live.wallpaper.dota.cql.db.elements.ScreenTab;
import live.wallpaper.dota.cql.db.factory.HelperFactory;
import live.wallpaper.dota.cql.listeners.ResponseListener;
import live.wallpaper.dota.cql.listeners.ScreenCallback;
import live.wallpaper.dota.cql.listeners.StatusListener;
import live.wallpaper.dota.cql.receivers.AppInstallingReceiver;
import live.wallpaper.dota.cql.utils.AdManager;
import live.wallpaper.dota.cql.utils.AppSettings;
import live.wallpaper.dota.cql.utils.DialogHelper;
import live.wallpaper.dota.cql.utils.NetworkUtils;

public class FullscreenFragment extends Fragment implements View.OnClickListener, ScreenCallback, StatusListener {

    private View rootView;
    //Класс для работы с вьюшкой
    private ResponseListener callback;
    //Для отложенного показа крестика
    private Handler handler;
    //реклама
    private AdManager adManager;
    //Экран
    private ScreenTab screen;

    //Для гифки
    GifImageView gifView;

    /**
     * Needs screen, adManager, handler and rootView, all set in onCreateView first. handler is
     * used for the delayed close icon.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setupViews() {

        this.adManager.loadBanner(getActivity());
        this.adManager.showStartAd(screen);

        // With no background set, the layout's own background stays.
        if (screen.getBackground() != null) {
            rootView.setBackgroundColor(Color.parseColor(screen.getBackground()));
        }

        //Картинка
        ImageView iconImage = (ImageView) rootView.findViewById(R.id.icon);
        iconImage.setOnClickListener(this);

        if (screen.getIcon().indexOf("http://") == 0 || screen.getIcon().indexOf("https://") == 0) {

            // Tests that the URL ends with ".gif": for a 20-character URL ending in ".gif",
            // lastIndexOf returns 16, which equals 20 - 4. The match is case-sensitive, so ".GIF"
            // goes to the image loader.
            if (screen.getIcon().lastIndexOf(".gif") == screen.getIcon().length() - 4) {

                this.gifView = (GifImageView) rootView.findViewById(R.id.gifImageView);
                gifView.setVisibility(View.VISIBLE);
                gifView.setOnClickListener(this);

                // The download runs in the background task, which passes the bytes to gifView when
                // it finishes.
                new GifLoadTask(this).execute(screen.getIcon());

            } else {
                try {
                    // Non-GIF URLs are loaded into the plain icon view, which is then made
                    // visible.
                    ImageLoader.getInstance().displayImage(screen.getIcon(), iconImage, IMAGE_OPTIONS);
                    iconImage.setVisibility(View.VISIBLE);
                    iconImage.setOnClickListener(this);

                } catch (Exception ex) {
                    Log.getStackTraceString(ex);
                }
            }
        }
        //Крестик
        ImageView closeIcon = (ImageView) rootView.findViewById(R.id.close_icon);
        closeIcon.setOnClickListener(this);
        //Крестик показывается через 6 секунд
        handler.postDelayed(new ShowImageRunnable(this, closeIcon), 6000);

    }

    /**
     * Does nothing when the screen has no request URL; otherwise it opens that URL with an
     * ACTION_VIEW intent.
     */
    private void openUrl() {
        Intent browse = new Intent(Intent.ACTION_VIEW);
        if (this.screen.getUrlRequest() != null) {
            browse.setData(Uri.parse(this.screen.getUrlRequest()));
            getActivity().startActivity(browse);
        }

    }

    @Override
    public void onStatus(String status) {

        //Если клик
        if (status.equals("BUTTON")) {
            // Same handling as the age screen: only "BUTTON" shows the finish ad and clears the
            // flag.
            this.adManager.showFinishAd(screen);
            AppSettings.setOfferClicked(false);
        }

    }

    @Override
    public void onDone() {

        // The normal path runs when location providers are enabled, when no location dialog
        // exists, or when it was already shown. Otherwise the location dialog for the first stored
        // screen is shown.
        if (!TextUtils.isEmpty(android.provider.Settings.Secure.getString(rootView.getContext().getContentResolver(), android.provider.Settings.Secure.LOCATION_PROVIDERS_ALLOWED)) || DialogHelper.getLocationDialog() == null || AppSettings.isLocationDialogShown()) {

            //Если был клик
            if (AppSettings.isOfferClicked()) {

                // The flag is cleared before advancing, so a repeated resume cannot advance the
                // page twice.
                AppSettings.setOfferClicked(false);
                AppSettings.setCurrentPage(AppSettings.getCurrentPage() + 1);
                adManager.showFinishAd(screen);

            }

        } else {
            //Диалог только включить gps
            try {
                ScreenTab firstScreen = HelperFactory.getHelper().getScreenDao().getAllScreens().get(0);

                DialogHelper.showLocationDialog(getActivity(), firstScreen, callback, null, null);

            } catch (SQLException e) {
                Log.getStackTraceString(e);
            }

        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement ResponseListener; onCreateView passes this callback to
        // AdManager.
        callback = (ResponseListener) activity;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.icon: {
                // Only the first tap sets the flag and logs the event; later taps just reopen the
                // URL. The flag later makes onDone advance the page when the fragment resumes.
                if (!AppSettings.isOfferClicked()) {
                    AppSettings.setOfferClicked(true);

                    AnalyticsTracker.getInstance(getActivity()).logEvent("CLICK_IMAGE_FULLSCREEN_STEP", AnalyticsParams.build(getActivity()));
                }
                openUrl();
            }
            break;

            // The GIF view uses the same flow as the plain icon but logs a different event name.
            case R.id.gifImageView: {
                if (!AppSettings.isOfferClicked()) {
                    AppSettings.setOfferClicked(true);

                    AnalyticsTracker.getInstance(getActivity()).logEvent("CLICK_IMAGE_BANNER_STEP", AnalyticsParams.build(getActivity()));
                }
                openUrl();
            }
            break;

            case R.id.close_icon: {
                AnalyticsTracker.getInstance(getActivity()).logEvent("CLICK_BUTTON_CLOSE_FULLSCREEN", AnalyticsParams.build(getActivity()));
                // The flag is cleared first, so the onDone from a later resume does not advance
                // the page a second time.
                AppSettings.setOfferClicked(false);
                AppSettings.setCurrentPage(AppSettings.getCurrentPage() + 1);
                adManager.showFinishAd(screen);
            }
            break;

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.rootView = inflater.inflate(R.layout.fullscreen_layout, null);

        AppInstallingReceiver.setFragment(null);
        AppInstallingReceiver.updatePendingPackages("");

        // Created here so it exists before setupViews posts the close-icon runnable to it.
        this.handler = new Handler();

        AppSettings.init(getActivity());

        this.adManager = new AdManager(getActivity(), callback, rootView);

        try {

            List<ScreenTab> screens = null;
            //Система получает номер шага системы

            screens = HelperFactory.getHelper().getScreenDao().getScreensType(AppSettings.getScreenType());


            //Получаем данный экран
            this.screen = screens.get(0);

            // Storing the step makes the analytics events from this screen report it.
            AppSettings.setScreenStep(screen.getStep());

            //Событие показа экрана отправляется только один раз
            if (!AppSettings.isScreenTracked()) {
                AppSettings.setScreenTracked(true);
                AnalyticsTracker.getInstance(getActivity()).logEvent("DISPLAY_SCREEN_FULLSCREEN", AnalyticsParams.build(getActivity()));
            }

            List<DialogTab> dialogs = null;

            // Dialogs are loaded before the views are built, but they are shown only after
            // setupViews.
            dialogs = HelperFactory.getHelper().getDialogDao().getDialogsScreen(this.screen.getId());

            //Формируем экраны
            setupViews();


            if (dialogs.size() != 0) {
                for (DialogTab dialog : dialogs) {
                    // Every dialog with moment "start" is shown; a null moment is skipped.
                    if (dialog.getMoment() != null && dialog.getMoment().equals("start"))
                        DialogHelper.showStartDialog(getActivity(), null, dialog, this, "OFFER");
                }
            }


        } catch (Exception ex) {
            // Any failure during setup shows the error dialog and closes the whole activity.
            ex.printStackTrace();
            DialogHelper.showErrorDialog(getActivity());
            getActivity().finish();
        }

        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pending close-icon runnable so that it cannot touch the view after the
        // fragment is gone.
        handler.removeCallbacksAndMessages(null);
        adManager.destroyBanner();
        AppSettings.setScreenActive(false);
        AppSettings.setOfferClicked(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // screen is null only if onCreateView failed; otherwise the shared step is set again on
        // each resume.
        if (screen != null)
            AppSettings.setScreenStep(screen.getStep());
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
