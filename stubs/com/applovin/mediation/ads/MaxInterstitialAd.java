// Stand-in for AppLovin MAX's MaxInterstitialAd. A load with a non-empty ad unit id reports
// onAdLoaded, an empty one onAdLoadFailed; showAd() reports displayed, then hidden (or
// onAdDisplayFailed when nothing is loaded). Callbacks run on the main thread; none run after
// destroy().
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

public class MaxInterstitialAd implements MaxAd {

    private final String adUnitId;
    private MaxAdListener listener;
    private boolean ready;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        ready = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            MaxAdListener current = listener;
            if (current == null) {
                return;
            }
            if (adUnitId == null || adUnitId.trim().isEmpty()) {
                current.onAdLoadFailed(adUnitId, new MaxError("Interstitial ad unit id is empty"));
            } else {
                ready = true;
                current.onAdLoaded(this);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        final boolean wasReady = ready;
        ready = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            MaxAdListener current = listener;
            if (current == null) {
                return;
            }
            if (wasReady) {
                current.onAdDisplayed(this);
                current.onAdHidden(this);
            } else {
                current.onAdDisplayFailed(this, new MaxError("No interstitial ad is loaded"));
            }
        });
    }

    public void destroy() {
        ready = false;
        listener = null;
    }
}
