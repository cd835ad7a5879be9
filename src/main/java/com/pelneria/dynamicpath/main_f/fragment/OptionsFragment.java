/*
 * Builds the options screen and reacts to its controls. In onCreateView it opens a Realm and loads
 * every ExamName. It shows or hides a banner ad based on a stored "paid" flag, wires a sound
 * toggle and a font-size seek bar, and starts billing setup asynchronously; the setup callback
 * sets billingEnabled. The four buttons share onClick. There, the restore-purchases branch reads
 * billingEnabled, queries the store inventory, and marks as paid each loaded ExamName whose Play
 * id was bought, writing through the same Realm. onDestroyView closes that Realm.
 */
package com.pelneria.dynamicpath.main_f.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.pelneria.dynamicpath.main_f.R;
import com.pelneria.dynamicpath.main_f.activity.StartActivity;
import com.pelneria.dynamicpath.main_f.realm.ExamName;
import com.pelneria.dynamicpath.main_f.service.IabHelper;
import com.pelneria.dynamicpath.main_f.service.IabResult;
import com.pelneria.dynamicpath.main_f.service.Inventory;
import com.pelneria.dynamicpath.main_f.util.FontStyle;
import com.pelneria.dynamicpath.main_f.util.Preferences;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import dmax.dialog.SpotsDialog;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

/**
 * The Fragment that shows the options screen
 *
 */
public class OptionsFragment extends Fragment implements View.OnClickListener {
    /**
     * Created in onCreateView with the key string from resources; queryInventoryAsync is only
     * called once billingEnabled shows setup succeeded.
     */
    IabHelper mHelper;
    /**
     * Opened in onCreateView and closed in onDestroyView; examNameList and the paid writes in the
     * restore callback go through this instance, so they are only valid between those two calls.
     */
    Realm realm;
    /**
     * Live result set of all ExamName rows, iterated in the restore-purchases callback.
     */
    RealmResults<ExamName> examNameList;
    /**
     * Stays false until the setup callback reports success, so a restore tap made before setup
     * finishes gets the "not enabled" toast instead of a query.
     */
    private boolean billingEnabled = false;

    public OptionsFragment() {
        // Required empty public constructor
    }

    /**
     * Takes no arguments and sets none, so it is equivalent to calling the public constructor.
     */
    public static OptionsFragment newInstance() {
        OptionsFragment fragment = new OptionsFragment();
        return fragment;
    }

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_options, container, false);

        // A fresh instance is opened each time the view is created, matching the close in
        // onDestroyView.
        realm = Realm.getDefaultInstance();
        RealmQuery<ExamName> searchQuery = realm.where(ExamName.class);
        examNameList = searchQuery.findAll();

        // The preferences file is named after the package; "paid" defaults to false, so the ad
        // loads when the key was never written.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
        boolean paid = sharedPreferences.getBoolean("paid", false);

        //bottom banner ad
        AdView optionsAdView = (AdView) v.findViewById(R.id.optionsAdView);

        // When paid, the ad view is set to GONE so it takes no layout space, and no ad request is
        // made.
        if (!paid) {
            //Communicate with Google to get ads.
            AdRequest adRequest = new AdRequest.Builder().build();
            optionsAdView.loadAd(adRequest);
        } else {
            optionsAdView.setVisibility(View.GONE);
        }


        ToggleButton soundToggle = (ToggleButton) v.findViewById(R.id.soundToggleButton);
        // With no transformation method, the toggle shows its on/off text exactly as given,
        // without any transformation the theme would otherwise apply.
        soundToggle.setTransformationMethod(null);
        soundToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A checked toggle is reported as sound off; the listener only shows a toast and
                // stores nothing.
                if (isChecked) {
                    Toast.makeText(getContext(), "Sound turned off.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), "Sound turned on.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        Button checkforUpdatesButton = (Button) v.findViewById(R.id.checkForUpdatesButton);
        Button sendEmailButton = (Button) v.findViewById(R.id.sendEmailButton);
        Button rateAppButton = (Button) v.findViewById(R.id.rateAppButton);
        Button checkForPreviousPurchasesButton = (Button) v.findViewById(R.id.checkForPreviousPurchasesButton);
        SeekBar fontSizeSeekBar = (SeekBar) v.findViewById(R.id.fontSizeSeekBar);
        final TextView fontSizeTextView = (TextView) v.findViewById(R.id.fontSizeTextView);


        /**
         * Setup in app billing
         */
        String base64EncodedPublicKey = getString(R.string.public_rsa_base64_play_store_key);
        // startSetup below must finish successfully before any inventory query; its result arrives
        // later through the listener.
        mHelper = new IabHelper(getActivity(), base64EncodedPublicKey);
        // enable debug logging (for a production application, you should set this to false).
        mHelper.enableDebugLogging(true);

        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            // Runs after setup completes and is the only place billingEnabled is changed.
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    Log.e("OptionsFragment", "Problem setting up In-app Billing: " + result);
                    billingEnabled = false;
                } else {
                    billingEnabled = true;
                    Log.i("OptionsFragment", "Successfull setting up for in-app billing" + result);
                }
            }
        });


        // The fragment itself is the listener for these four buttons; onClick tells them apart by
        // view id.
        checkforUpdatesButton.setOnClickListener(this);
        checkForPreviousPurchasesButton.setOnClickListener(this);
        rateAppButton.setOnClickListener(this);
        sendEmailButton.setOnClickListener(this);

        // The style is saved on every progress change, including each step of a drag, not only
        // when the user lets go.
        fontSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int progress = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
                progress = progressValue;
                // A new Preferences object is made per change, so each step is written at once.
                Preferences prefs = new Preferences(getActivity());
                // Progress 1 maps to Medium, 2 to Large, 3 to XLarge and 4 to XXLarge; 0 or any
                // other value falls to Small. For example, progress 3 stores XLarge and the label
                // reads "Font Size: XLarge".
                switch (progressValue) {
                    case 1:
                        prefs.setFontStyle(FontStyle.Medium);
                        fontSizeTextView.setText("Font Size: Medium");
                        break;
                    case 2:
                        prefs.setFontStyle(FontStyle.Large);
                        fontSizeTextView.setText("Font Size: Large");
                        break;
                    case 3:
                        prefs.setFontStyle(FontStyle.XLarge);
                        fontSizeTextView.setText("Font Size: XLarge");
                        break;
                    case 4:
                        prefs.setFontStyle(FontStyle.XXLarge);
                        fontSizeTextView.setText("Font Size: XXLarge");
                        break;
                    default:
                        prefs.setFontStyle(FontStyle.Small);
                        fontSizeTextView.setText("Font Size: Small");
                        break;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The toast appears once per drag, when the touch ends, rather than on each
                // progress step.
                Toast.makeText(getContext(), "Changes will be applied upon restart", Toast.LENGTH_SHORT).show();
            }
        });

        return v;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.checkForUpdatesButton:
                // The start screen checks the stored catalogue for updates on each launch after
                // the first one.
                startActivity(new Intent(getActivity(), StartActivity.class));
                break;

            case R.id.checkForPreviousPurchasesButton:
                // billingEnabled is set only by the asynchronous setup callback.
                if (billingEnabled) {
                    // The progress dialog is dismissed first thing in the callback, for both
                    // success and failure.
                    final SpotsDialog dialog = new SpotsDialog(getActivity(), getString(R.string.restoring_purchases));
                    dialog.show();
                    IabHelper.QueryInventoryFinishedListener mGotInventoryListener
                            = new IabHelper.QueryInventoryFinishedListener() {
                        @Override
                        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                            dialog.dismiss();
                            if (result.isSuccess()) {
                                // Each matching ExamName gets its own write transaction. Entries
                                // not found in the inventory are left as they are and never reset
                                // to unpaid. For example, with three exams and one bought, one
                                // transaction runs and one flag is set.
                                for (ExamName examName : examNameList) {
                                    if (inventory.hasPurchase(examName.getPlay_id())) {
                                        realm.beginTransaction();
                                        examName.setPaid(true);
                                        realm.commitTransaction();
                                    }
                                }

                                Toast.makeText(getActivity(), "Purchases successfully retrieved", Toast.LENGTH_SHORT).show();
                            } else {
                                // On failure the result is only logged, and the user sees no
                                // toast.
                                Log.e("OptionsFragment", "Restoring purchases failed");
                            }

                        }
                    };

                    // The helper throws IabAsyncInProgressException when another asynchronous
                    // billing operation is already running; here the exception is only printed.
                    try {
                        mHelper.queryInventoryAsync(mGotInventoryListener);
                    } catch (IabHelper.IabAsyncInProgressException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getActivity(), "In-app billing not enabled on this device.", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.rateAppButton:
                // The market: scheme targets the Play Store app; if no activity handles it, the
                // catch opens the store's web page for the same package id instead.
                Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

                // NO_HISTORY keeps the store activity out of the history stack once the user
                // leaves it, and NEW_DOCUMENT with MULTIPLE_TASK opens it in a separate task.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
                }
                break;

            case R.id.sendEmailButton:
                final String mailto = "support@exam-help.example";
                String subject = "I have a question about Dynamic Path";

                // ACTION_SEND carries the recipient as a one-element array plus a subject line.
                Intent emailActivity = new Intent(Intent.ACTION_SEND);

                emailActivity.putExtra(Intent.EXTRA_EMAIL, new String[]{mailto});
                emailActivity.putExtra(Intent.EXTRA_SUBJECT, subject);

                // The message/rfc822 type limits the chooser to apps that handle email messages.
                emailActivity.setType("message/rfc822");

                // A chooser lets the user pick a mail app each time, even if a default exists.
                startActivity(Intent.createChooser(emailActivity, "Select your Email Provider :"));

                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the Realm opened in onCreateView; examNameList and any later restore callback
        // rely on it still being open.
        realm.close();
    }
}
