// Stand-in for the maker's library, which is not served.
package com.solvelia.llibs.async;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs each BackgroundTask's doInBackground on a new background thread and hands the result to
 * onSuccess or onError on the main looper.
 */
public class AsyncExecutor {

    private static AsyncExecutor instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private AsyncExecutor() {
    }

    public static synchronized AsyncExecutor getInstance() {
        if (instance == null) {
            instance = new AsyncExecutor();
        }
        return instance;
    }

    public void execute(final BackgroundTask task) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Object result = null;
                Exception error = null;
                try {
                    result = task.doInBackground();
                } catch (Exception e) {
                    error = e;
                }
                final Object finalResult = result;
                final Exception finalError = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (task.cancelled) {
                            return;
                        }
                        if (finalError != null) {
                            task.onError(finalError);
                        } else {
                            task.onSuccess(finalResult);
                        }
                    }
                });
            }
        }).start();
    }
}
