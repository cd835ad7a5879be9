/*
 * Checks the exam list in its two modes: a category's exams, chosen by the intent's name and
 * updated_at, and a search that ignores case. A tapped row opens the details screen with the
 * exam's name and slug.
 */
package com.pelneria.dynamicpath.main_f;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pelneria.dynamicpath.main_f.activity.ExamDetailsActivity;
import com.pelneria.dynamicpath.main_f.activity.ExamListActivity;

import org.junit.Test;

public class ExamListActivityTest extends AppTestSupport {
    @Test
    public void categoryListsItsExamsAndOpensDetails() throws Exception {
        loadCatalogue();
        // Passes the stored category's updated_at, as the Find Exams list does.
        ExamListActivity list = open(ExamListActivity.class, new Intent()
                .putExtra("name", "Science").putExtra("updated_at", category("Science").getUpdated_at()));
        RecyclerView exams = (RecyclerView) list.findViewById(R.id.examList);
        assertEquals(2, exams.getAdapter().getItemCount());
        assertEquals("Basic Astronomy Quiz", ((TextView) row(exams, 1)).getText().toString());
        row(exams, 1).performClick();
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(ExamDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("Basic Astronomy Quiz", details.getStringExtra("name"));
        assertEquals("basic-astronomy", details.getStringExtra("slug"));
    }

    @Test
    public void searchIgnoresCaseAndListsEachExamOnce() throws Exception {
        loadCatalogue();
        // The mixed case is deliberate: the search must match regardless of case.
        ExamListActivity list = open(ExamListActivity.class, new Intent().putExtra("search_string", "pRACTICE"));
        RecyclerView exams = (RecyclerView) list.findViewById(R.id.examList);
        // Exactly two rows, so each matching exam appears once however it matches.
        assertEquals(2, exams.getAdapter().getItemCount());
        assertEquals(SCIENCE, ((TextView) row(exams, 0)).getText().toString());
        assertEquals("Road Rules Practice", ((TextView) row(exams, 1)).getText().toString());
    }
}
