/*
 * Reacts to full-screen events of a Google interstitial that is already shown. It holds no
 * activity or intent of its own and reads both from the GoogleLoadCallback that created it.
 * Dismissal and failure to show both continue to that callback's intent through
 * startActivityMaybeFinish, while the showed event only writes a debug log.
 */
package com.example.Ads.manage.interstitial;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import static com.example.Ads.manage.AdsManager.logAdEvent;
import static com.example.Ads.manage.AdsManager.startActivityMaybeFinish;

class GoogleShowCallback extends FullScreenContentCallback {
    final GoogleLoadCallback loadCallback;

    GoogleShowCallback(GoogleLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        Log.d("LoadDialogAd", "onAdShowedFullScreenContent: Google InterstitialAd");
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        logAdEvent("LoadDialogAd", "onAdFailedToShowFullScreenContent: Google InterstitialAd");
        startActivityMaybeFinish(loadCallback.activity, loadCallback.intent);
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        logAdEvent("LoadDialogAd", "onAdDismissedFullScreenContent: Google InterstitialAd");
        startActivityMaybeFinish(loadCallback.activity, loadCallback.intent);
    }
}
