/*
 * Lists twelve fixed SmsPlanItem plans in a grid through DataPackageAdapter, and opens
 * SmsDetailActivity for the tapped plan, with an interstitial ad in between when one is ready.
 * onCreateView creates everything the rest uses: the plan list, the adapter, one adRequest and the
 * interstitialAd. The click listener and onResume rely on those objects. Each tap builds an intent
 * with six string extras and keeps it in a field. It starts that intent right away, or on the ad's
 * close when an ad is loaded, and then calls showInterstitial, which shows the ad if possible and
 * always requests another.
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
import com.SolveVel.AllSimInternetPackages.adapters.DataPackageAdapter;
import com.SolveVel.AllSimInternetPackages.models.SmsPlanItem;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class SmsFragment extends Fragment {

    AdRequest adRequest;
    InterstitialAd interstitialAd;
    GridView gridView;
    DataPackageAdapter adapter;
    MainActivity activity;
    /**
     * Kept as a field so the close callback, which runs after the tap handler has returned, can
     * still start it.
     */
    Intent intent;

    /**
     * Builds a new list on each call, in grid order, using the constructor order title, detail,
     * charges, volume, validity, code. For example, the first plan has charges "12" and volume "
     * 50 MB". The leading space in every volume string is stored and passed on unchanged.
     */
    private ArrayList<SmsPlanItem> buildSmsPlans() {
        ArrayList<SmsPlanItem> smsPlans = new ArrayList<>();

        smsPlans.add(new SmsPlanItem("Daily Browser", "Not auto-subscribe,need to be subscribe again after expiry.", "12", " 50 MB", "1 Day", "*117*11#"));
        smsPlans.add(new SmsPlanItem("Daily Social", "Not auto-subscribe,need to be subscribe again after expiry.", "5", " 30 MB for Facebook and WhatsApp", "24 Hours", "*114*5#"));
        smsPlans.add(new SmsPlanItem("3 Day Extreme (2am-2pm)", "Not auto-subscribe,need to be subscribe again after expiry.", "15", " 500 MB (2:00am- 2:00pm)", "3 Days", "*114*14#"));
        smsPlans.add(new SmsPlanItem("3 Day Browser", "Not auto-subscribe,need to be subscribe again after expiry.", "20", " 100 MB", "3 Days", "*117*1#"));
        smsPlans.add(new SmsPlanItem("Weekly Browser", "Not auto-subscribe,need to be subscribe again after expiry.", "50", " 300 MB", "7 Days", "*117*3#"));
        smsPlans.add(new SmsPlanItem("Weekly Streamer", "Not auto-subscribe,need to be subscribe again after expiry.", "75", " 500 MB + 200 MB for Facebook & WhatsApp", "7 Days", "*117*7#"));
        smsPlans.add(new SmsPlanItem("Weekly Premium", "Not auto-subscribe,need to be subscribe again after expiry.", "110", " 1000 MB", "7 Days", "*117*47#"));
        smsPlans.add(new SmsPlanItem("Weekly Extreme", "Not auto-subscribe,need to be subscribe again after expiry.", "70", " 2500 MB (2:00am-2:00pm)", "7 Days", "*117*14#"));
        smsPlans.add(new SmsPlanItem("Monthly Browser", "Not auto-subscribe,need to be subscribe again after expiry.", "160", " 1500 MB", "30 Days", "*117*77#"));
        smsPlans.add(new SmsPlanItem("Monthly Streamer", "Not auto-subscribe,need to be subscribe again after expiry.", "250", " 3 GB", "30 Days", "*117*31#"));
        smsPlans.add(new SmsPlanItem("Monthly Premium", "Not auto-subscribe,need to be subscribe again after expiry.", "500", " 6 GB", "30 Days", "*117*30#"));
        smsPlans.add(new SmsPlanItem("Monthly Supreme", "Not auto-subscribe,need to be subscribe again after expiry.", "800", " 8000 MB", "30 Days", "*117*32#"));

        return smsPlans;
    }

    /**
     * Request interstitial ad and show it if possible.
     */
    public void showInterstitial() {

        // Requires interstitialAd to be assigned by onCreateView first. Both branches
        // end by passing the shared adRequest to it.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            // Loading again straight after show means a ready ad may exist for the next tap.
            interstitialAd.loadAd(adRequest);
        } else {
            // No ad was ready, so nothing appears; this only starts a load for a later tap.
            interstitialAd.loadAd(adRequest);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // With false, the inflated view is returned unattached, and container only provides layout
        // parameters.
        View v = inflater.inflate(R.layout.fragment_sms, container, false);
        // The cast throws ClassCastException unless the host is a MainActivity; animateGrid below
        // needs that type.
        activity = (MainActivity) getActivity();
        gridView = (GridView) v.findViewById(R.id.gridView_sms);

        // A fresh plan list is built for every view creation and given to the adapter.
        adapter = new DataPackageAdapter(activity, R.layout.single_row_sms_adapter, buildSmsPlans());
        gridView.setAdapter(adapter);
        activity.animateGrid(gridView);

        // Built once here and reused by every later call that takes adRequest, including those in
        // showInterstitial and onResume().
        adRequest = new AdRequest.Builder().build();

        // Prepare the interstitial ad
        interstitialAd = new InterstitialAd(activity);

        // Insert the Ad Unit ID
        interstitialAd.setAdUnitId(getString(R.string.interstitial_home));

        // Starts loading immediately so an ad can be ready by the first tap.
        interstitialAd.loadAd(adRequest);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Safe to cast because the adapter holds only the SmsPlanItem objects from
                // buildSmsPlans.
                SmsPlanItem p = (SmsPlanItem) parent.getItemAtPosition(position);
                intent = new Intent(activity, SmsDetailActivity.class);
                // The detail screen can read each value only under these exact key strings.
                intent.putExtra("detail", p.getDetail());
                intent.putExtra("validity", p.getValidity());
                intent.putExtra("volume", p.getVolume());
                intent.putExtra("charges", p.getCharges());
                intent.putExtra("code", p.getCode());
                intent.putExtra("title", p.getTitle());

                // Checked before showInterstitial shows the ad, so its close listener is set first.
                if (interstitialAd != null && interstitialAd.isLoaded()) {

                    // Replaces any listener left by an earlier tap, so closing the ad starts a
                    // single activity.
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            // The intent field is read when this runs,
                            // so the latest click's intent is started.
                            SmsFragment.this.startActivity(intent);
                        }
                    });
                } else {
                    // No ad loaded: the plan details open immediately, and showInterstitial below
                    // only requests an ad.
                    startActivity(intent);
                }

                // Called on both paths. If an ad was loaded, it is shown now, and closing it
                // triggers the listener set above.
                showInterstitial();
            }
        });

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume, including the return from SmsDetailActivity, requests another ad with the
        // same adRequest.
        interstitialAd.loadAd(adRequest);
    }
}
