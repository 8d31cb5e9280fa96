// Stand-in for Google Mobile Ads' MobileAds under its shrunk name p: a(Context, listener) is
// initialize. It reports completion on the main thread and does nothing else.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.c0.b_2;
import com.google.android.gms.ads.c0.c_2;

public final class p {

    private p() {
    }

    public static void a(Context context, final c_2 listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.a(new b_2()));
    }
}
