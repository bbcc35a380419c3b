/*
 * A loaded reward video ad as the app sees it. The network holders implement it (a full-screen AdWrapper too, for a reward load that falls back to full screen); the caches keep it
 * with its AdInfo and compare ads by cpm, and the app hears the play through its
 * RewardAdInteractionListener.
 */
package com.lannevel.union.sdk;

import com.lannevel.union.sdk.ads.AdInfo;

public interface UnionRewardVideoAd {

    public interface UnionRewardVideoAdListener {
        void onLoad(UnionRewardVideoAd ad);

        void onError(int code, String message);
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();

        void onRewardVerify(boolean verified, int rewardType, int rewardAmount, String rewardName);
    }

    /** Ads older than this, unless their AdInfo gives another valid duration, are expired. */
    long DEFAULT_VALID_MS = 20 * 60 * 1000;

    AdInfo getAdInfo();

    String getCpm();

    boolean isValid();

    void setAdInteractionListener(RewardAdInteractionListener listener);

    /** True while less time than the AdInfo's valid duration, or the default, has passed. */
    static boolean isValid(long createTimeMs, AdInfo adInfo) {
        long validMs = adInfo != null && adInfo.validDurationMs() > 0 ? adInfo.validDurationMs() : DEFAULT_VALID_MS;
        return System.currentTimeMillis() - createTimeMs < validMs;
    }
}
