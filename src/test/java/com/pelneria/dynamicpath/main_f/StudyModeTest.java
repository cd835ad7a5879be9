/*
 * Checks study mode on the Science exam. QuestionActivity, opened with a questionNumber, shows one
 * question, colours a tapped choice red or green, and then swaps the choices for the explanation.
 * StudyModeActivity lists the questions with their reviewed mark. Every test loads the catalogue
 * and opens the exam's details through study before the question screen starts.
 */
package com.pelneria.dynamicpath.main_f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelneria.dynamicpath.main_f.activity.QuestionActivity;
import com.pelneria.dynamicpath.main_f.activity.StudyModeActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class StudyModeTest extends AppTestSupport {
    /**
     * questionNumber starts at 0 for the first question, and the last test passes 15 to land on
     * the final one.
     */
    private static QuestionActivity study(int questionNumber) throws Exception {
        loadCatalogue();
        openDetails(SCIENCE, SCIENCE_SLUG);
        return open(QuestionActivity.class, new Intent().putExtra("name", SCIENCE).putExtra("questionNumber", questionNumber));
    }

    /**
     * Choice colours are read as plain ColorDrawable backgrounds, so the cast fails if a choice
     * view is styled another way.
     */
    private static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void wrongTurnsRedRightTurnsGreenThenShowsTheAnswerAndReviewedSticks() throws Exception {
        QuestionActivity question = study(0);
        RadioGroup options = (RadioGroup) question.findViewById(R.id.optionsRadioGroup);
        assertEquals("A. Newton", ((TextView) options.getChildAt(0)).getText().toString());
        // Child 1 is a wrong choice and child 0 (A. Newton) is the right one, so one question
        // exercises both colours.
        options.getChildAt(1).performClick();
        assertEquals(question.getResources().getColor(R.color.red), background(options.getChildAt(1)));
        options.getChildAt(0).performClick();
        assertEquals(question.getResources().getColor(R.color.green), background(options.getChildAt(0)));
        // The explanation appears only after a delay, and idling the main looper for 700 ms moves
        // past it without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals("Force is measured in newtons (N).", ((TextView) question.findViewById(R.id.questionTextView)).getText().toString());
        assertEquals(View.GONE, options.getVisibility());
        assertEquals(View.VISIBLE, question.findViewById(R.id.bottomButtonLayout).getVisibility());

        // Ticking the checkbox writes isReviewed to the stored question at once, and a freshly
        // opened list shows it in the item text.
        question.findViewById(R.id.reviewAnswerCheckbox).performClick();
        assertTrue(exam(SCIENCE).getQuestions().get(0).isReviewed());
        StudyModeActivity list = open(StudyModeActivity.class, new Intent().putExtra("name", SCIENCE));
        assertEquals("Physics #1 (reviewed)", ((ListView) list.findViewById(R.id.questionListView)).getAdapter().getItem(0));
    }

    @Test
    public void choicesShowTwoToFiveOptions() throws Exception {
        QuestionActivity question = study(1);
        // Starting at question 1, the next four questions have 2, 3, 5 and 4 choices. Of the five
        // option buttons, those beyond the count must be GONE.
        int[] choiceCounts = {2, 3, 5, 4};
        RadioGroup options = (RadioGroup) question.findViewById(R.id.optionsRadioGroup);
        for (int count : choiceCounts) {
            for (int i = 0; i < 5; i++) {
                assertEquals(i < count ? View.VISIBLE : View.GONE, options.getChildAt(i).getVisibility());
            }
            question.findViewById(R.id.nextButton).performClick();
        }
    }

    @Test
    public void nextOnTheLastQuestionSaysItIsTheEnd() throws Exception {
        // On the last question, Next shows the quiz_end toast instead of moving on.
        QuestionActivity question = study(15);
        question.findViewById(R.id.nextButton).performClick();
        assertEquals(question.getString(R.string.quiz_end), ShadowToast.getTextOfLatestToast());
    }
}
