// Stand-in for the maker's config library, which is not served.
package com.solvelia.llibs.core.model;

import android.content.Context;

/**
 * Names the remote config to load.
 */
public class RequestParams {

    private final String game;
    private final String configName;

    private RequestParams(String game, String configName) {
        this.game = game;
        this.configName = configName;
    }

    public static Builder with(Context context) {
        return new Builder();
    }

    @Override
    public String toString() {
        return game + "/" + configName;
    }

    /**
     * Builder of RequestParams.
     */
    public static class Builder {

        private String game;
        private String configName;

        public Builder setGame(String game) {
            this.game = game;
            return this;
        }

        public Builder setConfigName(String configName) {
            this.configName = configName;
            return this;
        }

        public RequestParams build() {
            return new RequestParams(game, configName);
        }
    }
}
