/*
 * Gives every screen its settings stores, colours, a night-mode check, the app database and a
 * server download with a progress dialog. The settings live in the package-named preferences file,
 * and the app's flags live in a second file with ".app" added to that name.
 */
package br.com.quamera.bibliasagrada.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteOpenHelper;

import br.com.quamera.bibliasagrada.R;

import common.app.base.util.PreferenceStore;

import dmax.dialog.SpotsDialog;

import lib.common.bible.app.data.AppDatabase;
import lib.common.bible.app.data.DictionaryDatabase;
import lib.common.bible.app.task.FileDownloadTask;

import net.sjava.advancedasynctask.AdvancedAsyncTaskCompat;

/**
 * Base of the screens with the app's settings, colours, database and downloads.
 */
public class BaseActivity extends BaseAppCompatActivity {

    public PreferenceStore getSettings() {
        // Returns a new wrapper on each call over the same file as getAppPreferences().
        return getAppPreferences();
    }

    /**
     * The settings store read through another context, for use before this screen has its own.
     */
    public PreferenceStore getSettingsFor(Context context) {
        // Uses the package-named preferences file of the given context.
        return new PreferenceStore(context);
    }

    /**
     * A second store, apart from the settings, for the app's own flags.
     */
    public PreferenceStore getAppSettings() {
        return new PreferenceStore(this, getPackageName() + ".app");
    }

    /**
     * The colour picked by the user (THEME_COLOR), or R.color.theme while none is.
     */
    public int getPrimaryColor() {
        // Colours are stored as ints, so a THEME_COLOR saved as another type would make getInt
        // throw.
        return getSettings().getInt("THEME_COLOR", getColor(R.color.theme));
    }

    /**
     * The edition's colour.
     */
    public int getThemeColor() {
        return getColor(R.color.theme);
    }

    public boolean isDarkTheme() {
        // Compares only the night bits of uiMode, so it returns true only when night mode is set,
        // and false for not-night or undefined.
        return (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    public String getTranslationLocaleCode() {
        // Returns null when no locale code has been saved.
        return getSettings().getString("TRANSLATION_LOCALE_CODE", null);
    }

    public SQLiteOpenHelper getDatabase() {
        // Returns a new AppDatabase on each call.
        return new AppDatabase(this);
    }

    /**
     * The language of the app's texts from its next start.
     */
    public void setUserLanguage(String language) {
        // Saved under "userlanguage", the key that DailyBreadDictionaryFragment reads to pick its
        // table suffix.
        getSettings().putString("userlanguage", language);
    }

    /**
     * Downloads &lt;server&gt;/bd/&lt;id&gt; into the downloaded content while a progress dialog shows.
     */
    public void downloadDatabase(String id) {
        // A "server_base_url" setting overrides the built-in base_url_server; for example, id
        // "abc" gives <base>/bd/abc.
        String url = getSettings().getString("server_base_url", getString(R.string.base_url_server)) + "/bd/" + id;
        AlertDialog dialog = new SpotsDialog.Builder()
                .setContext(this)
                .setMessage(getString(R.string.downloading_file_please_wait))
                .setCancelable(false).build();
        // The dialog cannot be cancelled, so the user cannot dismiss it while the download runs;
        // it is shown first and then handed to the task.
        dialog.show();
        // Runs in parallel with other tasks instead of waiting in a queue, with the id given to
        // the task and a single empty string as its argument.
        AdvancedAsyncTaskCompat.executeParallel(new FileDownloadTask(this, url, dialog, id), new String[]{""});
    }

    public DictionaryDatabase openDictionaryDatabase(String tableName) {
        // Returns a new DictionaryDatabase for the table on each call.
        return new DictionaryDatabase(this, tableName);
    }
}
