// Stand-in for Google Mobile Ads' MediationExtrasReceiver under its shrunk name mediation.m: the
// bound of the adapter class passed to the first-commit AdRequest builder (f_2.a_2).
package com.google.android.gms.ads.mediation;

public interface m {
}
