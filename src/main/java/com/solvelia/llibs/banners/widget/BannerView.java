package com.solvelia.llibs.banners.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import com.solvelia.llibs.async.log.Logger;
import com.solvelia.llibs.core.utils.ScreenUtils;
import com.solvelia.llibs.core.utils.SdkInitializer;
import com.solvelia.llibs.core.model.AdParameters;
import com.solvelia.llibs.core.model.AdParametersBuilder;
import com.solvelia.llibs.core.model.AdSize;

/**
 * Public container: picks a concrete ad size, creates the inner AbsBannerView and forwards the
 * listener to it.
 */
public class BannerView extends RelativeLayout {

    private AbsBannerView bannerView;
    private AdParameters params;
    private BannerListener listener;

    /**
     * @param context current context
     */
    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SdkInitializer.init(context);
    }

    /**
     *
     * Destroy current ad, with all views allocated
     * destroy exceptions will be reported as log message
     * you can call loadAd(params) after that
     */
    public void destroy() {
        // Clearing params is what lets loadAd run again.
        params = null;
        if ( bannerView != null ) {
            try {
                bannerView.destroy();
            } catch ( Exception e ) {
                Logger.log("BannerView", "destroy exception: "+e.getMessage());
            }
        }
    }

    /**
     * Load ad with current view.
     * Calling loadAd() again without destroy() will cause exception.
     * @param params - parameters used to request ad
     */
    public void loadAd(AdParameters params) {
        // One load per instance until destroy clears params.
        if ( this.params != null ) {
            throw new IllegalStateException("Current implementation supports call of loadAd method only once after destroy() or create()");
        }

        this.params = params;

        // resolve automatic sizes to a concrete size by the shorter screen dimension
        if ( AdSize.AUTO.equals( params.getSize() ) ) {
            this.params = new AdParametersBuilder(params).size(AdSize.ADAPTIVE).build();
        }
        if ( AdSize.ADAPTIVE.equals( this.params.getSize() ) ) {
            // Example: a short side of 720 is above 468, giving LARGE; 360 gives MEDIUM; exactly
            // 320 gives SMALL.
            double shortDimension = Math.min(ScreenUtils.getScreenWidth(getContext()), ScreenUtils.getScreenHeight(getContext()));
            if ( shortDimension > 468 ) {
                this.params = new AdParametersBuilder(params).size(AdSize.LARGE).build();
            } else if ( shortDimension > 320 ) {
                this.params = new AdParametersBuilder(params).size(AdSize.MEDIUM).build();
            } else {
                this.params = new AdParametersBuilder(params).size(AdSize.SMALL).build();
            }
        }

        RelativeLayout.LayoutParams bannerViewLayoutParams = null;

        if ( this.params.isDebug() ) {
            bannerViewLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
            bannerView = AbsBannerView.createBannerView(getContext());
        } else {
            int height = this.params.getSize().getHeight();

            // The context is cast to Activity here, so a non-Activity context fails with
            // ClassCastException in this branch.
            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity)getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);

            // The height is in dp and truncated by the int cast; e.g. 50 at density 2.0 becomes
            // 100 px.
            int intHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, metrics);


            // Full width, fixed pixel height.
            bannerViewLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, intHeight);
            bannerView = new ModernBannerView(getContext(), null);
        }

        // The listener is set before the ad loads, so early callbacks reach it.
        if (getListener() != null) {
            bannerView.setListener(getListener());
        }
        addView(bannerView, bannerViewLayoutParams);
        // Passes this.params, the copy with the resolved size, not the argument.
        bannerView.loadAd(this.params);
    }

    public BannerListener getListener() {
        return listener;
    }

    public AdParameters getParams() {
        return params;
    }

    public void setListener(BannerListener listener) {
        this.listener = listener;
        if ( bannerView != null ) {
            bannerView.setListener(listener);
        }
    }

}
