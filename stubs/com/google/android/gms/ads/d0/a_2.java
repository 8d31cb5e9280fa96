// Stand-in for Google Mobile Ads' InterstitialAd under its shrunk name d0.a_2: static a(...) is
// load, a(l) sets the full-screen callback and a(Activity) shows. Every instance is an
// InterstitialAd.
package com.google.android.gms.ads.d0;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.l;

public class a_2 {

    /**
     * Set by tests: show then reports a failure to show instead.
     */
    public static boolean failShow;

    private l callback;

    protected a_2() {
    }

    /**
     * Reports on the main thread: a loaded ad for a non-empty ad unit id, otherwise a load error.
     */
    public static void a(Context context, final String adUnitId, AdRequest request,
            final b_2 loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.trim().isEmpty()) {
                loadCallback.a(new LoadAdError(1, "Interstitial ad unit id is empty",
                        "com.google.android.gms.ads"));
            } else {
                loadCallback.a(new InterstitialAd());
            }
        });
    }

    public void a(l callback) {
        this.callback = callback;
    }

    /**
     * Runs the callback's showed, then dismissed, on the main thread; with failShow, failed to show.
     */
    public void a(Activity activity) {
        final l shownCallback = callback;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (shownCallback != null && failShow) {
                shownCallback.a(new AdError(0, "Ad failed to show", "com.google.android.gms.ads"));
            } else if (shownCallback != null) {
                shownCallback.d();
                shownCallback.b();
            }
        });
    }
}
