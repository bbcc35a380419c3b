/*
 * The shared ad caches, most keyed by slot id, that the preloads fill and AdCacheUtil checks,
 * prunes, ranks and trims; and the preloads that refill a slot after its ad has been shown.
 */
package com.lannevel.union.sdk.cache;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.ads.AdInfo;
import com.lannevel.union.sdk.ads.UnionDrawVideoAdImpl;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.utils.ComparatorSort;
import com.lannevel.union.sdk.waterfall.InteractionWaterfall;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AdPreloadManager {

    public static final Map<Long, List<UnionRewardVideoAd>> rewardCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionRewardVideoAd>> biddingRewardCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionRewardVideoAd>> newBiddingRewardCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionRewardVideoAd>> highestRewardCache = new ConcurrentHashMap<>();
    /** Reward ads kept from other slots, best first. */
    public static final List<UnionRewardVideoAd> otherSlotCache = new CopyOnWriteArrayList<>();
    public static final Map<Long, List<UnionFullScreenVideoAd>> fullScreenCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionFullScreenVideoAd>> newBiddingFullScreenCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionFullScreenVideoAd>> highestFullScreenCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionInteractionAd>> interactionCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionInteractionAd>> interstitialCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionFeedAd>> feedCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionFeedAd>> bannerCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionDrawVideoAd>> drawCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionDrawVideoAd>> drawCachedAds = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionSplashAd>> splashCache = new ConcurrentHashMap<>();

    /** The last reward prices recorded by AdCacheUtil.recordCpm, oldest first. */
    public static final List<Double> cpmHistory = new ArrayList<>();
    public static int callCount;
    /** Whether this user counts as a high-value user (AdCacheUtil.updateHUser). */
    public static boolean hUser;
    /** Whether the reward shown came from the secondary (preloaded) slot. */
    public static boolean isPreloadSecondary;

    private static final AdPreloadManager INSTANCE = new AdPreloadManager();

    public static AdPreloadManager getInstance() {
        return INSTANCE;
    }

    /** Adds an ad to a slot's list in one of the caches above, keeping the list best-first (ComparatorSort). */
    public static <T> void put(Map<Long, List<T>> cache, long slotId, T ad) {
        List<T> list = cache.get(slotId);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            cache.put(slotId, list);
        }
        list.add(ad);
        list.sort(new ComparatorSort());
    }

    /**
     * Refills the slot's interaction cache after an interaction ad closed: when no valid ad is
     * left, the slot's waterfall from the ADX settings runs and what it loads is cached.
     */
    public void preloadInteractionAdWf(final UnionAdSlot slot) {
        if (slot == null || AdCacheUtil.hasValidInterstitialAd(slot.getSlotId())) {
            return;
        }
        final long slotId = slot.getSlotId();
        InteractionWaterfall waterfall = new InteractionWaterfall(slot.clone(),
                AdTool.getAdTool().getAdxManager().getSoList(slotId),
                new UnionInteractionAd.UnionInteractionAdListener() {
                    @Override
                    public void onLoad(List<UnionInteractionAd> ads) {
                        for (UnionInteractionAd ad : ads) {
                            put(interactionCache, slotId, ad);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                    }
                });
        waterfall.loadNext("preload");
    }

    /**
     * Refills the slot's draw cache after a draw ad was exposed: when no valid ad is left, TT draw
     * ads are loaded with the slot's tt unit from the ADX settings (else the slot's own unit) and
     * cached as UnionDrawVideoAdImpls.
     */
    public void preloadDrawAdWf(final UnionAdSlot slot) {
        if (slot == null || AdCacheUtil.hasValidSplashCachedAd(slot.getSlotId())) {
            return;
        }
        final UnionAdSlot drawSlot = slot.clone();
        String unitId = AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt");
        if (unitId != null && !unitId.isEmpty()) {
            drawSlot.setUnitId(unitId);
        }
        AdSlot ttSlot = new AdSlot.Builder().setCodeId(drawSlot.getUnitId())
                .setAdCount(Math.max(1, drawSlot.getAdCount())).build();
        TTAdSdk.getAdManager().createAdNative(AdUnionTool.getAdTool().getContext())
                .loadDrawFeedAd(ttSlot, new TTAdNative.DrawFeedAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        AdEventReporter.reportError(drawSlot.getSlotId(), "tt", code, message);
                    }

                    @Override
                    public void onDrawFeedAdLoad(List<TTDrawFeedAd> ads) {
                        for (TTDrawFeedAd ad : ads) {
                            AdInfo adInfo = AdInfo.create(drawSlot.getSlotId(), drawSlot.getUnitId(), ad);
                            adInfo.adSource = "tt";
                            adInfo.cpm = drawSlot.getCpm();
                            adInfo.title = ad.getTitle();
                            adInfo.videoDuration = (int) (ad.getVideoDuration() * 1000.0);
                            put(drawCache, drawSlot.getSlotId(), new UnionDrawVideoAdImpl(ad, adInfo, drawSlot));
                            AdEventReporter.reportLoad(adInfo);
                        }
                    }
                });
    }
}
