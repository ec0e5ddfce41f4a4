/*
 * Callback pair: onStatus receives a string status and onDone signals completion without a value.
 */
package live.wallpaper.dota.cql.listeners;

public interface StatusListener {

    void onStatus(String value);

    void onDone();

}
