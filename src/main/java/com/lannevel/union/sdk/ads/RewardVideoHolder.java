/*
 * A loaded reward video of any network: ad is the network's ad object, rewardAd the Baidu reward
 * video that bidding notices and showRewardVideo use.
 */
package com.lannevel.union.sdk.ads;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;

/**
 * Implements the reward interface directly instead of through a base class, so it keeps its own
 * copies of the creation time, info and listener fields that the abstract ad classes hold.
 */
public final class RewardVideoHolder implements UnionRewardVideoAd {
    public final Object ad;
    public final String source;
    public RewardVideoAd rewardAd;
    /**
     * Expiry counts from when this holder is built.
     */
    private final long createTimeMs = System.currentTimeMillis();
    private AdInfo adInfo;
    private RewardAdInteractionListener adInteractionListener;

    public RewardVideoHolder(Object ad, String source) {
        this.ad = ad;
        this.source = source;
    }

    @Override
    public AdInfo getAdInfo() {
        return adInfo;
    }

    /**
     * Not part of UnionRewardVideoAd; until it is called, getCpm reads "0" and isValid uses the
     * 20-minute default.
     */
    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public String getCpm() {
        return adInfo == null ? "0" : adInfo.cpm;
    }

    @Override
    public boolean isValid() {
        return UnionRewardVideoAd.isValid(createTimeMs, adInfo);
    }

    public RewardAdInteractionListener getAdInteractionListener() {
        return adInteractionListener;
    }

    @Override
    public void setAdInteractionListener(RewardAdInteractionListener listener) {
        // The listener is only stored here: unlike AdWrapper, which registers a listener on a ks
        // ad, this setter passes nothing to the network's ad object.
        this.adInteractionListener = listener;
    }
}
