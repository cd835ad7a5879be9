/*
 * Exercises the exam details screen against the exam service. The first open downloads and stores
 * the exam and fills its text views, and later opens reuse the stored copy until its ExamName's
 * updated_at changes. A failing slug ends in a toast, and the study and buy buttons lead to the
 * study list, the purchase flow and the paid questions. Purchases go through IabHelper.setBought,
 * which every test leaves unset.
 */
package com.pelneria.dynamicpath.main_f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelneria.dynamicpath.main_f.activity.ExamDetailsActivity;
import com.pelneria.dynamicpath.main_f.activity.QuestionActivity;
import com.pelneria.dynamicpath.main_f.activity.StudyModeActivity;
import com.pelneria.dynamicpath.main_f.realm.Exam;
import com.pelneria.dynamicpath.main_f.realm.ExamName;
import com.pelneria.dynamicpath.main_f.service.IabHelper;

import dmax.dialog.SpotsDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ExamDetailsActivityTest extends AppTestSupport {
    /**
     * Both the playId asserted for the exam and the product id handed to IabHelper.
     */
    private static final String SKU = "exam.general-science";

    /**
     * Clears the purchase after each test so a bought state cannot carry into the next one.
     */
    @After
    public void forgetPurchase() {
        IabHelper.setBought(SKU, false);
    }

    private static String text(ExamDetailsActivity details, int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }

    /**
     * Counts stored Exam rows with the science name, showing that a second download replaces the
     * row rather than adding one.
     */
    private static int examRows() {
        return realm().where(Exam.class).equalTo("name", SCIENCE).findAll().size();
    }

    @Test
    public void downloadsFreeQuestionsOnceUntilTheExamChanges() throws Exception {
        loadCatalogue();
        ExamDetailsActivity details = openDetails(SCIENCE, SCIENCE_SLUG);
        Exam exam = exam(SCIENCE);
        // Sixteen questions are stored while the exam is unpaid, against the full count of twenty
        // shown below.
        assertEquals(16, exam.getQuestions().size());
        assertEquals(SKU, exam.getPlayId());
        assertFalse(exam.isPaid());
        assertTrue(exam.isDownloaded());
        assertEquals(SCIENCE, text(details, R.id.examTitleTextView));
        assertEquals("Physics, chemistry and biology basics.", text(details, R.id.shortDescriptionTextView));
        assertTrue(text(details, R.id.examDetailsTextView).startsWith("Practice questions on everyday science"));
        assertEquals("20", text(details, R.id.fullQuestionCountTextView));
        assertEquals("$ 4.99", text(details, R.id.buyButton));

        // A second open with nothing changed shows no loading dialog and stores no second row.
        open(ExamDetailsActivity.class, new Intent().putExtra("name", SCIENCE).putExtra("slug", SCIENCE_SLUG));
        assertFalse(ShadowDialog.getLatestDialog() instanceof SpotsDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, examRows());

        final ExamName examName = realm().where(ExamName.class).equalTo("name", SCIENCE).findFirst();
        write(() -> {
            // Changing the ExamName's updated_at makes the next open download again; results is
            // set here so the test can check that it survives the replacement.
            examName.setUpdated_at("2026-02-01T00:00:00Z");
            exam.setResults(true);
        });
        open(ExamDetailsActivity.class, new Intent().putExtra("name", SCIENCE).putExtra("slug", SCIENCE_SLUG));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The new copy replaces the stored one and keeps its test results.
        assertEquals(1, examRows());
        assertTrue(exam(SCIENCE).isResults());
    }

    @Test
    public void failedDownloadClosesTheDialogAndSaysSo() throws Exception {
        loadCatalogue();
        // A slug for which the test expects the download to fail; the loading dialog must still
        // close.
        ExamDetailsActivity details = open(ExamDetailsActivity.class,
                new Intent().putExtra("name", SCIENCE).putExtra("slug", "withdrawn-exam"));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(details.getString(R.string.no_connection), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void studyNowListsTheQuestions() throws Exception {
        loadCatalogue();
        ExamDetailsActivity details = openDetails(SCIENCE, SCIENCE_SLUG);
        details.findViewById(R.id.testButton).performClick();
        StudyModeActivity study = openNext(details, StudyModeActivity.class);
        ListView questions = (ListView) study.findViewById(R.id.questionListView);
        assertEquals(16, questions.getCount());
        assertEquals("Physics #1", questions.getAdapter().getItem(0));
        // Position 3 reaches QuestionActivity unchanged as questionNumber 3.
        questions.performItemClick(null, 3, 3);
        Intent question = shadowOf(study).getNextStartedActivity();
        assertEquals(QuestionActivity.class.getName(), question.getComponent().getClassName());
        assertEquals(SCIENCE, question.getStringExtra("name"));
        assertEquals(3, question.getIntExtra("questionNumber", -1));
    }

    @Test
    public void unpaidPurchaseChangesNothing() throws Exception {
        loadCatalogue();
        ExamDetailsActivity details = openDetails(SCIENCE, SCIENCE_SLUG);
        // With the SKU not bought, a tap leaves the exam, the paid preference and the button as
        // they were.
        details.findViewById(R.id.buyButton).performClick();
        assertFalse(exam(SCIENCE).isPaid());
        assertFalse(prefs("paid"));
        assertEquals(View.VISIBLE, details.findViewById(R.id.buyButton).getVisibility());
    }

    @Test
    public void boughtExamGetsItsPaidQuestions() throws Exception {
        loadCatalogue();
        ExamDetailsActivity details = openDetails(SCIENCE, SCIENCE_SLUG);
        // Marked bought before the tap, so the paid state is set by the time the click returns.
        IabHelper.setBought(SKU, true);
        details.findViewById(R.id.buyButton).performClick();
        final Exam exam = exam(SCIENCE);
        assertTrue(exam.isPaid());
        assertTrue(prefs("paid"));
        assertEquals(View.INVISIBLE, details.findViewById(R.id.buyButton).getVisibility());
        // The paid questions arrive later, so the test waits for the count to reach twenty.
        waitFor(() -> exam.getQuestions().size() == 20);
        assertEquals(1, examRows());
    }

    @Test
    public void studyBuyDialogReopensDetailsAndBuys() throws Exception {
        loadCatalogue();
        openDetails(SCIENCE, SCIENCE_SLUG);
        QuestionActivity question = open(QuestionActivity.class,
                new Intent().putExtra("name", SCIENCE).putExtra("questionNumber", 0));
        // Thirteen Next taps from question 0 show no buy dialog; the fourteenth tap does.
        for (int i = 0; i < 13; i++) {
            question.findViewById(R.id.nextButton).performClick();
        }
        assertFalse(ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        question.findViewById(R.id.nextButton).performClick();
        AlertDialog buy = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(buy.isShowing());
        // Accepting the dialog starts the details screen with buydialogclick set; settle runs the
        // posted work before the intent is read.
        buy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Intent next = shadowOf(question).getNextStartedActivity();
        assertTrue(next.getBooleanExtra("buydialogclick", false));
        IabHelper.setBought(SKU, true);
        // Opening details from that intent, with the SKU bought, marks the exam paid.
        open(ExamDetailsActivity.class, next);
        assertTrue(exam(SCIENCE).isPaid());
    }
}
