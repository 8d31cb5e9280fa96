// Stand-in for Google Mobile Ads' InterstitialAd: load, the full-screen callback and show.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {

    /**
     * Set by tests: show then reports a failure to show instead.
     */
    public static boolean failShow;

    private FullScreenContentCallback callback;

    public InterstitialAd() {
    }

    /**
     * Reports on the main thread: a loaded ad for a non-empty ad unit id, otherwise a load error.
     */
    public static void load(Context context, final String adUnitId, AdRequest request,
            final InterstitialAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.trim().isEmpty()) {
                loadCallback.onAdFailedToLoad(new LoadAdError(1, "Interstitial ad unit id is empty",
                        "com.google.android.gms.ads"));
            } else {
                loadCallback.onAdLoaded(new InterstitialAd());
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /**
     * Runs the callback's showed, then dismissed, on the main thread; with failShow, failed to
     * show.
     */
    public void show(Activity activity) {
        final FullScreenContentCallback shownCallback = callback;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (shownCallback != null && failShow) {
                shownCallback.onAdFailedToShowFullScreenContent(new AdError(0, "Ad failed to show",
                        "com.google.android.gms.ads"));
            } else if (shownCallback != null) {
                shownCallback.onAdShowedFullScreenContent();
                shownCallback.onAdDismissedFullScreenContent();
            }
        });
    }
}
