package br.com.peldafen.bibliasagrada.almeida.game.quiz.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import br.com.peldafen.bibliasagrada.almeida.activity.BaseActivity;
import br.com.peldafen.bibliasagrada.almeida.game.quiz.QuizGame;
import br.com.quamera.bibliasagrada.R;

/**
 * The points of the quiz game it gets as the "quiz" extra.
 */
public class QuizResultsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QuizGame game = (QuizGame) getIntent().getSerializableExtra("quiz");
        TextView points = new TextView(this);
        points.setText(getString(R.string.points) + " " + game.getPoints());
        points.setTextSize(24);
        points.setGravity(Gravity.CENTER);
        setContentView(points);
    }
}
