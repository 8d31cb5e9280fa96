// Stand-in for Google Mobile Ads' LoadAdError under its shrunk name m. The app reads the message
// with getMessage() (from AdError). LoadAdError extends this class, so both names are one type.
package com.google.android.gms.ads;

public class m extends AdError {

    protected m(int code, String message, String domain) {
        super(code, message, domain);
    }
}
