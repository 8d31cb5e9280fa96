// Stand-in for Google Mobile Ads' AppOpenAd under its shrunk name z.a_2: static a(...) is load,
// a(l) sets the full-screen callback and a(Activity) shows. Every instance is an AppOpenAd.
package com.google.android.gms.ads.z;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.l;
import com.google.android.gms.ads.m;

public class a_2 {

    private l callback;

    protected a_2() {
    }

    /**
     * Reports on the main thread: a loaded ad for a non-empty ad unit id, otherwise a load error.
     */
    public static void a(Context context, final String adUnitId, AdRequest request, int orientation,
            final a_3 loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.trim().isEmpty()) {
                loadCallback.a(new LoadAdError(1, "App open ad unit id is empty",
                        "com.google.android.gms.ads"));
            } else {
                loadCallback.a(new AppOpenAd());
            }
        });
    }

    public void a(l callback) {
        this.callback = callback;
    }

    /**
     * Runs the callback's showed, then dismissed, on the main thread.
     */
    public void a(Activity activity) {
        final l shownCallback = callback;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (shownCallback != null) {
                shownCallback.d();
                shownCallback.b();
            }
        });
    }

    /**
     * Stand-in for AppOpenAd.AppOpenAdLoadCallback under its shrunk name: a(ad) loaded, a(m) failed.
     */
    public abstract static class a_3 {

        public void a(a_2 ad) {
        }

        public void a(m error) {
        }
    }
}
