package com.google.android.gms.ads;

import android.content.Context;

import androidx.annotation.RecentlyNonNull;

public final class AdView extends k {
    public AdView(@RecentlyNonNull Context context) {
        // Passes 0 to the k constructor; the context null check runs only after super.
        super(context, 0);
        com.google.android.gms.common.internal.n.a(context, "Context cannot be null");
    }

    @RecentlyNonNull
    public final com.google.android.gms.ads.w d() {
        return a.k();
    }
}
