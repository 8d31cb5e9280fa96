// Stand-in for Google Mobile Ads' internal ad request builder, used by the first-commit AdRequest
// builder. The stand-in ads need no request options, so every option is accepted and not kept.
package com.google.android.gms.internal.ads;

import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;
import com.google.android.gms.ads.mediation.NetworkExtras;

import java.util.Date;

public final class AdRequestParcelBuilder {

    public void addKeyword(String keyword) {
    }

    public void addTestDevice(String testDeviceId) {
    }

    public void allowLiveAdsOn(String emulatorDeviceId) {
    }

    public void setLocation(Location location) {
    }

    public void addNetworkExtrasBundle(Class<? extends MediationExtrasReceiver> adapterClass,
            Bundle extras) {
    }

    public void addNetworkExtras(NetworkExtras networkExtras) {
    }

    public void setGender(int gender) {
    }

    public void setBirthday(Date birthday) {
    }

    public void tagForChildDirectedTreatment(boolean tagForChildDirectedTreatment) {
    }

    public void setIsDesignedForFamilies(boolean isDesignedForFamilies) {
    }
}
