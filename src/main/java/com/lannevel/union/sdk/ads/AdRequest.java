/*
 * One full-screen or reward video request shared along a waterfall: the app's listeners, the chain
 * (adInfo) that goes on to the next network, whether the load is for a reward, and slotId, which
 * the loaders copy into each AdInfo's slotKey and the reward waterfall overwrites with the network
 * that just ran.
 */
package com.lannevel.union.sdk.ads;

import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.waterfall.AdChain;

public final class AdRequest {
    public UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullScreenListener;
    public UnionRewardVideoAd.UnionRewardVideoAdListener rewardListener;
    public AdChain adInfo;
    public boolean rewardEnabled;
    public String slotId = "";
}
