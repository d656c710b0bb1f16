/*
 * Builds and shows the app's alert dialogs on a given activity: plain messages with one OK button,
 * a quiz comment, a rating prompt, an embedded web page, a policy notice, an exit confirmation and
 * a backup or restore choice. Each method builds an AlertDialog and shows it at once. Button
 * actions run later, on click, through lambdas that capture the activity. showDialog and
 * showCommentDialog both end in showMessage. The backup dialog uses one private copy routine in
 * both directions, between the databases folder and a "backup" folder.
 */
package lib.common.bible.app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.webkit.WebView;

import br.com.quamera.bibliasagrada.R;

import lib.common.android.util.ActivityHelper;
import lib.common.android.util.PlayStoreHelper;
import lib.common.android.util.ToastHelper;
import lib.common.bible.app.data.AppDatabase;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The app's common dialogs.
 */
public class DialogHelper {

    /**
     * A null listener on the OK button only dismisses the dialog. The title and message are set as
     * given, so the caller decides what they hold.
     */
    public static void showMessage(Activity activity, String title, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    public static void showDialog(Activity activity, String title, String message) {
        showMessage(activity, title, message);
    }

    /**
     * A quiz question's comment, under the right answer.
     */
    public static void showCommentDialog(Activity activity, String title, String rightAnswer, String comment) {
        // The right answer and the comment are joined by a blank line, so "C" and "Genesis 1."
        // become "C\n\nGenesis 1.". An empty right answer leaves the message starting with two
        // newlines.
        showMessage(activity, title, rightAnswer + "\n\n" + comment);
    }

    /**
     * Asks the user to rate the app; "ok" opens its store page.
     */
    public static void showRateMessage(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.rate_msg_title)
                .setMessage(R.string.rate_app_msg)
                .setPositiveButton(R.string.ok, (dialog, which) -> PlayStoreHelper.openAppPage(activity, activity.getPackageName()))
                .show();
    }

    /**
     * A page of the web in a dialog.
     */
    public static void showWebPage(Activity activity, String title, String url) {
        WebView page = new WebView(activity);
        // The page starts loading before the dialog is shown, and the WebView is the dialog's
        // whole content view.
        page.loadUrl(url);
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(page)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /**
     * Tells that a policy changed; "read" opens it when its address is known.
     */
    public static void showPolicyUpdate(final Activity activity, String title, final String url) {
        // The message shows the url text itself, and OK sits on the negative button so that "read"
        // can take the positive slot.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(url)
                .setNegativeButton(R.string.ok, null);
        // url must not be null, since isEmpty is called on it. An empty url leaves only the OK
        // button.
        if (!url.isEmpty()) {
            builder.setPositiveButton(R.string.read, (dialog, which) -> ActivityHelper.openUrl(activity, url));
        }
        builder.show();
    }

    /**
     * Backs the app's databases up to a folder, by default the app's external files folder, or
     * restores them from it.
     */
    public static void showBackup(final Activity activity, String folder) {
        // The parent of the main database file is the folder holding every database of the app, so
        // backup and restore move all of its files and not just AppDatabase.NAME.
        final File databases = activity.getDatabasePath(AppDatabase.NAME).getParentFile();
        // With folder "/x" the backup goes to "/x/backup". With a null folder it goes to "backup"
        // under the app's external files folder.
        final File backup = new File(folder != null ? new File(folder) : activity.getExternalFilesDir(null), "backup");
        new AlertDialog.Builder(activity)
                .setTitle(R.string.backup)
                .setMessage(R.string.backup_question)
                .setPositiveButton(R.string.make_backup, (dialog, which) -> {
                    // Copies every file in the databases folder into the backup folder, creating
                    // that folder first and overwriting older copies.
                    copy(databases, backup);
                    ToastHelper.show(activity, activity.getString(R.string.backup_done));
                })
                .setNegativeButton(R.string.restore_backup, (dialog, which) -> {
                    // A false result covers a backup folder that is missing or empty and an I/O
                    // failure during the copy. Both cases show the same not-found toast.
                    if (copy(backup, databases)) {
                        ToastHelper.show(activity, activity.getString(R.string.restore_done));
                    } else {
                        ToastHelper.show(activity, activity.getString(R.string.backup_not_found));
                    }
                })
                .show();
    }

    /**
     * Asks before closing the app.
     */
    public static void showExitDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.exit_app_question)
                .setPositiveButton(R.string.yes, (dialog, which) -> activity.finishAffinity())
                .setNegativeButton(R.string.no, null)
                .show();
    }

    /**
     * Copies only the top-level entries of from into to. Returns false when listFiles gives null
     * (from is missing or not a folder) or gives no files, and false on the first IOException.
     * Files already copied before a failure stay in place.
     */
    private static boolean copy(File from, File to) {
        File[] files = from.listFiles();
        if (files == null || files.length == 0) {
            return false;
        }
        try {
            // The result of mkdirs is not checked. If the folder cannot be made, the first
            // Files.copy throws and the method returns false.
            to.mkdirs();
            for (File file : files) {
                // REPLACE_EXISTING lets a second backup or restore overwrite files of the same
                // name instead of failing.
                Files.copy(file.toPath(), new File(to, file.getName()).toPath(),
                        StandardCopyOption.REPLACE_EXISTING);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
