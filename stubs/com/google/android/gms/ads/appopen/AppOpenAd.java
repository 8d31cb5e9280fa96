// Stand-in for Google Mobile Ads' AppOpenAd: load, the full-screen callback and show.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class AppOpenAd {

    /**
     * The orientation for load: portrait.
     */
    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;

    private FullScreenContentCallback callback;

    public AppOpenAd() {
    }

    /**
     * Reports on the main thread: a loaded ad for a non-empty ad unit id, otherwise a load error.
     */
    public static void load(Context context, final String adUnitId, AdRequest request,
            int orientation, final AppOpenAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.trim().isEmpty()) {
                loadCallback.onAdFailedToLoad(new LoadAdError(1, "App open ad unit id is empty",
                        "com.google.android.gms.ads"));
            } else {
                loadCallback.onAdLoaded(new AppOpenAd());
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /**
     * Runs the callback's showed, then dismissed, on the main thread.
     */
    public void show(Activity activity) {
        final FullScreenContentCallback shownCallback = callback;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (shownCallback != null) {
                shownCallback.onAdShowedFullScreenContent();
                shownCallback.onAdDismissedFullScreenContent();
            }
        });
    }

    /**
     * The load callback: the loaded ad, or the load error.
     */
    public abstract static class AppOpenAdLoadCallback {

        public void onAdLoaded(AppOpenAd ad) {
        }

        public void onAdFailedToLoad(LoadAdError error) {
        }
    }
}
