/*
 * Decisions taken around a reward ad's show: whether the time on screen earns the reward, whether
 * a newly loaded ad duplicates one already cached for the slot, and which requests have been shown.
 */
package com.lannevel.union.sdk.cache;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.ads.AdInfo;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class BiddingSelector {

    /** Time on screen that earns a reward when the ad's info gives no video duration. */
    static final long MIN_REWARD_SHOW_MS = 15000;

    /** Request ids whose ad has been shown. */
    static final Set<String> shownRequests = Collections.synchronizedSet(new HashSet<String>());

    /**
     * True when the ad stayed on screen long enough: its video duration (milliseconds) when known,
     * else 15 s, capped at 30 s as reward videos are.
     */
    public static boolean checkShowDuration(AdInfo adInfo, long shownMillis) {
        long needMs = MIN_REWARD_SHOW_MS;
        if (adInfo != null && adInfo.videoDuration > 0) {
            needMs = Math.min(adInfo.videoDuration, 30000L);
        }
        return shownMillis >= needMs;
    }

    /** Request ids already rewarded. */
    private static final Set<String> rewarded = Collections.synchronizedSet(new HashSet<String>());

    /**
     * The reward rule for full-screen ads: the ad's request was marked shown, it stayed long
     * enough, and it has not been rewarded before.
     */
    public static boolean isRewardEligible(AdInfo adInfo, long stayDurationMs) {
        return adInfo != null && shownRequests.contains(adInfo.requestId)
                && checkShowDuration(adInfo, stayDurationMs) && rewarded.add(adInfo.requestId);
    }

    public static void markRequest(String requestId) {
        if (requestId != null && !requestId.isEmpty()) {
            shownRequests.add(requestId);
        }
    }

    /**
     * True when a reward ad of the same material, the same ad place at the same price, is already
     * cached for the slot.
     */
    public static boolean checkCacheSlot(long slotId, RewardVideoAd ad) {
        if (ad == null) {
            return false;
        }
        return sameMaterial(AdPreloadManager.rewardCache.get(slotId), ad)
                || sameMaterial(AdPreloadManager.biddingRewardCache.get(slotId), ad)
                || sameMaterial(AdPreloadManager.newBiddingRewardCache.get(slotId), ad);
    }

    private static boolean sameMaterial(List<UnionRewardVideoAd> cached, RewardVideoAd ad) {
        if (cached == null) {
            return false;
        }
        for (UnionRewardVideoAd item : cached) {
            AdInfo info = item.getAdInfo();
            if (info == null) {
                continue;
            }
            if (info.ad == ad) {
                return true;
            }
            if (info.ad instanceof RewardVideoAd) {
                RewardVideoAd other = (RewardVideoAd) info.ad;
                if (other.getAdPlaceId().equals(ad.getAdPlaceId()) && other.getECPMLevel().equals(ad.getECPMLevel())) {
                    return true;
                }
            }
        }
        return false;
    }
}
