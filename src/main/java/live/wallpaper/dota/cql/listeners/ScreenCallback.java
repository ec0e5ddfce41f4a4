package live.wallpaper.dota.cql.listeners;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Constants shared by the screens and their helpers: the image loader's display options.
 */
public interface ScreenCallback {

    DisplayImageOptions IMAGE_OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

}
