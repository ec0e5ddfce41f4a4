/*
 * Sends a crash report for one uncaught throwable and then ends the process, running on the thread
 * that CrashHandler starts. It collects the SDK level, app key, version and build date from
 * resources, along with the package name, the telephony device ID and the build model and
 * manufacturer. It form-encodes these with the message and stack trace as UTF-8 and posts them to
 * the crash URL resource. The response body is read only for logging.
 */
package live.wallpaper.dota.cql.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

import live.wallpaper.dota.cql.R;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

class StackTraceReporter implements Runnable {
    final Throwable ex;
    final CrashHandler handler;

    StackTraceReporter(CrashHandler handler, Throwable ex) {
        this.handler = handler;
        this.ex = ex;
    }

    // Posts the crash report, then shows the exit dialog and kills the process.
    @Override
    public void run() {
        // Starts empty, so the log line near the end still has a value when the request fails or
        // gets a non-200 status.
        String responseBody = "";
        try {
            android.util.Log.d("CW3", android.util.Log.getStackTraceString(ex));
            String os = Integer.toString(android.os.Build.VERSION.SDK_INT);
            String appKey = handler.context.getResources().getString(R.string.app_key);
            String appVersion = handler.context.getString(R.string.app_version);
            String packageName = handler.context.getPackageName();
            TelephonyManager telephonyManager = (TelephonyManager) handler.context.getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = telephonyManager.getDeviceId();
            String model = android.os.Build.MODEL;
            String manufacturer = android.os.Build.MANUFACTURER;

            HttpClient httpclient = new DefaultHttpClient();

            HttpPost httppost = new HttpPost(handler.context.getString(R.string.crash_url));
            android.util.Log.d("CrashReportHandler", "try to launch it ->" + responseBody);

            // The initial capacity of 2 is only a hint, and the list grows to hold all twelve
            // fields added below.
            List<NameValuePair> params = new ArrayList<NameValuePair>(2);
            params.add(new BasicNameValuePair("platform", "android"));
            params.add(new BasicNameValuePair("os", os));
            params.add(new BasicNameValuePair("app", appKey));
            params.add(new BasicNameValuePair("app_version", appVersion));
            params.add(new BasicNameValuePair("package", packageName));
            params.add(new BasicNameValuePair("device_id", deviceId));
            params.add(new BasicNameValuePair("device_type", ""));
            params.add(new BasicNameValuePair("device_manufacture", manufacturer));
            params.add(new BasicNameValuePair("device_model", model));
            // The throwable's message may be null, and it is passed through as it is.
            params.add(new BasicNameValuePair("message", ex.getMessage()));
            params.add(new BasicNameValuePair("stacktrace", android.util.Log.getStackTraceString(ex)));
            params.add(new BasicNameValuePair("created_date", handler.context.getString(R.string.created_date)));

            httppost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));

            HttpResponse response = httpclient.execute(httppost);
            int code = response.getStatusLine().getStatusCode();

            // Only a 200 reply has its body decoded, and any other code leaves responseBody empty.
            if (code == 200) {
                byte[] bytes = EntityUtils.toByteArray(response.getEntity());
                responseBody = new String(bytes, "UTF-8");
            }
        } catch (Exception e) {
            // Any failure while collecting the fields or sending is absorbed here, so the exit
            // dialog and the process kill still follow.
            android.util.Log.getStackTraceString(e);
        } finally {
            // The finally block shows the exit dialog even after a failed post, and its own catch
            // keeps a dialog error from skipping the kill below.
            try {
                DialogHelper.showExitDialog(handler.context);
            } catch (Exception e) {
                android.util.Log.getStackTraceString(e);
            }
        }
        android.util.Log.d("CrashReportHandler", "str ->" + responseBody);
        // Killing the process is the last step and is reached on every path through the request,
        // so the crashed app does not keep running after the report.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
