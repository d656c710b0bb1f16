/*
 * Lists the catalog's quiz games by name in a list built in code, with no layout file, and opens
 * QuizActivity for the entry that is tapped.
 */
package br.com.peldafen.bibliasagrada.almeida.game.quiz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import br.com.peldafen.bibliasagrada.almeida.activity.BaseActivity;

import lib.common.bible.app.data.DictionaryCatalog;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The catalog's quiz games; a tap starts the game with its file and number of questions.
 */
public class GameGalleryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final JSONArray games = new DictionaryCatalog().getGames(this);
        List<String> names = new ArrayList<>();
        // Names are added in array order, so a list position is also the index of its game in
        // games.
        for (int i = 0; i < games.length(); i++) {
            names.add(games.optJSONObject(i).optString("name"));
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, QuizActivity.class);
            // Passes the entry's "file" field as "fileName" and its "questions" field as
            // "number_questions", using 10 when that field is missing.
            intent.putExtra("fileName", games.optJSONObject(position).optString("file"));
            intent.putExtra("number_questions", games.optJSONObject(position).optInt("questions", 10));
            startActivity(intent);
        });
        setContentView(list);
    }
}
