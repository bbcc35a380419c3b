/*
 * Robolectric tests of the SDK's ad jobs: draw video rendering and countdowns, the full-screen,
 * interaction and splash waterfalls, the ssp cache, preload caches with expiry and cpm ranking,
 * and bidding win and loss reports. Each test drives the network SDK ad objects directly (click,
 * close, playToEnd) and runs the main looper with settle or shadowOf(...).idleFor. It then checks
 * two records: the callback names the test's listeners append to seen, and the events
 * ReportHandler has collected. The app, activity, settle and SETTINGS come from SdkTestBase.
 */
package com.lannevel.union.sdk;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.mobads.sdk.api.BiddingRecord;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.union.sdk.ads.AdInfo;
import com.lannevel.union.sdk.ads.AdRequest;
import com.lannevel.union.sdk.ads.AdWrapper;
import com.lannevel.union.sdk.ads.RewardVideoHolder;
import com.lannevel.union.sdk.ads.SplashAdWrapper;
import com.lannevel.union.sdk.ads.UnionDrawVideoAdImpl;
import com.lannevel.union.sdk.cache.AdCacheUtil;
import com.lannevel.union.sdk.cache.AdPreloadManager;
import com.lannevel.union.sdk.ssp.SspAdHelper;
import com.lannevel.union.sdk.waterfall.FeedWaterfall;
import com.lannevel.union.sdk.waterfall.InteractionWaterfall;
import com.lannevel.union.sdk.waterfall.RewardVideoWaterfall;
import com.lannevel.union.sdk.waterfall.SplashWaterfall;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdJobsTest extends SdkTestBase {
    /**
     * JUnit builds a new test instance for each test method, so seen starts empty in every test.
     * Listeners append in call order, which the exact list assertions check.
     */
    final List<String> seen = new ArrayList<>();

    /**
     * True once any event of that name has been recorded, however many times it appears.
     */
    private boolean reported(String name) {
        return event(name) != null;
    }

    /** The first event of that name, or null. */
    private static Map<String, String> event(String name) {
        // Scans in recording order and returns the first match's params, so a later event with the
        // same name is never looked at.
        for (ReportHandler.Event event : ReportHandler.getEvents()) {
            if (event.name.equals(name)) {
                return event.params;
            }
        }
        return null;
    }

    @Test
    public void drawVideoRendersItsViewAndTellsTheListener() {
        UnionAdSlot slot = new UnionAdSlot(1005, 1);
        final NativeUnifiedADData gdtData = new NativeUnifiedADData("gdt-draw");
        // Marked as a video pattern before the wrapper is built from it; the gdt branch below also
        // starts and pauses the video on this same object.
        gdtData.setAdPatternType(NativeUnifiedADData.PATTERN_VIDEO);
        UnionDrawVideoAd gdtDraw = new UnionDrawVideoAdImpl(gdtData, AdInfo.create(1005, "gdt-draw", null), 0, slot);
        // Runs the same render, show and pause checks on three wrappers: a tt draw feed ad, a tt
        // express ad sized 360 by 640, and the gdt ad.
        for (final UnionDrawVideoAd draw : Arrays.asList(
                new UnionDrawVideoAdImpl(new TTDrawFeedAd(app, "tt-draw"), AdInfo.create(1005, "tt-draw", null), slot),
                new UnionDrawVideoAdImpl(new TTNativeExpressAd(app, "tt-draw", 360, 640), AdInfo.create(1005, "tt-draw", null), slot),
                gdtDraw)) {
            // Cleared for each ad, so the contains checks below see only this ad's callbacks.
            seen.clear();
            draw.setInteractionListener(drawListener());
            draw.render();
            final View view = draw.getDrawView();
            assertNotNull(view);
            // Attaching the view and settling runs the posted work; both rendered and show are
            // checked only after this.
            activity.setContentView(view);
            settle();
            assertTrue(seen.contains("rendered"));
            assertTrue(seen.contains("show"));
            // Paused, resumed and paused again, the video reports only what it played each time.
            boolean gdt = draw == gdtDraw;
            if (gdt) gdtData.startVideo();
            // A tt video is paused by detaching its view, by swapping in an empty FrameLayout; the
            // gdt video is paused through its data object.
            Runnable pause = gdt ? gdtData::pauseVideo : () -> activity.setContentView(new FrameLayout(activity));
            // Only events recorded from here on are inspected, so the events from showing the ad
            // are not counted.
            int from = ReportHandler.getEvents().size();
            pause.run();
            if (gdt) draw.resume(); else activity.setContentView(view);
            pause.run();
            // The two pauses must give exactly two ad_video_pause events. The looper clock is not
            // advanced in between, so each played_ms is checked against a one-minute bound.
            assertPlayedOnlyBriefly(from, 2);
            draw.destroy();
        }
    }

    /** The last `count` video pauses reported since `from` each played under a minute. */
    private static void assertPlayedOnlyBriefly(int from, int count) {
        // Keeps only the ad_video_pause events from index from to the end. A missing or
        // non-numeric played_ms makes Long.parseLong throw, and the test errors out.
        List<Long> played = new ArrayList<>();
        for (ReportHandler.Event event : ReportHandler.getEvents().subList(from, ReportHandler.getEvents().size())) {
            if (event.name.equals("ad_video_pause")) {
                played.add(Long.parseLong(event.params.get("played_ms")));
            }
        }
        // The count must match exactly. The list is the failure message, so a failing run shows
        // each played_ms.
        assertEquals(played.toString(), count, played.size());
        for (long ms : played) {
            // The accepted range is 0 up to 59999 ms; a negative value fails too.
            assertTrue(played.toString(), ms >= 0 && ms < 60_000);
        }
    }

    /**
     * Records the four draw callbacks by name; the view, sizes, message and code are ignored.
     */
    private UnionDrawVideoAd.InteractionListener drawListener() {
        return new UnionDrawVideoAd.InteractionListener() {
            public void onAdClick(View view, int type) { seen.add("click"); }
            public void onAdShow(View view, int type) { seen.add("show"); }
            public void onRenderFail(View view, String message, int code) { seen.add("fail"); }
            public void onRenderSuccess(View view, float width, float height) { seen.add("rendered"); }
        };
    }

    @Test
    public void ttDrawAdTakesItsSceneFromTheSlotAndReleasesWhileAnimating() {
        UnionAdSlot slot = new UnionAdSlot(1005, 1);
        // Scene 1 changes the description text: the assertion below expects the
        // ad_draw_reward_desc string in tv_ad_desc.
        slot.setScene(1);
        UnionDrawVideoAd draw = new UnionDrawVideoAdImpl(new TTDrawFeedAd(app, "tt-draw"),
                AdInfo.create(1005, "tt-draw", null), slot);
        draw.setInteractionListener(drawListener());
        draw.render();
        TextView desc = draw.getDrawView().findViewById(R.id.tv_ad_desc);
        assertEquals(app.getString(R.string.ad_draw_reward_desc), desc.getText().toString());
        // Built on a slot with no setScene call, to drive the detail card path with its timed
        // steps and its close button.
        UnionDrawVideoAd sceneZero = new UnionDrawVideoAdImpl(new TTDrawFeedAd(app, "tt-draw"),
                AdInfo.create(1005, "tt-draw", null), new UnionAdSlot(1005, 1));
        sceneZero.setInteractionListener(drawListener());
        sceneZero.render();
        // Advances the main looper's clock by 7 s, so any delayed steps posted after render have
        // run before the close click.
        shadowOf(Looper.getMainLooper()).idleFor(7, TimeUnit.SECONDS);
        sceneZero.getDrawView().findViewById(R.id.iv_close).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(400, TimeUnit.MILLISECONDS);
        // Renders again and releases at once, leaving any delayed steps pending; the last idle
        // runs them after release. No assertion follows, so this half passes as long as nothing
        // throws.
        sceneZero.render();
        sceneZero.release();
        shadowOf(Looper.getMainLooper()).idleFor(7, TimeUnit.SECONDS);
    }

    @Test
    public void preloadedTtDrawAdInSceneOneCountsItsVideoDown() {
        UnionAdSlot slot = new UnionAdSlot(1005, 1);
        slot.setScene(1);
        // Loads through the draw waterfall into AdPreloadManager.drawCache; the next line reads
        // the cache with no settle in between.
        AdPreloadManager.getInstance().preloadDrawAdWf(slot);
        // The cache key is a Long, written 1005L; the first cached ad is taken.
        UnionDrawVideoAd draw = AdPreloadManager.drawCache.get(1005L).get(0);
        draw.setInteractionListener(drawListener());
        draw.render();
        activity.setContentView(draw.getDrawView());
        settle();
        TextView time = draw.getDrawView().findViewById(R.id.ad_video_time);
        assertEquals(View.VISIBLE, time.getVisibility());
        // The label reads like "15s": the s is stripped and the rest is parsed, and then 2 s of
        // idle must give "13s".
        int start = Integer.parseInt(time.getText().toString().replace("s", ""));
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals((start - 2) + "s", time.getText().toString());
        // Left for a second and back, the countdown goes on from where it stopped.
        int from = ReportHandler.getEvents().size();
        View view = draw.getDrawView();
        // Detaching the view for 1 s must freeze the label at start minus 2.
        activity.setContentView(new FrameLayout(activity));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals((start - 2) + "s", time.getText().toString());
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        // After reattaching and 2 s more, the countdown reads start minus 4. With a start of 15
        // that is 11s, so the detached second was not counted.
        assertEquals((start - 4) + "s", time.getText().toString());
        activity.setContentView(new FrameLayout(activity));
        // The detach at the start of this block and the one just above give the two pauses counted
        // from from.
        assertPlayedOnlyBriefly(from, 2);
        draw.release();
    }

    /** The first full-screen ad slot 1002's waterfall loads, starting after firstNetwork. */
    private AdWrapper firstFullScreenAd(String firstNetwork) {
        // Collects the loaded ad; the cast assumes the waterfall hands over AdWrapper instances.
        final List<AdWrapper> loaded = new ArrayList<>();
        AdRequest request = new AdRequest();
        request.fullScreenListener = new UnionFullScreenVideoAd.UnionFullScreenVideoAdListener() {
            public void onLoad(UnionFullScreenVideoAd ad) { loaded.add((AdWrapper) ad); }
            // An error is recorded in seen, so tests that compare seen exactly also fail on a load
            // error.
            public void onError(int code, String message) { seen.add("error"); }
        };
        RewardVideoWaterfall waterfall = new RewardVideoWaterfall(new UnionAdSlot(1002, 1), request, firstNetwork);
        // The request refers back to the waterfall through adInfo, and this is set before
        // loadNext.
        request.adInfo = waterfall;
        // Because loadNext gets the network that just ran, the next network loads: tt gives the
        // gdt ad, and gdt gives the ks ad.
        waterfall.loadNext(firstNetwork);
        settle();
        // Throws IndexOutOfBoundsException if the settle above left nothing loaded.
        return loaded.get(0);
    }

    /** Adds each callback the app gets to seen. */
    private UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener fullScreenListener() {
        return new UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener() {
            public void onAdShow() { seen.add("show"); }
            public void onAdVideoBarClick() { seen.add("click"); }
            public void onAdClose() { seen.add("close"); }
            public void onVideoComplete() { seen.add("complete"); }
            public void onSkippedVideo() { seen.add("skip"); }
            public void onVideoError() { seen.add("video error"); }
            // Only the verified flag is recorded, as "reward true" or "reward false"; the amount
            // and name are dropped.
            public void onRewardVerify(boolean verified, int amount, String name) { seen.add("reward " + verified); }
        };
    }

    @Test
    public void gdtFullScreenClickReachesTheAppAndReportsTheBidClickOnce() {
        // Starting after tt, the waterfall yields the gdt interstitial, which the cast below
        // relies on.
        AdWrapper ad = firstFullScreenAd("tt");
        // With clickReport set, two clicks must reach the app twice but produce only one
        // ad_bid_click event.
        ad.adInfo.clickReport = true;
        ad.setAdInteractionListener(fullScreenListener());
        UnifiedInterstitialAD gdt = (UnifiedInterstitialAD) ad.ad;
        gdt.showFullScreenAD(activity);
        gdt.click();
        gdt.click();
        // showFullScreenAD alone must produce show before any click.
        assertEquals(Arrays.asList("show", "click", "click"), seen);
        assertEquals(1, ReportHandler.getEvents().stream().filter(e -> e.name.equals("ad_bid_click")).count());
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
        // Not exhausted before any network has run.
        assertFalse(waterfall.isExhausted());
        waterfall.loadNext("tt");
        // After tt the next network is gdt, and after gdt it is ks. Both loads finish during the
        // settle, in that order, and leave nothing further to try.
        waterfall.loadNext("gdt");
        settle();
        assertEquals(2, seen.size());
        assertEquals("gdt", seen.get(0));
        assertEquals("ks", seen.get(1));
        assertTrue(waterfall.isExhausted());
    }

    @Test
    public void ksFullScreenAdShownAndClosedTellsTheAppThroughFullScreenAdListener() {
        // Starting after gdt, the waterfall yields the ks ad cast below.
        AdWrapper ad = firstFullScreenAd("gdt");
        ad.adInfo.trackClick = true;
        ad.adInfo.taskId = "task-ks";
        ad.setAdInteractionListener(fullScreenListener());
        KsInterstitialAd ks = (KsInterstitialAd) ad.ad;
        ks.showInterstitialAd(activity);
        ks.click();
        ks.playToEnd();
        ks.close();
        // The ks ad reports completion, then a reward with verified false, then close, in that
        // order.
        assertEquals(Arrays.asList("show", "click", "complete", "reward false", "close"), seen);
        // Each of the five events must be recorded at least once.
        for (String name : new String[]{"ad_show", "ad_download_click", "ad_play_complete", "ad_close_duration", "ad_close"}) {
            assertTrue(name, reported(name));
        }
        // The ks ad leaves an entry cached under its taskId, which can be popped once.
        assertTrue(SspAdHelper.popCachedAd("task-ks", 1));
    }

    @Test
    public void interactionWaterfallMovesPastAnEmptyUnitToTheNextNetwork() {
        // Slot 1003's network list comes from the settings AdTool was set up with.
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
        // Exactly one load, at cpm "8", and no error.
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
        // The second load goes straight through SspAdHelper with this slot; the assertion below
        // expects it to end in an error.
        slot.setUnitId("");
        SspAdHelper.loadSplashAd(slot, listener, null, "", 3000, false);
        settle();
        // The waterfall's result comes first because settle runs between the two loads.
        assertEquals("7", seen.get(0));
        assertEquals("error", seen.get(1));
    }

    @Test
    public void mepSplashSlotPassesAnEmptyUnitThenShowsInTheAppsContainer() {
        // The splash shows in this container, which is attached as the activity's content.
        final FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        new SplashWaterfall(new UnionAdSlot(1006, 1), AdTool.getAdTool().getAdxManager().getSoList(1006),
                new UnionSplashAd.UnionSplashAdListener() {
                    @Override
                    public void onLoad(UnionSplashAd ad) {
                        seen.add(((SplashAdWrapper) ad).source + " " + ad.getCpm());
                        ad.setInteractionListener(new UnionSplashAd.InteractionListener() {
                            public void onAdShow(View view) { seen.add("show"); }
                            public void onAdClick(View view) { seen.add("click"); }
                            public void onAdSkip() { seen.add("skip"); }
                            public void onAdTimeOver() { seen.add("time over"); }
                        });
                        ((com.mep.api.SplashAd) ((SplashAdWrapper) ad).ad).show(container);
                    }

                    @Override
                    public void onError(int code, String message) {
                        seen.add("error");
                    }
                }, 3000).loadNext("");
        settle();
        // Clicks the first view the splash added to the container.
        container.getChildAt(0).performClick();
        // 5 s on the main looper clock run the splash to its end: time over is reported and the
        // container is emptied.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(Arrays.asList("mep 6", "show", "click", "time over"), seen);
        assertEquals(0, container.getChildCount());
        // ad_expose, ad_click and ad_dismiss must each be recorded.
        assertTrue(reported("ad_expose") && reported("ad_click") && reported("ad_dismiss"));
    }

    @Test
    public void cachedAdIsPoppedOnceAndEvictionReported() {
        AdInfo info = AdInfo.create(1002, "ssp-fs", null);
        SspAdHelper.cacheAd("req-1", info);
        // A cached entry pops once: true the first time and false after that.
        assertTrue(SspAdHelper.popCachedAd("req-1", 1));
        assertFalse(SspAdHelper.popCachedAd("req-1", 1));
        // Counts every recorded event, so it relies on the log being empty when the test starts;
        // caching plus two pops gives one event in all.
        assertEquals(1, ReportHandler.getEvents().size());
    }

    @Test
    public void preloadFillsTheCacheAndExpiredAdsArePruned() {
        // Fills interactionCache for slot 1003; the check below needs the settle first.
        AdPreloadManager.getInstance().preloadInteractionAdWf(new UnionAdSlot(1003, 1));
        settle();
        assertTrue(AdCacheUtil.hasValidInterstitialAd(1003));
        sleep(1000); // slot 1003's vt is 1 s
        // A real sleep, not the looper clock, is what lets the ad expire. After it, the check
        // fails, the cache list for 1003 is empty and ad_expired is recorded.
        assertFalse(AdCacheUtil.hasValidInterstitialAd(1003));
        assertTrue(AdPreloadManager.interactionCache.get(1003L).isEmpty());
        assertTrue(reported("ad_expired"));
    }

    /**
     * Swallows the interruption, so an interrupted sleep returns early, and the expiry checks
     * after it may still see the ad as valid.
     */
    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException ignored) {
        }
    }

    private static AdInfo info(long slotId, String cpm) {
        // The unit id is built from the cpm, for example "unit-5".
        AdInfo info = AdInfo.create(slotId, "unit-" + cpm, null);
        info.cpm = cpm;
        return info;
    }

    @Test
    public void rewardCachesGiveTheHighestCpmThenMinusTwoOnceAllExpired() {
        RewardVideoHolder low = new RewardVideoHolder(null, "gdt");
        // The cheaper ad sits in the plain cache and the dearer one in the bidding cache, so the
        // max must look across both.
        low.setAdInfo(info(2001, "5"));
        RewardVideoHolder high = new RewardVideoHolder(null, "ks");
        high.setAdInfo(info(2001, "12"));
        AdPreloadManager.rewardCache.put(2001L, new ArrayList<UnionRewardVideoAd>(Arrays.asList(low)));
        AdPreloadManager.biddingRewardCache.put(2001L, new ArrayList<UnionRewardVideoAd>(Arrays.asList(high)));
        // 12.0 from the bidding cache beats 5.0, and the best info must be that very instance.
        assertEquals(12.0, AdCacheUtil.getMaxRewardCpm(2001), 0);
        assertSame(high.getAdInfo(), AdCacheUtil.getBestRewardAdInfo(2001));
        // With validTime 1 and a 1 s sleep, both ads are expired and the max falls to -2.
        low.getAdInfo().validTime = "1";
        high.getAdInfo().validTime = "1";
        sleep(1000);
        assertEquals(-2.0, AdCacheUtil.getMaxRewardCpm(2001), 0);

        // Prices recorded while showCount is 0 are dropped; once it is 2, the last two are kept.
        AdPreloadManager.cpmHistory.clear();
        AdPreloadManager.callCount = 0;
        AdCacheUtil.recordCpm("4");
        // Re-inits with the same settings plus showCount 2; the recordCpm("4") above came before
        // this.
        AdTool.getAdTool().init(app, SETTINGS.replace("\"biddingCacheSize\":2", "\"biddingCacheSize\":2,\"showCount\":2"));
        for (String cpm : new String[]{"5", "6", "7"}) {
            AdCacheUtil.recordCpm(cpm);
        }
        // The strings are stored as doubles in recording order; 4 and 5 are gone.
        assertEquals(Arrays.asList(6.0, 7.0), AdPreloadManager.cpmHistory);
    }

    @Test
    public void fullScreenBiddingCacheStaysBestFirstAndTrimKeepsTheCapActive() {
        List<UnionFullScreenVideoAd> ads = new ArrayList<>();
        for (String cpm : new String[]{"3", "9.25", "7"}) {
            ads.add(new AdWrapper(null, info(2002, cpm)));
            // Each ad is put into the bidding cache as soon as it is built; ads keeps them in
            // insertion order for the state checks.
            AdPreloadManager.put(AdPreloadManager.newBiddingFullScreenCache, 2002L, ads.get(ads.size() - 1));
        }
        // The fractional 9.25 must parse correctly and win over 7 and 3.
        assertEquals(9.25, AdCacheUtil.getMaxFullScreenCpm(2002), 0);
        // With biddingCacheSize 2 in SETTINGS, trimming three ads marks the cheapest one (3)
        // expired and keeps 9.25 and 7 active.
        AdCacheUtil.trimFullScreenBiddingCache(2002);
        assertEquals(AdCacheUtil.STATE_EXPIRED, ads.get(0).getAdInfo().state);
        assertEquals(AdCacheUtil.STATE_ACTIVE, ads.get(1).getAdInfo().state);
        assertEquals(AdCacheUtil.STATE_ACTIVE, ads.get(2).getAdInfo().state);

        // The highest full-screen cache's price (9.25) goes before the first cheaper waterfall entry.
        AdPreloadManager.highestFullScreenCache.put(2002L, new ArrayList<UnionFullScreenVideoAd>(Arrays.asList(ads.get(1))));
        List<AdSetting.Data.As.Wf.So> prices = new ArrayList<>();
        // Waterfall prices are 12, 9 and 5. 12 is not below 9.25 but 9 is, so the insert index is
        // 1.
        for (String cpm : new String[]{"12", "9", "5"}) {
            prices.add(new AdSetting.Data.As.Wf.So());
            prices.get(prices.size() - 1).setCpm(cpm);
        }
        assertEquals(1, AdCacheUtil.findCpmInsertIndex(2002, prices));
    }

    private static UnionFeedAd.UnionFeedAdListener feedListener(final List<UnionFeedAd> into) {
        // Appends every loaded ad in arrival order. Errors are ignored, so a failed load shows up
        // only as a missing element when the test reads the list.
        return new UnionFeedAd.UnionFeedAdListener() {
            @Override
            public void onLoad(List<UnionFeedAd> loaded) {
                into.addAll(loaded);
            }

            @Override
            public void onError(int code, String message) {
            }
        };
    }

    @Test
    public void wfSwitchTwoLoadIsPricedByTheNetworksBid() {
        // Adds a bid of 1234 for gdt-feed to the settings, placed before the as list.
        AdTool.getAdTool().init(app, SETTINGS.replace("\"as\":[", "\"bids\":{\"gdt-feed\":1234},\"as\":["));
        final List<UnionFeedAd> ads = new ArrayList<>();
        UnionFeedAd.UnionFeedAdListener listener = feedListener(ads);
        UnionAdSlot bidding = new UnionAdSlot(1001, 1);
        // With wf_switch 2, this slot's gdt load is priced from the bid; the second slot has no
        // switch.
        bidding.setWf_switch("2");
        new FeedWaterfall(bidding, listener).loadAd("__sdk__gdt", "");
        new FeedWaterfall(new UnionAdSlot(1001, 1), listener).loadAd("__sdk__gdt", "");
        settle();
        // The bid of 1234 becomes cpm "12.34", that is 1234 divided by 100, and is also kept as
        // ecpmLevel; the slot without the switch gets "0".
        assertEquals("12.34", ads.get(0).getCpm());
        assertEquals(1234, ads.get(0).getAdInfo().ecpmLevel);
        assertEquals("0", ads.get(1).getCpm());
    }

    @Test
    public void sspFeedWinIsNotifiedAndReported() {
        final List<UnionFeedAd> ads = new ArrayList<>();
        UnionFeedAd.UnionFeedAdListener listener = feedListener(ads);
        new FeedWaterfall(new UnionAdSlot(1001, 1), listener).loadAd("__sdk__ssp", "");
        new FeedWaterfall(new UnionAdSlot(1001, 1), listener).loadAd("__sdk__tt", "");
        settle();
        assertEquals("ssp", ads.get(0).source());
        // The first ad_load event recorded has source ssp.
        assertEquals("ssp", event("ad_load").get("source"));
        // The win is reported with ssp as the winner and tt as the rival, and the loss with the tt
        // ad first and ssp second. Both events carry the ssp unit and cpm, with tt as
        // rival_source.
        SspAdHelper.reportBiddingWin(1001, ads.get(0), ads.get(1));
        SspAdHelper.reportBiddingLoss(1001, ads.get(1), ads.get(0));
        for (String name : new String[]{"third_bidding_win", "third_bidding_loss"}) {
            assertEquals("ssp-feed", event(name).get("unit_id"));
            assertEquals(ads.get(0).getAdInfo().cpm, event(name).get("cpm"));
            assertEquals("tt", event(name).get("rival_source"));
        }
    }

    @Test
    public void sspFullScreenBidWinAndLossReachBaiduWithThePrice() {
        final List<AdWrapper> loaded = new ArrayList<>();
        AdRequest request = new AdRequest();
        request.fullScreenListener = new UnionFullScreenVideoAd.UnionFullScreenVideoAdListener() {
            @Override
            public void onLoad(UnionFullScreenVideoAd ad) {
                loaded.add((AdWrapper) ad);
            }

            @Override
            public void onError(int code, String message) {
            }
        };
        UnionAdSlot slot = new UnionAdSlot(1002, 1);
        // The unit id ssp-fs is what the loss event below must carry.
        slot.setUnitId("ssp-fs");
        SspAdHelper.loadFullScreenInterstitial(slot, request);
        settle();
        AdWrapper ssp = loaded.get(0);
        // A rival at cpm 50 with ecpmLevel 5000; the record gets 5000, the ecpmLevel and not the
        // cpm.
        AdWrapper rival = new AdWrapper(null, info(1002, "50"));
        rival.getAdInfo().adSource = "gdt";
        rival.getAdInfo().ecpmLevel = 5000;
        // The bidding record is taken once, before reporting, and both reports update this same
        // object.
        BiddingRecord record = ssp.expressInterstitialAd.getBiddingRecord();
        SspAdHelper.reportBiddingWin(1002, ssp, rival);
        assertEquals(Boolean.TRUE, record.getWon());
        assertEquals(5000, record.getParams().get("ecpm"));
        SspAdHelper.reportBiddingLoss(1002, rival, ssp);
        // After the loss report, won flips to false and ecpm stays 5000.
        assertEquals(Boolean.FALSE, record.getWon());
        assertEquals(5000, record.getParams().get("ecpm"));
        assertEquals("ssp-fs", event("third_bidding_loss").get("unit_id"));
        assertEquals("gdt", event("third_bidding_loss").get("rival_source"));
    }
}
