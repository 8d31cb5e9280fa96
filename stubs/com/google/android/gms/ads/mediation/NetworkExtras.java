// Stand-in for Google Mobile Ads' NetworkExtras: only a parameter type of the first-commit
// AdRequest builder.
package com.google.android.gms.ads.mediation;

public interface NetworkExtras {
}
