// Stand-in for Google Mobile Ads' internal adapter response parcel under its shrunk name vt, read
// by the first-commit ResponseInfo (j): a adapter name, b latency, c error, d credentials.
package com.google.android.gms.internal.ads;

import android.os.Bundle;

public final class vt {

    public final String a;
    public final long b;
    public final et c;
    public final Bundle d;

    public vt(String adapter, long latencyMillis, et error, Bundle credentials) {
        this.a = adapter;
        this.b = latencyMillis;
        this.c = error;
        this.d = credentials;
    }
}
