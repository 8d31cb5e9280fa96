// Stand-in for Facebook Audience Network's InterstitialAd. A load with a non-empty placement id
// reports onAdLoaded, an empty one onError; show() reports displayed, then dismissed. Callbacks
// run on the main thread; none run after destroy().
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {

    private final String placementId;
    private InterstitialAdListener listener;
    private boolean adLoaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    /**
     * No ad is fetched: any non-blank placement id gives onAdLoaded, a null or blank one onError,
     * one main-loop turn later.
     */
    public void loadAd(InterstitialLoadAdConfig config) {
        listener = config.listener;
        adLoaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            InterstitialAdListener current = listener;
            if (current == null) {
                return;
            }
            if (placementId == null || placementId.trim().isEmpty()) {
                current.onError(this, new AdError("Interstitial placement id is empty"));
            } else {
                adLoaded = true;
                current.onAdLoaded(this);
            }
        });
    }

    public boolean isAdLoaded() {
        return adLoaded;
    }

    /**
     * Shows a loaded ad once; does nothing when no ad is loaded.
     */
    public void show() {
        if (!adLoaded) {
            return;
        }
        adLoaded = false;
        // Dismissed follows displayed at once, with no user action and no onLoggingImpression,
        // unlike the real SDK.
        new Handler(Looper.getMainLooper()).post(() -> {
            InterstitialAdListener current = listener;
            if (current != null) {
                current.onInterstitialDisplayed(this);
                current.onInterstitialDismissed(this);
            }
        });
    }

    public void destroy() {
        adLoaded = false;
        listener = null;
    }

    public static final class InterstitialLoadAdConfig {

        private final InterstitialAdListener listener;

        private InterstitialLoadAdConfig(InterstitialAdListener listener) {
            this.listener = listener;
        }
    }

    public static final class InterstitialAdLoadConfigBuilder {

        private InterstitialAdListener listener;

        private InterstitialAdLoadConfigBuilder() {
        }

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig(listener);
        }
    }
}
