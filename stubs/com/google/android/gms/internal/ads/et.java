// Stand-in for Google Mobile Ads' internal AdErrorParcel under its shrunk name et: an error with
// code, message, domain and cause, turned back into an AdError by b().
package com.google.android.gms.internal.ads;

import android.os.IBinder;

import com.google.android.gms.ads.AdError;

public final class et {

    private final int code;
    private final String message;
    private final String domain;
    private final et cause;

    public et(int code, String message, String domain, et cause, IBinder binder) {
        this.code = code;
        this.message = message;
        this.domain = domain;
        this.cause = cause;
    }

    public AdError b() {
        return new AdError(code, message, domain, cause == null ? null : cause.b());
    }
}
