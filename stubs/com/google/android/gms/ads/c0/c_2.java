// Stand-in for Google Mobile Ads' OnInitializationCompleteListener under its shrunk name c0.c_2:
// a(status) is onInitializationComplete.
package com.google.android.gms.ads.c0;

public interface c_2 {

    void a(b_2 status);
}
