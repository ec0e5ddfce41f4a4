/*
 * Hands the byte array produced by GifDataTask to the owning BannerFragment, whose gifView must
 * already be assigned, and loads it into that view.
 */
package live.wallpaper.dota.coins;

import live.wallpaper.dota.cql.utils.GifDataTask;

class ImageLoadTask extends GifDataTask {

    final BannerFragment fragment;

    ImageLoadTask(BannerFragment fragment) {
        this.fragment = fragment;
    }

    protected void showGif(byte[] result) {
        fragment.gifView.setBytes(result);
        fragment.gifView.a();
    }

    @Override
    protected void onPostExecute(byte[] result) {
        showGif(result);
    }

}
