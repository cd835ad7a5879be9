/*
 * Shows how one exam, looked up by the "name" extra, was answered. onCreate counts the exam's
 * stored answers as correct or incorrect, setData draws the two counts as a two-slice pie chart,
 * and a list below shows every answer through AnswerAdapter. The counts live in two fields filled
 * once before the chart is built.
 */
package com.pelneria.dynamicpath.main_f.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.pelneria.dynamicpath.main_f.R;
import com.pelneria.dynamicpath.main_f.adapter.AnswerAdapter;
import com.pelneria.dynamicpath.main_f.realm.Answer;
import com.pelneria.dynamicpath.main_f.realm.Exam;
import com.pelneria.dynamicpath.main_f.util.DividerItemDecoration;
import com.pelneria.dynamicpath.main_f.util.Preferences;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;

import java.util.ArrayList;

public class TestPerformanceActivity extends AppCompatActivity {
    private Realm realm;
    /**
     * Floats because chart entries take float values. Both start at 0 and are filled once in
     * onCreate.
     */
    float correct = 0f;
    float incorrect = 0f;
    PieChart chart;
    private AnswerAdapter adapter;
    private RealmList<Answer> answers;
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Applying font style
        getTheme().applyStyle(new Preferences(this).getFontStyle().getResId(), true);
        setContentView(R.layout.activity_test_performance);
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        ActionBar actionBar = getSupportActionBar();
        actionBar.setLogo(R.mipmap.ic_launcher);
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        setTitle(getString(R.string.test_performance));
        realm = Realm.getDefaultInstance();
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        name = extras.getString("name");
        RealmQuery<Exam> query = realm.where(Exam.class).equalTo("name", name);
        Exam exam = query.findFirst();
        answers = exam.getAnswers();
        // Each stored answer adds to exactly one counter. For example, 7 correct and 3 wrong
        // answers give 7 and 3. No answers give two zero slices.
        for (Answer answer : answers) {
            if (answer.isAnsweredCorrectly()) {
                ++correct;
            } else {
                ++incorrect;
            }
        }
        chart = (PieChart) findViewById(R.id.chart);
        // setData reads both counters and the chart, so it must run after the counting loop and
        // after the chart is found.
        setData();
        RecyclerView questionList = (RecyclerView)findViewById(R.id.questionListRecyclerView);
        questionList.setLayoutManager(new LinearLayoutManager(questionList.getContext()));
        adapter = new AnswerAdapter(answers);
        questionList.addItemDecoration(new DividerItemDecoration(this));
        questionList.setAdapter(adapter);
    }

    private void setData() {


        ArrayList<Entry> entries = new ArrayList<>();

        // The second Entry argument is the slice index. Index 0 is paired with the first label and
        // color, index 1 with the second.
        entries.add(new Entry(correct, 0));
        entries.add(new Entry(incorrect, 1));


        PieDataSet dataset = new PieDataSet(entries, " Questions");

        // Green and red in the same order as the entries, so correct answers are green and
        // incorrect ones red.
        int QUIZ_COLORS[] = {Color.rgb(0,128,0), Color.rgb(255,0,0)};

        dataset.setColors(QUIZ_COLORS);
        dataset.setValueTextColor(getResources().getColor(R.color.white));
        dataset.setValueTextSize(12);

        ArrayList<String> labels = new ArrayList<String>();
        labels.add("Correct");
        labels.add("Incorrect");

        // The label list is matched to the entries by index, so "Correct" and "Incorrect" follow
        // the order of the entries above.
        PieData data = new PieData(labels, dataset); // initialize Pie data
        chart.setData(data);
        // An empty description keeps the chart from drawing its default description text.
        chart.setDescription("");
        chart.invalidate();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the Realm opened in onCreate, which the exam and the adapter's answers were
        // read from.
        realm.close();
    }
}
