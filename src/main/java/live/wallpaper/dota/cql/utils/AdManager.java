/*
 * Shows ads for the screens and buttons of a step flow, and maps step names to the fragments that
 * draw them. showStartAd and showFinishAd check a screen's location setting and call
 * showInterstitial. It builds a new interstitial, then either loads it at once ("INTERSTITIAL") or
 * takes the "VAST" path: it registers a VastListener and posts a DelayedShowTask that loads the
 * interstitial after 10 seconds unless videoLoaded has been set. The fields interstitialAd,
 * handler and videoLoaded are shared with the listener classes in this package. Banner slots
 * banner1 to bannerN inside view are loaded and destroyed separately.
 */
package live.wallpaper.dota.cql.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;

import com.solvelia.llibs.banners.widget.BannerView;

import live.wallpaper.dota.cql.R;
import live.wallpaper.dota.cql.activities.BannerWallListActivity;
import live.wallpaper.dota.cql.db.elements.ButtonTab;
import live.wallpaper.dota.cql.db.elements.ScreenTab;
import live.wallpaper.dota.coins.AgeFragment;
import live.wallpaper.dota.coins.AnswerStepFragment;
import live.wallpaper.dota.coins.AppwallFragment;
import live.wallpaper.dota.coins.BannerFragment;
import live.wallpaper.dota.coins.BannerWallFragment;
import live.wallpaper.dota.coins.CheckFragment;
import live.wallpaper.dota.coins.CoinsFragment;
import live.wallpaper.dota.coins.FinalDownloadFragment;
import live.wallpaper.dota.coins.FinalScreenFragment;
import live.wallpaper.dota.coins.FortuneFragment;
import live.wallpaper.dota.coins.FullscreenFragment;
import live.wallpaper.dota.coins.TimerStepFragment;
import live.wallpaper.dota.cql.listeners.ResponseListener;
import live.wallpaper.dota.cql.listeners.ScreenCallback;

public class AdManager implements ScreenCallback {

    private Context context;
    private View view;
    /**
     * Static, so every AdManager shares it; loadBanner overwrites it and destroyBanner acts on the
     * most recent one.
     */
    private static BannerView bannerView;
    private ResponseListener listener;
    /**
     * Package-private so DelayedShowTask, VastListener and ButtonVideoListener can call load on
     * it; showInterstitial and handleButtonAd replace it on each call.
     */
    com.solvelia.llibs.interstitial.core.InterstitialAd interstitialAd;
    /**
     * Created only on the VAST path of showInterstitial; clearAds removes its pending tasks.
     */
    private Handler handler;
    /**
     * Reset to false at the start of showInterstitial and set to true by every VastListener
     * callback and by hideBanners; DelayedShowTask skips loading while it is true.
     */
    boolean videoLoaded;

    /**
     * context must be an Activity, because showInterstitial and handleButtonAd cast it; listener
     * receives onSuccess("") from showFinishAd.
     */
    public AdManager(Context context, ResponseListener listener, View view) {
        this.context = context;
        this.listener = listener;
        this.view = view;
    }

    /**
     * The name is upper-cased before lookup, so "timerStep" becomes TIMERSTEP and gives a
     * TimerStepFragment. A name that matches no constant makes valueOf throw
     * IllegalArgumentException, and a null name throws NullPointerException.
     */
    public static Fragment createFragment(String type) {
        Fragment fragment = null;
        switch (StepType.valueOf(type.toUpperCase())) {
            case AGESTEP:
                fragment = new AgeFragment();
                break;
            case ANSWERSTEP:
                fragment = new AnswerStepFragment();
                break;
            case APPWALLSTEP:
                fragment = new AppwallFragment();
                break;
            case FINALSTEP:
                fragment = new FinalScreenFragment();
                break;
            case CHECKSTEP:
                fragment = new CheckFragment();
                break;
            case FORTUNESTEP:
                fragment = new FortuneFragment();
                break;
            case FINALDOWNLOADSTEP:
                fragment = new FinalDownloadFragment();
                break;
            case TIMERSTEP:
                fragment = new TimerStepFragment();
                break;
            // LASTSTEP and APPWALLCOINSSTEP both give a CoinsFragment, and the four BANNERWALL
            // types all give a BannerWallFragment.
            case LASTSTEP:
                fragment = new CoinsFragment();
                break;
            case APPWALLCOINSSTEP:
                fragment = new CoinsFragment();
                break;
            case BANNERWALLONE:
                fragment = new BannerWallFragment();
                break;
            case BANNERWALLTWO:
                fragment = new BannerWallFragment();
                break;
            case BANNERWALLTHREE:
                fragment = new BannerWallFragment();
                break;
            case BANNERWALLFOUR:
                fragment = new BannerWallFragment();
                break;
            case FULLSCREENSTEP:
                fragment = new FullscreenFragment();
                break;
            case BANNERSTEP:
                fragment = new BannerFragment();
                break;
            // Every current StepType constant has a case, so only a constant added without a case
            // reaches here, and null is returned.
            default:
                break;
        }
        return fragment;
    }

    /**
     * Called by InterstitialListener when an interstitial fails to load or show; nothing opens
     * unless both settings are on.
     */
    final void openBannerWallList() {
        if (AppSettings.isBannersEnabled() && AppSettings.isBannerWallEnabled()) {
            Intent intent = new Intent(context, BannerWallListActivity.class);
            context.startActivity(intent);
        }
    }


    private void showInterstitial(ScreenTab screenTab) {
        // Cancels any timer from an earlier call, which would otherwise fire and load the new
        // interstitial after a shorter delay.
        clearAds();
        // Reset so that a flag left from an earlier screen does not stop the new timer's load.
        videoLoaded = false;
        interstitialAd = new com.solvelia.llibs.interstitial.core.InterstitialAd((Activity) context, AdParametersFactory
                .buildAdParameters(context, context.getString(R.string.placement_i)));
        interstitialAd.setListener(new InterstitialListener(this));

        if ((screenTab != null) && (screenTab.getTypeAdvertising() != null) && screenTab.getTypeAdvertising().equals("VAST")) {
            // falls back to the interstitial if the video has not reported back within 10 seconds
            handler = new Handler();
            // 10000 ms, which is 10 seconds.
            handler.postDelayed(new DelayedShowTask(this), 10000);
            // Registers a VastListener on the instance returned by a(), then calls d() on it.
            com.solvelia.llibs.b.b.b.a().a(new VastListener(this));
            com.solvelia.llibs.b.b.b.a().d();
        }
       else {
            // Any other type, or a null one, leaves the new interstitial created but not loaded.
            if(screenTab != null && screenTab.getTypeAdvertising() != null && screenTab.getTypeAdvertising().equals("INTERSTITIAL")) {
                interstitialAd.load();
            }
        }
    }


    /**
     * The reference is kept after destroy, so a second call destroys the same view again.
     */
    public void destroyBanner() {
        if (bannerView != null) {
            bannerView.destroy();
        }
    }


    /**
     * count is the number of slots. Views with ids banner1 to bannerN must exist in view, or
     * setVisibility throws NullPointerException.
     */
    public void showBanners(int count) {
        // For count 3 this looks up banner1, banner2 and banner3 in view; each one gets its own
        // load request with the same placement.
        for (int i = 0; i < count; i++) {
            int viewId = context.getResources().getIdentifier("banner" + (i + 1), "id", view.getContext().getPackageName());
            BannerView banner = (BannerView) view.findViewById(viewId);
            banner.setVisibility(View.VISIBLE);
            banner.loadAd(AdParametersFactory
                    .buildAdParameters(context, context.getString(R.string.placement)));
        }
    }

    /**
     * Uses the context argument, not the field, and does not add the view to any layout here;
     * BannerListener records a successful load in AppSettings.
     */
    public void loadBanner(Context context) {
        bannerView = new BannerView(context);
        bannerView.setListener(new BannerListener(this));
        bannerView.loadAd(AdParametersFactory
                .buildAdParameters(context, context.getString(R.string.placement)));
    }


    /**
     * Follows the same choice as showInterstitial but registers ButtonVideoListener, posts no
     * timer and leaves videoLoaded unchanged.
     */
    public void handleButtonAd(ButtonTab buttonTab) {
        clearAds();
        interstitialAd = new com.solvelia.llibs.interstitial.core.InterstitialAd((Activity) context, AdParametersFactory
                .buildAdParameters(context, context.getString(R.string.placement_i)));

        if ((buttonTab != null) && (buttonTab.getButtonAdvertising() != null) && buttonTab.getButtonAdvertising().equals("VAST")) {
            com.solvelia.llibs.b.b.b.a().a(new ButtonVideoListener(this));
            com.solvelia.llibs.b.b.b.a().d();
        } else {
            if (buttonTab != null && buttonTab.getButtonAdvertising() != null && buttonTab.getButtonAdvertising().equals("INTERSTITIAL")) {
                interstitialAd.load();
            }
        }
    }

    /**
     * Does nothing for a null tab or a null location; otherwise only "START" or "ALL" starts an
     * ad.
     */
    public void showStartAd(ScreenTab screenTab) {
        if (screenTab != null && screenTab.getLocationAdvertising() != null && (screenTab.getLocationAdvertising().equals("START") || screenTab.getLocationAdvertising().equals("ALL"))) {
            showInterstitial(screenTab);
        }
    }

    /**
     * Starts an ad only for "FINISH" or "ALL".
     */
    public void showFinishAd(ScreenTab screenTab) {
        if (screenTab != null && screenTab.getLocationAdvertising() != null && (screenTab.getLocationAdvertising().equals("FINISH") || screenTab.getLocationAdvertising().equals("ALL"))) {
            showInterstitial(screenTab);
        }
        // Runs whether or not an ad was started, and right after the load is requested, so the
        // flow moves on without waiting for the ad.
        listener.onSuccess("");
    }

    /**
     * Called from a worker thread when a screen's request fails. It only logs: the caller still
     * delivers its empty response, and that path advances the flow.
     */
    public void onScreenError(ScreenTab screenTab) {
        // Logs -1 as the id when the tab is null.
        android.util.Log.d("CW3", "screen request failed: " + (screenTab != null ? screenTab.getId() : -1));
    }

    /**
     * The fields are not cleared afterwards, and each null check lets this run before anything has
     * been created.
     */
    public void clearAds() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void hideBanners(int count) {
        // Set first so that a pending DelayedShowTask will not load the interstitial.
        videoLoaded = true;
        for (int i = 0; i < count; i++) {
            int viewId = context.getResources().getIdentifier("banner" + (i + 1), "id", view.getContext().getPackageName());
            BannerView banner = (BannerView) view.findViewById(viewId);
            // Destroys each slot but leaves its visibility as showBanners set it.
            banner.destroy();
        }
    }


}
