package net.sjava.advancedasynctask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for AdvancedAsyncTask's executor helper.
 */
public class AdvancedAsyncTaskCompat {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /** onPreExecute here, doInBackground on a pool thread. */
    public static <P, G, R> void executeParallel(final AdvancedAsyncTask<P, G, R> task, final P[] params) {
        task.onPreExecute();
        EXECUTOR.execute(() -> task.run(params));
    }
}
