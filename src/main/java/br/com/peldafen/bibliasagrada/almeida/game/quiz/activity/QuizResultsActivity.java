/*
 * Shows the score of a finished quiz passed as the "quiz" extra, with a button that reopens
 * QuizActivity on the same game so its stored answers can be reviewed.
 */
package br.com.peldafen.bibliasagrada.almeida.game.quiz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.peldafen.bibliasagrada.almeida.activity.BaseActivity;
import br.com.peldafen.bibliasagrada.almeida.game.quiz.QuizGame;
import br.com.quamera.bibliasagrada.R;

/**
 * The points of the quiz game it gets as the "quiz" extra, and a button that reviews its answers.
 */
public class QuizResultsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the "quiz" extra; without it, game is null and the next line throws.
        final QuizGame game = (QuizGame) getIntent().getSerializableExtra("quiz");
        TextView points = new TextView(this);
        // Shows the points string resource, a space, then the number; for example, 7 points shows
        // as that label followed by " 7".
        points.setText(getString(R.string.points) + " " + game.getPoints());
        points.setTextSize(24);
        points.setGravity(Gravity.CENTER);
        Button review = new Button(this);
        review.setText(R.string.review_answers);
        // Sends the same QuizGame back as the "quiz" extra, with its questions and the player's
        // picks.
        review.setOnClickListener(v -> startActivity(new Intent(this, QuizActivity.class).putExtra("quiz", game)));
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(points);
        layout.addView(review);
        setContentView(layout);
    }
}
