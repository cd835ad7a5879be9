/*
 * Runs a timed test on the Science exam through QuestionActivity. startTest sets up 5 questions,
 * 10 minutes and the Physics and Chemistry categories. answer taps a right or wrong choice for
 * whichever question is shown, and grade presses the grade button and returns the results dialog.
 * The tests follow scoring into the exam's stored answers, the timer into the shown time and the
 * minutesLeft preference, and saving and resuming through ExamTestActivity. They also check the
 * performance screen's chart and answer list. The ActivityController is kept where a test must
 * pause, stop or resume the screen itself.
 */
package com.pelneria.dynamicpath.main_f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.pelneria.dynamicpath.main_f.activity.ExamTestActivity;
import com.pelneria.dynamicpath.main_f.activity.MainActivity;
import com.pelneria.dynamicpath.main_f.activity.QuestionActivity;
import com.pelneria.dynamicpath.main_f.activity.TestPerformanceActivity;
import com.pelneria.dynamicpath.main_f.realm.Answer;
import com.pelneria.dynamicpath.main_f.realm.Exam;
import com.pelneria.dynamicpath.main_f.realm.Question;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class TestTakingTest extends AppTestSupport {
    private static ActivityController<QuestionActivity> startTest() throws Exception {
        loadCatalogue();
        openDetails(SCIENCE, SCIENCE_SLUG);
        Intent intent = new Intent().putExtra("testExamName", SCIENCE).putExtra("minDuration", 10)
                .putExtra("totalQuestionsCount", 5)
                .putExtra("checkedCategories", new ArrayList<String>(Arrays.asList("Physics", "Chemistry")));
        // setup() takes the activity through create, start and resume, so the timer is already
        // running when the controller is returned.
        return Robolectric.buildActivity(QuestionActivity.class, intent).setup();
    }

    /** Picks a right or a wrong choice of the question shown, found by its title "category #number". */
    private static void answer(QuestionActivity test, boolean right) {
        // The title is compared with each stored question's category and number. If no question or
        // no fitting choice matches, nothing is clicked.
        String title = test.getTitle().toString();
        for (Question question : exam(SCIENCE).getQuestions()) {
            if (title.equals(question.getCategory() + " #" + question.getNumber())) {
                for (int i = 0; i < question.getChoices().size(); i++) {
                    // isStatus marks the correct choice, so the first choice whose status equals
                    // right is the one tapped.
                    if (question.getChoices().get(i).isStatus() == right) {
                        ((RadioGroup) test.findViewById(R.id.optionsRadioGroup)).getChildAt(i).performClick();
                        return;
                    }
                }
            }
        }
    }

    private static long minutesLeft() {
        Context context = RuntimeEnvironment.getApplication();
        // The value is read straight from the app's private preferences, named after the package,
        // and -1 means nothing was written.
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getLong("minutesLeft", -1);
    }

    private static AlertDialog grade(QuestionActivity test) {
        test.findViewById(R.id.gradeButton).performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void timedTestScoresTheShownQuestionAndGrades() throws Exception {
        QuestionActivity test = startTest().get();
        assertEquals(View.VISIBLE, test.findViewById(R.id.bottomButtonTestLayout).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One second into a 10-minute test the display reads 9:59, as minutes and two-digit
        // seconds.
        assertEquals("9:59", ((TextView) test.findViewById(R.id.timerTextView)).getText().toString());

        String first = test.getTitle().toString();
        answer(test, true);
        Exam exam = exam(SCIENCE);
        // Five answers are stored, one per question in the test, not only the one just given.
        assertEquals(5, exam.getAnswers().size());
        assertEquals(first, exam.getAnswers().get(0).getQuestionTitle());
        assertTrue(exam.getAnswers().get(0).isAnsweredCorrectly());
        assertTrue(first.startsWith("Physics") || first.startsWith("Chemistry"));

        test.findViewById(R.id.nextTestButton).performClick();
        // Next and back each move by one question, so back returns to the first title.
        assertNotEquals(first, test.getTitle().toString());
        test.findViewById(R.id.backTestButton).performClick();
        assertEquals(first, test.getTitle().toString());
        // The last choice counts: a wrong one takes the point back, a right one gives it once.
        answer(test, false);
        assertFalse(exam.getAnswers().get(0).isAnsweredCorrectly());
        answer(test, true);

        AlertDialog results = grade(test);
        // Wrong then right on the same question leaves a score of one, not zero or two.
        assertEquals("1 correct out of 5 total questions.", message(results));
        // Graded early, the test's time running out grades nothing more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertSame(results, ShadowAlertDialog.getLatestAlertDialog());
        // The positive button leads to TestPerformanceActivity for the same exam, and settle runs
        // before the started activity is read.
        results.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(SCIENCE, openNext(test, TestPerformanceActivity.class).getIntent().getStringExtra("name"));
    }

    @Test
    public void leavingSavesTheTestAndResumeRestoresIt() throws Exception {
        ActivityController<QuestionActivity> controller = startTest();
        QuestionActivity test = controller.get();
        // 61 seconds into 10 minutes leaves 539 seconds, which is 8 whole minutes, the value pause
        // stores below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        answer(test, true);
        test.findViewById(R.id.nextTestButton).performClick();
        String second = test.getTitle().toString();
        // Pausing alone saves the test. Resumable is set, and the current question index (1, the
        // second question) and the minutes left are stored.
        controller.pause();
        Exam exam = exam(SCIENCE);
        assertTrue(exam.isResumable());
        assertEquals(1, exam.getTest().getQuestionNumber());
        assertEquals(8, exam.getTest().getMinutesLeft());
        // Left, the test's timer stops.
        controller.stop().destroy();
        // The preference is read after destroy. Two more minutes of looper time must leave it
        // unchanged, showing that nothing is still counting down.
        long minutesLeft = minutesLeft();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertEquals(minutesLeft, minutesLeft());

        ExamTestActivity menu = open(ExamTestActivity.class, new Intent().putExtra("name", SCIENCE));
        menu.findViewById(R.id.resumeLastTestButton).performClick();
        // The menu builds the resume intent, and the controller then drives QuestionActivity
        // through setup like a fresh launch.
        ActivityController<QuestionActivity> resuming = Robolectric.buildActivity(QuestionActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup();
        QuestionActivity resumed = resuming.get();
        assertEquals(second, resumed.getTitle().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The resumed timer starts from the 8 stored minutes, so one second later it shows 7:59.
        assertEquals("7:59", ((TextView) resumed.findViewById(R.id.timerTextView)).getText().toString());
        // Leaving the resumed test saves the time it has left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        resuming.pause();
        // 8 minutes less 61 seconds leaves 6:59, stored as 6 whole minutes.
        assertEquals(6, exam.getTest().getMinutesLeft());
        resuming.resume();
        // The answer given before leaving still counts after resuming.
        assertEquals("1 correct out of 5 total questions.", message(grade(resumed)));

        NavigationView nav = (NavigationView) resumed.findViewById(R.id.nav_view);
        // Calling the listener directly skips opening the drawer, and the Results item opens
        // MainActivity on its Results section.
        resumed.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_results));
        assertEquals("Results", openNext(resumed, MainActivity.class).getIntent().getStringExtra("tag_name"));
    }

    @Test
    public void performanceChartsAndListsTheAnswers() throws Exception {
        QuestionActivity test = startTest().get();
        answer(test, true);
        grade(test);
        ExamTestActivity menu = open(ExamTestActivity.class, new Intent().putExtra("name", SCIENCE));
        menu.findViewById(R.id.reviewTestPerformaceButton).performClick();
        TestPerformanceActivity performance = openNext(menu, TestPerformanceActivity.class);
        PieChart chart = (PieChart) performance.findViewById(R.id.chart);
        // The chart's first entry counts right answers and the second the rest, so one right out
        // of five gives 1 and 4.
        assertEquals(1f, chart.getData().getDataSet().getEntries().get(0).getVal(), 0);
        assertEquals(4f, chart.getData().getDataSet().getEntries().get(1).getVal(), 0);
        RecyclerView answers = (RecyclerView) performance.findViewById(R.id.questionListRecyclerView);
        assertEquals(5, answers.getAdapter().getItemCount());
        Answer first = exam(SCIENCE).getAnswers().get(0);
        assertEquals(first.getQuestionTitle(), ((TextView) row(answers, 0).findViewById(R.id.questionTitleTextView)).getText().toString());
        // Row 0 is the question answered right and shows Correct. Row 1 was never answered and
        // shows Incorrect.
        assertEquals("Correct", ((TextView) row(answers, 0).findViewById(R.id.resultTextView)).getText().toString());
        assertEquals("Incorrect", ((TextView) row(answers, 1).findViewById(R.id.resultTextView)).getText().toString());
    }
}
