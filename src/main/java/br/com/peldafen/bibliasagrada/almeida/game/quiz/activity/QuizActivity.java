/*
 * Runs a multiple-choice quiz screen with up to six answer buttons, either as a new game or as a
 * read-only review of a finished one. onCreate reads the launching extras and switches to review
 * mode when a serialized QuizGame arrives. In normal mode, onResume builds the question list once
 * from stored or bundled JSON, shuffles and trims it, and wraps it in a new QuizGame. showQuestion
 * redraws the screen for questionIndex and wires the buttons: answer taps record the choice on the
 * QuizQuestion, and the next button alternates between revealing the answer and advancing. On the
 * last question the game goes to QuizResultsActivity under the "quiz" extra, carrying the file
 * name and points in normal mode.
 */
package br.com.peldafen.bibliasagrada.almeida.game.quiz.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.annotation.Nullable;

import br.com.peldafen.bibliasagrada.almeida.activity.BaseActivity;
import br.com.peldafen.bibliasagrada.almeida.ads.AdManager;
import br.com.peldafen.bibliasagrada.almeida.game.quiz.QuizGame;
import br.com.peldafen.bibliasagrada.almeida.game.quiz.QuizQuestion;
import br.com.peldafen.bibliasagrada.almeida.util.FileUtils;
import br.com.apps.utils.ViewUtils;
import br.com.quamera.bibliasagrada.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.firebase.inappmessaging.FirebaseInAppMessaging;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import lib.common.android.util.ActivityHelper;
import lib.common.android.util.NetworkHelper;
import lib.common.bible.app.data.DictionaryCatalog;
import lib.common.bible.app.util.DialogHelper;

public class QuizActivity extends BaseActivity {

    private QuizGame quizGame;
    private TextView scoreText;
    /**
     * Starts as NORMAL and becomes REVIEW_GAME_QUESTIONS only in onCreate, when the intent carries
     * a QuizGame. Every branch in showQuestion and onResume tests this value, so it must be
     * settled before the first onResume.
     */
    private QuizMode mode = QuizMode.NORMAL;
    private String fileName;
    private Timer timer;
    private boolean finished = false;
    private int maxRetries = 3;
    /**
     * Zero-based position in the question list drawn by showQuestion. The next and previous
     * handlers move it by one and then redraw, and setQuestionNumberText shows it plus one.
     */
    private int questionIndex = 0;
    /**
     * Count of correct reveals in normal mode, one per right answer. It is copied into quizGame
     * only just before the results screen opens; review mode shows quizGame.getPoints() instead.
     */
    private int points = 0;
    private boolean answerSelected = false;
    /**
     * Becomes true once the next button has graded the current question. After that, taps no
     * longer change the pick and the next press advances instead of grading; showQuestion clears
     * it for each question.
     */
    private boolean answerShown = false;
    private Button nextButton;
    private Button previousButton;
    private Button commentButton;
    private Button selectedButton;
    private int correctIndex = 0;
    /**
     * Both hold an answer index from 0 to 5, or -1 for none, and showQuestion resets them to -1. A
     * selectedIndex of 0 or more is what allows the next button to grade.
     */
    private int selectedIndex = 0;
    /**
     * Defaults to 10 and is replaced by the "number_questions" extra. It caps how many parsed
     * questions are kept when at least ten exist.
     */
    private int questionCount = 10;

    public enum QuizMode {
        CHALLENGE,
        NORMAL,
        REVIEW_GAME_QUESTIONS
    }

    // Starts the activity through the SafeDK call logger
    private static void startActivityLogged(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    /**
     * Builds the tap handler for one answer button. The handler reads the button's Integer tag,
     * set in showQuestion, as the alternative index, so the tag must be in place before any tap.
     * The alt parameters are not read by the handler.
     */
    private View.OnClickListener createAnswerListener(
            final QuizQuestion question,
            final Button alt1,
            final Button alt2,
            final Button alt3,
            final Button alt4,
            final Button alt5,
            final Button alt6) {

        return new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Taps only register in NORMAL mode, so review-mode buttons only show the stored
                // result. Until the answer is shown, a previously picked button goes back to white
                // before the new one turns gray.
                if (mode == QuizMode.NORMAL) {

                    Button button = (Button) view;

                    if (!answerShown && selectedButton != null && selectedButton != button) {
                        selectedButton.setBackgroundColor(Color.WHITE);
                    }

                    selectedButton = button;

                    if (!answerShown) {
                        selectedIndex = ((Integer) view.getTag()).intValue();
                        answerSelected = true;
                        view.setBackgroundColor(Color.GRAY);
                        // The pick is stored on the QuizQuestion itself, so it travels with
                        // quizGame to the results screen and is read back with getSelectedAnswer
                        // when the game is reviewed.
                        question.setSelectedAnswer(selectedIndex);
                    }

                }
            }

        };

    }

    /**
     * Redraws the whole screen for questions.get(questionIndex) and rebinds every listener to that
     * question. It is called again after every next or previous move, so questionIndex must
     * already be in range. A null or empty list returns at once and leaves the screen as it was.
     */
    private void showQuestion(List<QuizQuestion> questions) {

        if (questions == null || questions.isEmpty()) {
            return;
        }

        // A new question starts ungraded, and with both indexes at -1 no button matches the
        // correct answer until the user taps one.
        answerSelected = false;
        answerShown = false;
        correctIndex = -1;
        selectedIndex = -1;

        final TextView question = (TextView) findViewById(R.id.question);

        final QuizQuestion q = questions.get(questionIndex);
        correctIndex = q.getCorrectAnswer();
        final ImageView quizImage = findViewById(R.id.quizImage);
        // The image is hidden by default. It is loaded only when the URL is non-empty and the
        // device is connected, so offline the question shows without its picture.
        quizImage.setVisibility(View.GONE);

        if (q.getImageUrl() != null && !q.getImageUrl().isEmpty() && NetworkHelper.isConnected(this)) {
            quizImage.setVisibility(View.VISIBLE);
            try {
                Glide.with(this)
                        .load(q.getImageUrl())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                quizImage.setImageDrawable(null);
                                quizImage.setBackground(null);
                                quizImage.setVisibility(View.VISIBLE);
                                if (quizImage != null) {
                                    quizImage.setImageDrawable(resource);
                                }
                                return true;
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(quizImage);
            } catch (Exception e) {}
        }

        question.setText(q.getQuestion());

        List<String> answers = q.getAlternatives();

        final Button alt1 = (Button) findViewById(R.id.alt1);
        final Button alt2 = (Button) findViewById(R.id.alt2);
        final Button alt3 = (Button) findViewById(R.id.alt3);
        final Button alt4 = (Button) findViewById(R.id.alt4);
        final Button alt5 = (Button) findViewById(R.id.alt5);
        final Button alt6 = (Button) findViewById(R.id.alt6);

        // In review mode the previous button steps back one question. It is made visible only from
        // the second question onward.
        if (mode == QuizMode.REVIEW_GAME_QUESTIONS) {
            previousButton = (Button) findViewById(R.id.previous);
            if (mode == QuizMode.REVIEW_GAME_QUESTIONS && questionIndex > 0) {
                previousButton.setVisibility(View.VISIBLE);
            }
            previousButton.setText(R.string.previous);

            ViewUtils.applyColor(previousButton, getThemeColor());
            previousButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The guard keeps questionIndex at zero or above. The screen is redrawn before
                    // the number label so that both reflect the new index.
                    if (questionIndex > 0) {
                        questionIndex--;
                        if (questions != null) {
                            showQuestion(questions);
                        }
                        setQuestionNumberText();
                    }
                }
            });
        }

        if (mode == QuizMode.REVIEW_GAME_QUESTIONS) {
            commentButton = (Button) findViewById(R.id.comments);
            commentButton.setText(R.string.comment);
            // The comment button is hidden for questions whose comment is null or empty. Otherwise
            // it opens a dialog showing the right answer's spaced label and the comment.
            if (commentButton != null && (q.getComment() == null || q.getComment().isEmpty())) {
                commentButton.setVisibility(View.GONE);
            } else {
                commentButton.setVisibility(View.VISIBLE);
            }
            final QuizQuestion finalQ = q;
            ViewUtils.applyColor(commentButton, getThemeColor());
            commentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (finalQ != null && finalQ.getComment() != null && !finalQ.getComment().isEmpty()) {
                        // With getCorrectAnswer() of 2, the second line reads the right_answer
                        // string followed by ": C ".
                        DialogHelper.showCommentDialog(QuizActivity.this, getString(R.string.comment) + ":",
                                getString(R.string.right_answer) + ":" + getOptionLabel(finalQ.getCorrectAnswer(), true), finalQ.getComment());
                        commentButton.setVisibility(View.VISIBLE);
                        commentButton.setScroller(new Scroller(QuizActivity.this));
                        commentButton.setMaxLines(10);
                        commentButton.setVerticalScrollBarEnabled(true);
                        commentButton.setMovementMethod(new ScrollingMovementMethod());
                    }
                }
            });
        }

        ViewUtils.applyColor(nextButton, getThemeColor());

        // answerSelected was just reset to false, so in normal mode the button first reads
        // "answer". It changes to "next" after grading, and review mode sets "next" at the end of
        // this method.
        if (answerSelected) {
            nextButton.setText(R.string.next);
        } else {
            nextButton.setText(R.string.answer);
        }

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Review mode never grades. The last question reopens the results screen with the
                // unchanged game, and any other question simply advances.
                if (mode == QuizMode.REVIEW_GAME_QUESTIONS) {

                    if (questionIndex == questions.size() - 1) {
                        Intent i = new Intent(getApplicationContext(), QuizResultsActivity.class);
                        i.putExtra("quiz", quizGame);
                        startActivityLogged(QuizActivity.this, i);
                        overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    } else {
                        questionIndex++;
                        if (questions != null) {
                            showQuestion(questions);
                        }
                        setQuestionNumberText();
                    }

                } else {

                    // Normal mode has four states, checked in this order: last question already
                    // graded opens the results; any other graded question advances; a picked
                    // answer gets graded; with no pick, a dialog asks the user to choose.
                    if (questionIndex == questions.size() - 1 && answerShown) {
                        if (mode == QuizMode.NORMAL) {
                            // The file name and score are written into the game only here,
                            // immediately before it is handed to QuizResultsActivity.
                            quizGame.setFileName(fileName);
                            quizGame.setPoints(points);
                        }
                        Intent i = new Intent(getApplicationContext(), QuizResultsActivity.class);
                        i.putExtra("quiz", quizGame);
                        startActivityLogged(QuizActivity.this, i);
                        overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    } else if (answerShown) {
                        questionIndex++;
                        if (questions != null) {
                            showQuestion(questions);
                        }
                        setQuestionNumberText();
                    } else if (selectedIndex >= 0) {

                        // For a right pick only that button is colored theme46. The score goes up
                        // by one and the score text is refreshed before the congratulation dialog.
                        if (selectedIndex == correctIndex) {

                            switch (correctIndex) {
                                case 0:
                                    alt1.setBackgroundResource(R.color.theme46);
                                    break;
                                case 1:
                                    alt2.setBackgroundResource(R.color.theme46);
                                    break;
                                case 2:
                                    alt3.setBackgroundResource(R.color.theme46);
                                    break;
                                case 3:
                                    alt4.setBackgroundResource(R.color.theme46);
                                    break;
                                case 4:
                                    alt5.setBackgroundResource(R.color.theme46);
                                    break;
                                case 5:
                                    alt6.setBackgroundResource(R.color.theme46);
                                    break;
                            }

                            points += 1;
                            scoreText.setText(getString(R.string.points) + " " + Integer.toString(points));

                            String hitMsg = "\n" + "\n" + getString(R.string.congratulations);
                            if (mode == QuizMode.NORMAL) {
                                DialogHelper.showDialog(QuizActivity.this, getString(R.string.right_answer), hitMsg);
                            }
                        } else {

                            // For a wrong pick, the chosen button is colored theme17 and the
                            // correct one theme46. Because the two indexes differ, neither color
                            // overwrites the other.
                            switch (selectedIndex) {
                                case 0:
                                    alt1.setBackgroundResource(R.color.theme17);
                                    break;
                                case 1:
                                    alt2.setBackgroundResource(R.color.theme17);
                                    break;
                                case 2:
                                    alt3.setBackgroundResource(R.color.theme17);
                                    break;
                                case 3:
                                    alt4.setBackgroundResource(R.color.theme17);
                                    break;
                                case 4:
                                    alt5.setBackgroundResource(R.color.theme17);
                                    break;
                                case 5:
                                    alt6.setBackgroundResource(R.color.theme17);
                                    break;
                            }

                            switch (correctIndex) {
                                case 0:
                                    alt1.setBackgroundResource(R.color.theme46);
                                    break;
                                case 1:
                                    alt2.setBackgroundResource(R.color.theme46);
                                    break;
                                case 2:
                                    alt3.setBackgroundResource(R.color.theme46);
                                    break;
                                case 3:
                                    alt4.setBackgroundResource(R.color.theme46);
                                    break;
                                case 4:
                                    alt5.setBackgroundResource(R.color.theme46);
                                    break;
                                case 5:
                                    alt6.setBackgroundResource(R.color.theme46);
                                    break;
                            }

                            if (mode == QuizMode.NORMAL) {
                                // With a correct index of 1, the dialog line reads the
                                // right_answer string followed by ": B ".
                                String rightAnswerMsg = getString(R.string.right_answer) + ":"
                                        + getOptionLabel(q.getCorrectAnswer(), true);
                                DialogHelper.showDialog(QuizActivity.this, getString(R.string.wrong_answer),
                                        "\n" + "\n" + rightAnswerMsg);
                            }
                        }

                        // Once set, taps no longer change the stored pick, and the next press
                        // moves on, or opens the results on the last question.
                        answerShown = true;

                        if (answerShown && questionIndex == questions.size() - 1) {
                            if (mode == QuizMode.NORMAL) {
                            }
                        }

                        nextButton.setText(R.string.next);
                    } else {
                        DialogHelper.showDialog(QuizActivity.this, getString(R.string.attention),
                                getString(R.string.choose_the_answer));
                    }
                }
            }
        });

        // Only indexes 0 to 5 have buttons, so any alternatives beyond six are not shown. Each
        // button gets its index as a tag and a listener bound to this question; buttons beyond
        // this question's alternatives are hidden first, so none keeps an earlier question.
        for (Button alt : new Button[]{alt1, alt2, alt3, alt4, alt5, alt6}) {
            alt.setVisibility(View.GONE);
        }
        for (int i = 0; i < answers.size(); i++) {
            switch (i) {
                case 0:
                    alt1.setVisibility(View.VISIBLE);
                    alt1.setTag(i);
                    alt1.setBackgroundColor(Color.WHITE);
                    // Buttons show the unspaced label before the text, so index 0 with the
                    // alternative "X" reads "a) X".
                    alt1.setText(getOptionLabel(i, false) + answers.get(i));
                    alt1.setOnClickListener(createAnswerListener(q, alt1, alt2, alt3, alt4, alt5, alt6));
                    break;
                case 1:
                    alt2.setVisibility(View.VISIBLE);
                    alt2.setTag(i);
                    alt2.setBackgroundColor(Color.WHITE);
                    alt2.setText(getOptionLabel(i, false) + answers.get(i));
                    alt2.setOnClickListener(createAnswerListener(q, alt1, alt2, alt3, alt4, alt5, alt6));
                    break;
                case 2:
                    alt3.setVisibility(View.VISIBLE);
                    alt3.setTag(i);
                    alt3.setBackgroundColor(Color.WHITE);
                    alt3.setText(getOptionLabel(i, false) + answers.get(i));
                    alt3.setOnClickListener(createAnswerListener(q, alt1, alt2, alt3, alt4, alt5, alt6));
                    break;
                case 3:
                    alt4.setVisibility(View.VISIBLE);
                    alt4.setTag(i);
                    alt4.setBackgroundColor(Color.WHITE);
                    alt4.setText(getOptionLabel(i, false) + answers.get(i));
                    alt4.setOnClickListener(createAnswerListener(q, alt1, alt2, alt3, alt4, alt5, alt6));
                    break;
                case 4:
                    alt5.setVisibility(View.VISIBLE);
                    alt5.setTag(i);
                    alt5.setBackgroundColor(Color.WHITE);
                    alt5.setText(getOptionLabel(i, false) + answers.get(i));
                    alt5.setOnClickListener(createAnswerListener(q, alt1, alt2, alt3, alt4, alt5, alt6));
                    break;
                case 5:
                    alt6.setVisibility(View.VISIBLE);
                    alt6.setTag(i);
                    alt6.setBackgroundColor(Color.WHITE);
                    alt6.setText(getOptionLabel(i, false) + answers.get(i));
                    alt6.setOnClickListener(createAnswerListener(q, alt1, alt2, alt3, alt4, alt5, alt6));
                    break;
            }
        }

        // Review mode rebuilds the graded look from the stored game: it shows the saved points,
        // reads the pick saved on this question and colors the buttons as grading would. No dialog
        // is shown and no points are added.
        if (mode == QuizMode.REVIEW_GAME_QUESTIONS) {
            scoreText.setText(getString(R.string.points) + " " + Integer.toString(quizGame.getPoints()));

            answerSelected = true;
            QuizQuestion answered = quizGame.getQuestions().get(questionIndex);

            correctIndex = answered.getCorrectAnswer();
            selectedIndex = answered.getSelectedAnswer();
            // When the pick was right the theme17 step is skipped, so the theme46 color alone
            // marks it. An index outside 0 to 5 colors no button.
            if (correctIndex != selectedIndex) {
                switch (selectedIndex) {
                    case 0:
                        alt1.setBackgroundResource(R.color.theme17);
                        break;
                    case 1:
                        alt2.setBackgroundResource(R.color.theme17);
                        break;
                    case 2:
                        alt3.setBackgroundResource(R.color.theme17);
                        break;
                    case 3:
                        alt4.setBackgroundResource(R.color.theme17);
                        break;
                    case 4:
                        alt5.setBackgroundResource(R.color.theme17);
                        break;
                    case 5:
                        alt6.setBackgroundResource(R.color.theme17);
                        break;
                }
            }

            switch (correctIndex) {
                case 0:
                    alt1.setBackgroundResource(R.color.theme46);
                    break;
                case 1:
                    alt2.setBackgroundResource(R.color.theme46);
                    break;
                case 2:
                    alt3.setBackgroundResource(R.color.theme46);
                    break;
                case 3:
                    alt4.setBackgroundResource(R.color.theme46);
                    break;
                case 4:
                    alt5.setBackgroundResource(R.color.theme46);
                    break;
                case 5:
                    alt6.setBackgroundResource(R.color.theme46);
                    break;
            }

            // answerSelected is set above and the label is "next", so each press in review mode
            // just moves through the questions.
            nextButton.setText(R.string.next);
        }
    }

    /**
     * The question string resource holds an "@" placeholder that is replaced by the one-based
     * number, so a questionIndex of 4 shows "5".
     */
    private void setQuestionNumberText() {
        String number = getString(R.string.question).replace("@", Integer.toString(questionIndex + 1));
        TextView questionNumberText = (TextView) findViewById(R.id.question_number);
        questionNumberText.setText(number);
    }

    /**
     * Maps an answer index from 0 to 5 to a letter label. space=true gives the dialog form, as in
     * 3 to " D ", and false gives the button prefix, as in 3 to "d) ". Any other index returns
     * null.
     */
    public String getOptionLabel(int i, boolean space) {
        switch (i) {
            case 0:
                return space ? " A " : "a) ";
            case 1:
                return space ? " B " : "b) ";
            case 2:
                return space ? " C " : "c) ";
            case 3:
                return space ? " D " : "d) ";
            case 4:
                return space ? " E " : "e) ";
            case 5:
                return space ? " F " : "f) ";
            default:
                return null;
        }
    }

    /**
     * Turns the answer letter from the JSON into a zero-based index string, for example "d" to
     * "3". "a", an unknown letter, uppercase letters and the "0" default all map to "0", the first
     * alternative.
     */
    public String mapAnswerToNumber(String answer) {
        switch (answer) {
            case "b":
                return "1";
            case "c":
                return "2";
            case "d":
                return "3";
            case "e":
                return "4";
            case "f":
                return "5";
            default:
                return "0";
        }
    }

    /**
     * Runs the default back handling first, then opens the game gallery with the right-side
     * transition animation.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityHelper.start(this, GameGalleryActivity.class);
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    /**
     * Extras are read only when present. fileName names the question source and is also stored
     * with the finished game. A non-null "quiz" extra switches the screen to review mode before
     * onResume builds anything.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiz);

        nextButton = (Button) findViewById(R.id.next);
        nextButton.setText(R.string.next);

        if (getIntent().getExtras() != null) {
            fileName = getIntent().getStringExtra("fileName");
            questionCount = getIntent().getIntExtra("number_questions", 10);
            quizGame = (QuizGame) getIntent().getSerializableExtra("quiz");
            if (quizGame != null) {
                mode = QuizMode.REVIEW_GAME_QUESTIONS;
            }
        }

        new AdManager(this).loadAds();

        FirebaseInAppMessaging.getInstance().triggerEvent("quiz");

    }

    /**
     * The header title, color and question number are refreshed on every resume. The question list
     * itself is built at most once.
     */
    @Override
    protected void onResume() {
        super.onResume();

        LinearLayout headingLayout = (LinearLayout) findViewById(R.id.searchTitleContainer);

        setQuestionNumberText();
        TextView textView = (TextView) findViewById(R.id.title);
        textView.setText(getString(R.string.bible_quiz));
        int tabColor = getThemeColor();
        // A theme color of 0 leaves the header's layout background as it is.
        if (tabColor != 0) {
            headingLayout.setBackgroundColor(tabColor);
        }

        scoreText = (TextView) findViewById(R.id.score);

        // In NORMAL mode the question list is built and shuffled on the first resume only; a game
        // in progress keeps its questions, index, points and screen. Review mode reuses the
        // QuizGame passed in.
        if (mode == QuizMode.NORMAL && quizGame != null) {
            return;
        }
        if (mode == QuizMode.NORMAL) {

            // Questions come from storage under fileName, with the catalog content as the default.
            // Only when that result is null or empty is the file read directly, and a null file
            // result becomes "".
            DictionaryCatalog catalog = new DictionaryCatalog();
            String catalogContent = catalog.getContent(this, fileName);

            String content = getStorage().getString(fileName, catalogContent);

            if (content == null || content.equals("")) {
                content = FileUtils.readFile(this, fileName);
                if (content == null) {
                    content = "";
                }
            }

            List<QuizQuestion> questions = new ArrayList<>();
            try {
                // An empty or malformed string makes the JSONArray constructor throw. The game
                // then starts with an empty list, and showQuestion returns without drawing.
                JSONArray jsonArray = new JSONArray(content);
                for (int i = 0; i < jsonArray.length(); i++) {
                    List<String> alternatives = new ArrayList<>();
                    if (i < jsonArray.length()) {
                        if (i < jsonArray.length()) {
                            // In each entry "q" and "c" are required, because getString throws
                            // when a key is missing and that ends the loop. "i-url", "a-url" and
                            // "alt" fall back to empty values, and "a" defaults to the first
                            // alternative.
                            JSONObject entry = jsonArray.getJSONObject(i);
                            String imageUrl = entry.optString("i-url", "");
                            String amenUrl = entry.optString("a-url", "");
                            JSONArray answers = entry.optJSONArray("alt");
                            if (answers != null) {
                                for (int j = 0; j < answers.length(); j++) {
                                    if (j < answers.length()) {
                                        alternatives.add(answers.getString(j));
                                    }
                                }
                            }
                            String question = entry.getString("q");
                            String comment = entry.getString("c");
                            String answer = mapAnswerToNumber(entry.optString("a", "0"));
                            QuizQuestion quizQuestion = new QuizQuestion();
                            quizQuestion.setImageUrl(imageUrl);
                            quizQuestion.setAmenUrl(amenUrl);
                            quizQuestion.setQuestion(question);
                            // The mapped string is always one digit from 0 to 5, so parseInt here
                            // cannot fail.
                            quizQuestion.setCorrectAnswer(Integer.parseInt(answer.trim()));
                            quizQuestion.setAlternatives(alternatives);
                            quizQuestion.setComment(comment);
                            questions.add(quizQuestion);
                        }
                    }
                }
                // The alternating shuffles and reversals leave the list in a random order before
                // it is cut to the limit.
                Collections.shuffle(questions);
                Collections.reverse(questions);
                Collections.shuffle(questions);
                Collections.reverse(questions);
                List<QuizQuestion> questionsTemp = new ArrayList<>();
                // If 10 or more questions were parsed, questionCount of them are kept; with fewer,
                // all are kept. The i < size check below stops a questionCount larger than the
                // list from overflowing. Example: 25 parsed with questionCount 15 keeps 15; 7
                // parsed keeps all 7.
                int limit = questions.size() >= 10 ? questionCount : questions.size();
                for (int i = 0; i < limit; i++) {
                    if (i < questions.size()) {
                        questionsTemp.add(questions.get(i));
                    }
                }
                questions = questionsTemp;
            } catch (JSONException e) {}

            scoreText.setText(getString(R.string.points) + " " + Integer.toString(points));

            // The trimmed list is shuffled again so that the play order differs from the order
            // used for the cut.
            for (int i = 0; i < 3; i++) {
                Collections.shuffle(questions);
            }

            // From here quizGame is non-null, so later resumes in normal mode return early and
            // keep this game.
            quizGame = new QuizGame(this, questions);
        }

        // Draws the question at the current questionIndex: zero on a fresh start, or the first
        // question of a reviewed game.
        if (quizGame != null && quizGame.getQuestions() != null) {
            showQuestion(quizGame.getQuestions());
        }
    }
}
