/*
 * Passes the downloaded GIF bytes to the full-screen fragment's GIF view once loading finishes.
 */
package live.wallpaper.dota.coins;

import live.wallpaper.dota.cql.utils.GifDataTask;

/**
 * Загрузка из интернета
 */
class GifLoadTask extends GifDataTask {
    final FullscreenFragment fragment;

    /**
     * The fragment's gifView must already be assigned, which setupViews does before starting this
     * task.
     */
    GifLoadTask(FullscreenFragment fullscreenFragment) {
        this.fragment = fullscreenFragment;
    }

    protected void showGif(byte[] bytes) {

        //Отрисовываем картинку
        this.fragment.gifView.setBytes(bytes);
        this.fragment.gifView.a();

    }

    @Override
    protected void onPostExecute(byte[] bytes) {
        this.showGif(bytes);
    }
}
