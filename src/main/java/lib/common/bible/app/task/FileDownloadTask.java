/*
 * Streams a URL to a .part file beside the target and renames it into place only when the copy
 * completes, so the .mp3 exists only after a full download. The result, true or false, reaches
 * onPostExecute, which closes the dialog either way.
 */
package lib.common.bible.app.task;

import android.app.Activity;
import android.app.AlertDialog;

import net.sjava.advancedasynctask.AdvancedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Downloads a file asked for as &lt;name&gt;.jpg and stores it as dataDir/mp3/&lt;name&gt;.mp3,
 * then dismisses the dialog it was handed.
 */
public class FileDownloadTask extends AdvancedAsyncTask<String, Void, Boolean> {
    private final String url;
    private final AlertDialog dialog;
    private final File target;

    public FileDownloadTask(Activity activity, String url, AlertDialog dialog, String fileName) {
        this.url = url;
        this.dialog = dialog;
        // Only a trailing ".jpg" is cut: "abc.jpg" and "abc" both become abc.mp3, while "abc.png"
        // becomes abc.png.mp3.
        String name = fileName.endsWith(".jpg") ? fileName.substring(0, fileName.length() - 4) : fileName;
        this.target = new File(activity.getApplicationInfo().dataDir + "/mp3/" + name + ".mp3");
    }

    @Override
    protected Boolean doInBackground(String... params) {
        File partial = new File(target.getPath() + ".part");
        try (InputStream in = new URL(url).openStream()) {
            // Creates dataDir/mp3 only after the connection has opened.
            target.getParentFile().mkdirs();
            Files.copy(in, partial.toPath(), StandardCopyOption.REPLACE_EXISTING);
            Files.move(partial.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            // Drops the partial file so none is left behind; an older complete target is kept as
            // it was.
            partial.delete();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean downloaded) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
