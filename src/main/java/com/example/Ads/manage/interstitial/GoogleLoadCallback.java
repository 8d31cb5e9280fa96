/*
 * Handles the result of a Google interstitial load started by InterstitialLoader.loadGoogle, using
 * the shared state and helpers imported from AdsManager. On success it stops the load timeout and
 * the loading dialog. It then attaches a GoogleShowCallback built from this object, so later show
 * events reach the same activity and intent. The ad is shown only if the shared isAdDone flag is
 * still false. On failure it skips the ad and navigates straight to the waiting intent.
 */
package com.example.Ads.manage.interstitial;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import static com.example.Ads.manage.AdsManager.isAdDone;
import static com.example.Ads.manage.AdsManager.cancelCountDownTimer;
import static com.example.Ads.manage.AdsManager.dismissLoadingDialog;
import static com.example.Ads.manage.AdsManager.logAdEvent;
import static com.example.Ads.manage.AdsManager.startActivityMaybeFinish;

final class GoogleLoadCallback extends InterstitialAdLoadCallback {
    final Activity activity;
    final Intent intent;

    GoogleLoadCallback(Activity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        logAdEvent("LoadDialogAd", "onAdLoaded: Google InterstitialAd");
        cancelCountDownTimer();
        dismissLoadingDialog();
        ad.setFullScreenContentCallback(new GoogleShowCallback(this));
        if (!isAdDone) {
            ad.show(activity);
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        logAdEvent("LoadDialogAd", "onAdFailedToLoad: Google InterstitialAd");
        dismissLoadingDialog();
        cancelCountDownTimer();
        startActivityMaybeFinish(activity, intent);
    }
}
