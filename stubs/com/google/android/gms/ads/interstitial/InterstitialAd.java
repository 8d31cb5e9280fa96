// Stand-in for Google Mobile Ads' InterstitialAd: the real names over the shrunk d0.a_2, which
// does the loading and showing.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.d0.a_2;

public class InterstitialAd extends a_2 {

    public InterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request,
            InterstitialAdLoadCallback loadCallback) {
        a(context, adUnitId, request, loadCallback);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        a(callback);
    }

    public void show(Activity activity) {
        a(activity);
    }
}
