/*
 * Banner view that shows ads from several networks. loadAd stores the parameters, adds the last
 * known location when they have none, and starts a ReloadTask. applyAdResponse takes a chosen ad
 * and its response, stores delays and the battery threshold, and picks or creates a provider for
 * the ad's network. It then attaches that provider's view hidden and shows it. ModernAdListener
 * later makes the loaded view visible and schedules refreshes on the Handler, and RefreshTask then
 * reloads or reschedules depending on window visibility and battery. destroy cancels pending work,
 * detaches the listener from providers, drops them and clears params, so loadAd may be called
 * again.
 */
package com.solvelia.llibs.banners.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.solvelia.llibs.async.AsyncExecutor;
import com.solvelia.llibs.async.log.ErrorLog;
import com.solvelia.llibs.async.log.Logger;
import com.solvelia.llibs.banners.providers.AdiquityAdProvider;
import com.solvelia.llibs.banners.providers.AdmobAdProvider;
import com.solvelia.llibs.banners.providers.DefaultAdProvider;
import com.solvelia.llibs.banners.providers.IvengoAdProvider;
import com.solvelia.llibs.banners.providers.MobfoxAdProvider;
import com.solvelia.llibs.core.ads.AdListener;
import com.solvelia.llibs.core.ads.AdProvider;
import com.solvelia.llibs.core.ads.AdRequest;
import com.solvelia.llibs.core.utils.EventTracker;
import com.solvelia.llibs.core.utils.EventType;
import com.solvelia.llibs.core.model.AdModel;
import com.solvelia.llibs.core.model.AdParameters;
import com.solvelia.llibs.core.model.AdParametersBuilder;
import com.solvelia.llibs.core.model.AdResponse;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ModernBannerView extends AbsBannerView {

	/**
	 * Maps the network names found in ad models to provider classes. The map is unmodifiable and
	 * is also read by c.
	 */
	public static final Map<String, Class<? extends AdProvider>> PROVIDER_CLASSES;

	static {
		HashMap<String, Class<? extends AdProvider>> classesMap = new HashMap<>();
		classesMap.put("mobfox", MobfoxAdProvider.class);
		classesMap.put("adiquity", AdiquityAdProvider.class);
		classesMap.put("admob", AdmobAdProvider.class);
		classesMap.put("ivengo", IvengoAdProvider.class);
		PROVIDER_CLASSES = Collections.unmodifiableMap(classesMap);
	}

	/**
	 * Set from the response's ad count; ModernAdListener compares the failure progress against it.
	 */
	int networksCount = 0;
	int currentNetworkIndex = 0;

	/**
	 * One listener instance, so destroy can remove exactly this object from every provider.
	 */
	private final AdListener<AdModel> adListener = new ModernAdListener(this);

	/**
	 * Cache keyed by network name, so a network's provider and its view are reused on later loads.
	 */
	private final Map<String, AdProvider> providers;

	AdModel currentAd = null;

	/**
	 * Created in the constructor, so it posts to the constructing thread's Looper.
	 */
	private final Handler handler;

	/**
	 * Auto-refresh is activated after successfully load of the ad. By default it
	 * will refresh view every 30.0 second.
	 */
	long refreshDelay = 30 * 1000L;

	/**
	 * Retry schedule is activated when ad can't be loaded. If none of the
	 * networks can load an ad - retry will be called with delay. By default it
	 * is 30.0 second.
	 */
	long retryDelay = 30 * 1000L;

	private final Runnable refreshRunnable = new RefreshTask(this);

	/**
	 * Selects the delay RefreshTask uses when it skips a reload: retryDelay when true,
	 * refreshDelay otherwise.
	 */
	boolean adLoadFailed = false;

	private final Context appContext;

	/**
	 * While this is non-null, reload starts no new task; destroy cancels and clears it.
	 */
	ReloadTask reloadTask;

	/**
	 * indicates that the window of this view is visible
	 */
	boolean windowVisible = true;

	AdParameters params;

	AdResponse<AdModel> adResponse = null;

	public ModernBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        providers = new HashMap<>();
		handler = new Handler();

		// getActivity casts the context, and providers load with the activity, so a non-activity
		// context is rejected.
		if (!(context instanceof Activity)) {
			throw new IllegalArgumentException("Context must be an activity instance");
		}
		// The application context is used for event tracking and reload tasks.
		appContext = context.getApplicationContext();
		// params are still null at this point, so this battery check also compares against a
		// threshold of 0.
		Intent batteryState = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		updateBatteryState(batteryState);
	}

	/**
	 * Returns the cached provider, or else instantiates the class mapped to the network name. An
	 * unknown name or a failed instantiation falls back to a DefaultAdProvider, which is cached
	 * under that name. Only a null ad yields null.
	 */
	private AdProvider getProvider(AdModel ad) {
		if (ad == null)
			return null;
		AdProvider result = providers.get(ad.getNetworkName());
		if (result == null) {
			Class<? extends AdProvider> providerClass = PROVIDER_CLASSES.get(ad.getNetworkName());
			if (providerClass != null) {
				try {
					result = providerClass.newInstance();
					providers.put(ad.getNetworkName(), result);
				} catch (Throwable t) {
					ErrorLog.log("ModernBannerView", t.getMessage());
				}
			}
		}
		// if nothing was created yet
		if (result == null) {
			result = new DefaultAdProvider();
			providers.put(ad.getNetworkName(), result);
		}
		return result;
	}

	void scheduleRefresh(long delayInMs) {
		Logger.log("AdsProviderImpl", "scheduleRefresh -> delay " + delayInMs);
		// Removing first keeps at most one refresh pending: a new call replaces any earlier one
		// instead of adding a second.
		handler.removeCallbacks(refreshRunnable);
		handler.postDelayed(refreshRunnable, delayInMs);
	}

	void applyAdResponse(AdModel ad, AdResponse<AdModel> response) {
		if ( ad == null ) {
            Logger.log(getClass().getName(), "ad ==  null ");
        }
		if (response != null ) {
            // For example, a response with 3 ads means three failures are needed before the
            // listener schedules a retry.
            networksCount = response.getAds().size();
        }
		AdProvider provider = getProvider(ad);

		// The response's threshold is saved so later battery checks compare against it.
		saveBatteryThreshold(getContext(), response.getBatteryThreshold());

		adResponse = response;

		// Both delays are clamped to the range 1 s to 5 min. For example, 200 becomes 1000 and
		// 600000 becomes 300000.
		refreshDelay = Math.max(1000, response.getRefreshDelay());
		refreshDelay = Math.min(5 * 60 * 1000L, refreshDelay);

		retryDelay = Math.max(1000, response.getRetryDelay());
		retryDelay = Math.min(5 * 60 * 1000L, retryDelay);

		if (provider != null) {
			// Loads only when the provider has no view yet; a cached provider that already has a
			// view is just reattached if needed and shown.
			if (provider.getView() == null) {
				provider.load(getActivity(), new AdRequest<AdModel>(ad, params), adListener);
			}
			View providerView = provider.getView();
			// The view is attached once. Full-screen params fill the banner; otherwise the
			// provider's layout params are copied, or wrap_content is used, and the view is
			// centred horizontally.
			if (providerView.getParent() != this) {
				RelativeLayout.LayoutParams layoutParams;
				if (params.isFullScreen()) {
					layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				} else if (providerView.getLayoutParams() == null) {
					layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				} else {
					layoutParams = new RelativeLayout.LayoutParams(providerView.getLayoutParams());
				}
				layoutParams.addRule(CENTER_HORIZONTAL);
				addView(providerView, layoutParams);
				// Stays invisible until onAdLoaded shows the sender's view.
				providerView.setVisibility(View.INVISIBLE);
			}
			provider.show();
		}
	}

	void sendImpression(Map<String, String> baseAdData) {
		Logger.log(ModernBannerView.class.getSimpleName(), "sendImpression()");
		EventTracker.from(appContext).track(EventType.IMPRESSION, baseAdData);
	}

	void sendClick(Map<String, String> adData) {
		Logger.log(ModernBannerView.class.getSimpleName(), "sendClick()");
		// The click is tracked twice: once with only the data through the view's context, and once
		// as a CLICK event through the application context.
		EventTracker.from(getContext()).track(adData);
		EventTracker.from(appContext).track(EventType.CLICK, adData);
	}

	/**
	 * A GPS fix is preferred over a network fix. Each lookup is guarded separately, so a failure
	 * on one still lets the other be used.
	 */
	private Location findLastLocation() {
		LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
		if (locationManager != null) {
			Location networkLocation = null;
			try {
				networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			} catch (Throwable t) {
				ErrorLog.log(ModernBannerView.class.getSimpleName(), t.getMessage());
			}
			Location lastLocation = null;
			try {
				lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			} catch (Throwable t) {
				ErrorLog.log(ModernBannerView.class.getSimpleName(), t.getMessage());
			}
			if (lastLocation == null) {
				lastLocation = networkLocation;
			}
			return lastLocation;
		}
		return null;
	}

	/**
	 * The guard stops overlapping refreshes and loadAd from starting a second ReloadTask.
	 */
	void reload() {
		if (reloadTask == null) {
			Logger.log(ModernBannerView.class.getSimpleName(), "reload()");
			reloadTask = new ReloadTask(this, appContext, params);
			AsyncExecutor.getInstance().execute(reloadTask);
		}
	}

	@Override
	public void destroy() {
		// Cancelling and nulling the task lets a later reload start a new one.
		if (reloadTask != null) {
			reloadTask.cancel();
			reloadTask = null;
		}
		// Clearing params lets loadAd be called again.
		params = null;
		handler.removeCallbacks(refreshRunnable);
		for (AdProvider provider : providers.values()) {
			provider.removeListener(adListener);
		}
		providers.clear();
		removeAllViews();
	}

	@Override
	@Deprecated
	public void loadAd(AdParameters params) {
		// A non-null params field marks the view as already loaded.
		if (this.params != null) {
			throw new IllegalStateException("In current implementation you can only call loadAd method once.");
		}
		this.params = params;
		// A device location is added only when the caller gave none; if no fix is known, the
		// params stay as given.
		if (!this.params.hasLocation()) {
			Location location = findLastLocation();
			if (location != null) {
				this.params = new AdParametersBuilder(this.params)
								.latitude(location.getLatitude())
								.longitude(location.getLongitude())
								.build();
			}
		}
		reload();
	}

	/**
	 * Adds the network, the request type and numbered registrations; for example, two
	 * registrations become reg1 and reg2. A null ad or map leaves the map untouched.
	 */
	protected void addRequestParams(Map<String, String> adData, AdModel usedAd) {

		if (usedAd == null || adData == null)
			return;

		adData.put("network", usedAd.getNetworkName());
		adData.put("request_type", "mma");
		int counter = 1;
		for (String reg : usedAd.getRegistrations()) {
			adData.put("reg" + counter, reg);
			counter++;
		}
	}

	public Activity getActivity() {
		return (Activity) getContext();
	}

	@Override
	public BannerListener getListener() {
		return listener;
	}

	@Override
	public AdParameters getParameters() {
		return params;
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// Battery broadcasts are received only while the window is visible; RefreshTask also skips
		// reloads while it is not.
		windowVisible = visibility == View.VISIBLE;
		if ( windowVisible ) {
			registerBatteryReceiver();
		} else {
			unregisterBatteryReceiver();
		}
	}

	@Override
	public void setListener(BannerListener listener) {
		this.listener = listener;
	}
}
