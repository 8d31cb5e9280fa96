// Stand-in for Facebook Audience Network's Ad: the ad handed back to listeners (an InterstitialAd
// or a NativeAd). The app only passes it around and compares it.
package com.facebook.ads;

public interface Ad {
}
