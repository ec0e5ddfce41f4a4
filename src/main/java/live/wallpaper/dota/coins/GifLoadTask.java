package live.wallpaper.dota.coins;

import live.wallpaper.dota.cql.utils.GifDataTask;

/**
 * Загрузка из интернета
 */
class GifLoadTask extends GifDataTask {
    final FullscreenFragment outer;

    GifLoadTask(FullscreenFragment fullscreenFragment) {
        this.outer = fullscreenFragment;
    }

    /**
     * Receives the downloaded bytes from onPostExecute. gifView was set by setupViews before the
     * task started.
     */
    protected void showGif(byte[] bytes) {

        //Отрисовываем картинку
        this.outer.gifView.setBytes(bytes);
        this.outer.gifView.a();

    }

    @Override
    protected void onPostExecute(byte[] bt) {
        this.showGif(bt);
    }
}
