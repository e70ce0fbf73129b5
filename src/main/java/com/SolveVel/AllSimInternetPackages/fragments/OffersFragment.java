/*
 * Shows twelve fixed offers in a grid and opens OfferDetailActivity for the tapped one, with an
 * interstitial ad in front of that step when one is loaded. onCreateView builds the list, adapter,
 * shared adRequest and interstitialAd, and the click listener and onResume use them, so both
 * depend on it having run first. A click stores its intent in a field. It then either leaves
 * starting that intent to the ad's close callback or starts it at once, and finally calls
 * showInterstitial to show the ad and load the next one.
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
import com.SolveVel.AllSimInternetPackages.activities.OfferDetailActivity;
import com.SolveVel.AllSimInternetPackages.adapters.CallPackageAdapter;
import com.SolveVel.AllSimInternetPackages.models.OfferItem;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class OffersFragment extends Fragment {

    AdRequest adRequest;
    InterstitialAd interstitialAd;
    GridView gridView;
    CallPackageAdapter adapter;
    MainActivity activity;
    /**
     * Outlives onItemClick because the close listener reads it later, after the ad is dismissed.
     */
    Intent intent;

    /**
     * Returns a new list on every call, in grid order. Arguments follow the constructor order
     * title, detail, charges, volume, validity, code, so the first entry has charges "10" and
     * volume "40 MB". All values stay strings, so text such as "10,240 MB" is kept as written.
     */
    private ArrayList<OfferItem> buildOffers() {
        ArrayList<OfferItem> offersList = new ArrayList<>();

        offersList.add(new OfferItem("Daily Light Bucket", "to Unsubscribe UNSUB to 8804", "10", "40 MB", "24 Hours", "*804#"));
        offersList.add(new OfferItem("Daily Heavy Bucket", "to Unsubscribe dial *4804#", "15", "75 MB", "24 Hours", "*8042#"));
        offersList.add(new OfferItem("Special Daily Bucket", "To Unsubscribe UNSUB to 7810", "5", "50 MB", "01 AM-09 PM", "*810#"));
        offersList.add(new OfferItem("Mega Internet Bucket", "To Unsubscribe dial *5501#", "99", "1024 MB", "1 AM – 6 AM", "*550#"));
        offersList.add(new OfferItem("Weekly Light Bucket", "Exceeding limit,charging will be according to default tarif", "50", "250 MB", "7 Days", "*7811#"));
        offersList.add(new OfferItem("Weekly Heavy Bucket", "Exceeding limit,charging will be according to default tarif", "125", "500 MB", "7 Days", "*7815#"));
        offersList.add(new OfferItem("Monthly 1GB Bucket", "Exceeding limit,charging will be according to default tarif", "250", "1024 MB", "30 Days", "*7807#"));
        offersList.add(new OfferItem("Monthly 3GB Bucket", "Exceeding limit,charging will be according to default tarif", "500", "3096 MB", "30 Days", "*803#"));
        offersList.add(new OfferItem("Monthly 10GB Bucket", "Exceeding limit,charging will be according to default tarif", "1000", "10,240 MB", "30 Days", "*5100#"));
        offersList.add(new OfferItem("3-day Bucket", "Exceeding limit,charging will be according to default tarif", "25", "100 MB", "3 Days", "*3350#"));
        offersList.add(new OfferItem("Social Daily Bucket", "To Unsubscribe UNSUB to 5444", "5", "Free usage on Facebook, WhatsApp &Twitter.", "1 Day", "*4242#"));
        offersList.add(new OfferItem("Social Monthly Bucket", "Free usage on Facebook, WhatsApp &Twitter.", "50", "Free usage on Facebook, WhatsApp &Twitter.", "30 Days", "*5858#"));

        return offersList;
    }

    /**
     * Request interstitial ad and show it if possible.
     */
    public void showInterstitial() {

        // Requires interstitialAd to be assigned by onCreateView first. Both branches
        // end by passing the shared adRequest to it.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            // Requesting the next ad right after showing one lets a later click find isLoaded true
            // once that ad arrives.
            interstitialAd.loadAd(adRequest);

        } else {

            // Nothing is shown on this path; the call only asks for an ad for a later click.
            interstitialAd.loadAd(adRequest);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Passing false leaves attaching to the fragment machinery; container only supplies layout
        // parameters.
        View v = inflater.inflate(R.layout.fragment_offers, container, false);
        // The cast throws ClassCastException unless the host is a MainActivity; animateGrid below
        // needs that type.
        activity = (MainActivity) getActivity();
        gridView = (GridView) v.findViewById(R.id.gridView_offers);

        // Each view creation hands the adapter a freshly built list.
        adapter = new CallPackageAdapter(activity, R.layout.single_row_offer_adapter, buildOffers());
        gridView.setAdapter(adapter);
        activity.animateGrid(gridView);

        // Built once here and reused by every later call that takes adRequest, including those in
        // showInterstitial and onResume().
        adRequest = new AdRequest.Builder().build();

        // Prepare the interstitial ad
        interstitialAd = new InterstitialAd(activity);

        // Insert the Ad Unit ID
        interstitialAd.setAdUnitId(getString(R.string.interstitial_home));

        // Loading starts as soon as the view exists, which gives the ad time to be ready before
        // the first tap.
        interstitialAd.loadAd(adRequest);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast holds because the adapter was given only OfferItem objects from
                // buildOffers.
                OfferItem p = (OfferItem) parent.getItemAtPosition(position);
                intent = new Intent(activity, OfferDetailActivity.class);
                // The detail activity gets these values only by reading the same key strings from
                // its intent.
                intent.putExtra("detail", p.getDetail());
                intent.putExtra("validity", p.getValidity());
                intent.putExtra("volume", p.getVolume());
                intent.putExtra("charges", p.getCharges());
                intent.putExtra("code", p.getCode());
                intent.putExtra("title", p.getTitle());

                // Checked before showInterstitial shows the ad, so its close listener is set first.
                if (interstitialAd != null && interstitialAd.isLoaded()) {

                    // A new listener replaces the one from any earlier click, so each shown ad
                    // starts one activity.
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            // The intent field
                            // is read when this runs, so it is whatever the latest click stored.
                            OffersFragment.this.startActivity(intent);
                        }
                    });
                } else {
                    // With no ad loaded, the details open at once, and showInterstitial below then
                    // only requests a new ad.
                    startActivity(intent);
                }

                // Runs on both paths. When an ad was loaded it is shown here, and the listener set
                // above opens the details when the ad closes.
                showInterstitial();
            }
        });

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks for a fresh ad on each resume, such as on returning from the detail screen, reusing
        // the single adRequest.
        interstitialAd.loadAd(adRequest);
    }

}
