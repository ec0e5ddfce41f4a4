// Stand-in for the maker's config library, which is not served: it reports an empty config, so
// the code's defaults apply.
package com.solvelia.llibs.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.solvelia.llibs.async.log.Logger;
import com.solvelia.llibs.core.model.NetworkConfig;
import com.solvelia.llibs.core.model.RequestParams;

import java.util.ArrayList;

/**
 * Loads a remote config and reports it to the listener on the main thread.
 */
public class ConfigLoader {

    private final RequestParams params;

    private ConfigListener listener;

    public ConfigLoader(Context context, RequestParams params) {
        this.params = params;
    }

    public ConfigLoader setListener(ConfigListener listener) {
        this.listener = listener;
        return this;
    }

    public void load() {
        Logger.log("ConfigLoader", "load " + params);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onConfigLoaded(new ArrayList<NetworkConfig>());
                }
            }
        });
    }
}
