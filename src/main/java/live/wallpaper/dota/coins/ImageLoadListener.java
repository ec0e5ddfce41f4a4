package live.wallpaper.dota.coins;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ImageLoadListener extends SimpleImageLoadingListener {
    final FortuneFragment fragment;

    ImageLoadListener(FortuneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Button setup touches views, so it is posted to the UI thread. Only this path makes the
        // wheel and buttons visible. A fragment left meanwhile has no activity and sets up nothing.
        if (fragment.getActivity() != null) fragment.getActivity().runOnUiThread(new ButtonsLoadTask(this));
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }
}
