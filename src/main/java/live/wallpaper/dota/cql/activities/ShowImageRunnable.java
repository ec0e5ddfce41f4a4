/*
 * Makes a given ImageView visible for a BannerWallListActivity. As a Runnable, it can be posted to
 * the UI thread, where views must be changed.
 */
package live.wallpaper.dota.cql.activities;

import android.view.View;
import android.widget.ImageView;

class ShowImageRunnable implements Runnable {
        final BannerWallListActivity activity;
        final ImageView imageView;

        ShowImageRunnable(BannerWallListActivity activity, ImageView imageView) {
            this.activity = activity;
            this.imageView = imageView;
        }

        @Override
        public void run() {
            imageView.setVisibility(View.VISIBLE);
        }
    }
