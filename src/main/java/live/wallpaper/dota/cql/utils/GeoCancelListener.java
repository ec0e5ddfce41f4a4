/*
 * Handles the cancel button of the location dialog. On the first cancel it records the screen step
 * and an analytics event, and it then marks the dialog as shown. Depending on the "banner"
 * preference, it either shows the finish ad or shows the exit dialog and finishes the activity.
 */
package live.wallpaper.dota.cql.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.solvelia.llibs.analytics.AnalyticsTracker;

import live.wallpaper.dota.cql.analytics.AnalyticsParams;
import live.wallpaper.dota.cql.db.elements.ScreenTab;

final class GeoCancelListener implements DialogInterface.OnClickListener {
    final Context context;
    final SharedPreferences preferences;
    final AdManager adManager;
    final ScreenTab tab;

    GeoCancelListener(ScreenTab tab, Context context, SharedPreferences preferences, AdManager adManager) {
        this.tab = tab;
        this.context = context;
        this.preferences = preferences;
        this.adManager = adManager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The step and the GEO_BUTTON_CANCEL event are recorded only while the shown flag is
        // unset, so later cancels add nothing.
        if (!AppSettings.isLocationDialogShown()) {
            AppSettings.setScreenStep(tab.getStep());
            AnalyticsTracker.getInstance(context).logEvent("GEO_BUTTON_CANCEL", AnalyticsParams.build(context));
        }
        AppSettings.setLocationDialogShown(true);
        // With null preferences or a null ad manager, neither branch runs and the click only
        // closes the dialog. An unset "banner" preference counts as true. The exit branch casts
        // the context, so that context must be an Activity.
        if (preferences != null && adManager != null) {
            if (preferences.getBoolean("banner", true)) {
                dialog.dismiss();
                adManager.showFinishAd(tab);
            } else {
                dialog.dismiss();
                DialogHelper.showExitDialog(context);
                ((Activity) context).finish();
            }
        }
        dialog.dismiss();
    }
}
