/*
 * Shows the codes stored for one operator and lets a tap either dial the code or copy it. Operator
 * name, ID, selected country ID and SIM-country ID all arrive as string extras from
 * OperatorActivity. The rows are the results of two database queries joined into one list, and
 * each tap raises the tapped code's count and writes it back before acting. msgTV is hidden only
 * when the selected country is the SIM's country and the current network name matches the
 * operator.
 */
package com.velnolin.dradalio;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvadex.adapter.OperaterDataAdapter;
import com.jalvadex.classes.BaseActivity;
import com.jalvadex.classes.ConstantsClass;
import com.jalvadex.classes.UsefullData;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import dradalio.db.OperaterCode;

public class Operator_Data extends BaseActivity {

    private ListView _detailList;
    private OperaterDataAdapter objOperaterDataAdapter;
    private TextView _header;
    private ImageView _info;
    private String _operator;
    private String _operatorId;
    private String _current_country;
    private String _current_country_network;
    private ArrayList<OperaterCode> _operaterDetails = new ArrayList<OperaterCode>();
    private ImageView homeBtn;
    private View msgTV;

    @Override
    @SuppressLint("DefaultLocale")
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.operator_data);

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

        _operator = getIntent().getStringExtra(ConstantsClass.OP_PASS);
        _operatorId = getIntent().getStringExtra("op_id");
        _current_country = getIntent().getStringExtra("current_country");
        _current_country_network = getIntent().getStringExtra("current_country_network");

        UsefullData.Log("opertor id " + _operatorId);
        // The first query's rows are placed before the second's, and the adapter shows them in
        // that combined order.
        _operaterDetails.addAll(db.getAllOperaterDataMoreThen5(_operatorId));
        _operaterDetails.addAll(db.getAllOperaterData(_operatorId));
        _info = findViewById(R.id.info_icon);
        msgTV = findViewById(R.id.msgTV);
        // Both conditions must hold to hide the message. The country IDs are compared as strings,
        // for example "12" against "12", and the network name is trimmed and compared with
        // getOperaterName(_operator) ignoring case.
        if (_current_country.equalsIgnoreCase(_current_country_network) && (getNetworkName().trim().toLowerCase()).equalsIgnoreCase(getOperaterName(_operator)))
            msgTV.setVisibility(View.GONE);
        else
            msgTV.setVisibility(View.VISIBLE);
        homeBtn = findViewById(R.id.homeBtn);
        homeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        _info.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent i = new Intent(Operator_Data.this, SettingsActivity.class);
                startActivity(i);

            }
        });
        _header = findViewById(R.id.network_header);
        _header.setText(_operator);
        _detailList = findViewById(R.id.detail_list);
        objOperaterDataAdapter = new OperaterDataAdapter(Operator_Data.this, _operaterDetails);
        _detailList.setAdapter(objOperaterDataAdapter);

        _detailList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                OperaterCode code = objOperaterDataAdapter.getItem(pos);
                // The count is stored as text, so it is parsed, increased by one and turned back
                // into text; for example "4" becomes "5". A count that is not numeric makes
                // parseInt throw NumberFormatException.
                int i = Integer.parseInt(code.getCount()) + 1;
                code.setCount(i + "");
                // The count is saved before the dial or copy happens, so it goes up even if the
                // user then abandons the call.
                db.updateOpdata(code);
                // codes with placeholders like <number> cannot be dialled, so they are copied instead
                if (code.getNumber().contains("<") || code.getNumber().contains(">")) {
                    copyData(code.getNumber());
                } else {
                    String ussd = code.getNumber();
                    // ACTION_CALL places the call directly instead of showing the dialler, which
                    // needs the CALL_PHONE permission.
                    Intent callIntent = new Intent(Intent.ACTION_CALL,
                            ussdToCallableUri(ussd));
                    startActivityForResult(callIntent, 1);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Builds a tel: URI from a code: it adds the "tel:" prefix unless the code already has it (the
     * check is case-sensitive) and replaces each '#' with Uri.encode("#"), which is %23. For
     * example "*123#" becomes "tel:*123%23".
     */
    private Uri ussdToCallableUri(String ussd) {

        String uriString = "";

        if (!ussd.startsWith("tel:"))
            uriString += "tel:";

        // '#' has to be percent-encoded inside a tel: URI
        for (char c : ussd.toCharArray()) {

            if (c == '#')
                uriString += Uri.encode("#");
            else
                uriString += c;
        }
        return Uri.parse(uriString);
    }
}
