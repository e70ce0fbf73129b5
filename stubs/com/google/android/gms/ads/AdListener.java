// Stand-in for Google Mobile Ads, which no registry here serves: the callback an InterstitialAd
// makes when its ad is closed.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
