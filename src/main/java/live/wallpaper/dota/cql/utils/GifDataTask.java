/*
 * Decodes a GIF off the main thread: doInBackground passes its arguments to decodeGif, which hands
 * the first path to GifDecoder.decode. A null path gives a null result, and so does an
 * OutOfMemoryError, which is also logged.
 */
package live.wallpaper.dota.cql.utils;

import android.os.AsyncTask;
import android.util.Log;

public class GifDataTask extends AsyncTask<String, Void, byte[]> {

    protected byte[] decodeGif(String... params) {

        // Needs at least one argument; calling execute() with none throws
        // ArrayIndexOutOfBoundsException here.
        String path = params[0];

        byte[] decoded = null;

        if (path != null) {
            try {
                decoded = GifDecoder.decode(path);
            } catch (OutOfMemoryError e) {
                Log.e("GifDataDownloader", "GifDecode OOM: " + path, e);
            }
        }

        return decoded;
    }

    @Override
    protected byte[] doInBackground(String... params) {
        return decodeGif(params);
    }
}
