/*
 * Exercises StartActivity's launch work against the catalogue download. A first launch stores
 * every category and exam. Later launches replace only the categories whose updated_at changed,
 * and a bought exam stays bought through such a replacement. The file also covers two ways a
 * download can fail and the buttons that route to MainActivity sections. Progress is watched
 * through the SpotsDialog, toasts, the categoriesLoaded and paid preferences and Realm queries,
 * with waitFor used on stored state.
 */
package com.pelneria.dynamicpath.main_f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.pelneria.dynamicpath.main_f.activity.MainActivity;
import com.pelneria.dynamicpath.main_f.activity.StartActivity;
import com.pelneria.dynamicpath.main_f.realm.ExamCategory;
import com.pelneria.dynamicpath.main_f.realm.ExamName;

import dmax.dialog.SpotsDialog;

import io.realm.RealmList;
import io.realm.RealmObject;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class StartActivityTest extends AppTestSupport {
    @Test
    public void firstLaunchStoresTheCatalogueAndRestoresNothing() throws Exception {
        // An empty Intent is a plain launch, and with nothing stored yet the loading dialog must
        // be up before any data arrives.
        open(StartActivity.class, new Intent());
        assertTrue(ShadowDialog.getLatestDialog() instanceof SpotsDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // categoriesLoaded turning true marks the end of the download, after which the dialog has
        // to be dismissed.
        waitFor(() -> prefs("categoriesLoaded"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The counts match the downloaded catalogue: three categories holding five exams in all,
        // with Driving's first exam named Road Rules Practice.
        assertEquals(3, realm().where(ExamCategory.class).findAll().size());
        assertEquals(5, realm().where(ExamName.class).findAll().size());
        assertEquals("Road Rules Practice", category("Driving").getExams().get(0).getName());
        // A first launch also restores purchases on its own, yet ends with no exam and no paid
        // flag set.
        assertEquals("Purchases successfully retrieved automatically.", ShadowToast.getTextOfLatestToast());
        for (ExamName examName : realm().where(ExamName.class).findAll()) {
            assertFalse(examName.isPaid());
        }
        assertFalse(prefs("paid"));
    }

    @Test
    public void laterLaunchReplacesOnlyTheChangedCategories() throws Exception {
        loadCatalogue();
        final ExamCategory driving = category("Driving");
        final String drivingUpdatedAt = driving.getUpdated_at();
        ExamName science = category("Science").getExams().get(0);
        // Three changes set up the later launch. Driving gets a different timestamp and loses its
        // exams, and an extra category is added that the download will not contain.
        write(() -> {
            driving.setUpdated_at("2020-01-01T00:00:00Z");
            driving.setExams(new RealmList<ExamName>());
            // A stored category that the service no longer lists.
            realm().createObject(ExamCategory.class).setName("Retired");
        });
        open(StartActivity.class, new Intent());
        // Driving counts as refreshed once its timestamp matches the saved one again, and its
        // single exam coming back shows its list was rebuilt from the download.
        waitFor(() -> driving.getUpdated_at().equals(drivingUpdatedAt));
        assertEquals(1, driving.getExams().size());
        assertEquals("road-rules", driving.getExams().get(0).getSlug());
        // Science kept its timestamp, so its first exam still equals the one fetched before
        // launch, and untouched categories are not re-imported.
        assertEquals(science, category("Science").getExams().get(0));
    }

    @Test
    public void aBoughtExamStaysBoughtThroughItsCategorysUpdate() throws Exception {
        loadCatalogue();
        final ExamCategory driving = category("Driving");
        final String drivingUpdatedAt = driving.getUpdated_at();
        final ExamName roadRules = driving.getExams().get(0);
        write(() -> {
            driving.setUpdated_at("2020-01-01T00:00:00Z");
            // Marking Road Rules paid while Driving is stale checks that the paid flag is carried
            // onto the exam that replaces it.
            roadRules.setPaid(true);
        });
        open(StartActivity.class, new Intent());
        waitFor(() -> driving.getUpdated_at().equals(drivingUpdatedAt));
        // The old exam object is deleted rather than edited in place, yet its replacement is paid
        // and the total stays five, so nothing is duplicated.
        assertFalse(RealmObject.isValid(roadRules));
        assertTrue(driving.getExams().get(0).isPaid());
        assertEquals(5, realm().where(ExamName.class).findAll().size());
    }

    @Test
    public void failedFirstDownloadClosesTheDialogAndSaysSo() throws Exception {
        SSLSocketFactory tls = HttpsURLConnection.getDefaultSSLSocketFactory();
        // A client that trusts no server fails to connect, as without a network.
        SSLContext trustingNone = SSLContext.getInstance("TLS");
        trustingNone.init(null, new TrustManager[0], null);
        // The default socket factory is process-wide, so finally puts it back even when an
        // assertion fails and later tests can still connect.
        HttpsURLConnection.setDefaultSSLSocketFactory(trustingNone.getSocketFactory());
        try {
            StartActivity start = open(StartActivity.class, new Intent());
            // With the download failing, the dialog closing is the sign that the attempt has
            // ended.
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertEquals(start.getString(R.string.no_connection), ShadowToast.getTextOfLatestToast());
            assertFalse(prefs("categoriesLoaded"));
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(tls);
        }
    }

    @Test
    public void offlineLaunchShowsNoConnection() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app sees itself offline, so the no-connection toast comes at
        // once and nothing is marked loaded.
        shadowOf(cm).setActiveNetworkInfo(null);
        StartActivity start = open(StartActivity.class, new Intent());
        assertEquals(start.getString(R.string.no_connection), ShadowToast.getTextOfLatestToast());
        assertFalse(prefs("categoriesLoaded"));
    }

    @Test
    public void buttonsOpenTheMainScreenSections() {
        StartActivity start = open(StartActivity.class, new Intent());
        // buttons and tags are parallel arrays: the button at index i must start MainActivity with
        // the tag at the same index.
        int[] buttons = {R.id.my_exam_btn, R.id.find_exam_btn, R.id.results_btn};
        String[] tags = {"My Exams", "Find Exams", "Results"};
        for (int i = 0; i < buttons.length; i++) {
            start.findViewById(buttons[i]).performClick();
            // Each click's intent is read straight away, so every started intent is matched to the
            // button that produced it.
            Intent next = shadowOf(start).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(tags[i], next.getStringExtra("tag_name"));
        }
    }
}
