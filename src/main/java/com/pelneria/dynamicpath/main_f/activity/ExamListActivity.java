/*
 * Lists exams either from a case-insensitive name search or from one category, depending on the
 * intent extras, and shows them in a RecyclerView. A banner ad is loaded unless the shared "paid"
 * preference is set. The activity opens its own Realm instance in onCreate and closes it in
 * onDestroy.
 */
package com.pelneria.dynamicpath.main_f.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelneria.dynamicpath.main_f.R;
import com.pelneria.dynamicpath.main_f.adapter.ExamListRecyclerViewAdapter;
import com.pelneria.dynamicpath.main_f.realm.ExamCategory;
import com.pelneria.dynamicpath.main_f.realm.ExamName;
import com.pelneria.dynamicpath.main_f.util.DividerItemDecoration;
import com.pelneria.dynamicpath.main_f.util.Preferences;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

public class ExamListActivity extends AppCompatActivity {
    private Realm realm;


    /**
     * Both branches of onCreate replace this list rather than fill it; the clear only empties the
     * initial empty list before the reassignment.
     */
    RealmList<ExamName> exams = new RealmList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTheme().applyStyle(new Preferences(this).getFontStyle().getResId(), true);
        setContentView(R.layout.activity_exam_list);

        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }


        ActionBar actionBar = getSupportActionBar();
        actionBar.setLogo(R.mipmap.ic_launcher);
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);

        realm = Realm.getDefaultInstance();
        Bundle extras = getIntent().getExtras();
        // The key "search_string" selects search mode. Without it, the extras must hold the
        // category's "name" and "updated_at".
        if (extras.containsKey("search_string")) {
            String search = extras.getString("search_string");
            setTitle("Exams corresponding to: " + search);
            RealmResults<ExamName> searchResults = realm.where(ExamName.class).contains("name", search, Case.INSENSITIVE).findAll();
            RealmList<ExamName> listOfExams = removeDuplicates(searchResults);


            exams.clear();
            exams = listOfExams;

        } else {
            String categoryName = extras.getString("name");
            String categoryUpdatedAt = extras.getString("updated_at");

            setTitle(categoryName);
            // The category must match on both name and update time. Its own exam list becomes the
            // adapter's data.
            ExamCategory examCategory = realm.where(ExamCategory.class).equalTo("name", categoryName).equalTo("updated_at", categoryUpdatedAt).findFirst();

            exams.clear();
            exams = examCategory.getExams();
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.examList);


        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        ExamListRecyclerViewAdapter adapter = new ExamListRecyclerViewAdapter(exams);

        //attach divider decoration
        recyclerView.addItemDecoration(new DividerItemDecoration(this));
        recyclerView.setAdapter(adapter);

        //ads.
        AdView adView = (AdView) findViewById(R.id.listAdView);
        // The flag is set after a purchase in ExamDetailsActivity; once it is set, the ad view is
        // removed from the layout instead.
        if (!getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("paid", false)) {
            AdRequest adRequest = new AdRequest.Builder()
                            .build();

            adView.loadAd(adRequest);
        } else {
            adView.setVisibility(View.GONE);
        }
    }

    // Drops results that share name and update time with an earlier result
    private RealmList<ExamName> removeDuplicates(RealmResults<ExamName> searchResults) {
        // Copies all results into a new list. Then, for each pair i < k whose name and updated_at
        // match ignoring case, it removes the later result from the copy. For example, results
        // (Bio, t1), (bio, t1) and (Bio, t2) leave the first and third. Each pair is compared, so
        // the cost grows with the square of the result count.
        RealmList<ExamName>list = new RealmList<>();
        list.addAll(searchResults.subList(0, searchResults.size()));

        int results = searchResults.size();
        for (int i=0; i<results; i++){
            ExamName exam1 = searchResults.get(i);

            for (int k=i+1; k<results; k++) {
                ExamName exam2 = searchResults.get(k);
                if (exam1.getName().equalsIgnoreCase(exam2.getName()) && exam1.getUpdated_at().equalsIgnoreCase(exam2.getUpdated_at())) {
                    list.remove(exam2);
                }
            }
        }

        return list;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the instance opened in onCreate.
        realm.close();
    }
}
