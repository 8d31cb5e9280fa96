// Stand-in for Google Mobile Ads' FullScreenContentCallback: what the full-screen ads
// (interstitial, app open) report when shown, dismissed or failed to show.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
