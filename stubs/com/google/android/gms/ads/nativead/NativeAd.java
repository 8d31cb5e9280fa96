// Stand-in for Google Mobile Ads' NativeAd. The texts are made from the ad unit id; icon, media,
// price, star rating and store are absent (null).
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.MediaContent;

public class NativeAd {

    private final String adUnitId;

    public NativeAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdvertiser() {
        return "Advertiser " + adUnitId;
    }

    public String getBody() {
        return "Ad unit " + adUnitId;
    }

    public String getCallToAction() {
        return "Open";
    }

    public String getHeadline() {
        return "Ad " + adUnitId;
    }

    public Image getIcon() {
        return null;
    }

    public MediaContent getMediaContent() {
        return null;
    }

    public String getPrice() {
        return null;
    }

    public Double getStarRating() {
        return null;
    }

    public String getStore() {
        return null;
    }

    public interface OnNativeAdLoadedListener {

        void onNativeAdLoaded(NativeAd nativeAd);
    }

    /**
     * An image asset.
     */
    public abstract static class Image {

        public abstract Drawable getDrawable();
    }
}
