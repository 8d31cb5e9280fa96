// Stand-in for Google Mobile Ads' internal error parcel: an error with code, message, domain and
// cause, turned back into an AdError by toAdError().
package com.google.android.gms.internal.ads;

import android.os.IBinder;

import com.google.android.gms.ads.AdError;

public final class AdErrorParcel {

    private final int code;
    private final String message;
    private final String domain;
    private final AdErrorParcel cause;

    public AdErrorParcel(int code, String message, String domain, AdErrorParcel cause,
            IBinder binder) {
        this.code = code;
        this.message = message;
        this.domain = domain;
        this.cause = cause;
    }

    public AdError toAdError() {
        return new AdError(code, message, domain, cause == null ? null : cause.toAdError());
    }
}
