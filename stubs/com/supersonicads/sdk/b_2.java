// Stand-in for the Supersonic SDK (not served; its obfuscated names are kept): the publisher. The
// offer wall answers shown, then closed, on the main looper; it credits nothing.
package com.supersonicads.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

import com.supersonicads.sdk.b.c;

public class b_2 {
    /** Shows the offer wall. */
    public void a(String appKey, String userId, Map<String, String> extraParameters, c listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.a();
            listener.b();
        });
    }

    /** The activity's resume, pause and release calls; nothing to do here. */
    public void a(Activity activity) {
    }
}
