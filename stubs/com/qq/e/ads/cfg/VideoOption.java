// Stand-in for the ad SDK's video option (not served): keeps what it is given.
package com.qq.e.ads.cfg;

public class VideoOption {

    public boolean autoPlayMuted;

    public static class Builder {
        private final VideoOption option = new VideoOption();

        public Builder setAutoPlayMuted(boolean muted) {
            option.autoPlayMuted = muted;
            return this;
        }

        public VideoOption build() {
            return option;
        }
    }
}
