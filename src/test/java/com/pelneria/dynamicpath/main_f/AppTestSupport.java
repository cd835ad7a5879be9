package com.pelneria.dynamicpath.main_f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelneria.dynamicpath.main_f.activity.ExamDetailsActivity;
import com.pelneria.dynamicpath.main_f.activity.StartActivity;
import com.pelneria.dynamicpath.main_f.realm.Exam;
import com.pelneria.dynamicpath.main_f.realm.ExamCategory;

import examservice.ExamServiceServer;

import io.realm.Realm;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

/** Starts the exam service stand-in and drives the app's screens as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    protected static final String SCIENCE = "General Science Practice";
    protected static final String SCIENCE_SLUG = "general-science";

    @Before
    public void startExamService() {
        // Started once Robolectric has installed Conscrypt, whose TLS the server needs here.
        ExamServiceServer.start();
        // SpotsDialog animates without end; a paused choreographer lets setup() return.
        ShadowChoreographer.setPaused(true);
    }

    /** Runs what the main looper holds, frames included (a paused choreographer runs them as time passes). */
    protected static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            settle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("timed out");
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the activity that {@code from} started last, checking its type. */
    protected static <T extends Activity> T openNext(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(type, next);
    }

    protected static Realm realm() {
        return Realm.getDefaultInstance();
    }

    protected static void write(Runnable change) {
        realm().beginTransaction();
        change.run();
        realm().commitTransaction();
    }

    protected static Exam exam(String name) {
        return realm().where(Exam.class).equalTo("name", name).findFirst();
    }

    protected static ExamCategory category(String name) {
        return realm().where(ExamCategory.class).equalTo("name", name).findFirst();
    }

    /** Lays out a RecyclerView and returns the row shown at a position. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static boolean prefs(String key) {
        Context context = RuntimeEnvironment.getApplication();
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getBoolean(key, false);
    }

    /** First launch: the start screen downloads and stores the catalogue. */
    protected static StartActivity loadCatalogue() throws Exception {
        StartActivity start = open(StartActivity.class, new Intent());
        waitFor(() -> prefs("categoriesLoaded"));
        return start;
    }

    /** Opens an exam's details as the exam list does, and waits for its download. */
    protected static ExamDetailsActivity openDetails(String name, String slug) throws Exception {
        ExamDetailsActivity details = open(ExamDetailsActivity.class,
                new Intent().putExtra("name", name).putExtra("slug", slug));
        waitFor(() -> prefs("examLoaded:" + slug));
        return details;
    }
}
