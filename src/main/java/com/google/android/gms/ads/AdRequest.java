/*
 * Collects ad request options in a builder and turns them into the AdRequestParcel exposed by
 * getParcel. Every setter, deprecated or not, forwards its value to one shared
 * AdRequestParcelBuilder and returns the same builder. The builder keeps no other state, so what
 * the request carries depends wholly on what was passed to that parcel builder before build().
 */
package com.google.android.gms.ads;

import android.location.Location;
import android.os.Bundle;

import androidx.annotation.RecentlyNonNull;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.mediation.MediationExtrasReceiver;
import com.google.android.gms.ads.mediation.NetworkExtras;
import com.google.android.gms.internal.ads.AdRequestParcel;
import com.google.android.gms.internal.ads.AdRequestParcelBuilder;

import java.util.Date;

/**
 * Built through the nested builder; the built object wraps the builder's parcel builder.
 */
public class AdRequest {

    public static class Builder {

        /**
         * Each setter writes into this one object, so options add up across calls on the same
         * builder.
         */
        protected final AdRequestParcelBuilder parcelBuilder = new AdRequestParcelBuilder();

        public Builder() {
            // Every new builder passes this fixed value to addTestDevice on creation.
            parcelBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        }

        @Deprecated
        @RecentlyNonNull
        public Builder addNetworkExtras(@RecentlyNonNull NetworkExtras networkExtras) {
            parcelBuilder.addNetworkExtras(networkExtras);
            return this;
        }

        @RecentlyNonNull
        public Builder addNetworkExtrasBundle(@RecentlyNonNull Class<? extends MediationExtrasReceiver> adapterClass, @RecentlyNonNull Bundle bundle) {
            // The bundle is registered for any adapter class; the live-ads step below is an extra
            // for one adapter only.
            parcelBuilder.addNetworkExtrasBundle(adapterClass, bundle);
            // AdMob adapter extras may ask for live ads on the emulator
            if (adapterClass.equals(AdMobAdapter.class) && bundle.getBoolean("_emulatorLiveAds")) {
                // The same fixed value goes to allowLiveAdsOn only for AdMobAdapter extras whose
                // "_emulatorLiveAds" flag is true.
                parcelBuilder.allowLiveAdsOn("B3EEABB8EE11C2BE770B684D95219ECB");
            }
            return this;
        }

        @RecentlyNonNull
        public Builder addKeyword(@RecentlyNonNull String keyword) {
            // Each call adds another keyword through the parcel builder instead of replacing
            // earlier ones.
            parcelBuilder.addKeyword(keyword);
            return this;
        }

        @RecentlyNonNull
        public Builder setLocation(@RecentlyNonNull Location location) {
            parcelBuilder.setLocation(location);
            return this;
        }

        @RecentlyNonNull
        public AdRequest build() {
            // All setters return this so calls can be chained before this final build().
            return new AdRequest(this);
        }


        /**
         * The deprecated setters still forward to the parcel builder, so they take effect just
         * like the others.
         */
        @Deprecated
        @RecentlyNonNull
        public final Builder setIsDesignedForFamilies(boolean isDesignedForFamilies) {
            parcelBuilder.setIsDesignedForFamilies(isDesignedForFamilies);
            return this;
        }

        @Deprecated
        @RecentlyNonNull
        public final Builder addTestDevice(@RecentlyNonNull String deviceId) {
            // Adds ids on top of the fixed one that the constructor already registered.
            parcelBuilder.addTestDevice(deviceId);
            return this;
        }

        @Deprecated
        @RecentlyNonNull
        public final Builder setGender(int gender) {
            parcelBuilder.setGender(gender);
            return this;
        }

        @Deprecated
        @RecentlyNonNull
        public final Builder setBirthday(@RecentlyNonNull Date birthday) {
            parcelBuilder.setBirthday(birthday);
            return this;
        }

        @Deprecated
        @RecentlyNonNull
        public final Builder tagForChildDirectedTreatment(boolean tagForChildDirectedTreatment) {
            parcelBuilder.tagForChildDirectedTreatment(tagForChildDirectedTreatment);
            return this;
        }
    }

    protected final AdRequestParcel parcel;

    protected AdRequest(@RecentlyNonNull Builder builder) {
        // Hands the builder's parcel builder to AdRequestParcel at build time, with null as the
        // second argument.
        this.parcel = new AdRequestParcel(builder.parcelBuilder, null);
    }

    /**
     * Returns the same parcel instance on every call, since the field is final.
     */
    public AdRequestParcel getParcel() {
        return this.parcel;
    }
}
