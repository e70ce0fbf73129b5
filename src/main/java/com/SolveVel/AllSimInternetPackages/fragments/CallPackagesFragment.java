/*
 * Lists a fixed set of data plans in a grid and opens SmsDetailActivity for the one the user taps,
 * sometimes with an interstitial ad first. onCreateView builds the list, binds it through
 * PackageAdapter, asks the host MainActivity to animate the grid, and starts loading an
 * interstitial. On a tap, the plan's six fields go into an intent. If an ad is loaded, the detail
 * screen opens when the ad closes; otherwise it opens at once. showInterstitial then shows any
 * loaded ad and requests the next one, and onResume requests another. The ad fields are set in
 * onCreateView, so showInterstitial and onResume depend on it having run.
 */
package com.SolveVel.AllSimInternetPackages.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.SolveVel.AllSimInternetPackages.R;
import com.SolveVel.AllSimInternetPackages.activities.MainActivity;
import com.SolveVel.AllSimInternetPackages.activities.SmsDetailActivity;
import com.SolveVel.AllSimInternetPackages.adapters.PackageAdapter;
import com.SolveVel.AllSimInternetPackages.models.SubscriptionPlan;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class CallPackagesFragment extends Fragment {
    GridView packageGrid;
    PackageAdapter packageAdapter;
    MainActivity mainActivity;
    AdRequest adRequest;
    InterstitialAd interstitial;
    /**
     * Kept as a field so the ad-close listener reads the intent built for the most recent tap.
     */
    Intent detailIntent;

    /**
     * Returns 15 hard-coded plans, all with the code "*6464#". Two entries share the title
     * "Monthly Mini 150" and appear as separate rows.
     */
    private ArrayList<SubscriptionPlan>buildPackages(){
        ArrayList<SubscriptionPlan>sublist=new ArrayList<>();
        sublist.add(new SubscriptionPlan("Twitter Daily","This package is only for Twitter","2","20 MB","1 Day","*6464#"));
        sublist.add(new SubscriptionPlan("Classified Pack","Send SMS: cfd daily to 6464","5","50 MB","1 Day","*6464#"));
        sublist.add(new SubscriptionPlan("Facebook Daily","This package is only for Facebook","5","50 MB","1 Day","*6464#"));
        sublist.add(new SubscriptionPlan("Social Pack","Send SMS: wp daily to 6464","10","100 MB","1 Day","*6464#"));
        sublist.add(new SubscriptionPlan("Whatsapp Daily","This package is only for Whatsapp","15","300 MB","1 Day","*6464#"));
        sublist.add(new SubscriptionPlan("Daily Basic","Send SMS: db to 6464","15","100 MB","1 Day","*6464#"));
        sublist.add(new SubscriptionPlan("Daily Data Max","This Package include 500MB 3G/4G internet","35","500 MB","1 Day","*6464#"));
        sublist.add(new SubscriptionPlan("Weekly Premium","Send SMS: weekly to 6464","70","700 MB","7 Days","*6464#"));
        sublist.add(new SubscriptionPlan("Super Weekly","Night hour package(1a.m-9a.m)","100","2 GB","7 Days","*6464#"));
        sublist.add(new SubscriptionPlan("Monthly Mini 150","This Offers 150 MB for a Month","50","100 MB","30 Days","*6464#"));
        sublist.add(new SubscriptionPlan("Monthly Mini 150","Send SMS: m150mb to 6464","50","100 MB","30 Days","*6464#"));
        sublist.add(new SubscriptionPlan("Monthly Basic 500","Send SMS: m500mb to 6464","150","500 MB","30 Days","*6464#"));
        sublist.add(new SubscriptionPlan("Monthly Premium 2GB","Send SMS: m2gb to 6464","300","2 GB","30 Days","*6464#"));
        sublist.add(new SubscriptionPlan("Monthly Premium 6GB","Send SMS: m6gb to 6464","600","6 GB+ 1a.m-9a.m free","30 Days","*6464#"));
        sublist.add(new SubscriptionPlan("Monthly Premium 10GB","Send SMS: m10gb to 6464","1800","10 GB","30 Days","*6464#"));

        return sublist;
    }

    // shows the interstitial if it is ready and requests the next one
    public void showInterstitial() {
        // Both branches request a new ad, so one is being prepared for the next tap whether or not
        // one was shown.
        if(interstitial!=null&&interstitial.isLoaded()){
            interstitial.show();
            interstitial.loadAd(adRequest);
        }
        else {
            interstitial.loadAd(adRequest);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_call, container, false);

        // The cast requires the fragment to be hosted by MainActivity, which also supplies
        // animateGrid.
        mainActivity=(MainActivity)getActivity();
        packageGrid=(GridView)rootView.findViewById(R.id.gridView_call);
        packageAdapter=new PackageAdapter(mainActivity,R.layout.single_row_call_adapter,buildPackages());
        packageGrid.setAdapter(packageAdapter);
        mainActivity.animateGrid(packageGrid);
        adRequest=new AdRequest.Builder().build();

        interstitial=new InterstitialAd(mainActivity);
        interstitial.setAdUnitId(getString(R.string.interstitial_home));
        interstitial.loadAd(adRequest);


        packageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The adapter holds SubscriptionPlan objects, so the item can be cast back to read
                // its fields.
                SubscriptionPlan sp=(SubscriptionPlan)parent.getItemAtPosition(position);
                detailIntent=new Intent(mainActivity,SmsDetailActivity.class);
                    detailIntent.putExtra("detail",sp.getDetail());
                    detailIntent.putExtra("validity",sp.getValidity());
                    detailIntent.putExtra("volume",sp.getVolume());
                    detailIntent.putExtra("charges",sp.getCharges());
                    detailIntent.putExtra("code",sp.getCode());
                    detailIntent.putExtra("title",sp.getTitle());

                if(interstitial!=null&&interstitial.isLoaded()){
                    // With an ad ready, the start of the detail screen is deferred until the user
                    // dismisses the ad. The listener is replaced on each such tap.
                    interstitial.setAdListener(new AdListener(){
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            CallPackagesFragment.this.startActivity(detailIntent);
                        }
                    });

                }
                else {
                    // With no ad loaded, the screen opens immediately, and the following
                    // showInterstitial call only requests a new ad.
                    CallPackagesFragment.this.startActivity(detailIntent);
                }
                // Called after the check above, so a loaded ad gets its close listener before it is shown.
                showInterstitial();


            }
        });



        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests a fresh ad each time the fragment resumes, for example on return from the
        // detail screen, so one may be loaded for the next tap.
        interstitial.loadAd(adRequest);

    }
}
