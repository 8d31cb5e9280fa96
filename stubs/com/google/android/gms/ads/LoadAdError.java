// Stand-in for Google Mobile Ads' LoadAdError: the error given to load callbacks. It is also an
// m (the shrunk name), so one instance serves both kinds of callback.
package com.google.android.gms.ads;

public class LoadAdError extends m {

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
