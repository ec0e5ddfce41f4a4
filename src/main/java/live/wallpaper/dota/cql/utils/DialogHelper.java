package live.wallpaper.dota.cql.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.sql.SQLException;
import java.util.List;

import live.wallpaper.dota.cql.R;
import live.wallpaper.dota.cql.activities.MainActivity;
import live.wallpaper.dota.cql.db.elements.ButtonTab;
import live.wallpaper.dota.cql.db.elements.DialogTab;
import live.wallpaper.dota.cql.db.elements.FaultTab;
import live.wallpaper.dota.cql.db.elements.ScreenTab;
import live.wallpaper.dota.cql.db.elements.TextOptionsTab;
import live.wallpaper.dota.cql.db.factory.HelperFactory;
import live.wallpaper.dota.cql.listeners.ResponseListener;
import live.wallpaper.dota.cql.listeners.StatusListener;

/**
 * Opens the flow's dialogs (start/offer, button, fault offer and cancel, "no", no connection,
 * location) and the exit and hand-off steps. Dialogs report back through their StatusListener.
 */
public class DialogHelper {

    /** The no-connection dialog on screen and its activity, so that only one is shown at a time. */
    private static AlertDialog noConnectionDialog;
    private static Context noConnectionContext;

    /**
     * The text of a TextOptions reference, reloaded by id, or null.
     */
    static String getText(TextOptionsTab ref) {
        if (ref == null)
            return null;
        try {
            List<TextOptionsTab> list = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(ref.getId());
            return list.size() > 0 ? list.get(0).getText() : null;
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * After a restart the framework rebuilds a shown dialog with its empty constructor. That one
     * has lost its state (given here as null), so it closes.
     */
    public static void closeIfRebuilt(DialogFragment dialog, Object state) {
        if (state == null) {
            dialog.setShowsDialog(false);
            dialog.dismiss();
        }
    }

    private static void show(Context context, DialogFragment dialog) {
        dialog.setCancelable(false);
        dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "");
    }

    /**
     * Shows a DialogTab's start/offer dialog. Without texts or buttons the action is reported at
     * once.
     */
    public static void showStartDialog(Context context, String url, DialogTab dialogTab, StatusListener listener, String action) {
        DialogOwner owner = new DialogOwner(context, dialogTab, url, action, listener);
        if (owner.canShow()) {
            show(context, owner);
        } else {
            listener.onStatus(action);
        }
    }

    /**
     * Shows the dialog of a button, if it has one; otherwise reports "BUTTON" at once.
     */
    public static void showButtonDialog(Activity activity, ResponseListener callback, ButtonTab buttonTab, ScreenTab screen, StatusListener listener) {
        List<DialogTab> dialogs = null;
        try {
            dialogs = HelperFactory.getHelper().getDialogDao().getDialogsButton(buttonTab.getId());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (dialogs != null && dialogs.size() > 0) {
            showStartDialog(activity, null, dialogs.get(0), listener, "BUTTON");
        } else {
            listener.onStatus("BUTTON");
        }
    }

    public static void showFaultOfferDialog(Context context, FaultTab faultTab, StatusListener listener, String action) {
        show(context, new OfferDialogFragment(context, faultTab, listener, action));
    }

    static void showCancelDialog(Context context, FaultTab faultTab, StatusListener listener, String action) {
        show(context, new CancelDialogFragment(context, faultTab, listener, action));
    }

    static void showNoDialog(Context context, String url, DialogTab dialogTab, StatusListener listener, String action) {
        show(context, new NoDialogFragment(context, dialogTab, url, action, listener));
    }

    /**
     * Tells the user there is no connection; Retry calls listener.onDone() once it is back, Settings
     * opens the system settings. One shown before in the same activity is replaced (Retry calls
     * this while its own dialog is still showing).
     */
    public static void showNoConnectionDialog(Context context, StatusListener listener) {
        if (noConnectionDialog != null && noConnectionDialog.isShowing() && noConnectionContext == context)
            noConnectionDialog.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.no_connection_title);
        builder.setMessage(R.string.no_connection_message);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.button_retry, new RetryConnectionListener(context, listener));
        builder.setNegativeButton(R.string.button_settings, new OpenSettingsListener(context));
        noConnectionContext = context;
        noConnectionDialog = builder.create();
        noConnectionDialog.show();
    }

    /**
     * The location dialog the data configures for the first screen (moment "location"), or null.
     */
    public static DialogTab getLocationDialog() {
        try {
            List<ScreenTab> screens = HelperFactory.getHelper().getScreenDao().getAllScreens();
            if (screens.size() == 0)
                return null;
            List<DialogTab> dialogs = HelperFactory.getHelper().getDialogDao().getDialogsMoment(screens.get(0).getId(), "location");
            return dialogs.size() > 0 ? dialogs.get(0) : null;
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Asks the user to turn location on: Settings opens the location settings, Cancel records the
     * choice. Texts come from the location dialog's row if set, else from the app's strings.
     */
    public static void showLocationDialog(Activity activity, ScreenTab screen, ResponseListener callback, SharedPreferences preferences, AdManager adManager) {
        DialogTab dialogTab = getLocationDialog();
        String title = dialogTab != null ? getText(dialogTab.getTitle()) : null;
        String message = dialogTab != null ? getText(dialogTab.getDescription()) : null;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(!TextUtils.isEmpty(title) ? title : activity.getString(R.string.location_title));
        builder.setMessage(!TextUtils.isEmpty(message) ? message : activity.getString(R.string.location_message));
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.button_location_settings, new LocationSettingsListener(activity));
        builder.setNegativeButton(R.string.button_cancel, new GeoCancelListener(screen, activity, preferences, adManager));
        builder.create().show();
    }

    /**
     * Shows a message that outlives the caller (a Toast on the application context), from any
     * thread.
     */
    private static void showMessage(Context context, final int resId) {
        final Context appContext = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(appContext, resId, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Tells the user that the screen failed; the caller then finishes the activity.
     */
    public static void showErrorDialog(Activity activity) {
        showMessage(activity, R.string.error_screen);
    }

    /**
     * Tells the user that the app exits; the caller then finishes the activity or ends the process.
     */
    static void showExitDialog(Context context) {
        showMessage(context, R.string.exit_message);
    }

    /**
     * Shows the next step of the flow in a new host, since the caller finishes this one. The
     * indicator moves on with it: unlike the other steps, the caller does not advance it.
     */
    public static void startNextScreen(final Activity activity) {
        if (!(activity instanceof MainActivity))
            return;
        AppSettings.setCurrentPage(AppSettings.getCurrentPage() + 1);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(((MainActivity) activity).nextStepIntent());
            }
        });
    }

    /**
     * Hands the user the internal app: copies it from the assets and opens it in the package
     * installer. If the asset is missing, only a warning is logged.
     */
    public static void openDownload(Activity activity) {
        try {
            File file = new AssetCopier(activity, "package.apk", ".CW3/package.apk").getFile();
            if (!file.exists()) {
                Log.w("CW3", "internal app not found in the assets");
                return;
            }
            final Context appContext = activity.getApplicationContext();
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        appContext.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName))
            return false;
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
