/*
 * Shows one exam's details, downloads its data when needed, stores it in Realm, and sells the exam
 * through in-app billing. onCreate reads the exam's slug and name from the intent and finds the
 * catalog ExamName entry. It then either downloads the exam with getExamData or shows the stored
 * copy with setExamDetails. Billing setup runs asynchronously and sets billingEnabled, which the
 * buy button checks first. A buy goes through an inventory query and then the purchase flow, whose
 * result returns through onActivityResult. A successful purchase marks the exam paid, sets the
 * shared "paid" preference and fetches the paid questions with getPaidQuestions.
 */
package com.pelneria.dynamicpath.main_f.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.pelneria.dynamicpath.main_f.R;
import com.pelneria.dynamicpath.main_f.realm.Exam;
import com.pelneria.dynamicpath.main_f.realm.ExamName;
import com.pelneria.dynamicpath.main_f.service.IabHelper;
import com.pelneria.dynamicpath.main_f.service.IabResult;
import com.pelneria.dynamicpath.main_f.service.Inventory;
import com.pelneria.dynamicpath.main_f.service.Purchase;
import com.pelneria.dynamicpath.main_f.service.SkuDetails;
import com.pelneria.dynamicpath.main_f.util.Preferences;

import dmax.dialog.SpotsDialog;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ExamDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Opened when the activity is constructed and shared by every method and callback below;
     * Volley and the billing listeners call back on the main thread, so they use this same
     * instance.
     */
    final Realm realm = Realm.getDefaultInstance();
    String TAG = ExamDetailsActivity.class.getSimpleName();
    ExamName examName;
    TextView questionCountTextView;
    String base64EncodedPublicKey;
    private SharedPreferences sharedPreferences;
    TextView examShortDescription;
    Button testButton;
    Button buyButton;
    /**
     * When true, onCreate taps the buy button itself once the screen is set up.
     */
    private boolean buyDialogClick;
    TextView examTitle, examDetails;
    Exam exam;
    IabHelper mHelper;
    SpotsDialog dialog;
    String slug;
    private String name;
    /**
     * Stays false until the asynchronous billing setup reports success; the buy button refuses to
     * start a purchase until then.
     */
    private boolean billingEnabled = false;
    /**
     * Base URLs; the exam slug is appended to form each request, and the paid one is used for
     * exams the catalog marks as paid.
     */
    String freeUrl = "https://quizhost.example/loco-api-master/free-questions/";
    String paidUrl = "https://quizhost.example/loco-api-master/paid-questions/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The font style has to be applied to the theme before setContentView, so the inflated
        // views pick it up.
        getTheme().applyStyle(new Preferences(this).getFontStyle().getResId(), true);
        setContentView(R.layout.activity_exam_details);

        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

        examTitle = (TextView) findViewById(R.id.examTitleTextView);
        examDetails = (TextView) findViewById(R.id.examDetailsTextView);
        examShortDescription = (TextView) findViewById(R.id.shortDescriptionTextView);
        questionCountTextView = (TextView) findViewById(R.id.fullQuestionCountTextView);
        buyButton = (Button) findViewById(R.id.buyButton);
        testButton = (Button) findViewById(R.id.testButton);

        setTitle(getString(R.string.exam_info));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setLogo(R.mipmap.ic_launcher);
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);


        sharedPreferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);

        // The intent must carry extras with "slug" and "name"; "buydialogclick" is optional and
        // defaults to false.
        Bundle extras = getIntent().getExtras();
        slug = extras.getString("slug");
        name = extras.getString("name");
        buyDialogClick = extras.getBoolean("buydialogclick", false);

        // The catalog entry must exist, because its paid flag, update time and play id are read
        // below and in getExamData.
        RealmQuery<ExamName> searchQuery = realm.where(ExamName.class).equalTo("name", name);

        examName = searchQuery.findFirst();
        base64EncodedPublicKey = getString(R.string.public_rsa_base64_play_store_key);
        // Setup finishes later through the listener, so billingEnabled can still be false for taps
        // made right after the screen opens.
        mHelper = new IabHelper(this, base64EncodedPublicKey);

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
        dialog = new SpotsDialog(this, getString(R.string.loading_exam_data));

        String url = freeUrl;
        if (examName.isPaid()) {
            url = paidUrl;
        }
        // Download the exam unless a copy with the same update time is already stored
        if (!sharedPreferences.getBoolean("examLoaded:" + slug, false)) {
            getExamData(url);

        } else {

            // Reached only when the per-slug flag is set. In that case the stored Exam is compared
            // with the catalog entry by its updated_at string; any difference triggers a new
            // download, which copies the test progress from this stored object. On the
            // first-download path exam stays null, so nothing is carried over.
            RealmQuery<Exam> query = realm.where(Exam.class).equalTo("name", name);
            exam = query.findFirst();
            if (!exam.getUpdated_at().equals(examName.getUpdated_at())) {
                getExamData(url);
            } else {
                setExamDetails();
            }
        }
        // performClick only runs onClick if setExamDetails has already attached the listener,
        // which happens here only on the cached path.
        if (buyDialogClick ) {
            buyButton.performClick();
        }
    }

    /**
     * Shows the loading dialog, builds a new request queue for this single GET of url + slug, and
     * stops that queue in whichever callback runs.
     */
    private void getExamData(String url) {
        dialog.show();
        final RequestQueue queue = Volley.newRequestQueue(this);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url + slug,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        queue.stop();
                        // Display the first 500 characters of the response string.
                        Log.d("JSON RESPONSE", "Response is: " + response.substring(0, Math.min(500, response.length())));

                        try {
                            // The response must hold a top-level "exam" object; otherwise the
                            // JSONException branch only dismisses the dialog, and the previous
                            // details are not shown.
                            JSONObject jsonExam = new JSONObject(response).getJSONObject("exam");
                            realm.beginTransaction();
                            // exam is the stored copy when an update is downloaded, else null.
                            Exam storedExam = exam;
                            // The new managed object's play id and paid flag are then overwritten
                            // from the catalog entry.
                            exam = realm.createObjectFromJson(Exam.class, jsonExam);
                            exam.setPlayId(examName.getPlay_id());
                            exam.setPaid(examName.isPaid());
                            // The new copy replaces the stored one and keeps its test results.
                            if (storedExam != null) {
                                exam.setResults(storedExam.isResults());
                                exam.setLastTestResultDate(storedExam.getLastTestResultDate());
                                exam.setAnswers(storedExam.getAnswers());
                                exam.setTest(storedExam.getTest());
                                exam.setResumable(storedExam.isResumable());
                                // The old object is deleted in the same transaction, after its
                                // progress fields have been copied, so a later findFirst by name
                                // finds the new copy.
                                storedExam.deleteFromRealm();
                            }
                            realm.commitTransaction();
                            // The flag is written after the commit, so the next opening of this
                            // exam takes the cached path and only compares update times.
                            sharedPreferences.edit().putBoolean("examLoaded:" + slug, true).apply();
                            dialog.dismiss();
                            setExamDetails();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                queue.stop();
                Log.e("VolleyError update exam", error.toString());
                dialog.dismiss();
                // When a stored copy exists, it is still shown.
                Toast.makeText(ExamDetailsActivity.this, getString(R.string.no_connection), Toast.LENGTH_LONG).show();
                // A stored copy that could not be updated is still shown.
                if (exam != null) {
                    setExamDetails();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                params.put("PaidToken", base64EncodedPublicKey);
                return params;
            }
        };

// Add the request to the RequestQueue.
        queue.add(stringRequest);

    }

    /**
     * Needs exam to be non-null. It marks the exam as downloaded in its own transaction, fills the
     * views and attaches both click listeners.
     */
    public void setExamDetails() {

        realm.beginTransaction();
        exam.setDownloaded(true);
        realm.commitTransaction();

        // The long description is stored as HTML and is rendered as such; the short one is shown
        // as plain text.
        examDetails.setText(Html.fromHtml(exam.getDescription()));

        examTitle.setText(exam.getName());
        examShortDescription.setText(exam.getDescription_short());
        questionCountTextView.setText(String.valueOf(exam.getQuestions_count()));
        // The price label comes from the stored exam. For an exam that is already paid, the buy
        // button is hidden and made unclickable instead.
        buyButton.setText("$ " + exam.getPrice());
        if (exam.isPaid()) {
            buyButton.setVisibility(View.INVISIBLE);
            buyButton.setClickable(false);
        }

        testButton.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        if (exam.isPaid()) {
            // For example, 40 questions gives "Study now \n40 questions.", with the line break
            // splitting the label onto two lines.
            testButton.setText("Study now \n" + String.valueOf(exam.getQuestions_count()) + " questions.");

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buyButton: {
                // Without a finished, successful billing setup, the tap only shows a toast.
                if (!billingEnabled) {
                    Toast.makeText(this, "In-app billing not enabled on this device.", Toast.LENGTH_SHORT).show();
                    return;
                }
                List<String> skuList = new ArrayList<String>();
                // The only SKU queried is the play id copied from the catalog entry.
                skuList.add(exam.getPlayId());

                try {
                    // Taps made while setup is unfinished or another billing call is running are
                    // ignored without any message.
                    if (mHelper.isSetupDone() && !mHelper.isAsyncInProgress()) {
                        Log.e(TAG, "setupDone and AsyncNotInProgres");
                        mHelper.queryInventoryAsync(true, skuList, skuList, new IabHelper.QueryInventoryFinishedListener() {
                            @Override
                            public void onQueryInventoryFinished(IabResult result, Inventory inventory) throws IabHelper.IabAsyncInProgressException {
                                if (result.isFailure()) {
                                    Log.e(TAG, "IabHelper Query error: " + result);
                                    return;
                                } else {
                                    SkuDetails skuDetails = inventory.getSkuDetails(exam.getPlayId());
                                    // The store price is only logged; the label still shows the
                                    // price from the exam data.
                                    String examPrice = skuDetails.getPrice();
                                    Log.e("examPrice", examPrice);
                                    // Request code 10001 comes back through onActivityResult,
                                    // where the helper finishes the purchase flow.
                                    mHelper.launchPurchaseFlow(ExamDetailsActivity.this, exam.getPlayId(), 10001,
                                            new IabHelper.OnIabPurchaseFinishedListener() {

                                                public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                                                    if (result.isSuccess()) {
                                                        realm.beginTransaction();
                                                        // After a successful purchase the exam is marked
                                                        // paid, the shared "paid" preference is set
                                                        // (ExamListActivity reads it to hide ads) and the
                                                        // paid questions are fetched.
                                                        exam.setPaid(true);
                                                        realm.commitTransaction();
                                                        sharedPreferences.edit().putBoolean("paid", true).apply();
                                                        getPaidQuestions();
                                                    } else {
                                                        Log.d(TAG, "Error purchasing: " + result);
                                                        return;
                                                    }

                                                }
                                            });
                                }
                            }
                        });
                    }
                } catch (IabHelper.IabAsyncInProgressException e) {
                    e.printStackTrace();
                }
                break;
            }
            case R.id.testButton: {
                // The test button opens study mode for the exam, passing its name.
                Intent i = new Intent(this, StudyModeActivity.class);
                i.putExtra("name", name);
                startActivity(i);
                break;
            }
        }
    }


    /**
     * Fetches the paid endpoint for this slug and moves only its questions into the stored exam,
     * then sets the per-slug loaded flag.
     */
    private void getPaidQuestions() {
        final RequestQueue queue = Volley.newRequestQueue(this);
        String url = paidUrl + slug;

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        queue.stop();
                        // Display the first 500 characters of the response string.
                        Log.d("JSON RESPONSE", "Response is: " + response.substring(0, Math.min(500, response.length())));

                        try {
                            JSONObject jsonExam = new JSONObject(response).getJSONObject("exam");
                            realm.beginTransaction();
                            // This temporary copy exists only to parse the questions. It is
                            // deleted in the same transaction after its questions are assigned to
                            // the stored exam.
                            Exam paidExam = realm.createObjectFromJson(Exam.class, jsonExam);
                            exam.setQuestions(paidExam.getQuestions());
                            paidExam.deleteFromRealm();
                            realm.commitTransaction();
                            sharedPreferences.edit().putBoolean("examLoaded:" + slug, true).apply();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                queue.stop();
                Log.e("VolleyErrorResponse", error.toString());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                params.put("PaidToken", base64EncodedPublicKey);
                return params;
            }
        };

// Add the request to the RequestQueue.
        queue.add(stringRequest);
        // These lines run as soon as the request is queued, not in the response callback, so the
        // label uses the question count stored at that moment.
        buyButton.setVisibility(View.INVISIBLE);
        buyButton.setClickable(false);
        testButton.setText("Study now \n" + String.valueOf(exam.getQuestions_count()) + " questions.");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The helper is disposed and the field is cleared only when it was created.
        if (mHelper != null) {
            try {
                mHelper.dispose();
            } catch (IabHelper.IabAsyncInProgressException e) {
                e.printStackTrace();
            }
            mHelper = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);


        // handleActivityResult reports whether the result belonged to the purchase flow it
        // started; other results go to the default handling.
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled by the billing helper, so pass it on
            super.onActivityResult(requestCode, resultCode, data);

        } else {
            Log.d(TAG, "onActivityResult handled by IABUtil.");
        }
    }
}
