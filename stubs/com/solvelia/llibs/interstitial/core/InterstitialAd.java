// Stand-in for the maker's interstitial library, which is not served: nothing is displayed, the
// ad only reports its callbacks.
package com.solvelia.llibs.interstitial.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.solvelia.llibs.async.log.Logger;
import com.solvelia.llibs.core.model.AdParameters;

/**
 * A full-screen ad. load reports onAdShown, to which the callers answer with show; show reports
 * onAdDismissed. Callbacks are posted to the main thread; destroy drops the pending ones.
 */
public class InterstitialAd {

    /**
     * Set only by a test's own call: load then reports onAdFailed.
     */
    public static boolean failLoad;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private InterstitialListener listener;

    public InterstitialAd(Activity activity, AdParameters params) {
    }

    public void setListener(InterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        Logger.log("InterstitialAd", "load()");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && failLoad) {
                    listener.onAdFailed(InterstitialAd.this, new InterstitialError());
                } else if (listener != null) {
                    listener.onAdShown(InterstitialAd.this);
                }
            }
        });
    }

    public void show() {
        Logger.log("InterstitialAd", "show()");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdDismissed(InterstitialAd.this);
                }
            }
        });
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
