/*
 * Exercises the quiz screens under Robolectric: launching from the game gallery, playing ten
 * bundled questions through to the results and review, shuffling and trimming, resuming, loading
 * content, showing an image only online, and back navigation. Quiz content is usually supplied as
 * a JSON string stored in the ".app" preferences under the file name that the intent passes. Every
 * click idles the main looper, so the screen's handlers have run before an assertion reads views
 * or the latest dialog.
 */
package br.com.peldafen.bibliasagrada.almeida.game.quiz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import br.com.peldafen.bibliasagrada.almeida.game.quiz.QuizGame;
import br.com.peldafen.bibliasagrada.almeida.game.quiz.QuizQuestion;
import br.com.quamera.bibliasagrada.R;
import br.com.quamera.bibliasagrada.TestSupport;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class QuizActivityTest {
    /**
     * Index i of this array is the view for answer index i, so ALTS[right] is the view for the
     * letter "abcdef".charAt(right).
     */
    private static final int[] ALTS = {R.id.alt1, R.id.alt2, R.id.alt3, R.id.alt4, R.id.alt5, R.id.alt6};
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void galleryGameRunsToItsResultsAndItsReview() throws Exception {
        Intent sent = fromGallery();
        assertEquals(QuizActivity.class.getName(), sent.getComponent().getClassName());
        assertEquals("quiz_biblico.json", sent.getStringExtra("fileName"));
        assertEquals(10, sent.getIntExtra("number_questions", 0));
        // The bundled file is read so that each shown question can be matched to its right answer,
        // since questions appear in shuffled order.
        JSONArray file = new JSONArray(new String(app.getAssets().open("quiz_biblico.json").readAllBytes(), "UTF-8"));
        QuizActivity quiz = Robolectric.buildActivity(QuizActivity.class, sent).setup().get();

        // Pressing next before choosing an answer shows a prompt dialog and does not advance.
        click(quiz, R.id.next);
        assertEquals("Choose an answer first.", dialogMessage());
        int points = 0;
        for (int n = 0; n < 10; n++) {
            assertEquals("Question " + (n + 1), text(quiz, R.id.question_number));
            JSONObject q = find(file, text(quiz, R.id.question));
            // Maps the answer letter to an index, so "c" gives 2.
            int right = "abcdef".indexOf(q.getString("a"));
            // Each alternative is shown with its lower-case letter and ") " prefixed.
            assertEquals("b) " + q.getJSONArray("alt").getString(1), text(quiz, R.id.alt2));
            // The bundled questions have four alternatives, so the fifth view is hidden.
            assertEquals(View.GONE, quiz.findViewById(R.id.alt5).getVisibility());
            // Questions 0, 3, 6 and 9 get a wrong pick. (right + 1) % 4 stays within the four
            // alternatives and always differs from right, so 4 of the 10 answers are wrong and 6
            // are right.
            int pick = n % 3 == 0 ? (right + 1) % 4 : right;
            click(quiz, ALTS[pick]);
            // The first next after a pick reveals the answer colours and the feedback dialog. The
            // next at the end of the loop moves on to the following question.
            click(quiz, R.id.next);
            assertEquals(app.getColor(R.color.theme46), color(quiz, ALTS[right]));
            if (pick == right) {
                points++;
                assertEquals("Right answer", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
                assertEquals("\n\nCongratulations!", dialogMessage());
            } else {
                assertEquals(app.getColor(R.color.theme17), color(quiz, ALTS[pick]));
                // A wrong pick shows the right letter in upper case with a trailing space, so
                // right = 2 gives "Right answer: C ".
                assertEquals("\n\nRight answer: " + "ABCDEF".charAt(right) + " ", dialogMessage());
            }
            assertEquals("Points: " + points, text(quiz, R.id.score));
            click(quiz, R.id.next);
        }
        // After the tenth question, the results screen starts with the game serialized in the
        // "quiz" extra.
        Intent results = shadowOf(quiz).getNextStartedActivity();
        assertEquals(QuizResultsActivity.class.getName(), results.getComponent().getClassName());
        QuizGame game = (QuizGame) results.getSerializableExtra("quiz");
        assertEquals("quiz_biblico.json", game.getFileName());
        assertEquals(6, game.getPoints());
        assertEquals(6, game.getQuestions().stream().filter(q -> q.getSelectedAnswer() == q.getCorrectAnswer()).count());
        QuizResultsActivity shown = Robolectric.buildActivity(QuizResultsActivity.class, results).setup().get();
        // The results layout holds the score text first and the review button second.
        ViewGroup layout = (ViewGroup) content(shown);
        assertEquals("Points: 6", ((TextView) layout.getChildAt(0)).getText().toString());
        assertEquals("Review answers", ((TextView) layout.getChildAt(1)).getText().toString());
        layout.getChildAt(1).performClick();
        // Review reopens QuizActivity with the stored game. Question 0 was answered wrongly, so
        // the picked answer and the right answer show different colours.
        QuizActivity review = Robolectric.buildActivity(QuizActivity.class, shadowOf(shown).getNextStartedActivity()).setup().get();
        QuizQuestion first = game.getQuestions().get(0);
        assertEquals(first.getQuestion(), text(review, R.id.question));
        assertEquals(app.getColor(R.color.theme17), color(review, ALTS[first.getSelectedAnswer()]));
        assertEquals(app.getColor(R.color.theme46), color(review, ALTS[first.getCorrectAnswer()]));
        // Review needs one next per question: nine nexts reach the tenth question, and one more
        // returns to the results.
        for (int n = 0; n < 9; n++) {
            click(review, R.id.next);
        }
        assertEquals(game.getQuestions().get(9).getQuestion(), text(review, R.id.question));
        click(review, R.id.next);
        assertEquals(QuizResultsActivity.class.getName(), shadowOf(review).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void questionsAreShuffledAndTrimmedOnlyFromTen() throws Exception {
        // From 12 questions with a count of 11, exactly 11 distinct questions are asked, and not
        // in file order.
        List<String> twelve = play(quiz(12), 11);
        assertEquals(11, twelve.size());
        assertEquals(11, new HashSet<>(twelve).size());
        assertNotEquals(Arrays.asList("Q0", "Q1", "Q2", "Q3", "Q4", "Q5", "Q6", "Q7", "Q8", "Q9", "Q10"), twelve);
        // Seven questions with a count of 3 are all asked. They are sorted so that the shuffled
        // order does not matter to the comparison.
        List<String> seven = play(quiz(7), 3);
        Collections.sort(seven);
        assertEquals(Arrays.asList("Q0", "Q1", "Q2", "Q3", "Q4", "Q5", "Q6"), seven);
    }

    @Test
    public void aResumedGameKeepsItsQuestionAndShownAnswer() throws Exception {
        store("q.json", quiz(12));
        ActivityController<QuizActivity> controller = Robolectric.buildActivity(QuizActivity.class,
                new Intent(app, QuizActivity.class).putExtra("fileName", "q.json")).setup();
        QuizActivity quiz = controller.get();
        String asked = text(quiz, R.id.question);
        click(quiz, R.id.alt2);
        click(quiz, R.id.next);
        // A full pause, stop, restart cycle keeps the question and the revealed answer. quiz(n)
        // marks "b", index 1, as right, so alt2 shows the right-answer colour.
        controller.pause().stop().restart().start().resume();
        assertEquals(asked, text(quiz, R.id.question));
        assertEquals(app.getColor(R.color.theme46), color(quiz, R.id.alt2));
        click(quiz, R.id.next);
        assertEquals("Question 2", text(quiz, R.id.question_number));
    }

    @Test
    public void storedContentWinsThenTheFileIsReadAndNonJsonGivesNoQuestions() throws Exception {
        // Stored content under the asset's own name takes precedence over the bundled file.
        store("quiz_biblico.json", quiz(1));
        assertEquals("Q0", text(start("quiz_biblico.json"), R.id.question));

        // An empty stored string makes the screen read the file of that name from the files
        // folder.
        store("meu.json", "");
        Files.write(new File(app.getFilesDir(), "meu.json").toPath(), quiz(2).getBytes("UTF-8"));
        assertTrue(text(start("meu.json"), R.id.question).startsWith("Q"));

        // Content that is not JSON yields no questions: an empty question text and hidden
        // alternatives.
        store("meu.json", "not json");
        QuizActivity empty = start("meu.json");
        assertEquals("", text(empty, R.id.question));
        assertEquals(View.GONE, empty.findViewById(R.id.alt1).getVisibility());
    }

    @Test
    public void reviewWalksTheStoredAnswers() {
        // R1 has right answer 2 and pick 1, and R2 has right answer 0 and pick 0. Passing a game
        // in "quiz" opens the screen in review mode.
        QuizGame game = new QuizGame(app, Arrays.asList(question("R1", 2, 1, "Genesis 1."), question("R2", 0, 0, "")));
        game.setPoints(1);
        // R2 is cut to two alternatives, so the third view is hidden on that question.
        game.getQuestions().get(1).setAlternatives(Arrays.asList("x", "y"));
        Intent intent = new Intent(app, QuizActivity.class).putExtra("fileName", "x.json").putExtra("quiz", game);
        QuizActivity quiz = Robolectric.buildActivity(QuizActivity.class, intent).setup().get();

        assertEquals("Points: 1", text(quiz, R.id.score));
        // Pick 1 is coloured on alt2 and right answer 2 on alt3.
        assertEquals(app.getColor(R.color.theme17), color(quiz, R.id.alt2));
        assertEquals(app.getColor(R.color.theme46), color(quiz, R.id.alt3));
        assertEquals(View.GONE, quiz.findViewById(R.id.previous).getVisibility());
        click(quiz, R.id.comments);
        // The message is "Right answer: C ", a blank line, and then the comment.
        assertEquals("Right answer: C \n\nGenesis 1.", dialogMessage());

        click(quiz, R.id.next);
        assertEquals("R2", text(quiz, R.id.question));
        assertEquals(app.getColor(R.color.theme46), color(quiz, R.id.alt1));
        assertEquals(View.GONE, quiz.findViewById(R.id.alt3).getVisibility());
        // The comments button is hidden when the comment is empty and shown again when going back
        // to R1.
        assertEquals(View.GONE, quiz.findViewById(R.id.comments).getVisibility());
        click(quiz, R.id.previous);
        assertEquals("R1", text(quiz, R.id.question));
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.comments).getVisibility());
        click(quiz, R.id.next);
        click(quiz, R.id.next);
        // Going past the last question returns to the results with a game equal to the one passed
        // in.
        assertEquals(game, shadowOf(quiz).getNextStartedActivity().getSerializableExtra("quiz"));
    }

    @Test
    public void anImageIsLoadedOnlyOnline() throws Exception {
        // A 7 by 5 PNG, so a bitmap width of 7 proves the shown image is the one served.
        BufferedImage image = new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        List<String> asked = new CopyOnWriteArrayList<>();
        HttpServer server = TestSupport.serve(Collections.singletonMap("/arca.png", png.toByteArray()), asked);
        try {
            JSONArray one = new JSONArray(quiz(1));
            one.getJSONObject(0).put("i-url", TestSupport.address(server) + "/arca.png");
            store("img.json", one.toString());
            QuizActivity quiz = start("img.json");
            ImageView view = quiz.findViewById(R.id.quizImage);
            TestSupport.await(() -> view.getDrawable() != null);
            assertEquals(View.VISIBLE, view.getVisibility());
            assertEquals(7, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());

            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            // Offline, the image view is hidden, and the single recorded request shows that no
            // second fetch was made.
            assertEquals(View.GONE, start("img.json").findViewById(R.id.quizImage).getVisibility());
            assertEquals(1, asked.size());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void backReturnsToTheGallery() {
        QuizActivity quiz = Robolectric.buildActivity(QuizActivity.class, fromGallery()).setup().get();
        quiz.onBackPressed();
        assertTrue(quiz.isFinishing());
        assertEquals(GameGalleryActivity.class.getName(), shadowOf(quiz).getNextStartedActivity().getComponent().getClassName());
    }

    private Intent fromGallery() {
        // The gallery's first row must be the bundled quiz. Clicking it starts the quiz, and the
        // started intent is returned.
        GameGalleryActivity gallery = Robolectric.buildActivity(GameGalleryActivity.class).setup().get();
        ListView list = (ListView) content(gallery);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Quiz Bíblico", ((TextView) row).getText().toString());
        list.performItemClick(row, 0, 0);
        return shadowOf(gallery).getNextStartedActivity();
    }

    private static View content(Activity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Plays with always the first answer and returns the questions in the order asked. */
    private List<String> play(String content, int count) {
        store("q.json", content);
        Intent intent = new Intent(app, QuizActivity.class).putExtra("fileName", "q.json").putExtra("number_questions", count);
        QuizActivity quiz = Robolectric.buildActivity(QuizActivity.class, intent).setup().get();
        List<String> asked = new ArrayList<>();
        while (shadowOf(quiz).getNextStartedActivity() == null) {
            asked.add(text(quiz, R.id.question));
            click(quiz, R.id.alt1);
            click(quiz, R.id.next);
            click(quiz, R.id.next);
        }
        return asked;
    }

    /**
     * Builds n questions "Q0" to "Q(n-1)", each with answer "b" (index 1), alternatives "x" and
     * "y", and an empty comment.
     */
    private static String quiz(int n) throws Exception {
        JSONArray all = new JSONArray();
        for (int i = 0; i < n; i++) {
            all.put(new JSONObject().put("q", "Q" + i).put("c", "").put("a", "b").put("alt", new JSONArray(Arrays.asList("x", "y"))));
        }
        return all.toString();
    }

    private static QuizQuestion question(String text, int right, int picked, String comment) {
        QuizQuestion q = new QuizQuestion();
        q.setQuestion(text);
        q.setAlternatives(Arrays.asList("x", "y", "z"));
        q.setCorrectAnswer(right);
        q.setSelectedAnswer(picked);
        q.setComment(comment);
        return q;
    }

    /**
     * Throws an AssertionError naming the question when the shown text is not in the file.
     */
    private static JSONObject find(JSONArray file, String question) throws Exception {
        for (int i = 0; i < file.length(); i++) {
            if (file.getJSONObject(i).getString("q").equals(question)) {
                return file.getJSONObject(i);
            }
        }
        throw new AssertionError(question);
    }

    private void store(String key, String value) {
        // Writes to the ".app" preferences, where QuizActivity looks for content by file name
        // before it reads any file.
        app.getSharedPreferences("br.com.quamera.bibliasagrada.app", Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    private QuizActivity start(String fileName) {
        return Robolectric.buildActivity(QuizActivity.class, new Intent(app, QuizActivity.class).putExtra("fileName", fileName)).setup().get();
    }

    private static void click(QuizActivity quiz, int id) {
        quiz.findViewById(id).performClick();
        // Idles so that work posted by the click runs before the caller's assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(QuizActivity quiz, int id) {
        return ((TextView) quiz.findViewById(id)).getText().toString();
    }

    private static int color(QuizActivity quiz, int id) {
        // The view's background must be a ColorDrawable, otherwise the cast fails.
        return ((ColorDrawable) quiz.findViewById(id).getBackground()).getColor();
    }

    private static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Reads the newest dialog, so the caller must have just triggered one.
        return shadowOf(dialog).getMessage().toString();
    }
}
