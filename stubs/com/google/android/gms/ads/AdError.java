// Stand-in for Google Mobile Ads' AdError: the real name of the first-commit a_2 (code, message,
// domain). It adds nothing to a_2.
package com.google.android.gms.ads;

public class AdError extends a_2 {

    public AdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
