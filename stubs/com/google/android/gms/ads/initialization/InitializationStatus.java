// Stand-in for Google Mobile Ads' InitializationStatus. The app only receives it; it carries
// nothing.
package com.google.android.gms.ads.initialization;

public final class InitializationStatus {
}
