// Stand-in for the maker's ad library, which is not served: every network shows the same
// placeholder view.
package com.solvelia.llibs.core.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvelia.llibs.core.model.AdModel;

/**
 * Loads one ad into a view. load makes a placeholder TextView "Ad" on a solid background;
 * each show then reports onAdLoaded to the listener on the main thread.
 */
public class AdProvider implements Ad<AdModel> {

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable loadedCallback = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onAdLoaded(AdProvider.this);
            }
        }
    };

    private View view;

    private AdModel model;

    private AdListener<AdModel> listener;

    public AdProvider() {
    }

    public View getView() {
        return view;
    }

    public void load(Context context, AdRequest<AdModel> request, AdListener<AdModel> listener) {
        this.model = request.model;
        this.listener = listener;
        TextView placeholder = new TextView(context);
        placeholder.setText("Ad");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setTextColor(Color.BLACK);
        placeholder.setBackgroundColor(Color.LTGRAY);
        placeholder.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        view = placeholder;
    }

    /**
     * Posted, so the caller adds the view before the listener hears of it.
     */
    public void show() {
        handler.post(loadedCallback);
    }

    public void removeListener(AdListener<AdModel> listener) {
        if (this.listener == listener) {
            this.listener = null;
            handler.removeCallbacks(loadedCallback);
        }
    }

    @Override
    public AdModel getModel() {
        return model;
    }
}
