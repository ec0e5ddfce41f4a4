/*
 * Shows an onboarding screen that asks for gender and birth year, then hands control to a button
 * dialog when the continue button is pressed. onCreateView loads the first screen record for the
 * current screen type, stores its step, logs a one-time display event, and calls setupViews.
 * setupViews styles the indicator, header, background and buttons from database records, using
 * global options for any part the screen leaves null. onClick stores the chosen year and gender in
 * AppSettings. onResume and onDone check connectivity and location settings, and advance the page
 * after an offer click.
 */
package live.wallpaper.dota.coins;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import live.wallpaper.dota.cql.utils.YearPickerDialog;
import live.wallpaper.dota.cql.vies.CirclePageIndicator;

public class AgeFragment extends Fragment implements View.OnClickListener, ScreenCallback, StatusListener {

    //Кнопки
    private List<ButtonTab> buttons;
    //Класс для работы с вьюшкой
    private ResponseListener callback;
    //Основное view
    private View rootView;
    //реклама
    private AdManager adManager;
    //Экран
    private ScreenTab screen;
    //Текст Title Description
    private TabViewBinder textStyler;
    //Выбранный пол (true - мужской), null пока не выбран
    private Boolean maleSelected = null;
    //Wheel для выбора даты
    private YearPickerDialog agePicker;
    //Настройки по умолчанию
    private GlobalOptionsTab globalOptions;

    /**
     * Needs rootView, adManager, textStyler and screen, which onCreateView sets before calling it.
     * A SQLException is logged and skips the rest of the setup. Any other exception, such as a bad
     * color string or an empty query result, propagates to the catch-all in onCreateView.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setupViews() {

        // The indicator is always looked up; the setting only decides whether it is configured and
        // shown.
        CirclePageIndicator indicator = (CirclePageIndicator) rootView.findViewById(R.id.circlePageIndicator);
        if (AppSettings.isIndicatorEnabled()) {

            // Sizes the dots to the total page count and marks the current page from AppSettings.
            indicator.setMax(AppSettings.getPageCount());
            indicator.setCurrentItem(AppSettings.getCurrentPage());

            // Colors are overridden only when the stored string is non-empty; otherwise the view
            // keeps its own defaults.
            if (!TextUtils.isEmpty(AppSettings.getIndicatorFillColor()))
                indicator.setFillColor(Color.parseColor(AppSettings.getIndicatorFillColor()));

            if (!TextUtils.isEmpty(AppSettings.getIndicatorPageColor()))
                indicator.setPageColor(Color.parseColor(AppSettings.getIndicatorPageColor()));

            indicator.setVisibility(View.VISIBLE);

        } else {
            // GONE, not INVISIBLE, so the indicator takes no layout space.
            indicator.setVisibility(View.GONE);
        }

        //Реклама
        adManager.loadBanner(getActivity());

        // The start ad is chosen from the current screen record.
        adManager.showStartAd(this.screen);
//Название
        TextView titleTV = (TextView) rootView.findViewById(R.id.title);
        //Описание
        TextView descTV = (TextView) rootView.findViewById(R.id.description);
        //Header
        LinearLayout headerLL = (LinearLayout) rootView.findViewById(R.id.header);


        try {

            // Global options are loaded only when at least one of these four screen fields is
            // null. Each fallback below reads globalOptions only when its own field is null, so it
            // never runs without this load. get(0) throws if the options table is empty.
            if (screen.getIcon() == null || screen.getTitle() == null || screen.getDescription() == null || screen.getBackground() == null) {

                List<GlobalOptionsTab> globalOptionsTabs = HelperFactory.getHelper().getGlobalOptionsDao().getAllGlobalOptions();

                this.globalOptions = globalOptionsTabs.get(0);
            }
            // With the header flag off, the header is hidden and the title and description are
            // left unstyled.
            if (screen.isDisplayHeader()) {



                GradientDrawable drawable = new GradientDrawable();

                // Corner radius is given in pixels.
                drawable.setCornerRadius(15);

                // TextUtils.isEmpty covers both null and "", so either one falls through to the
                // fixed color.
                if (!TextUtils.isEmpty(screen.getHeaderColor())) {
                    drawable.setColor(Color.parseColor(screen.getHeaderColor()));
                } else {
                    drawable.setColor(Color.parseColor("#01839b"));
                }

                headerLL.setBackgroundDrawable(drawable);




                //Ставим титл
                if (screen.getTitle() != null) {
                    // Text styling is looked up by the referenced record's id, and only the first
                    // match is applied; an empty result throws.
                    List<TextOptionsTab> textOptionsTabs = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(screen.getTitle().getId());
                    this.textStyler.applyTextTab(rootView.getContext(), titleTV, textOptionsTabs.get(0));
                } else {
                    List<TextOptionsTab> textOptionsTabs = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(globalOptions.getTitle().getId());
                    this.textStyler.applyTextTab(rootView.getContext(), titleTV, textOptionsTabs.get(0));
                }

                // Runs after styling so that it acts on the text the styler set. Every occurrence
                // of the placeholder token is replaced with the name_internal_app string resource.
                titleTV.setText(titleTV.getText().toString().replace("<<INTERNAL_APP>>", getResources().getString(R.string.name_internal_app)));

                //Ставим десктрипшн
                if (screen.getDescription() != null) {
                    List<TextOptionsTab> textOptionsTabs = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(screen.getDescription().getId());
                    this.textStyler.applyTextTab(rootView.getContext(), descTV, textOptionsTabs.get(0));
                } else {
                    List<TextOptionsTab> textOptionsTabs = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(globalOptions.getDescription().getId());
                    this.textStyler.applyTextTab(rootView.getContext(), descTV, textOptionsTabs.get(0));
                }
            } else {
                headerLL.setVisibility(View.GONE);
            }

            //Фон для эрана
            if (screen.getBackground() != null) {
                // Color.parseColor throws IllegalArgumentException on a malformed string, which
                // ends up in onCreateView's error handling.
                this.rootView.setBackgroundColor(Color.parseColor(screen.getBackground()));
            } else {
                this.rootView.setBackgroundColor(Color.parseColor(globalOptions.getBackground()));
            }

            //Class для работы с кнопками
            TabViewBinder styler = new TabViewBinder();

            //Берём кнопочки
            this.buttons = HelperFactory.getHelper().getButtonDao().getButtonsScreen(this.screen.getId());

            // Button records are bound by position: record i goes to the view whose id name is
            // "button_" + (i + 1), so the third record styles button_3. The layout must contain a
            // numbered button for every record.
            for (int i = 0; i < buttons.size(); i++) {
                //Получаю button
                int id = getResources().getIdentifier("button_" + (i + 1), "id", rootView.getContext().getPackageName());
                Button button = (Button) rootView.findViewById(id);
                button.setOnClickListener(this);
                styler.applyButtonStyle(getActivity(), button, this.buttons.get(i));
            }
            //Выбор пола
            Button maleSel = (Button) rootView.findViewById(R.id.button_male);
            maleSel.setOnClickListener(this);
            // The gender and year buttons reuse the font of the first button record, so at least
            // one button record must exist for this screen.
            maleSel.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + this.buttons.get(0).getFont()));

            Button femaleSel = (Button) rootView.findViewById(R.id.button_female);
            femaleSel.setOnClickListener(this);
            femaleSel.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + this.buttons.get(0).getFont()));

            Button yearButton = (Button) rootView.findViewById(R.id.year_button);
            yearButton.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + this.buttons.get(0).getFont()));
            yearButton.setOnClickListener(this);
            //Whell для выбора даты
            agePicker = new YearPickerDialog(getActivity(), yearButton);


        } catch (SQLException e) {
            // Logged under the same tag as the other failures in this fragment.
            Log.e("CW3", Log.getStackTraceString(e));
        }
    }

    /**
     * Only the "BUTTON" status is handled: it shows the finish ad and clears the offer-clicked
     * flag. Any other status is ignored.
     */
    @Override
    public void onStatus(String status) {

        //Если клик
        if (status.equals("BUTTON")) {

            this.adManager.showFinishAd(screen);
            AppSettings.setOfferClicked(false);
        }
    }

    /**
     * Called from onResume when online. It takes the normal path when location providers are
     * enabled, when no location dialog exists, or when that dialog has already been shown.
     * Otherwise it shows the location dialog built from the first stored screen.
     */
    @Override
    public void onDone() {


        if (!TextUtils.isEmpty(android.provider.Settings.Secure.getString(rootView.getContext().getContentResolver(), android.provider.Settings.Secure.LOCATION_PROVIDERS_ALLOWED)) || DialogHelper.getLocationDialog() == null || AppSettings.isLocationDialogShown()) {

            //Если был клик
            if (AppSettings.isOfferClicked()) {
                // The flag is cleared before the page is advanced, so a later onDone after another
                // resume cannot advance the page twice.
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
                Log.e("CW3", Log.getStackTraceString(e));
            }

        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement ResponseListener, otherwise the cast throws.
        // onCreateView passes this callback to AdManager, so it has to be set first.
        callback = (ResponseListener) activity;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Both the braces and the break are needed, since each case block ends with a break
            // placed after its closing brace.
            case R.id.year_button: {
                agePicker.show();
            }
            break;

            // Checks gender first and then the year. With neither chosen, the user sees only the
            // select_gender toast; a year of 0 means none was picked.
            case R.id.button_1: {

                if (maleSelected != null) {


                    if (agePicker.getSelectedYear() != 0) {
                        // The year is stored as text, so 1990 becomes "1990". AnalyticsParams
                        // later parses it to compute age. The page counter is advanced before the
                        // dialog opens.
                        AppSettings.setBirthYear(Integer.toString(agePicker.getSelectedYear()));
                        AppSettings.setCurrentPage(AppSettings.getCurrentPage() + 1);

                        // Unboxing is safe here because this branch runs only when maleSelected is
                        // non-null.
                        if (!maleSelected) {
                            AppSettings.setGender("female");
                        } else {
                            AppSettings.setGender("male");
                        }

                        // The continue button stays disabled.
                        view.setEnabled(false);
                        // Logged after the birth year and gender are saved, so the event
                        // parameters already include age and gender.
                        AnalyticsTracker.getInstance(getActivity()).logEvent("ENTERED_DATA_AGE", AnalyticsParams.build(getActivity()));

                        // Opens the dialog for the first button record, with this fragment as
                        // status listener, so the dialog's result arrives in onStatus.
                        DialogHelper.showButtonDialog(getActivity(), callback, this.buttons.get(0), this.screen, this);
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.incorrect_date), Toast.LENGTH_LONG).show();
                    }

                } else {

                    Toast.makeText(getActivity(), getString(R.string.select_gender), Toast.LENGTH_LONG).show();

                }

            }
            break;
            case R.id.button_male: {

                // The tapped button gets floor_click and the other gets floor_on_click, so the
                // pair behaves as a two-way toggle.
                view.setBackgroundDrawable(getResources().getDrawable(R.drawable.floor_click));

                rootView.findViewById(R.id.button_female).setBackgroundDrawable(getResources().getDrawable(R.drawable.floor_on_click));

                maleSelected = true;
            }
            break;
            case R.id.button_female: {

                view.setBackgroundDrawable(getResources().getDrawable(R.drawable.floor_click));

                rootView.findViewById(R.id.button_male).setBackgroundDrawable(getResources().getDrawable(R.drawable.floor_on_click));

                maleSelected = false;

            }
            break;

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent; the fragment manager attaches the returned view.
        this.rootView = inflater.inflate(R.layout.age_layout, null);

        // Resets the install receiver's fragment reference and its pending package list before
        // this screen is set up.
        AppInstallingReceiver.setFragment(null);
        AppInstallingReceiver.updatePendingPackages("");

        // Must run before any AppSettings getter below.
        AppSettings.init(getActivity());

        this.adManager = new AdManager(getActivity(), callback, rootView);

        this.textStyler = new TabViewBinder();

        try {

            //Система получает номер шага системы
            List<ScreenTab> screens = HelperFactory.getHelper().getScreenDao().getScreensType(AppSettings.getScreenType());
            //Получаем данный экран
            this.screen = screens.get(0);

            // Storing the step makes every analytics event from this screen report it.
            AppSettings.setScreenStep(screen.getStep());

            //Событие показа экрана отправляется только один раз
            if (!AppSettings.isScreenTracked()) {
                AppSettings.setScreenTracked(true);
                AnalyticsTracker.getInstance(getActivity()).logEvent("DISPLAY_SCREEN_AGE", AnalyticsParams.build(getActivity()));
            }

            List<DialogTab> dialogs = null;


            dialogs = HelperFactory.getHelper().getDialogDao().getDialogsScreen(this.screen.getId());

            // Views are built before any start dialog is shown, so dialogs open over a finished
            // screen.
            setupViews();

            if (dialogs.size() != 0) {
                for (DialogTab dialog : dialogs) {
                    // Every dialog whose moment is "start" is shown; a null moment is skipped.
                    if (dialog.getMoment() != null && dialog.getMoment().equals("start"))
                        DialogHelper.showStartDialog(getActivity(), null, dialog, this, "OFFER");
                }
            }


        } catch (Exception ex) {
            ex.printStackTrace();
            DialogHelper.showErrorDialog(getActivity());
            getActivity().finish();
        }

        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        adManager.destroyBanner();
        AppSettings.setScreenActive(false);
        // Clearing the flag stops a pending offer click from being credited to the next screen.
        AppSettings.setOfferClicked(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The step is shared through AppSettings, so it is set again on each resume. screen is
        // null only when onCreateView failed.
        if (screen != null)
            AppSettings.setScreenStep(screen.getStep());
        // Offline, onDone is not called and the no-connection dialog is shown instead, with this
        // fragment as its callback.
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
