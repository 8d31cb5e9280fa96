// Stand-in for Google Mobile Ads' LoadAdError: the error given to load callbacks. The app reads
// its message with getMessage() (from AdError).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
