// Stand-in for Google Mobile Ads' VideoOptions. The builder's setStartMuted is accepted and not
// used: the stand-in ads have no video.
package com.google.android.gms.ads;

public final class VideoOptions {

    private VideoOptions() {
    }

    public static final class Builder {

        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
