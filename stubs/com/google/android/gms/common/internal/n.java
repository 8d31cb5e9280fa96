// Stand-in for Google Play services' Preconditions under its shrunk name n: a(reference, message)
// is checkNotNull.
package com.google.android.gms.common.internal;

public final class n {

    private n() {
    }

    public static <T> T a(T reference, Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }
}
