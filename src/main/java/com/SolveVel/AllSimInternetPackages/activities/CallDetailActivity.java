/*
 * Shows one call package whose fields arrive as string extras on the launching Intent, and lets
 * the user dial its activation code. onCreate installs the layout's toolbar, loads a banner ad,
 * copies the six extras into the layout's text views, and wires the activate button. The click
 * handler encodes the code and passes it to the inherited activatePackage.
 */
package com.SolveVel.AllSimInternetPackages.activities;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.SolveVel.AllSimInternetPackages.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class CallDetailActivity extends ParentActivity {

    /**
     * Only called after setSupportActionBar in onCreate, so the action bar it titles is the
     * toolbar taken from the layout.
     */
    public void setToolbarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_detail);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        setToolbarTitle("Call");


        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);


        // An extra missing from the Intent comes back as null. setText(null) just shows an empty
        // view, but a missing "code" makes the activate click throw NullPointerException.
        final String title = getIntent().getStringExtra("title");
        String detail = getIntent().getStringExtra("detail");
        String validity = getIntent().getStringExtra("validity");
        String volume = getIntent().getStringExtra("volume");
        String charges = getIntent().getStringExtra("charges");
        // Declared final because the anonymous click listener below captures it.
        final String code = getIntent().getStringExtra("code");

        TextView pkg_title = (TextView) findViewById(R.id.call_title);
        pkg_title.setText(title);

        TextView pkg_detail = (TextView) findViewById(R.id.call_detail);
        pkg_detail.setText(detail);

        TextView pkg_valid = (TextView) findViewById(R.id.call_validity);
        pkg_valid.setText(validity);

        TextView pkg_volume = (TextView) findViewById(R.id.call_volume);
        pkg_volume.setText(volume);

        TextView pkg_charges = (TextView) findViewById(R.id.call_charges);
        // The charge gets a currency label around it, so "50" is shown as "Rs.50/-".
        pkg_charges.setText("Rs." + charges + "/-");

        TextView pkg_code = (TextView) findViewById(R.id.call_code);
        pkg_code.setText(code);

        Button activate = (Button) findViewById(R.id.bt_activate);
        activate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uri.encode leaves '*' unchanged, so only '#' changes: "*123#" becomes "*123%23".
                // '*' and '#' have to be URI-encoded in a dial string
                String activation_code = code.replace("*", Uri.encode("*")).replace("#", Uri.encode("#"));
                // activatePackage receives the encoded form, such as "*123%23", while pkg_code
                // keeps showing the raw code.
                activatePackage(activation_code);
            }
        });

    }
}
