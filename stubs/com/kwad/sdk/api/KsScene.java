// Stand-in for the Kuaishou ad SDK (an ad service, not rebuilt): one load request (position id, ad count, size).
package com.kwad.sdk.api;

public class KsScene {
    private final long posId;
    private final int adNum;
    private final int width;
    private final int height;

    private KsScene(Builder builder) {
        this.posId = builder.posId;
        this.adNum = builder.adNum;
        this.width = builder.width;
        this.height = builder.height;
    }

    public long getPosId() {
        return posId;
    }

    public int getAdNum() {
        return adNum;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public static class Builder {
        private final long posId;
        private int adNum = 1;
        private int width;
        private int height;

        public Builder(long posId) {
            this.posId = posId;
        }

        public Builder adNum(int adNum) {
            this.adNum = adNum;
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public KsScene build() {
            return new KsScene(this);
        }
    }
}
