/*
 * Checks TestModeActivity, where a test on the Science exam is set up. It has seek bars for
 * question count and duration and a checkable list of question categories with an all-categories
 * box. Its start button either launches QuestionActivity with the chosen settings as extras or
 * refuses with a dialog. These are the same extras that TestTakingTest's startTest builds by hand.
 */
package com.pelneria.dynamicpath.main_f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.SeekBar;

import com.pelneria.dynamicpath.main_f.activity.QuestionActivity;
import com.pelneria.dynamicpath.main_f.activity.TestModeActivity;
import com.pelneria.dynamicpath.main_f.adapter.TestCategoriesAdapter;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class TestModeActivityTest extends AppTestSupport {
    @Test
    public void barsCategoriesAndStart() throws Exception {
        loadCatalogue();
        openDetails(SCIENCE, SCIENCE_SLUG);
        TestModeActivity setup = open(TestModeActivity.class, new Intent().putExtra("name", SCIENCE));
        SeekBar questions = (SeekBar) setup.findViewById(R.id.questionSeekBar);
        SeekBar duration = (SeekBar) setup.findViewById(R.id.durationSeekBar);
        // Both bars start halfway, at 8 of 16 questions and 20 of 40 for duration, and those
        // values pass straight into the intent as totalQuestionsCount and minDuration.
        assertEquals(16, questions.getMax());
        assertEquals(8, questions.getProgress());
        assertEquals(40, duration.getMax());
        assertEquals(20, duration.getProgress());
        RecyclerView categories = (RecyclerView) setup.findViewById(R.id.categoryListView);
        TestCategoriesAdapter adapter = (TestCategoriesAdapter) categories.getAdapter();
        // getChecked holds one flag per category row, and all start true.
        assertEquals(Arrays.asList(true, true, true), adapter.getChecked());

        // Clicking row 2 unchecks the third category, leaving Physics and Chemistry as the checked
        // list, in row order.
        row(categories, 2).performClick();
        setup.findViewById(R.id.startTestButton).performClick();
        Intent test = shadowOf(setup).getNextStartedActivity();
        assertEquals(QuestionActivity.class.getName(), test.getComponent().getClassName());
        assertEquals(SCIENCE, test.getStringExtra("testExamName"));
        assertEquals(20, test.getIntExtra("minDuration", 0));
        assertEquals(8, test.getIntExtra("totalQuestionsCount", 0));
        assertEquals(Arrays.asList("Physics", "Chemistry"), test.getStringArrayListExtra("checkedCategories"));

        setup.findViewById(R.id.allCategoriesCheckBox).performClick();
        // After the second click on the all box, every category is checked again, whatever the
        // first click did.
        setup.findViewById(R.id.allCategoriesCheckBox).performClick();
        assertEquals(Arrays.asList(true, true, true), adapter.getChecked());
    }

    @Test
    public void fewerThanTwoQuestionsShowsTheDialog() throws Exception {
        loadCatalogue();
        openDetails(SCIENCE, SCIENCE_SLUG);
        TestModeActivity setup = open(TestModeActivity.class, new Intent().putExtra("name", SCIENCE));
        ((SeekBar) setup.findViewById(R.id.questionSeekBar)).setProgress(1);
        setup.findViewById(R.id.startTestButton).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("You have to choose a larger set of questions.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(setup).getNextStartedActivity());
    }
}
