// Stand-in for Google Mobile Ads' internal ad request builder under its shrunk name nx, used by the
// first-commit AdRequest builder (f_2.a_2). The stand-in ads need no request options, so every
// option is accepted and not kept.
package com.google.android.gms.internal.ads;

import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.ads.mediation.m;

import java.util.Date;

public final class nx {

    public void a(String keyword) {
    }

    public void b(String testDeviceId) {
    }

    public void c(String emulatorDeviceId) {
    }

    public void a(Location location) {
    }

    public void a(Class<? extends m> adapterClass, Bundle extras) {
    }

    public void a(com.google.android.gms.ads.f0.a_2 networkExtras) {
    }

    public void a(int value) {
    }

    public void a(Date date) {
    }

    public void a(boolean flag) {
    }

    public void b(boolean flag) {
    }
}
