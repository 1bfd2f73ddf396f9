package com.qq.e.ads.cfg;

/**
 * Stand-in for GDT (Tencent ads) VideoOption: how a video ad plays (not kept; no ad ever comes).
 */
public class VideoOption {
    private VideoOption() {
    }

    public static class Builder {
        public Builder setAutoPlayPolicy(int policy) {
            return this;
        }

        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
