package live.wallpaper.dota.cql;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.content.Intent;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import live.wallpaper.dota.cql.activities.MainActivity;
import live.wallpaper.dota.cql.receivers.AppInstallingReceiver;
import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a user would, with Robolectric as its host: `mvn -q test -Dtest=StartApp
 * [-Dactivity=IncentOfferWall] [-Dclicks=button_1,Male,wait:7,...]`. Each step prints the visible
 * texts, buttons and open dialogs, the toasts shown and what was opened outside the app, and saves
 * a picture of the screen to target/screens/. A click names a view's id, a visible text or a dialog
 * button's text (in the top dialog while one is open); "wait:N" lets N seconds of the app's clock
 * pass; "install:PACKAGE" announces that the offer app PACKAGE was installed; "back" leaves the
 * host and comes back to it, as from the browser or the store.
 * Its name is outside surefire's test patterns, so `mvn test` does not run it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    private int shot;
    private int toasts;
    private final List<String> opened = new ArrayList<>();

    @Test
    public void start() throws Exception {
        StandInServer.start();
        String name = System.getProperty("activity", "MainActivity");
        ActivityController<? extends Activity> host = Robolectric.buildActivity(
                Class.forName(MainActivity.class.getPackage().getName() + "." + name).asSubclass(Activity.class)).setup();
        settle(Duration.ofSeconds(1));
        show(host.get(), "start");
        String clicks = System.getProperty("clicks", "");
        for (String click : clicks.split(",")) {
            if (click.trim().isEmpty()) continue;
            Activity activity = host.get();
            if (click.startsWith("wait:")) {
                settle(Duration.ofSeconds(Long.parseLong(click.substring(5))));
            } else if (click.startsWith("install:")) {
                // The offer app is installed: the system announces the added package.
                activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + click.substring(8)))
                        .setClass(activity, AppInstallingReceiver.class));
            } else if (click.equals("back")) {
                host.pause().stop();
                settle(Duration.ofSeconds(1));
                host.restart().resume();
            } else if (!click(activity, click.trim())) {
                System.out.println("!! nothing to click named " + click);
            }
            settle(Duration.ofSeconds(1));
            host = follow(host);
            show(host.get(), click);
        }
    }

    /**
     * A step that hands on in a new host (the final download does) starts MainActivity: go on in it.
     * What else was started (a link, the store, the installer) is noted for the screen's output.
     */
    private ActivityController<? extends Activity> follow(ActivityController<? extends Activity> host)
            throws InterruptedException {
        Intent next;
        while ((next = shadowOf(host.get()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(MainActivity.class.getName())) {
                host = Robolectric.buildActivity(MainActivity.class, next).setup();
                settle(Duration.ofSeconds(1));
            } else {
                opened.add(next.getAction() + (next.getData() != null ? " " + next.getData() : ""));
            }
        }
        return host;
    }

    /** Runs the main looper while background work (network, tasks) ends, then lets time pass. */
    private static void settle(Duration appTime) throws InterruptedException {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idleFor(appTime);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<View> roots(Activity activity) {
        List<View> roots = new ArrayList<>();
        roots.add(activity.getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) roots.add(dialog.getWindow().getDecorView());
        }
        return roots;
    }

    /** Clicks in the top dialog while one is open, as a user can, else in the activity. */
    private static boolean click(Activity activity, String name) {
        List<View> roots = roots(activity);
        View root = roots.get(roots.size() - 1);
        View view = find(root, name);
        // A text inside a clickable row (an offer's title) clicks the row.
        for (View text = find(root, name, false); view == null && text != null; ) {
            if (text.isClickable()) view = text;
            text = text.getParent() instanceof View ? (View) text.getParent() : null;
        }
        if (view != null && view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int index = list.indexOfChild(view);
            list.performItemClick(view, list.getFirstVisiblePosition() + index, 0);
        } else if (view != null) {
            if (view.isEnabled()) view.performClick();
            else System.out.println("!! " + name + " is disabled");
        }
        return view != null;
    }

    private static View find(View view, String name) {
        return find(view, name, true);
    }

    private static View find(View view, String name, boolean clickable) {
        if (!view.isShown()) return null;
        boolean item = view.getParent() instanceof AdapterView;
        if ((view.isClickable() || item || !clickable) && (name.equals(idName(view))
                || (view instanceof TextView && name.equals(((TextView) view).getText().toString())))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), name, clickable);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String idName(View view) {
        try {
            return view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return "";
        }
    }

    private void show(Activity activity, String after) throws Exception {
        System.out.println("==== screen " + (++shot) + " (after: " + after + ")"
                + (activity.isFinishing() ? " - the app has finished" : ""));
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("-- toast: " + ShadowToast.getTextOfLatestToast());
        }
        for (String intent : opened) System.out.println("-- opens: " + intent);
        opened.clear();
        List<View> roots = roots(activity);
        for (int i = 0; i < roots.size(); i++) {
            System.out.println(i == 0 ? "-- activity" : "-- dialog " + i);
            print(roots.get(i));
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        View top = roots.get(roots.size() - 1);
        View root = roots.get(0);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (top != root) {
            canvas.drawARGB(120, 0, 0, 0);
            canvas.translate((root.getWidth() - top.getWidth()) / 2f, (root.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        File file = new File(dir, String.format("%02d.png", shot));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("-- picture: " + file.getPath());
    }

    private static void print(View view) {
        if (!view.isShown()) return;
        if (view instanceof Button) {
            System.out.println("  [" + ((Button) view).getText() + "] (" + idName(view)
                    + (view.isEnabled() ? "" : ", disabled") + ")");
        } else if (view instanceof EditText) {
            System.out.println("  input: " + ((EditText) view).getHint() + " (" + idName(view) + ")");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText()
                    + (view.isClickable() ? " (" + idName(view) + ", clickable)" : ""));
        } else if (view.isClickable() && !(view instanceof ViewGroup)) {
            System.out.println("  <" + view.getClass().getSimpleName() + " " + idName(view) + ", clickable>");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i));
        }
    }
}
