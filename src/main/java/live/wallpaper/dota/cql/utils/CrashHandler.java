/*
 * Installed as the default uncaught-exception handler, it passes each uncaught throwable and the
 * stored context to a StackTraceReporter, which runs on a new thread.
 */
package live.wallpaper.dota.cql.utils;

import android.content.Context;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    Context context;

    public CrashHandler(Context context) {
        this.context = context;
    }

    public static void install(Context context) {
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(context));
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        new Thread(new StackTraceReporter(this, ex)).start();
    }
}
