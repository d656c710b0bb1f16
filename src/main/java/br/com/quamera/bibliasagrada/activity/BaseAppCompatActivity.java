/*
 * Root of the screens: it provides a settings store over the package-named preferences file and
 * the user's colour for the action bar.
 */
package br.com.quamera.bibliasagrada.activity;

import androidx.appcompat.app.AppCompatActivity;

import common.app.base.util.PreferenceStore;

/**
 * Base of the app's screens: the settings store and the user's colour for the action bar.
 */
public class BaseAppCompatActivity extends AppCompatActivity {

    /**
     * The app's settings store, shared by every screen.
     */
    public PreferenceStore getAppPreferences() {
        // Returns a new wrapper on each call, but every wrapper uses the same file, so writes show
        // in every screen.
        return new PreferenceStore(this);
    }

    /**
     * The colour picked by the user (THEME_COLOR), or 0 while none is.
     */
    public int getActionBarColor() {
        // Unlike getPrimaryColor(), this falls back to 0, which is a fully transparent colour.
        return getAppPreferences().getInt("THEME_COLOR", 0);
    }
}
