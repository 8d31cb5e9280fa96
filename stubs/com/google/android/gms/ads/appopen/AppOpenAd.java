// Stand-in for Google Mobile Ads' AppOpenAd: the real names over the shrunk z.a_2, which does the
// loading and showing.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.m;
import com.google.android.gms.ads.z.a_2;

public class AppOpenAd extends a_2 {

    public AppOpenAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request, int orientation,
            AppOpenAdLoadCallback loadCallback) {
        a(context, adUnitId, request, orientation, loadCallback);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        a(callback);
    }

    public void show(Activity activity) {
        a(activity);
    }

    /**
     * The real-named load callback. The loader only creates AppOpenAd and LoadAdError instances,
     * so the shrunk callbacks can pass them on as such.
     */
    public abstract static class AppOpenAdLoadCallback extends a_2.a_3 {

        public void onAdLoaded(AppOpenAd ad) {
        }

        public void onAdFailedToLoad(LoadAdError error) {
        }

        @Override
        public void a(a_2 ad) {
            onAdLoaded((AppOpenAd) ad);
        }

        @Override
        public void a(m error) {
            onAdFailedToLoad((LoadAdError) error);
        }
    }
}
