package live.wallpaper.dota.cql.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

import com.solvelia.llibs.analytics.AnalyticsTracker;

import live.wallpaper.dota.cql.analytics.AnalyticsParams;

/**
 * Opens an offer link: follows its HTTP redirects off the UI thread to the final (store) link,
 * then views that link and logs the click event.
 */
public class MarketRedirectTask extends AsyncTask<String, Void, String> {

    private final Context context;
    private final String action;

    /**
     * The id (the screen's step, -1 when none) is not used. An empty action logs no event.
     */
    public MarketRedirectTask(Context context, int id, String action) {
        this.context = context;
        this.action = action;
    }

    /**
     * Follows up to 10 redirects from the first parameter while the link is http(s). On an error
     * the last link reached is returned.
     */
    @Override
    protected String doInBackground(String... params) {
        String link = params[0];
        try {
            for (int i = 0; i < 10 && link.startsWith("http"); i++) {
                HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
                connection.setInstanceFollowRedirects(false);
                int code = connection.getResponseCode();
                String location = connection.getHeaderField("Location");
                connection.disconnect();
                if (code / 100 != 3 || location == null) {
                    break;
                }
                link = URI.create(link).resolve(location).toString();
            }
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
        return link;
    }

    @Override
    protected void onPostExecute(String link) {
        if (!TextUtils.isEmpty(action)) {
            AnalyticsTracker.getInstance(context).logEvent(action, AnalyticsParams.build(context));
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
