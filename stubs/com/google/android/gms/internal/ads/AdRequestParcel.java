// Stand-in for Google Mobile Ads' internal ad request parcel: what the first-commit AdRequest
// builds from its AdRequestParcelBuilder. It holds nothing.
package com.google.android.gms.internal.ads;

public final class AdRequestParcel {

    public AdRequestParcel(AdRequestParcelBuilder builder, Object extra) {
    }
}
