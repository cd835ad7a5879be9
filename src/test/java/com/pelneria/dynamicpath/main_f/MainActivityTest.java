/*
 * Tests the main screen's sections, each chosen by the tag_name extra. Find Exams lists categories
 * and starts searches, My Exams lists downloaded exams, and Results lists exams that have results
 * along with their last date. The drawer switches between sections and the options fragment. Each
 * tap is checked through the intent it starts rather than by opening the next screen.
 */
package com.pelneria.dynamicpath.main_f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.widget.EditText;
import android.widget.ListView;

import com.pelneria.dynamicpath.main_f.activity.ExamListActivity;
import com.pelneria.dynamicpath.main_f.activity.ExamTestActivity;
import com.pelneria.dynamicpath.main_f.activity.MainActivity;
import com.pelneria.dynamicpath.main_f.activity.TestPerformanceActivity;
import com.pelneria.dynamicpath.main_f.fragment.OptionsFragment;
import com.pelneria.dynamicpath.main_f.realm.Exam;

import org.junit.Test;

public class MainActivityTest extends AppTestSupport {
    /**
     * Opens MainActivity on the section named by tag.
     */
    private static MainActivity openSection(String tag) {
        return open(MainActivity.class, new Intent().putExtra("tag_name", tag));
    }

    private static String label(MainActivity main, int position) {
        return ((ListView) main.findViewById(R.id.sectionListView)).getAdapter().getItem(position).toString();
    }

    /**
     * Clicks the row at position with a null view, passing the position as the id too.
     */
    private static void tap(MainActivity main, int position) {
        ListView list = (ListView) main.findViewById(R.id.sectionListView);
        list.performItemClick(null, position, position);
    }

    @Test
    public void findExamsListsCategoriesAndSearches() throws Exception {
        loadCatalogue();
        MainActivity main = openSection("Find Exams");
        // The stored catalogue holds three categories.
        assertEquals(3, ((ListView) main.findViewById(R.id.sectionListView)).getCount());
        assertEquals("Driving", label(main, 1));
        tap(main, 1);
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(ExamListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("Driving", list.getStringExtra("name"));
        // The category's updated_at travels with its name.
        assertEquals(category("Driving").getUpdated_at(), list.getStringExtra("updated_at"));

        ((EditText) main.findViewById(R.id.searchEditText)).setText("science");
        main.findViewById(R.id.searchButton).performClick();
        // The typed text reaches the search as entered, with its case kept.
        assertEquals("science", shadowOf(main).getNextStartedActivity().getStringExtra("search_string"));
    }

    @Test
    public void myExamsAndResultsListTheirExams() throws Exception {
        loadCatalogue();
        // Downloading the exam is what puts it under My Exams.
        openDetails(SCIENCE, SCIENCE_SLUG);
        MainActivity main = openSection("My Exams");
        assertEquals(SCIENCE, label(main, 0));
        tap(main, 0);
        Intent menu = shadowOf(main).getNextStartedActivity();
        assertEquals(ExamTestActivity.class.getName(), menu.getComponent().getClassName());
        assertEquals(SCIENCE, menu.getStringExtra("name"));

        main = openSection("Results");
        // Empty before any result is recorded.
        assertEquals(0, ((ListView) main.findViewById(R.id.sectionListView)).getCount());
        final Exam exam = exam(SCIENCE);
        // Setting results and a date moves the exam into Results; the section is reopened so the
        // change is read.
        write(() -> {
            exam.setResults(true);
            exam.setLastTestResultDate("10:00 1 Dec 2026");
        });
        main = openSection("Results");
        // The label is the exam name, a newline, then 'Last result: ' followed by the stored date.
        assertEquals(SCIENCE + "\nLast result: 10:00 1 Dec 2026", label(main, 0));
        tap(main, 0);
        Intent performance = shadowOf(main).getNextStartedActivity();
        assertEquals(TestPerformanceActivity.class.getName(), performance.getComponent().getClassName());
        assertEquals(SCIENCE, performance.getStringExtra("name"));
    }

    /**
     * Needs no catalogue, since only the drawer and fragments are involved.
     */
    @Test
    public void drawerSwitchesSections() {
        MainActivity main = openSection("Find Exams");
        NavigationView nav = (NavigationView) main.findViewById(R.id.nav_view);
        // Called directly with the menu item instead of tapping the drawer.
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_options));
        // Runs the pending fragment transaction now so the container can be checked straight away.
        main.getSupportFragmentManager().executePendingTransactions();
        assertEquals("Options", main.getTitle().toString());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof OptionsFragment);
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_results));
        main.getSupportFragmentManager().executePendingTransactions();
        assertEquals("Results", main.getTitle().toString());
        // Results uses the section list rather than a fragment, so the container is empty while
        // the list has an adapter.
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer));
        assertNotNull(((ListView) main.findViewById(R.id.sectionListView)).getAdapter());
    }
}
