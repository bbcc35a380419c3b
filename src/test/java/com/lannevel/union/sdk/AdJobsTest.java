package com.lannevel.union.sdk;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.union.sdk.ads.AdInfo;
import com.lannevel.union.sdk.ads.AdRequest;
import com.lannevel.union.sdk.ads.AdWrapper;
import com.lannevel.union.sdk.ads.RewardVideoHolder;
import com.lannevel.union.sdk.ads.UnionDrawVideoAdImpl;
import com.lannevel.union.sdk.cache.AdCacheUtil;
import com.lannevel.union.sdk.cache.AdPreloadManager;
import com.lannevel.union.sdk.ssp.SspAdHelper;
import com.lannevel.union.sdk.waterfall.FeedWaterfall;
import com.lannevel.union.sdk.waterfall.InteractionWaterfall;
import com.lannevel.union.sdk.waterfall.RewardVideoWaterfall;
import com.lannevel.union.sdk.waterfall.SplashWaterfall;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class AdJobsTest extends SdkTestBase {
    final List<String> seen = new ArrayList<>();

    private boolean reported(String name) {
        for (ReportHandler.Event event : ReportHandler.getEvents()) {
            if (event.name.equals(name)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void drawVideoRendersItsViewAndTellsTheListener() {
        UnionDrawVideoAd draw = new UnionDrawVideoAdImpl(new TTDrawFeedAd(app, "tt-draw"),
                AdInfo.create(1005, "tt-draw", null), new UnionAdSlot(1005, 1));
        draw.setInteractionListener(new UnionDrawVideoAd.InteractionListener() {
            public void onAdClick(View view, int type) { seen.add("click"); }
            public void onAdShow(View view, int type) { seen.add("show"); }
            public void onRenderFail(View view, String message, int code) { seen.add("fail"); }
            public void onRenderSuccess(View view, float width, float height) { seen.add("rendered"); }
        });
        draw.render();
        View view = draw.getDrawView();
        assertNotNull(view);
        activity.setContentView(view);
        settle();
        assertTrue(seen.contains("rendered"));
        assertTrue(seen.contains("show"));
        draw.destroy();
    }

    @Test
    public void fullScreenWaterfallGoesThroughItsBackupsInOrderThenIsExhausted() {
        AdRequest request = new AdRequest();
        request.fullScreenListener = new UnionFullScreenVideoAd.UnionFullScreenVideoAdListener() {
            @Override
            public void onLoad(UnionFullScreenVideoAd ad) {
                seen.add(((AdWrapper) ad).source);
            }

            @Override
            public void onError(int code, String message) {
                seen.add("error");
            }
        };
        RewardVideoWaterfall waterfall = new RewardVideoWaterfall(new UnionAdSlot(1002, 1), request, "tt");
        request.adInfo = waterfall;
        assertFalse(waterfall.isExhausted());
        waterfall.loadNext("tt");
        waterfall.loadNext("gdt");
        settle();
        assertEquals(2, seen.size());
        assertEquals("gdt", seen.get(0));
        assertEquals("ks", seen.get(1));
        assertTrue(waterfall.isExhausted());
    }

    @Test
    public void interactionWaterfallMovesPastAnEmptyUnitToTheNextNetwork() {
        new InteractionWaterfall(new UnionAdSlot(1003, 1), AdTool.getAdTool().getAdxManager().getSoList(1003),
                new UnionInteractionAd.UnionInteractionAdListener() {
                    @Override
                    public void onLoad(List<UnionInteractionAd> ads) {
                        seen.add(ads.get(0).getCpm());
                    }

                    @Override
                    public void onError(int code, String message) {
                        seen.add("error");
                    }
                }).loadNext("");
        settle();
        assertEquals(1, seen.size());
        assertEquals("8", seen.get(0));
    }

    @Test
    public void splashWaterfallAndSspSplashReachTheListener() {
        UnionSplashAd.UnionSplashAdListener listener = new UnionSplashAd.UnionSplashAdListener() {
            @Override
            public void onLoad(UnionSplashAd ad) {
                seen.add(ad.getCpm());
            }

            @Override
            public void onError(int code, String message) {
                seen.add("error");
            }
        };
        new SplashWaterfall(new UnionAdSlot(1004, 1), AdTool.getAdTool().getAdxManager().getSoList(1004), listener, 3000)
                .loadNext("");
        settle();
        UnionAdSlot slot = new UnionAdSlot(1004, 1);
        slot.setUnitId("");
        SspAdHelper.loadSplashAd(slot, listener, null, "", 3000, false);
        settle();
        assertEquals("7", seen.get(0));
        assertEquals("error", seen.get(1));
    }

    @Test
    public void cachedAdIsPoppedOnceAndEvictionReported() {
        AdInfo info = AdInfo.create(1002, "ssp-fs", null);
        SspAdHelper.cacheAd("req-1", info);
        assertTrue(SspAdHelper.popCachedAd("req-1", 1));
        assertFalse(SspAdHelper.popCachedAd("req-1", 1));
        assertEquals(1, ReportHandler.getEvents().size());
    }

    @Test
    public void preloadFillsTheCacheAndExpiredAdsArePruned() {
        AdPreloadManager.getInstance().preloadInteractionAdWf(new UnionAdSlot(1003, 1));
        settle();
        assertTrue(AdCacheUtil.hasValidInterstitialAd(1003));
        UnionInteractionAd cached = AdPreloadManager.interactionCache.get(1003L).get(0);
        cached.getAdInfo().validDurationMs = 1;
        try {
            Thread.sleep(5);
        } catch (InterruptedException ignored) {
        }
        assertFalse(AdCacheUtil.hasValidInterstitialAd(1003));
        assertTrue(AdPreloadManager.interactionCache.get(1003L).isEmpty());
        assertTrue(reported("ad_expired"));
    }

    private static AdInfo info(long slotId, String cpm) {
        AdInfo info = AdInfo.create(slotId, "unit-" + cpm, null);
        info.cpm = cpm;
        return info;
    }

    @Test
    public void rewardCachesGiveTheHighestCpmThenMinusTwoOnceAllExpired() {
        RewardVideoHolder low = new RewardVideoHolder(null, "gdt");
        low.setAdInfo(info(2001, "5"));
        RewardVideoHolder high = new RewardVideoHolder(null, "ks");
        high.setAdInfo(info(2001, "12"));
        AdPreloadManager.rewardCache.put(2001L, new ArrayList<UnionRewardVideoAd>(Arrays.asList(low)));
        AdPreloadManager.biddingRewardCache.put(2001L, new ArrayList<UnionRewardVideoAd>(Arrays.asList(high)));
        assertEquals(12.0, AdCacheUtil.getMaxRewardCpm(2001), 0);
        assertSame(high.getAdInfo(), AdCacheUtil.getBestRewardAdInfo(2001));
        low.getAdInfo().validDurationMs = 1;
        high.getAdInfo().validDurationMs = 1;
        try {
            Thread.sleep(5);
        } catch (InterruptedException ignored) {
        }
        assertEquals(-2.0, AdCacheUtil.getMaxRewardCpm(2001), 0);
    }

    @Test
    public void fullScreenBiddingTrimKeepsTheCapActiveAndExpiresTheRest() {
        List<UnionFullScreenVideoAd> ads = new ArrayList<>();
        for (String cpm : new String[]{"9", "7", "3"}) {
            ads.add(new AdWrapper(null, info(2002, cpm)));
        }
        AdPreloadManager.newBiddingFullScreenCache.put(2002L, ads);
        AdCacheUtil.trimFullScreenBiddingCache(2002);
        assertEquals(AdCacheUtil.STATE_ACTIVE, ads.get(0).getAdInfo().state);
        assertEquals(AdCacheUtil.STATE_ACTIVE, ads.get(1).getAdInfo().state);
        assertEquals(AdCacheUtil.STATE_EXPIRED, ads.get(2).getAdInfo().state);
    }

    @Test
    public void wfSwitchTwoLoadIsPricedByTheNetworksBid() {
        AdTool.getAdTool().init(app, SETTINGS.replace("\"as\":[", "\"bids\":{\"gdt-feed\":1234},\"as\":["));
        final List<UnionFeedAd> ads = new ArrayList<>();
        UnionFeedAd.UnionFeedAdListener listener = new UnionFeedAd.UnionFeedAdListener() {
            @Override
            public void onLoad(List<UnionFeedAd> loaded) {
                ads.addAll(loaded);
            }

            @Override
            public void onError(int code, String message) {
            }
        };
        UnionAdSlot bidding = new UnionAdSlot(1001, 1);
        bidding.setWf_switch("2");
        new FeedWaterfall(bidding, listener).loadAd("__sdk__gdt", "");
        new FeedWaterfall(new UnionAdSlot(1001, 1), listener).loadAd("__sdk__gdt", "");
        settle();
        assertEquals("12.34", ads.get(0).getCpm());
        assertEquals(1234, ads.get(0).getAdInfo().ecpmLevel);
        assertEquals("0", ads.get(1).getCpm());
    }

    @Test
    public void sspFeedWinIsNotifiedAndReported() {
        final List<UnionFeedAd> ads = new ArrayList<>();
        UnionFeedAd.UnionFeedAdListener listener = new UnionFeedAd.UnionFeedAdListener() {
            @Override
            public void onLoad(List<UnionFeedAd> loaded) {
                ads.addAll(loaded);
            }

            @Override
            public void onError(int code, String message) {
            }
        };
        new FeedWaterfall(new UnionAdSlot(1001, 1), listener).loadAd("__sdk__ssp", "");
        new FeedWaterfall(new UnionAdSlot(1001, 1), listener).loadAd("__sdk__tt", "");
        settle();
        SspAdHelper.reportBiddingWin(1001, ads.get(0), ads.get(1));
        SspAdHelper.reportBiddingLoss(1001, ads.get(1), ads.get(0));
        assertTrue(reported("third_bidding_win"));
        assertTrue(reported("third_bidding_loss"));
    }
}
