// Stand-in for Google Mobile Ads' internal adapter response parcel, read by the first-commit
// AdapterResponseInfo: adapter class name, latency, error and credentials.
package com.google.android.gms.internal.ads;

import android.os.Bundle;

public final class AdapterResponseParcel {

    public final String adapterClassName;
    public final long latencyMillis;
    public final AdErrorParcel adError;
    public final Bundle credentials;

    public AdapterResponseParcel(String adapter, long latencyMillis, AdErrorParcel error,
            Bundle credentials) {
        this.adapterClassName = adapter;
        this.latencyMillis = latencyMillis;
        this.adError = error;
        this.credentials = credentials;
    }
}
