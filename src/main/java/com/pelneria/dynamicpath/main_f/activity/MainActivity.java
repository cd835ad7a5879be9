/*
 * Drives the home screen, where one list view serves three sections, each rebuilt from Realm
 * queries, and a fourth section swaps the list for a fragment. The current section name is the
 * shared state. onCreate seeds it from the intent, onResume and drawer taps pass it through
 * showSection, and onItemClick reads it together with the categories or exams results that
 * showSection last loaded. Because of this, a tapped list position lines up with those results.
 * The search button starts the exam list screen with the trimmed query.
 */
package com.pelneria.dynamicpath.main_f.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.pelneria.dynamicpath.main_f.R;
import com.pelneria.dynamicpath.main_f.fragment.OptionsFragment;
import com.pelneria.dynamicpath.main_f.realm.Exam;
import com.pelneria.dynamicpath.main_f.realm.ExamCategory;
import com.pelneria.dynamicpath.main_f.util.Preferences;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

/**
 * Shows the section named by the "tag_name" extra: "Find Exams" (the categories and a search),
 * "My Exams" (downloaded exams), "Results" (exams with test results) or "Options". The drawer
 * switches between them.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
        AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Obtained when the activity object is built, so it depends on the default configuration that
     * the application's onCreate sets before any activity is created.
     */
    Realm realm = Realm.getDefaultInstance();
    private DrawerLayout drawer;
    private ListView sectionListView;
    private View searchLayout;
    private EditText searchEditText;
    private View fragmentContainer;
    /**
     * Selects both the rows shown and what a tap opens. Any name other than Options, Find Exams
     * and Results is handled like My Exams and lists downloaded exams.
     */
    private String section;
    /**
     * Kept as fields so onItemClick can map a tapped position back to a row, since labels are
     * added in the same order as these results.
     */
    private RealmResults<ExamCategory> categories;
    private RealmResults<Exam> exams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before setContentView, because the inflated views read text sizes from the theme
        // at inflation time.
        getTheme().applyStyle(new Preferences(this).getFontStyle().getResId(), true);
        setContentView(R.layout.activity_main);
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        ActionBar actionBar = getSupportActionBar();
        actionBar.setLogo(R.mipmap.ic_launcher);
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        sectionListView = (ListView) findViewById(R.id.sectionListView);
        sectionListView.setOnItemClickListener(this);
        searchLayout = findViewById(R.id.searchLayout);
        searchEditText = (EditText) findViewById(R.id.searchEditText);
        Button searchButton = (Button) findViewById(R.id.searchButton);
        searchButton.setOnClickListener(this);
        fragmentContainer = findViewById(R.id.fragmentContainer);

        String tag = getIntent().getStringExtra("tag_name");
        // Without the extra, the activity opens on the categories section.
        section = tag != null ? tag : "Find Exams";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Built on each resume, so downloads, tests and updates made on other screens show when
        // the user comes back.
        showSection(section);
    }

    private void showSection(String tag) {
        section = tag;
        setTitle(tag);
        // This is the fragment now in the container, if any; only the Options section ever puts
        // one there.
        Fragment options = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        if (tag.equals("Options")) {
            sectionListView.setVisibility(View.GONE);
            searchLayout.setVisibility(View.GONE);
            fragmentContainer.setVisibility(View.VISIBLE);
            // Skips adding a second options fragment when Options is shown again, for example on
            // each onResume while it is the current section.
            if (options == null) {
                getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, OptionsFragment.newInstance()).commit();
            }
            return;
        }
        // Leaving Options removes the fragment instead of leaving it in the hidden container.
        if (options != null) {
            getSupportFragmentManager().beginTransaction().remove(options).commit();
        }
        fragmentContainer.setVisibility(View.GONE);
        sectionListView.setVisibility(View.VISIBLE);
        searchLayout.setVisibility(tag.equals("Find Exams") ? View.VISIBLE : View.GONE);
        ArrayList<String> labels = new ArrayList<String>();
        if (tag.equals("Find Exams")) {
            categories = realm.where(ExamCategory.class).findAll();
            for (ExamCategory category : categories) {
                labels.add(category.getName());
            }
        } else {
            // Results lists exams whose results flag is true, and every other tag lists exams
            // whose downloaded flag is true. For example, the tag "My Exams" queries downloaded ==
            // true.
            exams = realm.where(Exam.class).equalTo(tag.equals("Results") ? "results" : "downloaded", true).findAll();
            for (Exam exam : exams) {
                // In Results, each label has two lines: the name, then the last test date
                // formatted into the last_result string.
                labels.add(tag.equals("Results") ? exam.getName() + "\n" + getString(R.string.last_result, exam.getLastTestResultDate()) : exam.getName());
            }
        }
        sectionListView.setAdapter(new ArrayAdapter<String>(this, R.layout.item_section, labels));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent;
        if (section.equals("Find Exams")) {
            // The position indexes categories directly, because labels were built in query order
            // with nothing skipped.
            ExamCategory category = categories.get(position);
            intent = new Intent(this, ExamListActivity.class);
            intent.putExtra("name", category.getName());
            intent.putExtra("updated_at", category.getUpdated_at());
        } else {
            // Results opens the performance screen and My Exams opens the test screen; both pass
            // only the exam's name.
            intent = new Intent(this, section.equals("Results") ? TestPerformanceActivity.class : ExamTestActivity.class);
            intent.putExtra("name", exams.get(position).getName());
        }
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // The text is trimmed, so input made only of spaces counts as empty and starts nothing.
        String search = searchEditText.getText().toString().trim();
        if (search.length() > 0) {
            Intent intent = new Intent(this, ExamListActivity.class);
            intent.putExtra("search_string", search);
            startActivity(intent);
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_find_exams:
                showSection("Find Exams");
                break;
            case R.id.nav_my_exams:
                showSection("My Exams");
                break;
            case R.id.nav_results:
                showSection("Results");
                break;
            case R.id.nav_options:
                showSection("Options");
                break;
            default:
                // Unknown items are not consumed, and the drawer stays open.
                return false;
        }
        drawer.closeDrawers();
        return true;
    }
}
