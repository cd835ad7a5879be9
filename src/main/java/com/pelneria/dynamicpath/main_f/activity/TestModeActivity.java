/*
 * Sets up a practice test for one exam, looked up by the "name" extra. One seek bar picks the
 * number of questions, another the duration, and a list picks the question categories. The seek
 * bars start from the exam's questions_count, except that the question bar is limited to the
 * stored questions when the exam is unpaid. The start button collects the checked categories and
 * passes them, with both bar values and the exam name, to QuestionActivity. The activity itself is
 * the listener for both bars and keeps their middle labels showing the current value.
 */
package com.pelneria.dynamicpath.main_f.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelneria.dynamicpath.main_f.R;
import com.pelneria.dynamicpath.main_f.adapter.TestCategoriesAdapter;
import com.pelneria.dynamicpath.main_f.realm.Exam;
import com.pelneria.dynamicpath.main_f.realm.Question;
import com.pelneria.dynamicpath.main_f.util.DividerItemDecoration;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;

import java.util.ArrayList;

public class TestModeActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {
    /**
     * Opened in onCreate and closed in onDestroy. The exam and its questions are managed objects
     * read through it.
     */
    private Realm realm;

    private TextView midQuestionCountTextView;
    private TestCategoriesAdapter adapter;
    private TextView midDurationCountTextView;
    /**
     * Kept so the start button can pass the exam name on as "testExamName".
     */
    private String name;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_mode);
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        ActionBar actionBar = getSupportActionBar();
        actionBar.setLogo(R.mipmap.ic_launcher);
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        realm = Realm.getDefaultInstance();
        Bundle extras = getIntent().getExtras();
        // The "name" extra must be present. It selects the exam with findFirst on its name field.
        name = extras.getString("name");
        RealmQuery<Exam> query = realm.where(Exam.class).equalTo("name", name);
        final Exam exam = query.findFirst();
        setTitle(getString(R.string.test_mode));
        midQuestionCountTextView = (TextView)findViewById(R.id.questionSeekBarMediumValueTextView);
        TextView maxQuestionCountTextView = (TextView)findViewById(R.id.questionSeekBarMaxValueTextView);
        midDurationCountTextView = (TextView)findViewById(R.id.durationSeekBarMediumValueTextView);
        TextView maxDurationCountTextView = (TextView)findViewById(R.id.durationSeekBarMaxValueTextView);
        final Button startButton = (Button)findViewById(R.id.startTestButton);
        final CheckBox allCategoriesCheckBox = (CheckBox)findViewById(R.id.allCategoriesCheckBox);
        allCategoriesCheckBox.setChecked(true);
        final SeekBar questionsSeekBar = (SeekBar)findViewById(R.id.questionSeekBar);
        final SeekBar durationSeekBar = (SeekBar)findViewById(R.id.durationSeekBar);
        // With questions_count 40, the question bar runs 0–40 starting at 20, and the duration bar
        // runs 0–80 starting at 40. The labels below show the same half and maximum values.
        questionsSeekBar.setMax(exam.getQuestions_count());
        durationSeekBar.setMax(exam.getQuestions_count() * 2);
        questionsSeekBar.setProgress(exam.getQuestions_count()/2);
        durationSeekBar.setProgress(exam.getQuestions_count());
        questionsSeekBar.setOnSeekBarChangeListener(this);
        durationSeekBar.setOnSeekBarChangeListener(this);
        midQuestionCountTextView.setText(String.valueOf(exam.getQuestions_count()/2));
        maxQuestionCountTextView.setText(String.valueOf(exam.getQuestions_count()));
        midDurationCountTextView.setText(String.valueOf(exam.getQuestions_count()));
        maxDurationCountTextView.setText(String.valueOf(exam.getQuestions_count() * 2));
        // An unpaid exam bases the question bar on the questions actually stored. For example, 10
        // stored questions give a maximum of 10 and a start of 5, while the duration bar stays
        // tied to questions_count.
        if (!exam.isPaid()) {
            maxQuestionCountTextView.setText(String.valueOf(exam.getQuestions().size()));
            midQuestionCountTextView.setText(String.valueOf(exam.getQuestions().size()/2));
            questionsSeekBar.setMax(exam.getQuestions().size());
            questionsSeekBar.setProgress(exam.getQuestions().size()/2);
        }
        // The adapter is built from this list, so index i of its checked flags refers to
        // categories.get(i).
        final ArrayList<String> categories = new ArrayList<String>();
        RealmList<Question> questions = exam.getQuestions();
        // A category is added once, in the order of its first question.
        for (Question question : questions) {
            if (!categories.contains(question.getCategory())) {
                categories.add(question.getCategory());
            }
        }
        RecyclerView categoryList = (RecyclerView)findViewById(R.id.categoryListView);
        categoryList.setLayoutManager(new LinearLayoutManager(categoryList.getContext()));
        adapter = new TestCategoriesAdapter(categories);
        categoryList.addItemDecoration(new DividerItemDecoration(this));
        categoryList.setAdapter(adapter);
        // Checking the box tells the adapter to select every category and redraw. Unchecking it
        // changes no selection.
        allCategoriesCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    for (int i = 0; i < categories.size(); i++) {
                        if (isChecked) {
                            adapter.selectAll();
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The duration bar's progress is passed on unchanged as "minDuration".
                int minDuration = durationSeekBar.getProgress();
                int totalQuestionCount = questionsSeekBar.getProgress();
                // At least 2 questions are required. With 0 or 1, the dialog below is shown and no
                // test starts.
                if (totalQuestionCount > 1) {
                    ArrayList<Boolean> checked = adapter.getChecked();
                    ArrayList<String> checkedCategories = new ArrayList<String>();
                    // Keeps the categories whose flag is true, in list order. If none are checked,
                    // an empty list is still sent.
                    for (int i = 0; i < checked.size(); i++) {
                        if (checked.get(i)) {
                            checkedCategories.add(categories.get(i));
                            Log.e("checked: ", categories.get(i));
                        }
                    }
                    Intent intent = new Intent(TestModeActivity.this,QuestionActivity.class);
                    intent.putExtra("minDuration", minDuration);
                    intent.putExtra("totalQuestionsCount", totalQuestionCount);
                    // The ArrayList of strings travels as a Serializable extra.
                    intent.putExtra("checkedCategories", checkedCategories);
                    intent.putExtra("testExamName", name);
                    startActivity(intent);
                } else {
                    final AlertDialog alertDialog = new AlertDialog.Builder(v.getContext()).create();
                    alertDialog.setTitle(getResources().getString(R.string.results));
                    alertDialog.setMessage("You have to choose a larger set of questions.");
                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }
            }
        });
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Once a bar moves, its middle label shows the current progress rather than half the
        // maximum. Bars other than these two are ignored.
        switch (seekBar.getId()) {
            case R.id.questionSeekBar:
                midQuestionCountTextView.setText(String.valueOf(progress));
                break;
            case R.id.durationSeekBar:
                midDurationCountTextView.setText(String.valueOf(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // not needed;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // not needed;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closing here releases the Realm opened in onCreate, after which the exam objects can no
        // longer be read.
        realm.close();
    }
}
