// Stand-in for Google Mobile Ads' InterstitialAdLoadCallback under its shrunk name d0.b_2:
// a(ad) loaded, a(m) failed.
package com.google.android.gms.ads.d0;

import com.google.android.gms.ads.m;

public abstract class b_2 {

    public void a(a_2 ad) {
    }

    public void a(m error) {
    }
}
