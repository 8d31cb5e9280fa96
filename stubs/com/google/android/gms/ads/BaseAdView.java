// Stand-in for Google Mobile Ads' BaseAdView: the view base of the first-commit AdView. It only
// holds the VideoController that AdView.getVideoController() returns.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class BaseAdView extends FrameLayout {

    protected final AdViewCore adViewCore;

    public BaseAdView(Context context, int adViewType) {
        super(context);
        this.adViewCore = new AdViewCore();
    }

    protected static final class AdViewCore {

        private final VideoController videoController = new VideoController();

        public VideoController getVideoController() {
            return videoController;
        }
    }
}
