// Stand-in for the maker's ad library, which is not served.
package com.solvelia.llibs.core.model;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Mutable builder of AdParameters.
 */
public class AdParametersBuilder {

    private AdSize size;
    private Double latitude;
    private Double longitude;
    private final Map<String, String> settings = new HashMap<>();

    private AdParametersBuilder() {
    }

    public AdParametersBuilder(AdParameters params) {
        size = params.size;
        latitude = params.latitude;
        longitude = params.longitude;
        settings.putAll(params.settings);
    }

    public static AdParametersBuilder from(Context context) {
        return new AdParametersBuilder();
    }

    public AdParametersBuilder size(AdSize size) {
        this.size = size;
        return this;
    }

    public AdParametersBuilder latitude(Double latitude) {
        this.latitude = latitude;
        return this;
    }

    public AdParametersBuilder longitude(Double longitude) {
        this.longitude = longitude;
        return this;
    }

    public AdParametersBuilder category(String category) {
        settings.put("category", category);
        return this;
    }

    public AdParametersBuilder keyword(String keyword) {
        settings.put("keyword", keyword);
        return this;
    }

    public AdParametersBuilder placement(String placement) {
        settings.put("placement", placement);
        return this;
    }

    public AdParameters build() {
        return new AdParameters(size, latitude, longitude, settings);
    }
}
