/*
 * Shows every country from the database, sorted by description, in a list, with an ad banner that
 * becomes visible only once an ad has loaded. Tapping a row opens OperatorActivity for that
 * country. The info icon opens SettingsActivity. The suggestion view sends an email whose body is
 * MSG, which ends with the running app version.
 */
package com.velnolin.dradalio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.jalvadex.adapter.CountryAdapter;
import com.jalvadex.classes.BaseActivity;
import com.jalvadex.classes.ConstantsClass;
import com.jalvadex.classes.UsefullData;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import dradalio.db.Countries;

public class CountryActivity extends BaseActivity {

    private ListView list;
    private CountryAdapter countryAdapter;
    private ImageView _info;
    private View suggestionView;
    /**
     * The version name is appended once in onCreate, so the suggestion email body always ends with
     * the running version.
     */
    private String MSG = "\n\n\n  Version: ";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.country_list);

        // The banner is made visible only in onAdLoaded, so if no ad arrives it keeps whatever
        // visibility the layout gives it.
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
        MSG += getAppVersionName();
        // A null filter with an ORDER BY fragment returns every country sorted by description. The
        // adapter is built on this same list, so list positions match its indexes.
        ArrayList<Countries> _countArr = db.getAllCountries(null, "Order by description");
        countryAdapter = new CountryAdapter(CountryActivity.this, _countArr);
        suggestionView = findViewById(R.id.suggestionView);

        UsefullData.Log("Total country :: " + _countArr.size());
        _info = findViewById(R.id.info_icon);
        list = findViewById(R.id.desh_list);
        list.setAdapter(countryAdapter);
        _info.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent i = new Intent(CountryActivity.this, SettingsActivity.class);
                startActivity(i);
            }
        });

        suggestionView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendEmail(getResources().getString(R.string.suggestion_country),
                        MSG
                );
            }
        });

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent _opData = new Intent(CountryActivity.this, OperatorActivity.class);
                // Both extras are turned into strings with "" because OperatorActivity reads them
                // with Bundle.getString, which returns null for an int extra.
                _opData.putExtra(ConstantsClass.COUNTRY_POSITION, "" + (countryAdapter.getItem(position).getCountryID()));
                _opData.putExtra(ConstantsClass.COUNTRY_CODE, "" + (countryAdapter.getItem(position).getCountryCode()));
                startActivity(_opData);
            }
        });

    }

}
