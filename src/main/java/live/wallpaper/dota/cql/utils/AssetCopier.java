package live.wallpaper.dota.cql.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Copies an asset once into the app's files directory, in world-readable mode, and returns that
 * file.
 */
@SuppressLint("WorldReadableFiles")
public class AssetCopier {
    private final Context context;
    private final String fileName;
    private final String assetName;

    public AssetCopier(Context context, String fileName, String assetName) {
        this.context = context;
        this.fileName = fileName;
        this.assetName = assetName;
    }

    private File getInternalFile(String fileName) {
        return context.getFileStreamPath(fileName);
    }

    private void copyAsset() {
        InputStream in = null;
        FileOutputStream out = null;
        try {

            AssetManager assetManager = context.getAssets();

            in = assetManager.open(assetName);
            // World-readable mode lets other apps open the file by its path.
            out = context.openFileOutput(fileName, Context.MODE_WORLD_READABLE);
            StreamUtils.copy(in, out);

        } catch (Exception e) {

            e.printStackTrace();
            // A partly written file is removed, so the next getFile copies again.
            context.deleteFile(fileName);
        } finally {
            // Both streams are closed whether or not the copy succeeded; either may still be null
            // if opening failed.
            StreamUtils.close(in);
            StreamUtils.close(out);
        }

    }

    /**
     * Copies only when the file is missing. On failure the error is only logged and the same File
     * is returned, missing; a later call copies again.
     */
    public File getFile() {
        File file = getInternalFile(fileName);
        if (!file.exists()) {
            copyAsset();
        }
        return file;
    }
}
