// Stand-in for Google Mobile Ads' AdListener: the real name of the first-commit c_2. The app
// overrides the shrunk h() (ad loaded) and onAdFailedToLoad; AdLoader calls both.
package com.google.android.gms.ads;

public abstract class AdListener extends c_2 {

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
