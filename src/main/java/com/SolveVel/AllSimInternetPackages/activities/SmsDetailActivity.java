/*
 * Shows the details of one package, passed in as intent extras, and lets the user activate it by
 * dialing its code. onCreate sets up the toolbar and a banner ad, then reads six string extras
 * (title, detail, validity, volume, charges, code) into text views with sms_ ids. The Activate
 * button escapes the code and passes it to the inherited activatePackage, which handles the
 * CALL_PHONE permission before dialing.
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

public class SmsDetailActivity extends ParentActivity {

    public void setToolbarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_detail);
        Toolbar tbar=(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(tbar);
        setToolbarTitle("Pacakge Detail");

        //Ad Setup
        AdView adView=(AdView)findViewById(R.id.adView);
        AdRequest adRequest=new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        String title=getIntent().getStringExtra("title");
        String detail=getIntent().getStringExtra("detail");
        String validity=getIntent().getStringExtra("validity");
        String volume=getIntent().getStringExtra("volume");
        String charges=getIntent().getStringExtra("charges");
        final String code=getIntent().getStringExtra("code");

        TextView title_txt=(TextView)findViewById(R.id.sms_title);
        TextView detail_txt=(TextView)findViewById(R.id.sms_detail);
        TextView validity_txt=(TextView)findViewById(R.id.sms_validity);
        TextView volume_txt=(TextView)findViewById(R.id.sms_volume);
        TextView charges_txt=(TextView)findViewById(R.id.sms_charges);
        TextView code_txt=(TextView)findViewById(R.id.sms_code);

        title_txt.setText(title);
        detail_txt.setText(detail);
        validity_txt.setText(validity);
        volume_txt.setText(volume);
        // The charge is shown as a rupee amount, so "15" appears as "Rs.15/-". A missing extra is
        // concatenated as the text "null".
        charges_txt.setText("Rs."+charges+"/-");
        code_txt.setText(code);

        Button activateBtn=(Button)findViewById(R.id.bt_activate);
        activateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // '#' becomes %23 through Uri.encode so that it survives inside the tel: URI. For
                // example, "*6464#" becomes "*6464%23" before it reaches activatePackage.
                String dialCode=code.replace("*",Uri.encode("*")).replace("#",Uri.encode("#"));
                activatePackage(dialCode);

            }
        });
    }
}
