/*
 * Ends a shown ad's life in the SDK: once an ad has closed it can't be shown again, so it leaves
 * every cache; release also lets go of the network's ad object.
 */
package com.lannevel.union.sdk.cache;

import com.lannevel.union.sdk.ads.AdInfo;
import com.lannevel.union.sdk.nativead.NativeAdStore;
import com.lannevel.union.sdk.utils.ComparatorSort;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class AdLifecycleHelper {

    /** Takes the ad that this info describes out of all the caches. */
    public static void refreshAdInfo(AdInfo adInfo) {
        if (adInfo == null) {
            return;
        }
        for (Map<Long, ? extends List<?>> cache : Arrays.<Map<Long, ? extends List<?>>>asList(
                AdPreloadManager.rewardCache, AdPreloadManager.biddingRewardCache,
                AdPreloadManager.newBiddingRewardCache, AdPreloadManager.highestRewardCache,
                AdPreloadManager.fullScreenCache, AdPreloadManager.newBiddingFullScreenCache,
                AdPreloadManager.highestFullScreenCache, AdPreloadManager.interactionCache,
                AdPreloadManager.interstitialCache, AdPreloadManager.feedCache,
                AdPreloadManager.bannerCache, AdPreloadManager.drawCache,
                AdPreloadManager.drawCachedAds, AdPreloadManager.splashCache,
                NativeAdStore.nativeBannerCache, NativeAdStore.nativeFeedCache)) {
            for (List<?> list : cache.values()) {
                removeInfo(list, adInfo);
            }
        }
        removeInfo(AdPreloadManager.otherSlotCache, adInfo);
    }

    /** As refreshAdInfo, and drops the network's ad object. */
    public static void release(AdInfo adInfo) {
        refreshAdInfo(adInfo);
        if (adInfo != null) {
            adInfo.ad = null;
        }
    }

    private static void removeInfo(List<?> list, AdInfo adInfo) {
        list.removeIf(ad -> ComparatorSort.adInfoOf(ad) == adInfo);
    }
}
