/*
 * Exposes the parent base activity's settings, colours, database and download calls under other
 * names, each method forwarding to a single parent method. It also adds a helper that makes opened
 * screens slide in.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;

import br.com.quamera.bibliasagrada.R;

import common.app.base.util.PreferenceStore;

import lib.common.bible.app.data.DictionaryDatabase;

/**
 * The app's BaseActivity under the names that the screens of the other version call.
 */
public class BaseActivity extends br.com.quamera.bibliasagrada.activity.BaseActivity {

    public PreferenceStore preferences() {
        return getSettings();
    }

    public PreferenceStore preferencesOf(Context context) {
        return getSettingsFor(context);
    }

    public PreferenceStore globalPreferences() {
        return getAppSettings();
    }

    /**
     * The store of downloaded content, kept apart from the settings.
     */
    public PreferenceStore getStorage() {
        // Returns the same store as globalPreferences(), since both come from getAppSettings(),
        // the file named after the package with ".app" added.
        return getAppSettings();
    }

    /**
     * Returns the colour the user picked under THEME_COLOR, or R.color.theme when none is saved;
     * accentColor() instead always gives the fixed R.color.theme.
     */
    public int themeColor() {
        return getPrimaryColor();
    }

    public int accentColor() {
        return getThemeColor();
    }

    public boolean isNightMode() {
        return isDarkTheme();
    }

    public String localeCode() {
        return getTranslationLocaleCode();
    }

    public SQLiteOpenHelper databaseHelper() {
        return getDatabase();
    }

    public DictionaryDatabase favoriteRepository(String tableName) {
        // Each call opens a new DictionaryDatabase for the given table.
        return openDictionaryDatabase(tableName);
    }

    public void downloadDailyBread(String id) {
        // Fetches <server>/bd/<id> behind a progress dialog that cannot be cancelled.
        downloadDatabase(id);
    }

    /**
     * Opens a screen with the given start options.
     */
    public void openActivity(Class<?> screen, Bundle options, Intent intent) {
        // The screen opened is the one the intent names; options such as those from
        // launchOptions() set the transition.
        startActivity(intent, options);
    }

    /**
     * Screens opened with these slide in.
     */
    public Bundle launchOptions() {
        // slide_in animates the screen that enters and slide_out the one left behind.
        return ActivityOptions.makeCustomAnimation(this, R.anim.slide_in, R.anim.slide_out).toBundle();
    }
}
