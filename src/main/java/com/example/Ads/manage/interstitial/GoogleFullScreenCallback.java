/*
 * Ends a displayed Google interstitial by dismissing the loading dialog and starting the intent
 * held by the GoogleAdCallback that loaded it. Dismissal and failure to show both lead to that
 * same navigation, so the user moves on in either case; the shown event only logs.
 */
package com.example.Ads.manage.interstitial;

import static com.example.Ads.manage.AdsManager.logAdEvent;

import android.util.Log;

import com.example.Ads.manage.AdsManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class GoogleFullScreenCallback extends FullScreenContentCallback {
    final GoogleAdCallback googleAdCallback;

    GoogleFullScreenCallback(GoogleAdCallback googleAdCallback) {
        this.googleAdCallback = googleAdCallback;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        logAdEvent("LoadDialogAd", "onAdFailedToShowFullScreenContent: Google InterstitialAd");
        // The dialog is dismissed here as well in case it is still up when showing fails.
        AdsManager.dismissLoadingDialog();
        AdsManager.startActivityMaybeFinish(googleAdCallback.activity, googleAdCallback.intent);
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        Log.d("LoadDialogAd", "onAdDismissedFullScreenContent: Google InterstitialAd");
        AdsManager.dismissLoadingDialog();
        AdsManager.startActivityMaybeFinish(googleAdCallback.activity, googleAdCallback.intent);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        Log.d("LoadDialogAd", "onAdShowedFullScreenContent: Google InterstitialAd");
    }
}
