// Stand-in for Google Mobile Ads' AdMobAdapter: only its class is compared in the first-commit
// AdRequest builder (f_2.a_2).
package com.google.ads.mediation.admob;

import com.google.android.gms.ads.mediation.m;

public final class AdMobAdapter implements m {
}
