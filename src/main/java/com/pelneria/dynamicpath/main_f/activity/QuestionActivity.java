/*
 * Runs one exam session over Realm data in one of two modes, chosen from the launching intent's
 * extras: study, which walks the exam's questions in order with instant right/wrong colouring and
 * an explanation, or a timed test. A test is either built fresh from the questions in the checked
 * categories, shuffled and cut to the requested count, or restored from the exam's saved Test. The
 * radio group listener uses shared state that setQuestion or startTest must set first: the current
 * question, its index and the correct choice's position. Grading saves the answers and shows a
 * score; pausing an ungraded test saves it so it can be resumed.
 */
package com.pelneria.dynamicpath.main_f.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelneria.dynamicpath.main_f.R;
import com.pelneria.dynamicpath.main_f.realm.Answer;
import com.pelneria.dynamicpath.main_f.realm.Choice;
import com.pelneria.dynamicpath.main_f.realm.Exam;
import com.pelneria.dynamicpath.main_f.realm.ExamName;
import com.pelneria.dynamicpath.main_f.realm.Question;
import com.pelneria.dynamicpath.main_f.realm.Test;
import com.pelneria.dynamicpath.main_f.service.IabHelper;
import com.pelneria.dynamicpath.main_f.service.IabResult;
import com.pelneria.dynamicpath.main_f.util.Preferences;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Random;

public class QuestionActivity extends AppCompatActivity implements View.OnClickListener, NavigationView.OnNavigationItemSelectedListener {
    private final static String TAG = "QuestionActivity";
    /**
     * In test mode this is replaced by the shuffled test list, so navigation and grading only see
     * the questions actually in the test.
     */
    RealmList<Question> questions;
    /**
     * Parallel to questions in test mode: answers.get(i) records whether questions.get(i) was
     * answered correctly.
     */
    RealmList<Answer> answers;
    /**
     * Zero-based index into questions of the question on screen.
     */
    int questionNumber;
    int correctAnswerCount;
    int questionsCount;
    /**
     * Opened when the activity is constructed and closed in onDestroy; every Realm object read
     * here is only usable until then.
     */
    Realm realm = Realm.getDefaultInstance();
    private IabHelper mHelper;
    private long mintuesLeft;
    private CountDownTimer timer;
    /**
     * Current question, read by the review checkbox listener and by the delayed explanation shown
     * after a correct study answer.
     */
    Question question;
    RadioGroup optionsRadioGroup;
    RadioButton option1;
    RadioButton option2;
    RadioButton option3;
    RadioButton option4;
    RadioButton option5;
    RelativeLayout bottomButtonLayout;
    private RelativeLayout bottomTestButtonLayout;
    private TextView timerTextView;
    Exam exam;
    CheckBox reviewedAnswerCheckBox;
    RealmList<Question> testQuestions;
    /**
     * Index among the current question's choices of the last one whose status is true; compared
     * with the radio button's child index.
     */
    private int correctAnswerPosition;
    /**
     * Holds "STUDY", "TEST" or, after grading, "TEST_ENDED". The radio listener and onPause only
     * act in the first two.
     */
    private String QUIZ_STATE;
    TextView questionTextView;
    SharedPreferences sharedPreferences;
    private boolean billingEnabled;
    /**
     * Pattern gives hour:minute, then day of month, abbreviated month name and four-digit year,
     * used for the exam's last test result date.
     */
    SimpleDateFormat df = new SimpleDateFormat("HH:mm d MMM yyyy");
    /**
     * Counts calls to setQuestion, including the first one from onCreate; it drives when the buy
     * dialog appears.
     */
    int questionsPassed = 0;
    AlertDialog buyDialog;
    boolean paid;

    /**
     * Builds the views, then chooses the mode from the extras in this order: "testExamName" starts
     * a new test, "resumableExamName" resumes a saved one, and anything else studies the exam in
     * "name". The intent must carry extras, since getExtras is used without a check. The radio and
     * checkbox listeners are attached only after the first question is shown, so filling the first
     * question fires neither.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The font style is applied before setContentView so the inflated views pick it up.
        getTheme().applyStyle(new Preferences(QuestionActivity.this).getFontStyle().getResId(), true);
        setContentView(R.layout.drawer_question);

        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

        sharedPreferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        // Purchase flag kept in the app's private preferences; false when never stored.
        paid = sharedPreferences.getBoolean("paid", false);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        final AdView adView = (AdView) findViewById(R.id.studyAdView);

        questionTextView = (TextView) findViewById(R.id.questionTextView);
        optionsRadioGroup = (RadioGroup) findViewById(R.id.optionsRadioGroup);
        bottomButtonLayout = (RelativeLayout) findViewById(R.id.bottomButtonLayout);
        bottomTestButtonLayout = (RelativeLayout) findViewById(R.id.bottomButtonTestLayout);
        ScrollView questionContainer = (ScrollView) findViewById(R.id.questionContainerScrollView);
        timerTextView = (TextView) findViewById(R.id.timerTextView);

        option1 = (RadioButton) findViewById(R.id.option1RadioButton);
        option2 = (RadioButton) findViewById(R.id.option2RadioButton);
        option3 = (RadioButton) findViewById(R.id.option3RadioButton);
        option4 = (RadioButton) findViewById(R.id.option4RadioButton);
        option5 = (RadioButton) findViewById(R.id.option5RadioButton);

        Button backButton = (Button) findViewById(R.id.backButton);
        Button nextButton = (Button) findViewById(R.id.nextButton);
        Button backTestButton = (Button) findViewById(R.id.backTestButton);
        Button nextTestButton = (Button) findViewById(R.id.nextTestButton);
        Button gradeButton = (Button) findViewById(R.id.gradeButton);

        reviewedAnswerCheckBox = (CheckBox) findViewById(R.id.reviewAnswerCheckbox);

        backButton.setOnClickListener(this);
        backTestButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        nextTestButton.setOnClickListener(this);
        gradeButton.setOnClickListener(this);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setLogo(R.mipmap.ic_launcher);
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);

        //Billing service---------------------------------------------------------
        String base64EncodedPublicKey = getString(R.string.public_rsa_base64_play_store_key);
        // Setup finishes asynchronously, and billingEnabled stays false until the callback reports
        // success. The buy dialog therefore cannot appear while setup is still pending or has
        // failed.
        mHelper = new IabHelper(QuestionActivity.this, base64EncodedPublicKey);
        mHelper.enableDebugLogging(true);

        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess()) {
                    Log.e(TAG, "Problem setting up In-app Billing: " + result);
                    billingEnabled = false;
                } else {
                    billingEnabled = true;
                    Log.i(TAG, "Successfull setting up for in-app billing" + result);
                }
            }
        });

        Bundle extras = getIntent().getExtras();

        if (extras.containsKey("testExamName")) {

            QUIZ_STATE = "TEST";
            adView.setVisibility(View.GONE);
            // Tests show no ad, so the question area is placed directly above the test button bar.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) questionContainer.getLayoutParams();
            params.addRule(RelativeLayout.ABOVE, R.id.bottomButtonTestLayout);
            questionContainer.setLayoutParams(params);


            String name = extras.getString("testExamName");
            // Test length in minutes and the number of questions to ask, both passed in by the
            // launching screen.
            int minDuration = extras.getInt("minDuration");
            questionsCount = extras.getInt("totalQuestionsCount");
            ArrayList<String> checkedCategories = extras.getStringArrayList("checkedCategories");

            RealmQuery<Exam> query = realm.where(Exam.class).equalTo("name", name);
            exam = query.findFirst();


            questions = exam.getQuestions();
            testQuestions = new RealmList<>();
            answers = new RealmList<>();

            // A question is added once for each checked category equal to its own.
            for (int i = 0; i < questions.size(); i++) {

                // Questions are checked in the exam's stored order; shuffling happens only after
                // all matches are collected.
                Question question = questions.get(i);

                for (String category : checkedCategories)
                    if (question.getCategory().equals(category)) {
                        testQuestions.add(question);
                    }
            }

            // Seeding with the current nanosecond time gives a different order for each test.
            Collections.shuffle(testQuestions, new Random(System.nanoTime()));
            // The test keeps the number of questions chosen in TestModeActivity.
            while (testQuestions.size() > questionsCount) {
                // Trims from the end of the shuffled list. For example, 30 matches with 20
                // requested removes the last 10, leaving a random 20.
                testQuestions.remove(testQuestions.size() - 1);
            }
            // Each test question gets a fresh Answer in the shuffled order, so answers.get(i)
            // belongs to testQuestions.get(i).
            for (Question question : testQuestions) {
                // Each Answer is created inside its own transaction because createObject requires
                // an open write transaction; all start as not answered correctly.
                realm.beginTransaction();
                Answer answer = realm.createObject(Answer.class);
                answer.setAnsweredCorrectly(false);
                // Title is the category plus the question's own number, for example category
                // "Math" and number 12 give "Math #12".
                answer.setQuestionTitle(question.getCategory() + " #" + String.valueOf(question.getNumber()));
                answers.add(answer);
                realm.commitTransaction();
            }
            realm.beginTransaction();
            exam.setAnswers(answers);
            // Marks the exam as having results and stamps the start time as the last result date;
            // gradeResults updates that date again on grading.
            exam.setResults(true);
            exam.setLastTestResultDate(df.format(Calendar.getInstance().getTime()));
            realm.commitTransaction();
            questions = testQuestions;
            questionNumber = 0;

            // Duration is minDuration whole minutes in milliseconds, ticking every second. For
            // example, 30 gives 1,800,000 ms, and the timer grades the test itself when it reaches
            // zero.
            timer = new CountDownTimer(60000 * minDuration, 1000) {

                public void onTick(long millisUntilFinished) {
                    // Shows minutes and zero-padded seconds. For example, 125,000 ms left gives 2
                    // minutes and 5 seconds, displayed as "2:05".
                    timerTextView.setText(String.valueOf(millisUntilFinished / 60000) + ":" + getSeconds(millisUntilFinished));
                    // Stores whole minutes only, so 125,000 ms is saved as 2.
                    sharedPreferences.edit().putLong("minutesLeft", millisUntilFinished / 60000).apply();
                }

                public void onFinish() {
                    gradeResults();
                }
            }.start();

            startTest(questionNumber);

        } else if (extras.containsKey("resumableExamName")) {

            QUIZ_STATE = "TEST";
            adView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) questionContainer.getLayoutParams();
            params.addRule(RelativeLayout.ABOVE, R.id.bottomButtonTestLayout);
            questionContainer.setLayoutParams(params);
            String name = extras.getString("resumableExamName");

            RealmQuery<Exam> queryForExam = realm.where(Exam.class).equalTo("name", name);
            exam = queryForExam.findFirst();
            // The saved Test holds the test's own question and answer lists, so the resumed test
            // keeps the same questions, order and recorded answers.
            final Test resumableTest = exam.getTest();
            answers = resumableTest.getAnswers();
            questions = resumableTest.getQuestions();
            questionNumber = resumableTest.getQuestionNumber();
            mintuesLeft = resumableTest.getMinutesLeft();
            correctAnswerCount = resumableTest.getCorrectAnswerCount();

            // Resumes from the stored whole minutes, so the seconds are lost. For example, 12
            // minutes saved restarts the clock at 12:00.
            timer = new CountDownTimer(mintuesLeft * 60000, 1000) {

                public void onTick(long millisUntilFinished) {

                    timerTextView.setText(String.valueOf(millisUntilFinished / 60000) + ":" + getSeconds(millisUntilFinished));

                    // Every tick writes the minutes left to the saved Test in its own transaction,
                    // keeping it current between pauses.
                    realm.beginTransaction();
                    resumableTest.setMinutesLeft(millisUntilFinished / 60000);
                    realm.commitTransaction();
                    // onPause saves the test with this key, as for a new test.
                    sharedPreferences.edit().putLong("minutesLeft", millisUntilFinished / 60000).apply();
                }

                public void onFinish() {

                    gradeResults();
                }
            }.start();

            startTest(questionNumber);

        } else {
            // Study mode shows the ad unless the exam is paid for, and starts at the index passed
            // in "questionNumber".
            QUIZ_STATE = "STUDY";

            String name = extras.getString("name");
            RealmQuery<Exam> query = realm.where(Exam.class).equalTo("name", name);
            exam = query.findFirst();
            questions = exam.getQuestions();
            questionNumber = extras.getInt("questionNumber");

            if (paid) {
                adView.setVisibility(View.GONE);
                // Without the ad, the study buttons are pinned to the bottom of the screen.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomButtonLayout.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                bottomButtonLayout.setLayoutParams(params);

            } else {

                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }
            // First study question; this call also makes questionsPassed 1.
            setQuestion(questionNumber);
        }

        // Writes the reviewed flag of whatever question is current when the box changes.
        // removeCheck unchecks the box, so a checked box writes false to the question being left.
        reviewedAnswerCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {

                    realm.beginTransaction();
                    question.setReviewed(true);
                    realm.commitTransaction();

                } else {

                    realm.beginTransaction();
                    question.setReviewed(false);
                    realm.commitTransaction();
                }

            }
        });

        optionsRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Position is the child index, so the radio buttons must be the group's only
                // children, in choice order. clearCheck first reports the button it unchecks, then
                // id -1, which finds no view, so that position matches no choice.
                View radioButton = group.findViewById(checkedId);
                // During the reveal after a correct study answer, removeCheck's clearCheck reaches
                // this listener with no matching view, so position is -1. That takes the
                // wrong-answer branch, which clears the colours, and selectWrong ignores -1.
                int position = group.indexOfChild(radioButton);

                if (QUIZ_STATE.equals("STUDY")) {

                    // A correct study pick turns green. After 600 ms the question text is replaced
                    // by the explanation, the choices are hidden and cleared, and the next/back
                    // bar appears.
                    if (correctAnswerPosition == position) {
                        deselectOthers();

                        radioButton.setBackgroundColor(getResources().getColor(R.color.green));
                        new Handler().postDelayed(new Runnable() {

                            public void run() {

                                questionTextView.setText(Html.fromHtml(question.getAnswer()));
                                optionsRadioGroup.setVisibility(View.GONE); //Hide radioGroup
                                removeCheck();
                                bottomButtonLayout.setVisibility(View.VISIBLE);

                            }

                        }, 600);

                    } else {

                        // A wrong pick turns only the chosen option red, clearing any earlier red
                        // so one mark shows at a time.
                        deselectOthers();
                        selectWrong(position);
                    }
                }

                if (QUIZ_STATE.equals("TEST")) {

                    // The last selection counts: a correct one marks the answer correct, a wrong one
                    // unmarks it, and the count follows only a change. No selection (-1) changes
                    // nothing.
                    if (position != -1 && answers.get(questionNumber).isAnsweredCorrectly() != (correctAnswerPosition == position)) {
                        //mark answer correct or not
                        realm.beginTransaction();
                        // Trace: count 3, the correct option is picked, and the answer is marked
                        // correct with the count becoming 4. Then a wrong option is picked, the
                        // answer is unmarked and the count drops back to 3.
                        answers.get(questionNumber).setAnsweredCorrectly(correctAnswerPosition == position);
                        realm.commitTransaction();
                        correctAnswerCount += correctAnswerPosition == position ? 1 : -1;
                    }
                }
            }
        });

        //If not connected to the internet, hide the ad and pin the buttons to the bottom
        if ((!isOnline()) && QUIZ_STATE.equals("STUDY")) {
            // Only study mode needs this: test mode has already hidden the ad and placed the
            // question above the test buttons.
            adView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) questionContainer.getLayoutParams();
            params.addRule(RelativeLayout.ABOVE, R.id.bottomButtonLayout);
            questionContainer.setLayoutParams(params);

            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) bottomButtonLayout.getLayoutParams();
            params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bottomButtonLayout.setLayoutParams(params2);
        }
        // Looked up by the exam's name to supply the name and slug the buy dialog passes on.
        RealmQuery<ExamName> query = realm.where(ExamName.class).equalTo("name", exam.getName());
        final ExamName examName = query.findFirst();

        buyDialog = new AlertDialog.Builder(QuestionActivity.this).create();
        // The advertised total comes from the exam's stored question count, not from the size of
        // the loaded list.
        buyDialog.setMessage("Study now with no ads and access to more than " + String.valueOf(exam.getQuestions_count()) + " questions.");
        buyDialog.setButton("Buy exam", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Intent intent = new Intent(QuestionActivity.this, ExamDetailsActivity.class);
                // CLEAR_TOP brings an existing details screen to the front instead of stacking
                // another one.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("name", examName.getName());
                intent.putExtra("slug", examName.getSlug());
                // Tells the details screen it was opened from this purchase prompt.
                intent.putExtra("buydialogclick", true);
                startActivity(intent);


            }
        });

    }

    /**
     * Reached from the grade button, from "next" on the last test question, or when the timer runs
     * out. Switching to "TEST_ENDED" stops the radio listener from changing the count and stops
     * onPause from saving the test as resumable. The score dialog is skipped while the activity is
     * finishing, because a dialog cannot be shown then.
     */
    private void gradeResults() {
        QUIZ_STATE = "TEST_ENDED";
        // Graded early, the test's time running out must not grade it again.
        timer.cancel();
        realm.beginTransaction();
        // Stores the current answers list on the exam and stamps the grading time, so the
        // "Details" screen can read them by exam name.
        exam.setAnswers(answers);
        exam.setLastTestResultDate(df.format(Calendar.getInstance().getTime()));
        realm.commitTransaction();

        if (!isFinishing()) {

            AlertDialog resultsDialog = new AlertDialog.Builder(QuestionActivity.this).create();
            resultsDialog.setTitle(getResources().getString(R.string.results));
            // For example, 7 correct of 20 gives "7 correct out of 20 total questions."
            resultsDialog.setMessage(String.valueOf(correctAnswerCount) + " correct out of " + questions.size() + " total questions.");

            resultsDialog.setButton("Details", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    Intent intent = new Intent(QuestionActivity.this, TestPerformanceActivity.class);
                    intent.putExtra("name", exam.getName());
                    startActivity(intent);

                }
            });
            resultsDialog.show();
        }
    }

    /**
     * Fills the first N radio buttons with the lettered choice text, where N is from 2 to 5, and
     * hides the rest; options 1 and 2 are always filled. Any other count leaves the buttons as
     * they were. Labels follow list order, so A is choices.get(0), matching the child index the
     * radio listener compares with correctAnswerPosition.
     */
    @SuppressWarnings("deprecation")
    private void setChoices(RealmList<Choice> choices) {

        switch (choices.size()) {
            case 2:
                option1.setText(Html.fromHtml("A. " + choices.get(0).getContent()));
                option2.setText(Html.fromHtml("B. " + choices.get(1).getContent()));
                option3.setVisibility(View.GONE);
                option4.setVisibility(View.GONE);
                option5.setVisibility(View.GONE);
                break;
            case 3:
                option1.setText(Html.fromHtml("A. " + choices.get(0).getContent()));
                option2.setText(Html.fromHtml("B. " + choices.get(1).getContent()));
                option3.setText(Html.fromHtml("C. " + choices.get(2).getContent()));
                option3.setVisibility(View.VISIBLE);
                option4.setVisibility(View.GONE);
                option5.setVisibility(View.GONE);

                break;
            case 4:
                option1.setText(Html.fromHtml("A. " + choices.get(0).getContent()));
                option2.setText(Html.fromHtml("B. " + choices.get(1).getContent()));
                option3.setText(Html.fromHtml("C. " + choices.get(2).getContent()));
                option4.setText(Html.fromHtml("D. " + choices.get(3).getContent()));
                option3.setVisibility(View.VISIBLE);
                option4.setVisibility(View.VISIBLE);
                option5.setVisibility(View.GONE);

                break;
            case 5:
                option1.setText(Html.fromHtml("A. " + choices.get(0).getContent()));
                option2.setText(Html.fromHtml("B. " + choices.get(1).getContent()));
                option3.setText(Html.fromHtml("C. " + choices.get(2).getContent()));
                option4.setText(Html.fromHtml("D. " + choices.get(3).getContent()));
                option5.setText(Html.fromHtml("E. " + choices.get(4).getContent()));
                option3.setVisibility(View.VISIBLE);
                option4.setVisibility(View.VISIBLE);
                option5.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Seconds within the current minute, zero-padded to two digits. For example, 65,000 ms gives
     * 5, shown as "05"; 59,999 ms gives 59.
     */
    private String getSeconds(long miliseconds) {

        return miliseconds % 60000 / 1000 < 10 ? "0" + String.valueOf(miliseconds % 60000 / 1000) : String.valueOf(miliseconds % 60000 / 1000);
    }

    /**
     * Shows questions.get(questionNumber) in study form: the choices are visible, the next/back
     * bar is hidden and earlier colours are cleared. The title counts from 1, so index 0 shows
     * "#1".
     */
    private void setQuestion(int questionNumber) {
        questionsPassed++;

        // The purchase prompt appears from the 15th question shown onward, on each later question,
        // but only when billing setup succeeded and the exam is not paid.
        if (questionsPassed > 14 && billingEnabled && !exam.isPaid())
            buyDialog.show();

        question = questions.get(questionNumber);
        RealmList<Choice> choices = question.getChoices();

        for (int i = 0; i < choices.size(); i++) {
            if (choices.get(i).isStatus())
                correctAnswerPosition = i; //Save the correct answer position
        }
        optionsRadioGroup.setVisibility(View.VISIBLE); //Show choices
        bottomButtonLayout.setVisibility(View.GONE);
        deselectOthers();
        setTitle(question.getCategory() + " #" + (questionNumber + 1));
        questionTextView.setText(Html.fromHtml(question.getContent()));
        setChoices(choices);
    }

    /**
     * Test form of setQuestion: it shows the test buttons and titles the question by its stored
     * number, because the shuffled order makes the position meaningless. It does not reset
     * colours; only study mode sets them.
     */
    private void startTest(int questionNumber) {

        question = questions.get(questionNumber);
        RealmList<Choice> choices = question.getChoices(); //choices object

        for (int i = 0; i < choices.size(); i++) {
            if (choices.get(i).isStatus())
                correctAnswerPosition = i; //Save the correct answer position
        }
        optionsRadioGroup.setVisibility(View.VISIBLE); //Show choices
        bottomTestButtonLayout.setVisibility(View.VISIBLE);
        setTitle(question.getCategory() + " #" + question.getNumber());
        questionTextView.setText(Html.fromHtml(question.getContent()));
        setChoices(choices);
    }

    /**
     * Resets every option's background, including hidden ones.
     */
    private void deselectOthers() {
        option1.setBackgroundColor(Color.TRANSPARENT);
        option2.setBackgroundColor(Color.TRANSPARENT);
        option3.setBackgroundColor(Color.TRANSPARENT);
        option4.setBackgroundColor(Color.TRANSPARENT);
        option5.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Maps positions 0 to 4 onto options 1 to 5; any other value, such as -1 from a cleared group,
     * colours nothing.
     */
    private void selectWrong(int position) {

        switch (position) {
            case 0:
                option1.setBackgroundColor(getResources().getColor(R.color.red));
                break;
            case 1:
                option2.setBackgroundColor(getResources().getColor(R.color.red));
                break;
            case 2:
                option3.setBackgroundColor(getResources().getColor(R.color.red));
                break;
            case 3:
                option4.setBackgroundColor(getResources().getColor(R.color.red));
                break;
            case 4:
                option5.setBackgroundColor(getResources().getColor(R.color.red));
                break;
        }
    }

    /**
     * Clearing the group and the checkbox fires both of their listeners; see the notes on those
     * listeners for the effects.
     */
    private void removeCheck() {

        optionsRadioGroup.clearCheck();
        reviewedAnswerCheckBox.setChecked(false);
    }

    /**
     * True when a network is active and connected or still connecting; false when there is no
     * active network.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Study "back" leaves the screen, and study "next" stops at the last question with a message.
     * Test "back" leaves the screen from the first question, and test "next" grades from the last
     * one. For example, with 20 questions, "next" at index 19 grades the test.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.backButton:
                super.finish();
                break;

            case R.id.nextButton:

                if (questionNumber >= questions.size() - 1) {
                    Toast.makeText(this, getString(R.string.quiz_end), Toast.LENGTH_SHORT).show();
                } else {
                    setQuestion(++questionNumber); //Increasing question counter and setting question
                }
                break;
            case R.id.backTestButton:
                if (questionNumber == 0) {
                    super.finish(); //destroy activity
                } else {
                    // Going back does not clear the group, so the selection made on the question
                    // being left stays visible.
                    startTest(--questionNumber);
                }
                break;
            case R.id.gradeButton:
                gradeResults();
                break;
            case R.id.nextTestButton:
                if (questionNumber >= questions.size() - 1) {
                    gradeResults();
                } else {
                    // Clearing before the next question keeps the next question from showing the
                    // previous selection. The clear happens while questionNumber still points at
                    // the answered question, and it reports no selection, so the recorded answer
                    // stays unchanged.
                    removeCheck();
                    startTest(++questionNumber);
                }
                break;
        }
    }

    /**
     * Only an ungraded test is saved. Each pause creates a new Test holding the current lists,
     * index, correct count and minutes left, and attaches it to the exam. For example, exam "X"
     * paused at index 4 is saved under the name "X-4".
     */
    @Override
    protected void onPause() {
        if (QUIZ_STATE.equals("TEST")) {
            realm.beginTransaction();

            final Test resumableTest = realm.createObject(Test.class);

            resumableTest.setAnswers(answers);
            resumableTest.setQuestions(questions);
            resumableTest.setQuestionNumber(questionNumber);
            resumableTest.setExamName(exam.getName() + "-" + questionNumber);
            // Read from the key the test's timer writes each tick. It is 60 when nothing has
            // been stored.
            resumableTest.setMinutesLeft(sharedPreferences.getLong("minutesLeft", 60));
            resumableTest.setCorrectAnswerCount(correctAnswerCount);

            // The exam now points at this Test, which is what the "resumableExamName" path in
            // onCreate restores.
            exam.setTest(resumableTest);
            exam.setResumable(true);
            realm.commitTransaction();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * super.onDestroy runs first, then the timer, billing helper and Realm are released. Realm
     * closes last, so the cleanup above never touches closed Realm objects.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Left, the test's timer stops: it no longer grades or writes to storage.
        if (timer != null) {
            timer.cancel();
        }
        if (mHelper != null) {
            try {
                // Dispose can throw while an asynchronous billing call is still running; the
                // exception is only printed, and the helper reference is still cleared.
                mHelper.dispose();
            } catch (IabHelper.IabAsyncInProgressException e) {
                e.printStackTrace();
            }
            mHelper = null;
        }
        realm.close();
    }

    /**
     * Each recognised drawer item reopens MainActivity with the matching section title in
     * "tag_name", clearing the activities above it. Any other item returns false, so the selection
     * is not handled here.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        String title = "";

        int id = item.getItemId();

        switch (id) {

            case R.id.nav_find_exams:
                title = "Find Exams";
                break;

            case R.id.nav_my_exams:
                title = "My Exams";
                break;

            case R.id.nav_results:
                title = "Results";
                break;

            case R.id.nav_options:
                title = "Options";
                break;

            default:
                return false;
        }

        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("tag_name", title);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        return true;
    }
}
