package com.google.android.gms.ads;

import androidx.annotation.RecentlyNonNull;

/**
 * Every callback is empty, so subclasses override only the ones they need.
 */
public abstract class AdListener {
    public void a() {
    }

    public void onAdFailedToLoad(@RecentlyNonNull LoadAdError item) {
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
