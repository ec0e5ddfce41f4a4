// Stand-in for the maker's ad library, which is not served.
package com.solvelia.llibs.core.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Immutable ad request parameters, made by AdParametersBuilder.
 */
public class AdParameters {

    final AdSize size;
    final Double latitude;
    final Double longitude;
    final Map<String, String> settings;

    AdParameters(AdSize size, Double latitude, Double longitude, Map<String, String> settings) {
        this.size = size;
        this.latitude = latitude;
        this.longitude = longitude;
        this.settings = new HashMap<>(settings);
    }

    public String getSetting(String name) {
        return settings.get(name);
    }

    public AdSize getSize() {
        return size;
    }

    /**
     * The stand-in never makes debug parameters.
     */
    public boolean isDebug() {
        return false;
    }

    public boolean isFullScreen() {
        return false;
    }

    public boolean hasLocation() {
        return latitude != null && longitude != null;
    }

    /**
     * A new mutable map of the settings and the size.
     */
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>(settings);
        map.put("size", String.valueOf(size));
        return map;
    }
}
