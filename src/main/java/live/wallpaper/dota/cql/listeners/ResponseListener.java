/*
 * Callback pair: onSuccess receives a string value and onFailure receives a string error.
 */
package live.wallpaper.dota.cql.listeners;

public interface ResponseListener {

    void onSuccess(String value);

    void onFailure(String e);

}
