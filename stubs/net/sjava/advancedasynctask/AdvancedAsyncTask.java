package net.sjava.advancedasynctask;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for AdvancedAsyncTask's task: doInBackground on a background thread, then
 * onPostExecute on the main thread unless the task was cancelled.
 */
public abstract class AdvancedAsyncTask<Params, Progress, Result> {
    private volatile boolean cancelled;

    protected void onPreExecute() {
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        boolean wasCancelled = cancelled;
        cancelled = true;
        return !wasCancelled;
    }

    final void run(Params[] params) {
        final Result result = doInBackground(params);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!cancelled) {
                onPostExecute(result);
            }
        });
    }
}
