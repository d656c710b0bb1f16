/*
 * A thin wrapper over one named SharedPreferences file in private mode, with typed reads that take
 * a default and writes that store one key at a time. Wrappers with the same name share the same
 * file.
 */
package common.app.base.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A settings store: by default the app's own SharedPreferences file, named after its package,
 * which every screen reads and writes.
 */
public class PreferenceStore {
    private final SharedPreferences preferences;

    public PreferenceStore(Context context) {
        // Using the package name as the file name is what makes this the shared settings file.
        this(context, context.getPackageName());
    }

    public PreferenceStore(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        // Returns the default when the key is absent; a value stored under another type throws
        // ClassCastException.
        return preferences.getInt(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putString(String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so a read right
        // after already sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }
}
