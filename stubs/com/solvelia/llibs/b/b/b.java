// Stand-in for the maker's video ad library, which is not served (its obfuscated names kept):
// nothing is played, the ad only reports its callbacks.
package com.solvelia.llibs.b.b;

import android.os.Handler;
import android.os.Looper;

import com.solvelia.llibs.async.log.Logger;

/**
 * The shared video ad. d() requests a video and reports c (ready); c() plays it and reports a
 * (started). Callbacks are posted to the main thread.
 */
public class b {

    private static b instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private c listener;

    private b() {
    }

    public static synchronized b a() {
        if (instance == null) {
            instance = new b();
        }
        return instance;
    }

    public void a(c listener) {
        this.listener = listener;
    }

    public void d() {
        Logger.log("VideoAd", "request");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.c(b.this);
                }
            }
        });
    }

    public void c() {
        Logger.log("VideoAd", "play");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.a(b.this);
                }
            }
        });
    }
}
