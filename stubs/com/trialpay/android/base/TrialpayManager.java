// Stand-in for the TrialPay SDK (not served): opening a touchpoint answers onOpen then onClose on
// the main looper; no balance update comes, as nothing is earned.
package com.trialpay.android.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TrialpayManager {
    private static TrialpayManager instance;

    private EventListener eventListener;

    public static TrialpayManager getInstance(Context context) {
        if (instance == null) {
            instance = new TrialpayManager();
        }
        return instance;
    }

    public void setEventListener(EventListener listener) {
        eventListener = listener;
    }

    public void open(String touchpointName) {
        final EventListener listener = eventListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                listener.onOpen(touchpointName);
                listener.onClose(touchpointName);
            });
        }
    }

    /** Base class of the app's listener; the app calls these through super. */
    public static class EventListener {
        public void onOpen(String touchpointName) {
        }

        public void onClose(String touchpointName) {
        }

        public void onBalanceUpdate(String touchpointName) {
        }
    }
}
