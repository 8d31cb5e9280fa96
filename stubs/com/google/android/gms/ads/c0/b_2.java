// Stand-in for Google Mobile Ads' InitializationStatus under its shrunk name c0.b_2. The app only
// receives it; it carries nothing.
package com.google.android.gms.ads.c0;

public final class b_2 {
}
