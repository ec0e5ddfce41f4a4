/*
 * Fills a full-screen activity with banner ads, the number chosen by the device's screen size
 * class, and shows a close icon that starts invisible. onCreate runs the setup in order: crash
 * handler, window flags, layout, background colour from AppSettings, a display event, the
 * AdManager banner, the delayed close-icon task, and finally the banner slots. onDestroy releases
 * the same resources: the banner slots recorded in bannerCount, pending handler work, then the
 * AdManager ads.
 */
package live.wallpaper.dota.cql.activities;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.solvelia.llibs.analytics.AnalyticsTracker;
import com.solvelia.llibs.banners.widget.BannerView;

import live.wallpaper.dota.cql.R;
import live.wallpaper.dota.cql.listeners.ResponseListener;
import live.wallpaper.dota.cql.listeners.ScreenCallback;
import live.wallpaper.dota.cql.analytics.AnalyticsParams;
import live.wallpaper.dota.cql.utils.AdManager;
import live.wallpaper.dota.cql.utils.AdParametersFactory;
import live.wallpaper.dota.cql.utils.AppSettings;
import live.wallpaper.dota.cql.utils.CrashHandler;

public class BannerWallListActivity extends Activity implements ScreenCallback, ResponseListener {

	private AdManager adManager;
	private Handler handler;
	
	private BannerView bannerView;
	private int bannerCount;
	
	/**
	 * Slot ids are built as "banner" + (i+1), so the layout must define banner1 through bannerN.
	 * bannerCount keeps N so onDestroy releases exactly these slots.
	 */
	private void showBanners(int count) {
		bannerCount = count;
		for (int i=0;i<count;i++) {
			// The bannerView field is overwritten on each pass, so after the loop it refers only
			// to the last slot; onDestroy looks every slot up again instead of relying on it.
			bannerView = (BannerView)findViewById(getResources().getIdentifier("banner" + (i+1), "id", getPackageName()));
			bannerView.setVisibility(View.VISIBLE);
			bannerView.loadAd(AdParametersFactory.buildAdParameters(this, getString(R.string.placement)));
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//Install crash handler
		CrashHandler.install(this);
		//Hide the title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        //Hide status bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// setContentView must follow requestWindowFeature, because Android throws if window
		// features are requested after content is added.
		setContentView(R.layout.banner_wall_list);
		
		AppSettings.init(this);
		View root = findViewById(R.id.root);
		// A null or empty colour keeps the layout's own background; a non-empty string that
		// Color.parseColor cannot read throws IllegalArgumentException and aborts onCreate.
		if (!TextUtils.isEmpty(AppSettings.getBackgroundColor())) {
			root.setBackgroundColor(Color.parseColor(AppSettings.getBackgroundColor()));
		}
		AppSettings.setScreenStep(51);
		AnalyticsTracker.getInstance(this).logEvent("DISPLAY_SCREEN_BANNER_WALL", AnalyticsParams.build(this));
		
		adManager = new AdManager(this, this, null);
		adManager.loadBanner(this);
		
		// The no-argument Handler binds to the looper of the thread running onCreate, so the
		// posted task runs on the UI thread.
		handler = new Handler();
		
		ImageView closeIcon = (ImageView)findViewById(R.id.close_icon);
		closeIcon.setOnClickListener(new FinishClickListener(this));
		closeIcon.setVisibility(View.INVISIBLE);
		
		// The task receives the icon 6000 ms later; onDestroy clears it, so it cannot run if the
		// activity is finished first.
		handler.postDelayed(new ShowImageRunnable(this, closeIcon), 6000);
		
		// At most one size class matches: small 8, normal 10, large 11, xlarge 14. An undefined
		// size shows no banners and leaves bannerCount at 0.
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
			showBanners(8);
		}
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
			showBanners(10);
		}
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			showBanners(11);
		}
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			showBanners(14);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// bannerCount is 0 when no size class matched, and the loop is then skipped.
		for (int i=0;i<bannerCount;i++) {
			bannerView = (BannerView)findViewById(getResources().getIdentifier("banner" + (i+1), "id", getPackageName()));
			bannerView.destroy();
		}
		// A null token removes every pending callback and message on this handler, including the
		// close-icon task if it has not yet run.
		handler.removeCallbacksAndMessages(null);
		adManager.destroyBanner();
		adManager.clearAds();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onSuccess(String value) {
	}

	@Override
	public void onFailure(String error) {
	}
}
