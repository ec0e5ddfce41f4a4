// Stand-in for the Tapjoy SDK (not served): only the members the app calls. requestContent answers
// onRequestSuccess then onContentReady; showContent answers onContentShow then onContentDismiss.
package com.tapjoy;

import android.content.Context;

public class TJPlacement {
    private final TJPlacementListener listener;
    private boolean contentReady;

    public TJPlacement(Context context, String placementName, TJPlacementListener listener) {
        this.listener = listener;
    }

    public void requestContent() {
        Tapjoy.post(() -> {
            contentReady = true;
            listener.onRequestSuccess(this);
            listener.onContentReady(this);
        });
    }

    public boolean isContentReady() {
        return contentReady;
    }

    public void showContent() {
        contentReady = false;
        Tapjoy.post(() -> {
            listener.onContentShow(this);
            // Posted after the reads that onContentShow starts, so they see the balance from before.
            Tapjoy.post(() -> {
                Tapjoy.creditEarned();
                listener.onContentDismiss(this);
            });
        });
    }
}
