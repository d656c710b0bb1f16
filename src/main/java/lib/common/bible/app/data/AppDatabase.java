/*
 * Opens bibliasagrada.db at version 1, with no schema of its own.
 */
package lib.common.bible.app.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's own database, whose tables the screens create as they need them.
 */
public class AppDatabase extends SQLiteOpenHelper {
    public static final String NAME = "bibliasagrada.db";

    public AppDatabase(Context context) {
        super(context, NAME, null, 1);
    }

    /**
     * Runs when the file is first made, as by LoadAppTask's getWritableDatabase, and adds no
     * tables.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
