/*
 * Builds the parameter map sent with each analytics event from fixed values, string resources and
 * user data stored in AppSettings.
 */
package live.wallpaper.dota.cql.analytics;

import android.content.Context;
import android.text.TextUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import live.wallpaper.dota.cql.R;
import live.wallpaper.dota.cql.utils.AppSettings;

public class AnalyticsParams {

    public static Map<String, String> build(Context context) {
        //Параметры для Аналитики
        Map<String, String> buildParams = new HashMap<String, String>();
        buildParams.put("app", "cw3");
        buildParams.put("step", String.valueOf(AppSettings.getScreenStep()));

        // With a null context, the aff, pub and subapp keys are left out.
        if (context != null) {
            buildParams.put("aff", context.getString(R.string.aff_id));
            buildParams.put("pub", context.getString(R.string.user_id));
            buildParams.put("subapp", context.getString(R.string.subapp));
        }
        // Age is the current year minus the stored birth year, so a birth year 30 years back gives
        // "30".
        if (!TextUtils.isEmpty(AppSettings.getBirthYear()))
            buildParams.put("age", Integer.toString(Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(AppSettings.getBirthYear())));
        if (!TextUtils.isEmpty(AppSettings.getGender())) {
            buildParams.put("gender", AppSettings.getGender());
        }
        // A campaign value below zero means none, and the key is then left out.
        if (AppSettings.getCampaign() > -1) {
            buildParams.put("campaign", Integer.toString(AppSettings.getCampaign()));
        }
        return buildParams;
    }

}
