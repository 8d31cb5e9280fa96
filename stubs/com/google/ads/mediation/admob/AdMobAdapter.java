// Stand-in for Google Mobile Ads' AdMobAdapter: only its class is compared in the first-commit
// AdRequest builder.
package com.google.ads.mediation.admob;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

public final class AdMobAdapter implements MediationExtrasReceiver {
}
