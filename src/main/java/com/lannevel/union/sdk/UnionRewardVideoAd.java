/*
 * A loaded reward video ad as the app sees it. The network holders extend it; the caches keep it
 * with its AdInfo and compare ads by cpm, and the app hears the play through its
 * RewardAdInteractionListener.
 */
package com.lannevel.union.sdk;

import com.lannevel.union.sdk.ads.AdInfo;

public abstract class UnionRewardVideoAd {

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
    static final long DEFAULT_VALID_MS = 20 * 60 * 1000;

    private final long createTimeMs = System.currentTimeMillis();
    private AdInfo adInfo;
    private RewardAdInteractionListener adInteractionListener;

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public String getCpm() {
        return adInfo == null ? "0" : adInfo.cpm;
    }

    public boolean isValid() {
        return isValid(createTimeMs, adInfo);
    }

    public RewardAdInteractionListener getAdInteractionListener() {
        return adInteractionListener;
    }

    public void setAdInteractionListener(RewardAdInteractionListener listener) {
        this.adInteractionListener = listener;
    }

    /** True while less time than the AdInfo's valid duration, or the default, has passed. */
    static boolean isValid(long createTimeMs, AdInfo adInfo) {
        long validMs = adInfo != null && adInfo.validDurationMs > 0 ? adInfo.validDurationMs : DEFAULT_VALID_MS;
        return System.currentTimeMillis() - createTimeMs < validMs;
    }
}
