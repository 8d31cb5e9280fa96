// Stand-in for Google Mobile Ads' NativeAd, with its shrunk getters: a() advertiser, b() body,
// c() call to action, d() headline, e() icon, f() media, g() price, h() star rating, i() store.
// The texts are made from the ad unit id; icon, media, price, rating and store are absent (null).
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.MediaContent;

public class NativeAd {

    private final String adUnitId;

    public NativeAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String a() {
        return "Advertiser " + adUnitId;
    }

    public String b() {
        return "Ad unit " + adUnitId;
    }

    public String c() {
        return "Open";
    }

    public String d() {
        return "Ad " + adUnitId;
    }

    public Image e() {
        return null;
    }

    public MediaContent f() {
        return null;
    }

    public String g() {
        return null;
    }

    public Double h() {
        return null;
    }

    public String i() {
        return null;
    }

    public interface OnNativeAdLoadedListener {

        void onNativeAdLoaded(NativeAd nativeAd);
    }

    /**
     * An image asset; a() is its drawable.
     */
    public abstract static class Image {

        public abstract Drawable a();
    }
}
