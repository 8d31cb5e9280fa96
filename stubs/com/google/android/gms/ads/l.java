// Stand-in for Google Mobile Ads' FullScreenContentCallback under its shrunk name l: d() showed,
// b() dismissed, a(AdError) failed to show. FullScreenContentCallback extends this class.
package com.google.android.gms.ads;

public abstract class l {

    public void a(AdError adError) {
    }

    public void b() {
    }

    public void d() {
    }
}
