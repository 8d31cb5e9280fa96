// Stand-in for Google Mobile Ads' BaseAdView under its shrunk name k: the view base of the
// first-commit AdView. It only holds the video controller (w) that AdView.d() returns via a.k().
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class k extends FrameLayout {

    protected final AdViewCore a;

    public k(Context context, int adViewType) {
        super(context);
        this.a = new AdViewCore();
    }

    protected static final class AdViewCore {

        private final w videoController = new w();

        public w k() {
            return videoController;
        }
    }
}
