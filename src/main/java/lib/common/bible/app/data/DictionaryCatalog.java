/*
 * Loads catalog.json from the app's assets into one JSONObject shared by all instances, and hands
 * out lists built from it. Each getter calls initialize first, so the file is parsed on first use
 * and reused afterwards. Studies and hymnals are keyed first by kind and then by language code,
 * with the English list used when the language has none; the games array is returned as stored.
 */
package lib.common.bible.app.data;

import android.content.Context;

import br.com.quamera.bibliasagrada.R;

import lib.common.bible.app.model.DictionaryItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The content the app offers, from the catalog.json asset: studies and hymnals per language
 * (pt, en, es; another language gets the English list) and the quiz games.
 */
public class DictionaryCatalog {
    private static final String CATALOG = "catalog.json";
    /**
     * Static, so parsing happens once per process no matter how many catalogs are created.
     */
    private static JSONObject catalog;

    /**
     * Reads the catalog once.
     */
    public void initialize(Context context) {
        if (catalog == null) {
            try {
                catalog = new JSONObject(getContent(context, CATALOG));
            } catch (JSONException e) {
                // A catalog that isn't valid JSON stops the app here rather than giving empty
                // lists.
                throw new IllegalStateException("unreadable " + CATALOG, e);
            }
        }
    }

    public List<DictionaryItem> getStudies(Context context, String language) {
        return items(context, "studies", language, R.drawable.dictionary);
    }

    public List<DictionaryItem> getHymnals(Context context, String language) {
        return items(context, "hymnals", language, R.drawable.hymn);
    }

    /**
     * The quiz games: each has a "name", the asset "file" of its questions and the number of
     * "questions" a game asks.
     */
    public JSONArray getGames(Context context) {
        initialize(context);
        return catalog.optJSONArray("games");
    }

    /**
     * The text of an asset, or null when there is none.
     */
    public String getContent(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            // Reads the whole asset and decodes it as UTF-8; a missing asset makes open throw
            // IOException, hence the null.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    private List<DictionaryItem> items(Context context, String kind, String language, int icon) {
        initialize(context);
        JSONObject byLanguage = catalog.optJSONObject(kind);
        JSONArray entries = byLanguage.optJSONArray(language);
        if (entries == null) {
            // A language such as "de" has no list of its own, so it gets the "en" list.
            entries = byLanguage.optJSONArray("en");
        }
        List<DictionaryItem> items = new ArrayList<>();
        for (int i = 0; i < entries.length(); i++) {
            items.add(new DictionaryItem(entries.optJSONObject(i), icon));
        }
        return items;
    }
}
