package com.google.android.gms.ads;

import android.content.Context;

import androidx.annotation.RecentlyNonNull;

public final class AdView extends BaseAdView {
    public AdView(@RecentlyNonNull Context context) {
        // Passes 0 to the BaseAdView constructor; the context null check runs only after super.
        super(context, 0);
        com.google.android.gms.common.internal.Preconditions.checkNotNull(context, "Context cannot be null");
    }

    @RecentlyNonNull
    public final com.google.android.gms.ads.VideoController getVideoController() {
        return adViewCore.getVideoController();
    }
}
