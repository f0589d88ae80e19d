/*
 * Drives the quiz end to end under Robolectric. The first test waits for the question download,
 * checks the stored rows, answers ten questions with only the first one wrong, and follows the
 * score into ResultActivity and back to a new quiz. A second test expects the error toast after
 * StandInServer.failNext for "allQuestion". A third inserts a single Question row directly and
 * checks that the quiz shows it. The static helpers text, shown and choose read the screen and
 * pick options, which keeps the answer loop generic.
 */
package com.jalrivo.free_materialscience;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalrivo.free_materialscience.activity.QuizActivity;
import com.jalrivo.free_materialscience.activity.ResultActivity;
import com.jalrivo.free_materialscience.database.DatabaseHelper;
import com.jalrivo.free_materialscience.model.ContentItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.server.StandInServer;

/** The quiz: download, ten questions, the result and another test. */
@RunWith(RobolectricTestRunner.class)
public class QuizTest extends AppTestSupport {

    /**
     * Casts the view found by id to TextView and returns its current text; an id naming another
     * kind of view fails with ClassCastException.
     */
    static String text(QuizActivity quiz, int id) {
        return ((TextView) quiz.findViewById(id)).getText().toString();
    }

    /** The stored question on screen, found by its text. */
    static ContentItem shown(QuizActivity quiz, List<ContentItem> questions) {
        // The screen puts a prefix before the question (for example "Q.1 Which test…" in the last
        // test), so the match is endsWith on a space plus the stored text rather than equals.
        String text = text(quiz, R.id.textView1);
        for (ContentItem question : questions) {
            if (text.endsWith(" " + question.question)) {
                return question;
            }
        }
        // Fails the test when the displayed text ends with none of the stored questions.
        throw new AssertionError("not a stored question: " + text);
    }

    /**
     * Checks the first radio button whose label equals option when right is true, or the first
     * whose label differs when right is false; if no button qualifies, nothing is checked.
     */
    static void choose(QuizActivity quiz, String option, boolean right) {
        RadioGroup group = quiz.findViewById(R.id.radioGroup1);
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton radio = (RadioButton) group.getChildAt(i);
            // Comparing the equals result with right covers both cases in one loop: with right
            // false, label "Brinell" against answer "Vickers" gives false == false, so Brinell is
            // checked.
            if (radio.getText().toString().equals(option) == right) {
                radio.setChecked(true);
                return;
            }
        }
    }

    @Test
    public void downloadAnswerTenAndSeeTheResult() {
        // The questions arrive asynchronously, so the test waits until the main layout is visible
        // before reading the database or the screen.
        QuizActivity quiz = Robolectric.buildActivity(QuizActivity.class, launcherEntry("QuizActivity")).setup().get();
        waitFor(() -> quiz.findViewById(R.id.layout).getVisibility() == View.VISIBLE);
        DatabaseHelper db = new DatabaseHelper(app());
        List<ContentItem> questions = db.getQuestions();
        // The download must store 17 questions, although only ten of them are asked below.
        assertEquals(17, questions.size());
        // Ordering by id makes the first row the earliest inserted one, whose topic, text and
        // answer are checked exactly.
        Cursor first = db.getReadableDatabase().rawQuery("SELECT topic_id, question, answer FROM Question ORDER BY id", null);
        first.moveToFirst();
        assertEquals("101", first.getString(0));
        assertEquals("How many atoms does a body centred cubic (BCC) unit cell contain?", first.getString(1));
        assertEquals("2", first.getString(2));

        // The wrong option is chosen only when n is 1, so nine of the ten answers are right and
        // the expected score is 9.
        for (int n = 1; n <= 10; n++) {
            assertEquals(n + "/10", text(quiz, R.id.QNo));
            ContentItem question = shown(quiz, questions);
            choose(quiz, question.answer, n != 1);
            quiz.findViewById(R.id.submit).performClick();
            // The wrong-answer view must be visible only after the wrong first answer and gone
            // after every right one; when visible, it names the right answer.
            assertEquals(n == 1 ? View.VISIBLE : View.GONE, quiz.findViewById(R.id.wrong).getVisibility());
            if (n == 1) {
                String wrong = text(quiz, R.id.wrong);
                assertTrue(wrong.contains("Right Answer is :") && wrong.endsWith(question.answer));
            }
            // Pressing next after the tenth submit is expected to start ResultActivity instead of
            // showing another question.
            quiz.findViewById(R.id.next).performClick();
        }
        Intent result = shadowOf(quiz).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        // The default of -1 makes a missing score extra fail the assertion rather than pass by
        // accident.
        assertEquals(9, result.getIntExtra("score", -1));

        ResultActivity screen = Robolectric.buildActivity(ResultActivity.class, result).setup().get();
        assertEquals("9 Out of 10", ((TextView) screen.findViewById(R.id.right_answer)).getText().toString());
        // The wrong count is ten minus the score: 10 - 9 gives "1 Out of 10".
        assertEquals("1 Out of 10", ((TextView) screen.findViewById(R.id.wrong_answer)).getText().toString());
        // A second launch with the same intent is checked for the last score, 9, and a non-empty
        // date; its test button then starts a new QuizActivity.
        ResultActivity again = Robolectric.buildActivity(ResultActivity.class, result).setup().get();
        assertEquals("9", ((TextView) again.findViewById(R.id.last_score)).getText().toString());
        assertTrue(((TextView) again.findViewById(R.id.date)).getText().length() > 0);
        again.findViewById(R.id.test).performClick();
        assertEquals(QuizActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedDownloadSaysSo() {
        // The quiz starts without a launcher intent, and the only outcome checked is the error
        // toast.
        StandInServer.failNext("allQuestion", 1);
        Robolectric.buildActivity(QuizActivity.class).setup();
        waitFor(() -> "Something went wrong...".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theOnlyStoredQuestionIsAsked() {
        // This row is written straight into the Question table before the quiz starts, so it is
        // the question the quiz must show.
        ContentValues values = new ContentValues();
        values.put("topic_id", "302");
        values.put("question", "Which test presses a diamond pyramid into the surface?");
        values.put("a", "Brinell");
        values.put("b", "Vickers");
        values.put("c", "Charpy");
        values.put("d", "Izod");
        values.put("answer", "Vickers");
        new DatabaseHelper(app()).getWritableDatabase().insert("Question", null, values);

        QuizActivity quiz = Robolectric.buildActivity(QuizActivity.class).setup().get();
        // The displayed question is "Q.1 " plus the stored text, the same prefix that shown()
        // skips with endsWith; radio1 is expected to hold "Vickers".
        assertEquals("Q.1 Which test presses a diamond pyramid into the surface?", text(quiz, R.id.textView1));
        assertEquals("Vickers", text(quiz, R.id.radio1));
    }
}
