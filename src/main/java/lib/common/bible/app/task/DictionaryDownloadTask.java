package lib.common.bible.app.task;

import android.app.Activity;
import android.app.AlertDialog;

import lib.common.bible.app.model.DictionaryItem;

/**
 * Downloads a study's or hymnal's file as FileDownloadTask does.
 */
public class DictionaryDownloadTask extends FileDownloadTask {

    public DictionaryDownloadTask(Activity activity, String url, AlertDialog dialog, String fileName,
                                  DictionaryItem item) {
        super(activity, url, dialog, fileName);
    }
}
