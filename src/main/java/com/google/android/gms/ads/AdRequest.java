package com.google.android.gms.ads;

import android.location.Location;
import android.os.Bundle;

import androidx.annotation.RecentlyNonNull;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.internal.ads.nx;
import com.google.android.gms.internal.ads.ox;

import java.util.Date;

/**
 * Built through the nested builder; the built object wraps the builder's nx in an ox.
 */
public class AdRequest {

    public static class Builder {

        protected final nx a = new nx();

        public Builder() {
            // Every new builder passes this fixed value to nx.b on creation.
            a.b("B3EEABB8EE11C2BE770B684D95219ECB");
        }

        @Deprecated
        @RecentlyNonNull
        public Builder a(@RecentlyNonNull com.google.android.gms.ads.f0.a_2 option) {
            a.a(option);
            return this;
        }

        @RecentlyNonNull
        public Builder a(@RecentlyNonNull Class<? extends com.google.android.gms.ads.mediation.m> adapterClass, @RecentlyNonNull Bundle bundle) {
            // The extras are always registered first, whatever the adapter class.
            a.a(adapterClass, bundle);
            // AdMob adapter extras may ask for live ads on the emulator
            if (adapterClass.equals(AdMobAdapter.class) && bundle.getBoolean("_emulatorLiveAds")) {
                // The same fixed value goes to nx.c only for AdMobAdapter extras whose
                // "_emulatorLiveAds" flag is true.
                a.c("B3EEABB8EE11C2BE770B684D95219ECB");
            }
            return this;
        }

        @RecentlyNonNull
        public Builder a(@RecentlyNonNull String text) {
            a.a(text);
            return this;
        }

        @RecentlyNonNull
        public Builder a(@RecentlyNonNull Location location) {
            a.a(location);
            return this;
        }

        @RecentlyNonNull
        public AdRequest build() {
            // All setters return this so calls can be chained before this final build().
            return new AdRequest(this);
        }


        @Deprecated
        @RecentlyNonNull
        public final Builder b(boolean flag) {
            a.b(flag);
            return this;
        }

        @Deprecated
        @RecentlyNonNull
        public final Builder b(@RecentlyNonNull String text) {
            a.b(text);
            return this;
        }

        @Deprecated
        @RecentlyNonNull
        public final Builder a(int value) {
            a.a(value);
            return this;
        }

        @Deprecated
        @RecentlyNonNull
        public final Builder a(@RecentlyNonNull Date date) {
            a.a(date);
            return this;
        }

        @Deprecated
        @RecentlyNonNull
        public final Builder a(boolean flag) {
            a.a(flag);
            return this;
        }
    }

    protected final ox a;

    protected AdRequest(@RecentlyNonNull Builder builder) {
        this.a = new ox(builder.a, null);
    }

    public ox a() {
        return this.a;
    }
}
