// Stand-in for the maker's library, which is not served.
package com.solvelia.llibs.async;

/**
 * A task for AsyncExecutor: doInBackground runs on a background thread, onSuccess or onError on
 * the main thread, unless the task was cancelled first.
 */
public abstract class BackgroundTask {

    volatile boolean cancelled;

    protected abstract Object doInBackground() throws Exception;

    protected abstract void onSuccess(Object result);

    protected abstract void onError(Exception e);

    public void cancel() {
        cancelled = true;
    }
}
