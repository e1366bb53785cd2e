/*
 * Lists the operators of the country whose ID comes in the intent, and logs each tap as an
 * analytics event before opening Operator_Data for the chosen operator. It also works out the
 * country ID of the SIM's country by matching the SIM's ISO code against the countries table. That
 * ID goes to the adapter and to the detail screen, so they can compare the selected country with
 * the one the SIM belongs to. Home restarts CountryActivity and finishes this screen; info opens
 * settings.
 */
package com.velnolin.dradalio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.jalvadex.adapter.OperaterAdapter;
import com.jalvadex.classes.BaseActivity;
import com.jalvadex.classes.ConstantsClass;
import com.jalvadex.classes.UsefullData;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import dradalio.db.Countries;
import dradalio.db.Operater;

public class OperatorActivity extends BaseActivity {

    private ListView list;
    private OperaterAdapter objOperaterAdapter;
    private ImageView _info;
    /**
     * The "1" default lasts only until onCreate overwrites it with the COUNTRY_POSITION extra.
     */
    private String countryId = "1";
    /**
     * Stays null when SplashScreen starts this activity, because it passes only COUNTRY_POSITION;
     * the item click handler then fills it from the SIM.
     */
    private String countryCode = "";
    Map<String, String> searchParam;
    private ImageView homeBtn;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.operator_list);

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

        countryId = getIntent().getExtras().getString(ConstantsClass.COUNTRY_POSITION);
        countryCode = getIntent().getExtras().getString(ConstantsClass.COUNTRY_CODE);
        UsefullData.Log("Country ID: " + countryId);
        homeBtn = findViewById(R.id.homeBtn);
        list = findViewById(R.id.operate_list);
        _info = findViewById(R.id.info_icon);
        homeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(OperatorActivity.this, CountryActivity.class);
                startActivity(i);
                finish();
            }
        });
        _info.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent i = new Intent(OperatorActivity.this, SettingsActivity.class);
                startActivity(i);

            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Falls back to the uppercased SIM ISO code, for example "gb" becomes "GB". It is
                // an empty string when the SIM reports none.
                if (countryCode == null || countryCode.isEmpty()) {
                    countryCode = getCountryCode().toUpperCase();
                }
                // Country code "GB" and an operator named "Alpha" give the event name "GB_Alpha".
                String eventName = countryCode + "_" + objOperaterAdapter.getItem(position).getName();
                FlurryAgent.logEvent(eventName);
                Intent _opData = new Intent(OperatorActivity.this, Operator_Data.class);
                _opData.putExtra(ConstantsClass.OP_PASS, objOperaterAdapter.getItem(position).getName());
                _opData.putExtra("op_id", "" + objOperaterAdapter.getItem(position).getID());
                _opData.putExtra("current_country", countryId);
                // Runs a fresh database lookup on every tap; it is "0" when the SIM's country has
                // no row in the countries table.
                _opData.putExtra("current_country_network", "" + getCountryId());
                startActivity(_opData);
            }
        });

        // Must run after list is assigned above, because it sets the adapter on it.
        getDatafromDataBase();

    }

    /**
     * Builds the filter code='XX' from the uppercased SIM code and returns the ID of the first
     * matching country, or 0 when no row matches. An empty SIM code gives code='', which is
     * handled the same way.
     */
    private int getCountryId() {
        String code = getCountryCode().toUpperCase();
        int countryId = 0;
        String whereClause = "code='" + code + "'";
        ArrayList<Countries> _countArr = db.getAllCountries(whereClause, null);

        if (_countArr.size() > 0) {
            countryId = _countArr.get(0).getCountryID();
        }
        return countryId;
    }

    /**
     * Overrides the BaseActivity method so that a null SIM ISO code becomes "", so the toUpperCase
     * calls on its result never receive null.
     */
    @Override
    public String getCountryCode() {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String countryCode = tm.getSimCountryIso();
        UsefullData.Log("Country Code : " + countryCode);
        if (countryCode == null) {
            countryCode = "";
        }
        return countryCode;
    }

    /**
     * Loads the operators for the selected countryId string. The adapter gets both that ID and the
     * SIM-country ID from getCountryId.
     */
    private void getDatafromDataBase() {
        List<Operater> _opArr = db.getAllContacts(countryId);
        objOperaterAdapter = new OperaterAdapter(OperatorActivity.this, _opArr, countryId, getCountryId());
        list.setAdapter(objOperaterAdapter);
    }
}
