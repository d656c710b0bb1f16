/*
 * Off the main thread, creates the mp3 folder that downloads and content databases use, and opens
 * then closes the app database once so its file exists. The dialog is dismissed when that is done,
 * unless it has already been closed.
 */
package lib.common.bible.app.task;

import android.app.Activity;
import android.app.AlertDialog;

import lib.common.bible.app.data.AppDatabase;

import net.sjava.advancedasynctask.AdvancedAsyncTask;

import java.io.File;

/**
 * Prepares the app on its first run: the app's database and the folder of downloaded content,
 * dataDir/mp3; then dismisses the dialog it was handed.
 */
public class LoadAppTask extends AdvancedAsyncTask<String, Void, Void> {
    private final Activity activity;
    private final AlertDialog dialog;

    public LoadAppTask(Activity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    protected Void doInBackground(String... params) {
        new File(activity.getApplicationInfo().dataDir, "mp3").mkdirs();
        // getWritableDatabase creates the file on the first run; closing releases it right away.
        new AppDatabase(activity).getWritableDatabase().close();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
