package live.wallpaper.dota.coins;

import android.graphics.Bitmap;
import android.view.View;

class ImageLoadListener extends com.c.a.b.f.c {
    final FortuneFragment fragment;

    ImageLoadListener(FortuneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(String imageUri, View view) {

    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        // Button setup touches views, so it is posted to the UI thread. Only this path makes the
        // wheel and buttons visible.
        fragment.getActivity().runOnUiThread(new ButtonsLoadTask(this));
    }

    @Override
    public void a(String imageUri, View view, com.c.a.b.a.b failReason) {
    }
}
