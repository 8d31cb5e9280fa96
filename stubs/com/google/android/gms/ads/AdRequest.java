// Stand-in for Google Mobile Ads' AdRequest: the real name of the first-commit f_2, with Builder
// as the real name of f_2.a_2.
package com.google.android.gms.ads;

public class AdRequest extends f_2 {

    protected AdRequest(Builder builder) {
        super(builder);
    }

    public static class Builder extends f_2.a_2 {

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
