/*
 * Small SQLite helpers: an existence check for a table and the creation of the Catholic books
 * table.
 */
package lib.common.bible.app.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Tables of the app's database.
 */
public class TableHelper {

    /**
     * Looks the name up in sqlite_master through a bound parameter. moveToFirst is true only when
     * a matching row exists, and try-with-resources closes the cursor either way.
     */
    public static boolean tableExists(SQLiteDatabase db, String table) {
        try (Cursor cursor = db.rawQuery("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table})) {
            return cursor.moveToFirst();
        }
    }

    /**
     * The books of the Catholic canon: id, title key, initials key and testament (AT or NT).
     */
    public static void createCatholicBooksTable(SQLiteDatabase db) {
        // IF NOT EXISTS makes repeat calls harmless. Only the empty table is created here; no rows
        // are inserted.
        db.execSQL("CREATE TABLE IF NOT EXISTS livro_catolico "
                + "(id INTEGER PRIMARY KEY, titulo TEXT, sigla TEXT, Testamento TEXT)");
    }
}
