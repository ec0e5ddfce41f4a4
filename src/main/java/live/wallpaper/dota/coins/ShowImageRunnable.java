/*
 * Makes the given image view visible when run; the full-screen fragment posts it with a 6-second
 * delay to reveal its close icon.
 */
package live.wallpaper.dota.coins;

import android.view.View;
import android.widget.ImageView;

class ShowImageRunnable implements Runnable {

    final ImageView view;
    final FullscreenFragment fragment;

    ShowImageRunnable(FullscreenFragment fullscreenFragment, ImageView imageView) {
        this.fragment = fullscreenFragment;
        this.view = imageView;
    }

    @Override
    public void run() {
        this.view.setVisibility(View.VISIBLE);
    }
}
