/*
 * Builds the answer step from the database. It reads the first screen of the current screen type
 * and shows its start ad. It then styles the header or hides it, adds one styled text field per
 * input row, and starts a seconds countdown from the screen's timer row. onAttach must run first
 * so the ResponseListener reaches AdManager. The countdown is a ClockTicker, given this fragment,
 * posted on handler, and onDestroy sets stopped and removes its posts. StepAdvancer keeps the
 * AdManager and the screen so the flow can later move on through the finish ad.
 */
package live.wallpaper.dota.coins;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import live.wallpaper.dota.cql.R;
import live.wallpaper.dota.cql.db.dao.TextOptionsDAO;
import live.wallpaper.dota.cql.db.elements.GlobalOptionsTab;
import live.wallpaper.dota.cql.db.elements.InputTab;
import live.wallpaper.dota.cql.db.elements.ScreenTab;
import live.wallpaper.dota.cql.db.elements.TextOptionsTab;
import live.wallpaper.dota.cql.db.factory.HelperFactory;
import live.wallpaper.dota.cql.listeners.ResponseListener;
import live.wallpaper.dota.cql.listeners.ScreenCallback;
import live.wallpaper.dota.cql.utils.AdManager;
import live.wallpaper.dota.cql.utils.AppSettings;
import live.wallpaper.dota.cql.utils.DialogHelper;
import live.wallpaper.dota.cql.utils.TabViewBinder;

/**
 * Answer step: the screen's header, one text field per input row and an mm:ss clock run by
 * ClockTicker. When the clock reaches 0 the flow moves on.
 */
public class AnswerStepFragment extends Fragment implements ScreenCallback {

    /**
     * Moves the flow on through the screen's finish ad.
     */
    static class StepAdvancer {
        /**
         * Kept so advance shows the finish ad of the same screen whose start ad was shown in
         * onCreateView.
         */
        private final AdManager adManager;
        private final ScreenTab screen;

        StepAdvancer(AdManager adManager, ScreenTab screen) {
            this.adManager = adManager;
            this.screen = screen;
        }

        void advance(View view) {
            adManager.showFinishAd(screen);
        }
    }

    private ResponseListener callback;
    private ScreenTab screen;
    View rootView;
    TextView timerView;
    Handler handler;
    Runnable tickRunnable;
    /**
     * Set in onDestroy, so a tick already posted does nothing.
     */
    boolean stopped;
    /**
     * Seconds left on the clock, set from the screen's timer row before the first tick is posted.
     */
    int remainingSeconds;
    StepAdvancer stepAdvancer;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement ResponseListener.
        callback = (ResponseListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.answer_step, container, false);
        // AppSettings is set up here because the screen type is read from it below.
        AppSettings.init(getActivity());
        AdManager adManager = new AdManager(getActivity(), callback, rootView);
        TabViewBinder textStyler = new TabViewBinder();
        // The no-argument Handler binds to the current thread's looper, here the UI thread, so
        // posted ticks run on that thread.
        handler = new Handler();
        tickRunnable = new ClockTicker(this);
        try {
            // Only the first screen of the current type is used; an empty list throws here and
            // ends in the catch below.
            screen = HelperFactory.getHelper().getScreenDao().getScreensType(AppSettings.getScreenType()).get(0);
            AppSettings.setScreenStep(screen.getStep());
            stepAdvancer = new StepAdvancer(adManager, screen);
            adManager.showStartAd(screen);

            TextOptionsDAO textOptionsDao = HelperFactory.getHelper().getTextOptionsDao();
            // get(0) takes the first global options row; with no rows it throws, and the catch
            // closes the activity.
            GlobalOptionsTab globalOptions = HelperFactory.getHelper().getGlobalOptionsDao().getAllGlobalOptions().get(0);
            if (screen.isDisplayHeader()) {
                // A missing title or description falls back to the global options, as on the
                // other screens.
                TextOptionsTab title = screen.getTitle() != null ? screen.getTitle() : globalOptions.getTitle();
                TextOptionsTab description = screen.getDescription() != null ? screen.getDescription() : globalOptions.getDescription();
                // The foreign title row holds only its id after a query, so the full text options
                // are fetched by id before styling.
                textStyler.applyTextTab(getActivity(), (TextView) rootView.findViewById(R.id.title), textOptionsDao.getTextOptionsID(title.getId()).get(0));
                textStyler.applyTextTab(getActivity(), (TextView) rootView.findViewById(R.id.description), textOptionsDao.getTextOptionsID(description.getId()).get(0));
            } else {
                rootView.findViewById(R.id.header).setVisibility(View.GONE);
            }
            // Color.parseColor throws IllegalArgumentException for a malformed colour string,
            // which also lands in the catch.
            rootView.setBackgroundColor(Color.parseColor(screen.getBackground() != null ? screen.getBackground() : globalOptions.getBackground()));

            LinearLayout inputs = (LinearLayout) rootView.findViewById(R.id.inputs_container);
            // One field is added per input row, in the DAO's order; with no rows the container
            // stays empty.
            for (InputTab input : HelperFactory.getHelper().getInputDao().getInputsScreen(screen.getId())) {
                // edittext_radius draws a light field, so the hint takes the light theme's colour.
                EditText editText = new EditText(new ContextThemeWrapper(getActivity(), android.R.style.Theme_DeviceDefault_Light));
                textStyler.applyEditTextStyle(getActivity(), editText, textOptionsDao.getTextOptionsID(input.getTextOptions().getId()).get(0));
                inputs.addView(editText);
            }

            timerView = (TextView) rootView.findViewById(R.id.timer);
            // The countdown starts from the seconds of the timer row that the screen's timer id
            // points to.
            remainingSeconds = HelperFactory.getHelper().getTimerDao().getTimerID(screen.getTimer().getId()).get(0).getSecond();
            // post runs the first tick on a later pass of the message loop, after rootView has
            // been returned.
            handler.post(tickRunnable);
        } catch (Exception ex) {
            // Any failure while loading shows an error dialog and closes the activity.
            ex.printStackTrace();
            DialogHelper.showErrorDialog(getActivity());
            // The activity is finished right after the dialog is shown, and rootView is still
            // returned with whatever was built before the failure.
            getActivity().finish();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopped = true;
        // Removes every callback and message on this handler, which drops the pending tick.
        handler.removeCallbacksAndMessages(null);
    }

}
