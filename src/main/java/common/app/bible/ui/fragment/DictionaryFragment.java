/*
 * Reads every title and text of one table from a read-only SQLite file under the app's data folder
 * and shows the titles in a list. Tapping a title opens a dialog with the text from the same row.
 * tableName is the hook that subclasses override to choose the table.
 */
package common.app.bible.ui.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import common.app.base.util.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the entry titles of the study, hymnal or daily bread named by tableNameStringDictionary,
 * kept in dataDir/mp3/&lt;table&gt;.mp3, and shows an entry's text when it is tapped.
 */
public class DictionaryFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final List<String> titles = new ArrayList<>();
        // Filled together with titles, so both lists share the same indexes.
        final List<String> texts = new ArrayList<>();
        String table = tableName(new PreferenceStore(getActivity()));
        // The table name also names the file; for example, table "abc" gives
        // <dataDir>/mp3/abc.mp3.
        String path = getActivity().getApplicationInfo().dataDir + "/mp3/" + table + ".mp3";
        // Both the database and the cursor are closed by try-with-resources before the list is
        // built; a missing file makes openDatabase throw a SQLiteException.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = db.rawQuery("SELECT titulo, texto FROM \"" + table + "\"", null)) {
            while (cursor.moveToNext()) {
                titles.add(cursor.getString(0));
                texts.add(cursor.getString(1));
            }
        }

        ListView list = new ListView(getActivity());
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener((parent, view, position, id) -> new AlertDialog.Builder(getActivity())
                .setTitle(titles.get(position))
                .setMessage(texts.get(position))
                .show());
        return list;
    }

    protected String tableName(PreferenceStore settings) {
        // Reads the name from the settings; subclasses may add to it.
        return settings.getString("tableNameStringDictionary", "");
    }
}
