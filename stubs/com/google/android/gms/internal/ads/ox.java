// Stand-in for Google Mobile Ads' internal ad request parcel under its shrunk name ox: what the
// first-commit AdRequest (f_2) builds from its nx. It holds nothing.
package com.google.android.gms.internal.ads;

public final class ox {

    public ox(nx builder, Object extra) {
    }
}
