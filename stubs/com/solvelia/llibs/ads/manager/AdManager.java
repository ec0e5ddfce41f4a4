// Stand-in for the maker's ad manager library, which is not served: nothing is displayed, a
// shown ad closes at once.
package com.solvelia.llibs.ads.manager;

import android.os.Handler;
import android.os.Looper;

import com.solvelia.llibs.async.log.Logger;

/**
 * The shared ad manager. showAd reports onAdClosed to the listener on the main thread.
 */
public class AdManager {

    private static AdManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private AdManagerListener listener;

    private AdManager() {
    }

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void setListener(AdManagerListener listener) {
        this.listener = listener;
    }

    public void showAd() {
        Logger.log("AdManager", "showAd()");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        });
    }

    /**
     * The stand-in has nothing to preload.
     */
    public void preload() {
    }
}
