/*
 * Base banner view that keeps a battery-low flag, which subclasses read through isBatteryLow to
 * decide whether to load. The low-battery threshold is stored in private shared preferences under
 * a key built from the parameters' bannerView setting. A subclass must therefore return non-null
 * parameters from getParameters before the threshold is read or saved; otherwise the threshold is
 * 0 and saves are dropped. Battery state is read once from the sticky broadcast during
 * construction. A receiver that subclasses register and unregister can then deliver later battery
 * broadcasts.
 */
package com.solvelia.llibs.banners.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.solvelia.llibs.async.log.Logger;
import com.solvelia.llibs.core.model.AdParameters;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public abstract class AbsBannerView extends RelativeLayout {

	protected BannerListener listener;

	/**
	 * A single instance is reused, so unregisterBatteryReceiver passes the same object that
	 * registerBatteryReceiver registered.
	 */
	private final BroadcastReceiver batteryReceiver = new BatteryReceiver(this);

	/**
	 * volatile, so a write on one thread is seen by isBatteryLow callers on another. It stays
	 * false until an intent with a valid level and scale arrives.
	 */
	private volatile boolean batteryLow;

	public AbsBannerView(Context context) {
	    this(context, null);
    }

    public AbsBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBatteryState();
    }

    public abstract void destroy();

	protected int getBatteryThreshold(Context context) {
	    AdParameters params = getParameters();
        if ( params != null ) {
            SharedPreferences prefs = getContext().getSharedPreferences("com.solvelia.llibs.banners.widget.BannerView.PREFERENCES", Context.MODE_PRIVATE);
            // Returns 0 when nothing has been saved yet under this banner's key.
            return prefs.getInt("lastThreshold"+params.getSetting( "bannerView" ), 0);
        }
        return  0;
	}

    protected void saveBatteryThreshold(Context context, int threshold) {
        AdParameters params = getParameters();
        if( params != null ) {
            SharedPreferences prefs = getContext().getSharedPreferences("com.solvelia.llibs.banners.widget.BannerView.PREFERENCES", Context.MODE_PRIVATE);
            // commit writes synchronously. The key must match the format used in
            // getBatteryThreshold, or a saved value is never found again.
            prefs.edit().putInt("lastThreshold" + params.getSetting("bannerView"), threshold).commit();
        }
    }

    /**
     * A null intent, or a missing level or scale extra, leaves batteryLow unchanged.
     */
    protected void updateBatteryState(Intent batteryState) {
		if (  batteryState != null ) {

            int level = batteryState.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = batteryState.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

            if (level != -1 && scale != -1 ) {
                // The float cast keeps the division from truncating. For example, level 15 of
                // scale 100 gives 15.0, which counts as low against a threshold of 20.
                double percentage = (float) level / scale * 100.0;
                batteryLow = percentage < getBatteryThreshold(getContext());
            }
        }
	}

    /**
     * init battery state from the sticky battery broadcast
     */
    protected void initBatteryState() {
        // Runs from the constructor, before subclass fields are set. With the subclasses here,
        // getParameters then returns null, so the comparison uses 0 and batteryLow stays false.
        try {
            IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // Registering a null receiver only returns the current sticky battery intent; it does
            // not subscribe to anything.
            Intent initialIntent = getContext().registerReceiver(null, batteryFilter);
            updateBatteryState(initialIntent);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * start tracking battery state
     */
    protected void registerBatteryReceiver() {
        IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Each call must be paired with unregisterBatteryReceiver, because the same receiver
        // object is registered every time.
        getContext().registerReceiver(batteryReceiver, batteryFilter);
    }

    protected void unregisterBatteryReceiver() {
        try {
            // Throws when the receiver is not registered, for example when the window never became
            // visible. That case is only logged.
            getContext().unregisterReceiver(batteryReceiver);
        } catch ( Throwable t ) {
            Logger.log(AbsBannerView.class.getSimpleName(), "Unable to find receiver!");
        }
    }

    public abstract AdParameters getParameters();

	public abstract void loadAd(AdParameters params);

	public boolean isBatteryLow() {
		return batteryLow;
	}

	public BannerListener getListener() {
		return listener;
	}

	public void setListener(BannerListener listener) {
		this.listener = listener;
	}

	/**
	 * Creates the debug banner view implementation by reflection,
	 * returns null if it can't be created.
	 */
	public static AbsBannerView createBannerView(Context context) {
		AbsBannerView result = null;
		try {
			// Loads class c from this package and calls its public Context constructor. Each
			// failure caught below is printed and null is returned, so callers must handle null.
			Class c = Class.forName("com.solvelia.llibs.banners.widget." + "c");

			Constructor<AbsBannerView> constructor = c.getConstructor(Context.class);
			result = constructor.newInstance(context);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return result;
	}

}
