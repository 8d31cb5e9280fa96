// Stand-in for Google Mobile Ads' MediationExtrasReceiver: the bound of the adapter class passed
// to the first-commit AdRequest builder.
package com.google.android.gms.ads.mediation;

public interface MediationExtrasReceiver {
}
