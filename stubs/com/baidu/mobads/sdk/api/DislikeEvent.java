// Stand-in for the Baidu ad SDK (an ad service, not rebuilt): one dislike reason of a native ad.
package com.baidu.mobads.sdk.api;

public class DislikeEvent {
    private final String dislikeName;
    private final int dislikeType;

    public DislikeEvent(String dislikeName, int dislikeType) {
        this.dislikeName = dislikeName;
        this.dislikeType = dislikeType;
    }

    public String getDislikeName() {
        return dislikeName;
    }

    public int getDislikeType() {
        return dislikeType;
    }
}
