/*
 * Runs the home screen: three buttons open MainActivity on a named section, and each launch syncs
 * exam data and purchases when a network is available. When online, onCreate starts billing setup
 * and then either downloads the category list into the default Realm (first launch, until
 * "categoriesLoaded" is stored) or downloads it into a throwaway in-memory Realm and refreshes the
 * categories whose updated_at changed. After the first successful import,
 * automaticPurchasesRestore marks owned exams as paid and stores "paid", and that preference
 * decides whether the banner ad loads. The billing setup listener and the download listener both
 * run later. They share realm, sharedPreferences, mHelper and billingEnabled.
 */
package com.pelneria.dynamicpath.main_f.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.pelneria.dynamicpath.main_f.R;
import com.pelneria.dynamicpath.main_f.realm.ExamCategory;
import com.pelneria.dynamicpath.main_f.realm.ExamName;
import com.pelneria.dynamicpath.main_f.service.IabHelper;
import com.pelneria.dynamicpath.main_f.service.IabResult;
import com.pelneria.dynamicpath.main_f.service.Inventory;
import com.pelneria.dynamicpath.main_f.util.Preferences;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import dmax.dialog.SpotsDialog;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Written only by the billing setup listener. automaticPurchasesRestore reads it when the
     * first download arrives, and it stays false until setup has reported success.
     */
    private boolean billingEnabled = false;
    String TAG = "StartActivity";
    FrameLayout mainLayout;
    /**
     * The default Realm opened in onCreate. The download listener, checkForUpdates, setNewExams
     * and the inventory listener all read and write it.
     */
    Realm realm;
    SharedPreferences sharedPreferences;
    /**
     * Filled with every stored ExamName just before the inventory query, so the inventory listener
     * can walk them when the result arrives.
     */
    RealmResults<ExamName> examNameList;
    private IabHelper mHelper;
    /**
     * Both the first download and the update check call this endpoint. Each expects a JSON object
     * whose "categories" array matches ExamCategory.
     */
    String url = "https://exams-service.example/loco-api-master/exams";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Applying font style
        getTheme().applyStyle(new Preferences(this).getFontStyle().getResId(), true);
        setContentView(R.layout.activity_start);
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        ActionBar actionBar = getSupportActionBar();
        actionBar.setLogo(R.mipmap.ic_launcher);
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        mainLayout = (FrameLayout)findViewById(R.id.mainLayout);
        AdView adView = (AdView) findViewById(R.id.adView);
        Button myExamButton = (Button)findViewById(R.id.my_exam_btn);
        Button findExamButton = (Button)findViewById(R.id.find_exam_btn);
        Button resultsButton = (Button)findViewById(R.id.results_btn);
        myExamButton.setOnClickListener(this);
        findExamButton.setOnClickListener(this);
        resultsButton.setOnClickListener(this);
        // The preferences file is named after the package. It holds the "categoriesLoaded" and
        // "paid" keys.
        sharedPreferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        realm = Realm.getDefaultInstance();
        String base64EncodedPublicKey = getString(R.string.public_rsa_base64_play_store_key);
        // Only the presence of the key matters, not its value. It is written only after a
        // successful import, so a failed first download is retried on the next launch.
        boolean categoryDataLoaded = sharedPreferences.contains("categoriesLoaded");
        // When offline, the only effects are a toast and the ad logic below. Billing is not set up
        // and mHelper stays null.
        if (isOnline()) {
            mHelper = new IabHelper(this, base64EncodedPublicKey);
            mHelper.enableDebugLogging(true);

            // Start setup. This is asynchronous and the specified listener
            // will be called once setup completes.
            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                public void onIabSetupFinished(IabResult result) {
                    if (!result.isSuccess()) {
                        // Oh noes, there was a problem.
                        Log.e(TAG, "Problem setting up In-app Billing: " + result);
                        billingEnabled  = false;
                    } else {
                        billingEnabled  = true;
                        Log.i(TAG, "Successfull setting up for in-app billing" + result);
                    }
                }
            });
            // First launch: the downloaded categories go straight into the default Realm. The
            // dialog stays up until the request succeeds or fails.
            if (!categoryDataLoaded) {
                final SpotsDialog dialog = new SpotsDialog(this, getString(R.string.downloading_exam_list));
                dialog.show();
                // A queue is created for this single request, and both callbacks stop it.
                final RequestQueue queue = Volley.newRequestQueue(this);
                // Request a string response from the provided URL.
                StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                    queue.stop();
                                    // Math.min keeps substring within range for responses shorter
                                    // than 500 characters, so only the first 500 are logged.
                                    Log.d("JSON RESPONSE", "Response is: " + response.substring(0, Math.min(500, response.length())));
                                    try {
                                        JSONObject object = new JSONObject(response);
                                        JSONArray jsonArray = object.getJSONArray("categories");
                                        // All categories are imported in one transaction, so they
                                        // appear together on commit.
                                        realm.beginTransaction();
                                        realm.createAllFromJson(ExamCategory.class, jsonArray);
                                        realm.commitTransaction();
                                        // The flag is set only after the commit. A JSONException
                                        // skips it, so the next launch downloads again instead of
                                        // checking for updates.
                                        sharedPreferences.edit().putBoolean("categoriesLoaded", true).apply();
                                        // Runs only after the import, because the restore walks
                                        // the stored ExamName rows that the import just created.
                                        automaticPurchasesRestore();
                                        dialog.dismiss();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        dialog.dismiss();
                                    }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        queue.stop();
                        Log.e("VolleyErrorResponse", error.toString());
                        dialog.dismiss();
                        Toast.makeText(StartActivity.this, getString(R.string.no_connection), Toast.LENGTH_LONG).show();
                    }
                });
                // Add the request to the RequestQueue.
                queue.add(stringRequest);
            } else {
                // updates check
                Realm updatesRealm = Realm.getInstance(new RealmConfiguration.Builder(this).name("updates.realm").inMemory().build());
                getDataToUpdatesRealm(updatesRealm);
            }
        } else  {
            Toast.makeText(this, getString(R.string.no_connection), Toast.LENGTH_LONG).show();
        }
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        // "paid" defaults to false, so the ad loads. Once any restored purchase has set it, later
        // launches hide the ad view instead.
        if (!sharedPreferences.getBoolean("paid", false)) {
            if (adView != null) {
                adView.loadAd(adRequest);
            }
        } else if (adView != null) {
            adView.setVisibility(View.GONE);
        }
    }

    /**
     * Downloads the category list into updatesRealm and compares it with the stored data. Both
     * callbacks stop the queue and close updatesRealm, whether the request succeeds, fails or
     * fails to parse.
     */
    private void getDataToUpdatesRealm(final Realm updatesRealm) {
        final RequestQueue queue = Volley.newRequestQueue(this);
        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        queue.stop();
                        try {
                            JSONObject object = new JSONObject(response);
                            JSONArray jsonArray = object.getJSONArray("categories");
                            updatesRealm.beginTransaction();
                            updatesRealm.createAllFromJson(ExamCategory.class, jsonArray);
                            updatesRealm.commitTransaction();
                            // The comparison reads from updatesRealm, so it must finish before the
                            // close below.
                            checkForUpdates(updatesRealm);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Closing the in-memory realm drops this download, so the next check starts empty.
                        updatesRealm.close();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                queue.stop();
                Log.e("VolleyErrorResponse", error.toString());
                updatesRealm.close();
            }
        });
        // Add the request to the RequestQueue.
        queue.add(stringRequest);


    }

    /**
     * Categories are paired by name. A stored category that the new list lacks is left as it is.
     */
    private void checkForUpdates(Realm updatesRealm) {
        // Each stored category is looked up in the download by its name with findFirst. A name
        // missing from the download gives null and is skipped.
        RealmQuery<ExamCategory> query = realm.where(ExamCategory.class);
        final RealmResults<ExamCategory> oldExamCategories = query.findAll();
        for (int i = 0; i < oldExamCategories.size(); i++) {
            ExamCategory oldCategory = oldExamCategories.get(i);
            ExamCategory newCategory = updatesRealm.where(ExamCategory.class).equalTo("name", oldCategory.getName()).findFirst();
            // Refreshes only when the updated_at values differ. For example, stored "Math" at X
            // and downloaded "Math" at Y is refreshed, while X against X is left alone.
            if (newCategory != null && !oldCategory.getUpdated_at().equals(newCategory.getUpdated_at())) {
                // Each changed category gets its own transaction, so it is committed before the
                // next one is examined.
                realm.beginTransaction();
                setNewExams(oldCategory, newCategory);
                realm.commitTransaction();
                Log.i(TAG, "Update completed at " + newCategory.getName() + " " + newCategory.getUpdated_at());
            }
        }
        Log.i(TAG, "Update completed");
    }

    /**
     * Must run inside an open transaction on realm. It replaces the category's exams with fresh
     * copies of the downloaded ones, which keep the paid flag of the stored exam with the same
     * play_id, and deletes the stored ones.
     */
    private void setNewExams(ExamCategory oldCategory, ExamCategory newCategory) {
        RealmList<ExamName> newExams = newCategory.getExams();
        RealmList<ExamName> oldExams = oldCategory.getExams();
        RealmList<ExamName> updatedExams = new RealmList<>();
        for (ExamName examName : newExams) {
            // Builds an unmanaged ExamName that copies only updated_at, name, slug and play_id
            // from the download. The paid flag is decided next.
            ExamName newExamName = new ExamName();
            newExamName.setUpdated_at(examName.getUpdated_at());
            newExamName.setName(examName.getName());
            newExamName.setSlug(examName.getSlug());
            newExamName.setPlay_id(examName.getPlay_id());
            // Paid carries over if any stored paid exam has the same play_id, and TextUtils.equals
            // also treats two null ids as equal. For example, a stored paid "p1" makes the new
            // "p1" paid.
            for (ExamName oldExamName : oldExams) {
                if (oldExamName.isPaid() && TextUtils.equals(oldExamName.getPlay_id(), examName.getPlay_id())) {
                    newExamName.setPaid(true);
                }
            }
            // copyToRealm returns the managed copy, which is what updatedExams collects.
            ExamName copiedExamName = realm.copyToRealm(newExamName);
            updatedExams.add(copiedExamName);
        }
        // Copying updated_at makes the next check find matching timestamps and skip this category.
        oldCategory.setUpdated_at(newCategory.getUpdated_at());
        realm.copyToRealm(updatedExams);
        // Deleting an object also removes it from the managed list, so taking index 0 each time
        // empties the list and ends the loop without a live iterator.
        while (!oldExams.isEmpty()) {
            oldExams.get(0).deleteFromRealm();
        }
        // The category's exams are replaced only after the old ones are gone, so it ends up
        // holding just the fresh copies.
        oldCategory.setExams(updatedExams);
    }

    /**
     * Does nothing unless billing setup had already succeeded. Otherwise it queries the owned
     * items and marks every stored exam whose play_id was purchased as paid.
     */
    private void automaticPurchasesRestore() {
        if (billingEnabled) {
            RealmQuery<ExamName> query = realm.where(ExamName.class);
            examNameList = query.findAll();
            // listener that's called when we finish querying the items and subscriptions we own
            IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
                public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

                    if (result.isSuccess()) {
                        for (ExamName examName : examNameList) {
                            // Purchases are matched to exams by play_id. One purchase marks every
                            // stored exam carrying that id, across all categories.
                            if (inventory.hasPurchase(examName.getPlay_id())) {
                                realm.beginTransaction();
                                examName.setPaid(true);
                                realm.commitTransaction();
                                // One matching purchase is enough to store "paid", which hides the
                                // ad on later launches.
                                sharedPreferences.edit().putBoolean("paid", true).apply();
                            }
                        }
                        Toast.makeText(StartActivity.this, "Purchases successfully retrieved automatically.", Toast.LENGTH_SHORT).show();
                    } else {
                        Log.e(TAG, "Automatic purchase restore failed");
                    }
                }
            };

            try {
                if (mHelper != null && mGotInventoryListener != null)
                mHelper.queryInventoryAsync(mGotInventoryListener);
            } catch (IabHelper.IabAsyncInProgressException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as online.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
    @Override
    public void onClick(View v) {
        // Each button opens MainActivity with a "tag_name" extra naming the section to show. Ids
        // other than the three buttons are ignored.
        switch (v.getId()) {
            case R.id.results_btn: {
                Intent resultsIntent = new Intent(this, MainActivity.class);
                resultsIntent.putExtra("tag_name", "Results");
                startActivity(resultsIntent);
            } break;
            case R.id.find_exam_btn: {
                Intent findExamIntent = new Intent(this, MainActivity.class);
                findExamIntent.putExtra("tag_name", "Find Exams");
                startActivity(findExamIntent);
            } break;
            case R.id.my_exam_btn: {
                Intent myExamIntent = new Intent(this, MainActivity.class);
                myExamIntent.putExtra("tag_name", "My Exams");
                startActivity(myExamIntent);
            } break;
            default:
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // mHelper exists only if the activity started online. It is disposed and cleared, so it
        // cannot be disposed twice.
        if (mHelper != null) {
            try {
                mHelper.dispose();
            } catch (IabHelper.IabAsyncInProgressException e) {
                e.printStackTrace();
            }
            mHelper = null;
        }
    }
}
