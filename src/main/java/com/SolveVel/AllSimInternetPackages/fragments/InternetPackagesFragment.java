/*
 * Lists a fixed set of internet bundles in a grid and opens GDetailActivity for the one the user
 * taps, sometimes with an interstitial ad shown first. onCreateView builds the list, binds it
 * through BundleAdapter, asks the host MainActivity to animate the grid, and starts loading an
 * interstitial. On a tap, the bundle's six fields go into a fresh intent. If an ad is already
 * loaded, the detail screen opens when the ad closes; otherwise it opens at once. showInterstitial
 * then shows any loaded ad and requests the next one, and onResume requests another. The ad fields
 * are created in onCreateView, so showInterstitial and onResume rely on it having run first.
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
import com.SolveVel.AllSimInternetPackages.activities.GDetailActivity;
import com.SolveVel.AllSimInternetPackages.activities.MainActivity;
import com.SolveVel.AllSimInternetPackages.adapters.BundleAdapter;
import com.SolveVel.AllSimInternetPackages.models.PackageOffer;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class InternetPackagesFragment extends Fragment {
    GridView packageGrid;
    BundleAdapter packageAdapter;
    MainActivity mainActivity;
    AdRequest adRequest;
    InterstitialAd interstitial;
    /**
     * A field so the ad-close listener starts the intent built for the latest tap rather than an
     * earlier one.
     */
    Intent detailIntent;
    /**
     * The framework recreates fragments through a public no-argument constructor, so no state is
     * passed in here.
     */
    public InternetPackagesFragment() {
        // Required empty public constructor
    }

    /**
     * Returns 19 hard-coded bundles. Every field is a plain string passed through as written, so
     * charges such as "100+Tax" or "0", volumes with leading spaces, and the code "N/A" used by
     * two entries all reach the detail screen unchanged.
     */
    private ArrayList<PackageOffer> buildPackages(){

        ArrayList<PackageOffer>sublist=new ArrayList<>();
        sublist.add(new PackageOffer("Social Pack","TalkShawk customer can subscribe this offer ","5"," Up to 100 MB","Daily","*5*325#"));
        sublist.add(new PackageOffer("Easy Card","All TalkShawk customers can subscribe this offer ","350","500 Telenor & Ptcl Min,50 Off-net Min, 500 SMS& MB's","30 Days","N/A"));
        sublist.add(new PackageOffer("4G Daily Lite Bundle","All TalkShawk ans Dhuice customer can subscribe this offer ","12"," 50 MB","Daily","*345*141#"));
        sublist.add(new PackageOffer("4G Daily Unlimited Internet Bundle","TalkShawk customer can subscribe this offer ","13"," Volume: 350 MB (1AM - 7PM)","Daily","*345*139#"));
        sublist.add(new PackageOffer("4G Daily Bundle","All TalkShawk and Djuice customer can subscribe this offer ","15"," 75 MB","Daily","*345*131#"));
        sublist.add(new PackageOffer("4G 3 Day Bundle","All TalkShawk and Djuice customer can subscribe this offer ","35"," 200MB + Free 200MB for Facebook","3 Days","*345*133#"));
        sublist.add(new PackageOffer("4G Weekly Bundle","Djuice customer can subscribe this offer ","75","750 MB","Weekly","*345*134#"));
        sublist.add(new PackageOffer("Weekly Plus Bundle","TalkShawk customer can subscribe this offer ","100","1200 MB","7 Days","*345*164#"));
        sublist.add(new PackageOffer("4G Monthly Starter Bundle","TalkShawk customer can subscribe this offer ","300","2250 MB","Monthly","*345*935#"));
        sublist.add(new PackageOffer("Monthly Data Offer","All TalkShawk and Djuice customer can subscribe this offer ","140"," 2 GB + 1 GB Pocket TV","30 Days","*301#"));
        sublist.add(new PackageOffer("4G Monthly Bundle","All TalkShawk and Djuice customer can subscribe this offer ","478","4 GB","Monthly","*345*135#"));
        sublist.add(new PackageOffer("4G Monthly Plus Bundle","All TalkShawk and Djuice customer can subscribe this offer ","1195","10,500 MB","Monthly","*345*136#"));
        sublist.add(new PackageOffer("Internet 100","All Telenor Postpaid customers are eligible for this offer. ","100+Tax","150 MB,Rs. 1.024/MB","Daily","*345*481#"));
        sublist.add(new PackageOffer("Internet 200","All Telenor Postpaid customers are eligible for this offer. ","200+Tax","300 MB,Rs. 1.024/MB","30 Days","*345*482#"));
        sublist.add(new PackageOffer("Internet 350","All Telenor Postpaid customers are eligible for this offer.","350+Tax","600 MB,Rs. 1.024/MB","30 Days","*345*483#"));
        sublist.add(new PackageOffer("Internet 600","All Telenor Postpaid customers are eligible for this offer.","600+Tax","4000 MB,Rs. 1.024/MB","30 Days","*345*484#"));
        sublist.add(new PackageOffer("Internet 1000","All Telenor Postpaid customers are eligible for this offer.","1000+Tax","8000 MB,Rs. 1.024/MB","30 Days","*345*485#"));
        sublist.add(new PackageOffer("Postpaid Social Bundle","All Telenor Postpaid customers are eligible for this offer.","100","Unlimited Facebook, Whatapp and Twitter","30 Days","*345*486#"));
        sublist.add(new PackageOffer("4G free Trial","All Talkshawk and Djuice customers are eligible for this offer.","0","100MB","Daily","N/A"));


        return sublist;
    }



    // shows the interstitial if it is ready and requests the next one
    public void showInterstitial() {
        // Showing and then loading again means the next tap can find an ad ready. The else branch
        // expects interstitial to have been created in onCreateView.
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
        View rootView=inflater.inflate(R.layout.fragment_g_internet, container, false);

        // The cast requires the host to be MainActivity, which provides animateGrid.
        mainActivity=(MainActivity)getActivity();
        packageGrid=(GridView)rootView.findViewById(R.id.gridView_internet);
        // The adapter receives a new list each time the view is created, so going back to this
        // fragment rebuilds all 19 entries.
        packageAdapter=new BundleAdapter(mainActivity,R.layout.singlerow_g_internet_adapter,buildPackages());
        packageGrid.setAdapter(packageAdapter);
        mainActivity.animateGrid(packageGrid);

        adRequest=new AdRequest.Builder().build();

        // The ad is created with the activity as its context and uses the ad unit from the
        // interstitial_home string resource.
        interstitial=new InterstitialAd(mainActivity);
        interstitial.setAdUnitId(getString(R.string.interstitial_home));
        interstitial.loadAd(adRequest);

        packageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items come back from BundleAdapter as PackageOffer objects, so the cast matches
                // the list built above.
                PackageOffer sp=(PackageOffer)parent.getItemAtPosition(position);
                detailIntent=new Intent(mainActivity,GDetailActivity.class);
                detailIntent.putExtra("detail",sp.getDetail());
                detailIntent.putExtra("validity",sp.getValidity());
                detailIntent.putExtra("volume",sp.getVolume());
                detailIntent.putExtra("charges",sp.getCharges());
                detailIntent.putExtra("code",sp.getCode());
                detailIntent.putExtra("title",sp.getTitle());

                if(interstitial!=null&&interstitial.isLoaded()){
                    // Deferring startActivity to onAdClosed keeps the ad from being covered by the
                    // detail screen. The listener is set again on each tap where an ad is ready.
                    interstitial.setAdListener(new AdListener(){
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            InternetPackagesFragment.this.startActivity(detailIntent);
                        }
                    });

                }
                else {
                    // Without a loaded ad, the detail screen opens at once, and showInterstitial
                    // then only requests a new ad.
                    InternetPackagesFragment.this.startActivity(detailIntent);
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
        // Runs each time the fragment returns to the foreground, such as after the detail screen
        // closes, so a new ad can load for the next tap.
        interstitial.loadAd(adRequest);

    }
}
