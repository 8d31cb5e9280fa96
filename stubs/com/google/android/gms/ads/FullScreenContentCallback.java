// Stand-in for Google Mobile Ads' FullScreenContentCallback: the real-named callbacks, reached
// through the shrunk ones of l, which the full-screen ads call.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback extends l {

    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    @Override
    public void d() {
        onAdShowedFullScreenContent();
    }

    @Override
    public void b() {
        onAdDismissedFullScreenContent();
    }

    @Override
    public void a(AdError adError) {
        onAdFailedToShowFullScreenContent(adError);
    }
}
