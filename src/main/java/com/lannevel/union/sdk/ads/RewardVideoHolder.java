/*
 * A loaded reward video of any network: ad is the network's ad object, rewardAd the Baidu reward
 * video that bidding notices and showRewardVideo use.
 */
package com.lannevel.union.sdk.ads;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;

public final class RewardVideoHolder extends UnionRewardVideoAd {
    public final Object ad;
    public final String source;
    public RewardVideoAd rewardAd;

    public RewardVideoHolder(Object ad, String source) {
        this.ad = ad;
        this.source = source;
    }
}
