package com.google.android.gms.ads;

import androidx.annotation.RecentlyNonNull;

/**
 * Every callback is empty, so subclasses override only the ones they need.
 */
public abstract class c_2 {
    public void a() {
    }

    public void a(@RecentlyNonNull m item) {
    }

    public void c() {
    }

    public void h() {
    }

    public void onAdClicked() {
    }

    public void r() {
    }
}
