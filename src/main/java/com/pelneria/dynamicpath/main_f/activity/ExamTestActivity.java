/*
 * Offers four actions for one stored exam, found by the name passed in the intent: study mode,
 * test mode, resuming the last test and reviewing past results. The last two open their screens
 * only when the exam's flags allow it, and otherwise show a toast. The Realm instance is opened in
 * onCreate and closed in onDestroy.
 */
package com.pelneria.dynamicpath.main_f.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.pelneria.dynamicpath.main_f.R;
import com.pelneria.dynamicpath.main_f.realm.Exam;

import io.realm.Realm;
import io.realm.RealmQuery;

public class ExamTestActivity extends AppCompatActivity implements View.OnClickListener {
    private Realm realm;
    Exam exam;
    String name;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_test);

        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

        ActionBar actionBar = getSupportActionBar();
        actionBar.setLogo(R.mipmap.ic_launcher);
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);



        realm = Realm.getDefaultInstance();

        Bundle extras = getIntent().getExtras();

        name = extras.getString("name");
        // The Exam must already be stored under this name (ExamDetailsActivity stores it when it
        // downloads the exam), because its name is read right away and its flags are read on each
        // tap.
        RealmQuery<Exam> query = realm.where(Exam.class).equalTo("name", name);

        exam = query.findFirst();
        setTitle(exam.getName());

        Button studyModeButton = (Button) findViewById(R.id.studyModeButton);
        Button testModeButton = (Button) findViewById(R.id.testModeButton);
        Button resumeLastTest = (Button) findViewById(R.id.resumeLastTestButton);
        Button reviewTestPerformanceButton = (Button) findViewById(R.id.reviewTestPerformaceButton);

        studyModeButton.setOnClickListener(this);
        testModeButton.setOnClickListener(this);
        resumeLastTest.setOnClickListener(this);
        reviewTestPerformanceButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.studyModeButton: {
                Intent i = new Intent(this, StudyModeActivity.class);
                i.putExtra("name", name);
                startActivity(i);
                break;
            }
            case R.id.testModeButton: {
                Intent intentTest = new Intent(this, TestModeActivity.class);
                intentTest.putExtra("name", name);
                startActivity(intentTest);
                break;
            }
            case R.id.resumeLastTestButton: {
                // The resume screen receives the name under "resumableExamName", not "name". That
                // key name lets the target screen tell a resumed test apart from a new one.
                if (exam.isResumable()) {
                    Intent intent = new Intent(this, QuestionActivity.class);
                    intent.putExtra("resumableExamName", name);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, getString(R.string.not_resumable), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.reviewTestPerformaceButton: {
                // isResults is the flag that ExamDetailsActivity carries over when it replaces the
                // exam with a newer download, so past results stay reviewable after an update.
                if (exam.isResults()) {
                    Intent intentTestPerformance = new Intent(this, TestPerformanceActivity.class);
                    intentTestPerformance.putExtra("name", name);
                    startActivity(intentTestPerformance);
                } else {
                    Toast.makeText(this, getString(R.string.no_tests), Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the instance opened in onCreate; the exam object read from it is not used after
        // this.
        realm.close();
    }
}
