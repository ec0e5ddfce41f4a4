// Stand-in for the maker's config library, which is not served.
package com.solvelia.llibs.core;

/**
 * Why a config could not be loaded.
 */
public class ConfigError {
}
