// Stand-in for Google Mobile Ads' InterstitialAdLoadCallback: the real-named callbacks over the
// shrunk d0.b_2. The loader only creates InterstitialAd and LoadAdError instances, so the shrunk
// callbacks can pass them on as such.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.d0.a_2;
import com.google.android.gms.ads.d0.b_2;
import com.google.android.gms.ads.m;

public abstract class InterstitialAdLoadCallback extends b_2 {

    public void onAdLoaded(InterstitialAd ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    @Override
    public void a(a_2 ad) {
        onAdLoaded((InterstitialAd) ad);
    }

    @Override
    public void a(m error) {
        onAdFailedToLoad((LoadAdError) error);
    }
}
