/*
 * Settings and about screen: shows the app version and sends each row to its action. Three rows
 * open an email draft with a subject from string resources: the general contact and suggestion
 * rows use the msg template, and the report row uses invalide_msg. Other rows open the website,
 * the country list or the thanks screen. The ad banner becomes visible only after an ad loads.
 */
package com.velnolin.dradalio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalvadex.classes.BaseActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class SettingsActivity extends BaseActivity {
    private View backBtn;
    private View mailView;
    private View reportView;
    private View comapnyView;
    private View thanksView;
    private View contryNetwork;
    private TextView tvVersonCode;
    private View suggestionView;
    /**
     * Blank form fields for the user to fill in; the mail and suggestion rows use this as the
     * email body.
     */
    private String msg = "Name: \n\nContact No: \n\nEmail: \n\nMessage: \n\n\n\nVersion: ";
    /**
     * Body used only by the report row; it asks for the incorrect code and the correct one.
     */
    private String invalide_msg = "Message: \n\nName : \n\nIncorrect Code: \n\nCorrect Code: \n\nNote: Helping us tell the world right code gets you featured in the Acknowledgement page of the application. \n\n\n\nVersion: ";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);

        final AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mAdView.setVisibility(View.VISIBLE);
            }
        });
        mAdView.loadAd(adRequest);
        // Both templates get the version appended once per onCreate. A recreated activity starts
        // again from the field initialisers, so the version never appears twice.
        msg += getAppVersionName();
        invalide_msg += getAppVersionName();
        comapnyView = findViewById(R.id.comapnyView);
        backBtn = findViewById(R.id.backBtn);
        mailView = findViewById(R.id.mailView);
        reportView = findViewById(R.id.reportView);
        suggestionView = findViewById(R.id.suggestionView);
        contryNetwork = findViewById(R.id.contryNetwork);
        thanksView = findViewById(R.id.thanksView);
        tvVersonCode = findViewById(R.id.tv_verson_code);
        tvVersonCode.setText("Version " + getAppVersionName());
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        comapnyView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openWebsite();

            }
        });

        mailView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each email row uses a different subject resource but calls the same BaseActivity
                // sendEmail.
                String sub = getResources().getString(R.string.website_name);
                sendEmail(sub,
                        msg
                );
            }
        });

        reportView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String sub = getResources().getString(R.string.report_wrong);
                sendEmail(sub,
                        invalide_msg
                );
            }
        });

        suggestionView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String sub = getResources().getString(R.string.suggestion);
                sendEmail(sub,
                        msg
                );
            }
        });

        contryNetwork.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Starts a new CountryActivity without finishing this one, so pressing back
                // returns here.
                Intent i = new Intent(SettingsActivity.this, CountryActivity.class);
                startActivity(i);

            }
        });

        thanksView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingsActivity.this, ThanksActivity.class));
            }
        });

    }
}
