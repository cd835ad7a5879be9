/*
 * Drives the per-exam menu after a fresh download. Study and test modes open their screens, while
 * resume and review only show a toast, since the exam has no resumable test and no results yet.
 */
package com.pelneria.dynamicpath.main_f;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pelneria.dynamicpath.main_f.activity.ExamTestActivity;
import com.pelneria.dynamicpath.main_f.activity.StudyModeActivity;
import com.pelneria.dynamicpath.main_f.activity.TestModeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ExamTestActivityTest extends AppTestSupport {
    @Test
    public void menuOpensStudyAndTestModesOrSaysWhatIsMissing() throws Exception {
        loadCatalogue();
        openDetails(SCIENCE, SCIENCE_SLUG);
        ExamTestActivity menu = open(ExamTestActivity.class, new Intent().putExtra("name", SCIENCE));
        menu.findViewById(R.id.studyModeButton).performClick();
        openNext(menu, StudyModeActivity.class);
        menu.findViewById(R.id.testModeButton).performClick();
        assertEquals(SCIENCE, openNext(menu, TestModeActivity.class).getIntent().getStringExtra("name"));
        menu.findViewById(R.id.resumeLastTestButton).performClick();
        assertEquals(menu.getString(R.string.not_resumable), ShadowToast.getTextOfLatestToast());
        // No results are recorded yet, so review is refused as well.
        menu.findViewById(R.id.reviewTestPerformaceButton).performClick();
        assertEquals(menu.getString(R.string.no_tests), ShadowToast.getTextOfLatestToast());
        // openNext consumed both started intents, so null here means the two buttons that showed a
        // toast started nothing.
        assertEquals(null, shadowOf(menu).getNextStartedActivity());
    }
}
