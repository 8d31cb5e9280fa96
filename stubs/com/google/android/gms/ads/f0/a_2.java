// Stand-in for Google Mobile Ads' NetworkExtras under its shrunk name f0.a_2: only a parameter
// type of the first-commit AdRequest builder (f_2.a_2).
package com.google.android.gms.ads.f0;

public interface a_2 {
}
