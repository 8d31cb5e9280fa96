/*
 * Supplies empty default callbacks for ad lifecycle events, so subclasses override only the events
 * they need.
 */
package com.google.android.gms.ads;

import androidx.annotation.RecentlyNonNull;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(@RecentlyNonNull LoadAdError loadAdError) {
    }

    public void onAdImpression() {
    }

    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }

    public void onAdOpened() {
    }
}
