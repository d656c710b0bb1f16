/*
 * Adds a step after FileDownloadTask's: once the dialog is dismissed and the download succeeded,
 * asks the activity that started it to open the item.
 */
package lib.common.bible.app.task;

import android.app.Activity;
import android.app.AlertDialog;

import lib.common.bible.app.model.DictionaryItem;

/**
 * Downloads a study's or hymnal's file as FileDownloadTask does, then opens it through the home
 * screen that started the download.
 */
public class DictionaryDownloadTask extends FileDownloadTask {
    private final Activity activity;
    private final DictionaryItem item;

    public DictionaryDownloadTask(Activity activity, String url, AlertDialog dialog, String fileName,
                                  DictionaryItem item) {
        super(activity, url, dialog, fileName);
        this.activity = activity;
        this.item = item;
    }

    @Override
    protected void onPostExecute(Boolean downloaded) {
        // Runs first so the dialog is dismissed whether or not the download worked.
        super.onPostExecute(downloaded);
        if (!downloaded) {
            return;
        }
        // Only the two DashboardActivity classes can open an item; from any other activity the
        // file is just saved.
        if (activity instanceof br.com.quamera.bibliasagrada.activity.DashboardActivity) {
            ((br.com.quamera.bibliasagrada.activity.DashboardActivity) activity).openDictionaryFromItem(item);
        } else if (activity instanceof br.com.peldafen.bibliasagrada.almeida.activity.DashboardActivity) {
            ((br.com.peldafen.bibliasagrada.almeida.activity.DashboardActivity) activity).openDictionary(item);
        }
    }
}
