/*
 * Works on a downloaded content file as an SQLite database whose table has the item's table name,
 * opening and closing it on every call. hasColumn tells whether addFavoriteIdColumn is needed,
 * since SQLite refuses to add a column that already exists.
 */
package lib.common.bible.app.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import common.app.base.util.PreferenceStore;

/**
 * A downloaded study or hymnal, dataDir/mp3/&lt;table&gt;.mp3, whose entries the user marked as
 * favourites in its favorite_id column. The marks are kept in the settings store, under
 * FAVORITE_IDS_&lt;table&gt;, so that they outlive the file.
 */
public class DictionaryDatabase {
    private final Context context;
    private final String tableName;
    private final String path;

    public DictionaryDatabase(Context context, String tableName) {
        this.context = context;
        this.tableName = tableName;
        // The same path FileDownloadTask writes to and DictionaryListAdapter checks.
        this.path = context.getApplicationInfo().dataDir + "/mp3/" + tableName + ".mp3";
    }

    public boolean hasColumn(String column) {
        try (SQLiteDatabase db = open();
             Cursor cursor = db.rawQuery("SELECT 1 FROM pragma_table_info(?) WHERE name = ?",
                     new String[]{tableName, column})) {
            return cursor.moveToFirst();
        }
    }

    public void addFavoriteIdColumn() {
        try (SQLiteDatabase db = open()) {
            db.execSQL("ALTER TABLE \"" + tableName + "\" ADD COLUMN favorite_id INTEGER");
        }
    }

    /**
     * The ids of the entries marked as favourites, joined by commas, or null when there are none.
     */
    public String getFavoriteId() {
        try (SQLiteDatabase db = open();
             Cursor cursor = db.rawQuery("SELECT group_concat(rowid) FROM \"" + tableName
                     + "\" WHERE favorite_id IS NOT NULL AND favorite_id != 0", null)) {
            // group_concat always yields one row: with marked rows 3 and 7 it is "3,7", and with
            // none it is SQL NULL, which getString returns as null.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    public void updateFavoriteId(String table, String favoriteIds) {
        new PreferenceStore(context).putString("FAVORITE_IDS_" + table, favoriteIds);
    }

    private SQLiteDatabase open() {
        // Without a create flag, opening fails when the file hasn't been downloaded.
        return SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
    }
}
