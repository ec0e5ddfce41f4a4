package live.wallpaper.dota.cql.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.sql.SQLException;
import java.util.List;

import live.wallpaper.dota.cql.R;
import live.wallpaper.dota.cql.db.elements.GlobalOptionsTab;
import live.wallpaper.dota.cql.db.elements.NavigationTab;
import live.wallpaper.dota.cql.db.factory.HelperFactory;
import live.wallpaper.dota.cql.listeners.ResponseListener;
import live.wallpaper.dota.cql.utils.AdManager;
import live.wallpaper.dota.cql.utils.AppSettings;
import live.wallpaper.dota.cql.utils.ConfigStore;
import live.wallpaper.dota.cql.utils.CrashHandler;

/**
 * The launcher and host of the flow: it opens and fills the database, then shows the steps one by
 * one in the order of the navigation rows. Each step ends by calling onSuccess, which shows the
 * next one; after the last one the activity finishes.
 */
public class MainActivity extends FragmentActivity implements ResponseListener {

    static final String KEY_POSITION = "position";

    private List<NavigationTab> navigations;
    /**
     * Index of the step shown, in navigations.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CrashHandler.install(this);
        AppSettings.init(this);
        HelperFactory.setHelper(this);
        ConfigStore.loadData(this);
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        }
        setContentView(R.layout.activity_main);

        try {
            GlobalOptionsTab options = HelperFactory.getHelper().getGlobalOptionsDao().getAllGlobalOptions().get(0);
            AppSettings.setIndicatorEnabled(options.isIndicatorEnabled());
            AppSettings.setPageCount(options.getIndicatorCount());
            AppSettings.setIndicatorFillColor(options.getIndicatorFillColor());
            AppSettings.setIndicatorPageColor(options.getIndicatorPageColor());
            AppSettings.setBackgroundColor(options.getBackground());
            AppSettings.setTimerEnabled(options.isTimerEnabled());
            AppSettings.setBannersEnabled(options.isBannersEnabled());
            AppSettings.setBannerWallEnabled(options.isBannerWallEnabled());
            navigations = HelperFactory.getHelper().getNavigationDao().getAllNavigations();
        } catch (SQLException e) {
            Log.e("CW3", "cannot read the flow", e);
            finish();
            return;
        }

        if (savedInstanceState != null) {
            // The fragment manager restores the step shown; only the place is read back.
            position = savedInstanceState.getInt(KEY_POSITION);
        } else {
            // A new run starts at the first step, unless a step handed on to the next one.
            position = getIntent().getIntExtra(KEY_POSITION, 0);
            if (position == 0) {
                AppSettings.setCurrentPage(0);
            }
            showStep();
        }
    }

    /**
     * Shows the step at position, or finishes when there is none left. The commit allows state
     * loss because onSuccess may come from callbacks after onSaveInstanceState.
     */
    private void showStep() {
        if (position >= navigations.size()) {
            finish();
            return;
        }
        NavigationTab navigation = navigations.get(position);
        AppSettings.setScreenType(navigation.getIdScreen());
        AppSettings.clearScreenFlags();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, AdManager.createFragment(navigation.getType()))
                .commitAllowingStateLoss();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_POSITION, position);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HelperFactory.releaseHelper();
    }

    /**
     * Starts the next step in a new host, for a step that finishes this one.
     */
    public Intent nextStepIntent() {
        return new Intent(this, MainActivity.class).putExtra(KEY_POSITION, position + 1);
    }

    @Override
    public void onSuccess(String value) {
        position++;
        showStep();
    }

    @Override
    public void onFailure(String e) {
        Log.d("CW3", "onFailure: " + e);
    }

}
