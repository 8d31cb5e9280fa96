/*
 * Receives the result of a Google interstitial load started by AdDisplayer.loadGoogle. On success
 * it cancels the shared timeout, attaches a GoogleFullScreenCallback that handles navigation after
 * the ad, and shows the ad unless the timeout already navigated. On failure it passes the same
 * activity, intent and source to InterstitialLoader.showOnFailAd.
 */
package com.example.Ads.manage.interstitial;

import static com.example.Ads.manage.AdsManager.isAdDone;
import static com.example.Ads.manage.AdsManager.cancelCountDownTimer;
import static com.example.Ads.manage.AdsManager.logAdEvent;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

final class GoogleAdCallback extends InterstitialAdLoadCallback {
    GoogleAdCallback(Activity activity, Intent intent, String adSource) {
        this.activity = activity;
        this.intent = intent;
        this.adSource = adSource;
    }

    /**
     * Package-visible so GoogleFullScreenCallback can navigate with the same activity and intent.
     */
    final Activity activity;
    final Intent intent;
    final String adSource;

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        logAdEvent("LoadDialogAd", "onAdLoaded: Google InterstitialAd");
        cancelCountDownTimer();
        // Attached before show so that both dismissal and a show failure lead on to the
        // destination.
        interstitialAd.setFullScreenContentCallback(new GoogleFullScreenCallback(this));
        if (!isAdDone) {
            interstitialAd.show(activity);
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        logAdEvent("LoadDialogAd", "onAdFailedToLoad: Google InterstitialAd");
        cancelCountDownTimer();
        if (!isAdDone) {
            InterstitialLoader.showOnFailAd(activity, intent, adSource);
        }
    }


}
