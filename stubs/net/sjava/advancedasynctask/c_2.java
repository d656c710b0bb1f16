package net.sjava.advancedasynctask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for AdvancedAsyncTask's executor helper (its obfuscated name).
 */
public class c_2 {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /** execute: onPreExecute here, doInBackground on a pool thread. */
    public static <P, G, R> void b(final AdvancedAsyncTask<P, G, R> task, final P[] params) {
        task.onPreExecute();
        EXECUTOR.execute(() -> task.run(params));
    }
}
