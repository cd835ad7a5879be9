/*
 * Drives the Options section of MainActivity, chosen by the "Options" tag_name extra, through
 * Robolectric. The tests move the font size seek bar and tap the sound, restore, rate, email and
 * update buttons. Each change is then checked where it lands: in Preferences, in Realm, in a toast
 * or in a started intent. The update test hands control from the options screen to StartActivity
 * and then waits on the stored catalogue.
 */
package com.pelneria.dynamicpath.main_f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.SeekBar;

import com.pelneria.dynamicpath.main_f.activity.MainActivity;
import com.pelneria.dynamicpath.main_f.activity.StartActivity;
import com.pelneria.dynamicpath.main_f.realm.ExamCategory;
import com.pelneria.dynamicpath.main_f.realm.ExamName;
import com.pelneria.dynamicpath.main_f.util.FontStyle;
import com.pelneria.dynamicpath.main_f.util.Preferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class OptionsFragmentTest extends AppTestSupport {
    /**
     * Every test enters Options the same way, so the extra that selects the section is set in one
     * place.
     */
    private static MainActivity openOptions() {
        return open(MainActivity.class, new Intent().putExtra("tag_name", "Options"));
    }

    @Test
    public void fontSizeIsStoredAndUsedByScreensOpenedLater() {
        MainActivity options = openOptions();
        ((SeekBar) options.findViewById(R.id.fontSizeSeekBar)).setProgress(4);
        // Progress 4 reads back as FontStyle.XXLarge and progress 0 as FontStyle.Small, so each
        // seek bar move is written to Preferences at once, with no separate save step.
        assertEquals(FontStyle.XXLarge, new Preferences(options).getFontStyle());
        ((SeekBar) options.findViewById(R.id.fontSizeSeekBar)).setProgress(0);
        assertEquals(FontStyle.Small, new Preferences(options).getFontStyle());

        // A second MainActivity opened after the setting is stored shows that screens created
        // later read the stored style, not only the options screen.
        MainActivity later = open(MainActivity.class, new Intent().putExtra("tag_name", "Find Exams"));
        // Small is expected to be 14sp. Converting through the display metrics keeps the check
        // valid at any density, with 0.01 tolerance for float rounding.
        float small = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, later.getResources().getDisplayMetrics());
        assertEquals(small, ((EditText) later.findViewById(R.id.searchEditText)).getTextSize(), 0.01);
    }

    @Test
    public void soundRestoreRateAndEmail() throws Exception {
        // The restore check iterates over stored exams, so the catalogue is loaded before the
        // screen opens.
        loadCatalogue();
        MainActivity options = openOptions();
        options.findViewById(R.id.soundToggleButton).performClick();
        assertEquals("Sound turned off.", ShadowToast.getTextOfLatestToast());

        // Restoring reports success but leaves every stored exam unpaid, which the loop below
        // checks.
        options.findViewById(R.id.checkForPreviousPurchasesButton).performClick();
        assertEquals("Purchases successfully retrieved", ShadowToast.getTextOfLatestToast());
        for (ExamName examName : realm().where(ExamName.class).findAll()) {
            assertFalse(examName.isPaid());
        }

        options.findViewById(R.id.rateAppButton).performClick();
        // getNextStartedActivity hands out intents in the order they were started, so the rate
        // intent is read before the email chooser.
        Intent market = shadowOf(options).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.pelneria.dynamicpath.main_f", market.getData().toString());

        options.findViewById(R.id.sendEmailButton).performClick();
        Intent chooser = shadowOf(options).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The email intent is wrapped in the chooser's EXTRA_INTENT, so the recipient is read from
        // the inner intent.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@exam-help.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void checkForUpdatesRunsTheUpdateCheck() throws Exception {
        loadCatalogue();
        final ExamCategory science = category("Science");
        final String updatedAt = science.getUpdated_at();
        // Giving Science a different stored timestamp makes it differ from the catalogue, and the
        // update check is seen to run when waitFor finds the original value back.
        write(() -> science.setUpdated_at("2020-01-01T00:00:00Z"));
        MainActivity options = openOptions();
        options.findViewById(R.id.checkForUpdatesButton).performClick();
        // The button leads to StartActivity, and openNext brings that started screen up so its
        // update work runs.
        openNext(options, StartActivity.class);
        waitFor(() -> science.getUpdated_at().equals(updatedAt));
    }
}
