package live.wallpaper.dota.cql.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Downloads a GIF: returns the bytes read from its URL, for GifImageView.setBytes.
 */
public class GifDecoder {

    /**
     * Returns null when the URL cannot be read.
     */
    public static byte[] decode(String url) {
        InputStream in = null;
        try {
            in = new URL(url).openStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            StreamUtils.copy(in, out);
            return out.toByteArray();
        } catch (IOException e) {
            Log.e("GifDecoder", "GIF download failed: " + url, e);
            return null;
        } finally {
            StreamUtils.close(in);
        }
    }
}
