/*
 * Lists an exam's questions and opens one for study. onCreate finds the exam in the default Realm
 * by the name passed in, and onResume rebuilds the labels from its question list. A tap passes
 * that same name and the tapped position to the question screen, which relies on the list order
 * matching the exam's question order.
 */
package com.pelneria.dynamicpath.main_f.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pelneria.dynamicpath.main_f.R;
import com.pelneria.dynamicpath.main_f.realm.Exam;
import com.pelneria.dynamicpath.main_f.realm.Question;
import com.pelneria.dynamicpath.main_f.util.Preferences;

import io.realm.Realm;

import java.util.ArrayList;

/**
 * Lists the questions of the exam named in the "name" extra, marking those the user has reviewed.
 * A tap opens that question in QuestionActivity's study mode.
 */
public class StudyModeActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    private Exam exam;
    private String name;
    private ListView questionListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTheme().applyStyle(new Preferences(this).getFontStyle().getResId(), true);
        setContentView(R.layout.activity_study_mode);
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        ActionBar actionBar = getSupportActionBar();
        actionBar.setLogo(R.mipmap.ic_launcher);
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);

        // The name is kept as well as the exam, because it is the key passed on to
        // QuestionActivity.
        name = getIntent().getExtras().getString("name");
        exam = Realm.getDefaultInstance().where(Exam.class).equalTo("name", name).findFirst();
        setTitle(exam.getName());
        questionListView = (ListView) findViewById(R.id.questionListView);
        questionListView.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on each return, so a question reviewed in QuestionActivity shows as reviewed.
        ArrayList<String> labels = new ArrayList<String>();
        int number = 1;
        for (Question question : exam.getQuestions()) {
            // Numbering runs across the whole exam, not per category. Questions in categories A, A
            // and B are labelled A #1, A #2 and B #3.
            String label = question.getCategory() + " #" + number++;
            labels.add(question.isReviewed() ? label + " " + getString(R.string.reviewed_mark) : label);
        }
        questionListView.setAdapter(new ArrayAdapter<String>(this, R.layout.item_section, labels));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, QuestionActivity.class);
        intent.putExtra("name", name);
        // The position is a zero-based index into exam.getQuestions(), while the labels show it
        // one-based.
        intent.putExtra("questionNumber", position);
        startActivity(intent);
    }
}
