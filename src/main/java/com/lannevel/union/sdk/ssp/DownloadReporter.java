/*
 * The Pangle (tt) loader: feed, interaction, full-screen and splash loads through TTAdNative, in the
 * shape of SspAdHelper's Baidu loaders. A loaded ad gets an AdInfo filled from the slot, is
 * reported and wrapped, and goes to the app's listener; a failure moves the chain to its next
 * network while it has one, otherwise reaches the listener's onError. report() settles an app ad
 * whose download finished (called by the TT*DownloadListener classes). GmAdLoader loads its splash
 * through loadSplash here under the "gm" tag.
 */
package com.lannevel.union.sdk.ssp;

import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.ads.AdInfo;
import com.lannevel.union.sdk.ads.AdRequest;
import com.lannevel.union.sdk.ads.AdWrapper;
import com.lannevel.union.sdk.ads.FeedAdWrapper;
import com.lannevel.union.sdk.ads.InterstitialAdWrapper;
import com.lannevel.union.sdk.ads.SplashAdWrapper;
import com.lannevel.union.sdk.cache.AdLifecycleHelper;
import com.lannevel.union.sdk.cache.AdPreloadManager;
import com.lannevel.union.sdk.cache.BiddingSelector;
import com.lannevel.union.sdk.guard.NativeAdGuard;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.waterfall.AdChain;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Every loader follows one order: it reports the slot start (the AdRequest path reports a request
 * instead), builds an AdSlot from the slot and loads through a fresh TTAdNative. On load, each ad
 * gets its AdInfo from createAdInfo, is reported as loaded, has its load cost cleared, and is
 * handed to the listener or chain. On error, the chain advances while it is not exhausted, and
 * only an exhausted or missing chain lets the listener's onError fire. The isRewardVideo and
 * rewardEnabled flags hold back the 60007 load-failure reports and the fetch reports.
 * reportedDownloads is the only mutable state kept between calls.
 */
public final class DownloadReporter {
    /**
     * Source tag for every report and chain.loadNext call in the tt loaders; loadSplash takes its
     * tag as a parameter instead, so a splash loaded for another network reports under that one.
     */
    private static final String NETWORK = "tt";

    /** Request ids whose finished download was already settled by report(). */
    private static final Set<String> reportedDownloads = Collections.synchronizedSet(new HashSet<>());

    /**
     * Only static members; the class is never instantiated.
     */
    private DownloadReporter() {
    }

    /**
     * A new TTAdNative for each load, made from the context AdUnionTool holds.
     */
    static TTAdNative adNative() {
        return TTAdSdk.getAdManager().createAdNative(AdUnionTool.getAdTool().getContext());
    }

    /**
     * The unit id becomes the code id. An ad count of 0 or less is raised to 1, so a slot with
     * count 0 still asks for one ad. The express size is passed as the slot holds it.
     */
    static AdSlot buildSlot(UnionAdSlot slot) {
        return new AdSlot.Builder()
                .setCodeId(slot.getUnitId())
                .setAdCount(Math.max(1, slot.getAdCount()))
                .setExpressViewAcceptedSize(slot.getExpressViewWidth(), slot.getExpressViewHeight())
                .build();
    }

    /**
     * Starts the AdInfo of a loaded ad from the slot. With wf switch "2" the price is the ad's
     * ecpm in cents ("1234" gives cpm "12.34"); a missing or zero ecpm keeps the slot cpm.
     */
    static AdInfo createAdInfo(UnionAdSlot slot, Object ad, String ecpm, String slotKey, String network) {
        AdInfo adInfo = AdInfo.create(slot.getSlotId(), slot.getUnitId(), ad);
        adInfo.adSource = network;
        adInfo.slotKey = slotKey == null ? "" : slotKey;
        adInfo.appInfo = slot.getAppInfo();
        adInfo.webInfo = slot.getWebInfo();
        adInfo.screenType = slot.getScreenType();
        adInfo.template = slot.getTemplate();
        adInfo.expressWidth = slot.getExpressViewWidth();
        adInfo.expressHeight = slot.getExpressViewHeight();
        // The slot's cpm is set before the ecpm check, so a wf switch other than "2", an empty or
        // non-positive ecpm, or a parse failure all leave it in place.
        adInfo.cpm = slot.getCpm();
        try {
            if ("2".equals(slot.getWf_switch()) && !TextUtils.isEmpty(ecpm) && Float.parseFloat(ecpm) > 0) {
                // The level truncates the parsed ecpm: "1234.7" gives level 1234, while cpm
                // becomes "12.35".
                adInfo.ecpmLevel = (int) Float.parseFloat(ecpm);
                adInfo.ecpmLevelStr = ecpm;
                // String.format follows the default locale, which may write a comma decimal mark
                // such as "12,34"; the replace turns it into "12.34".
                adInfo.cpm = String.format("%.2f", Float.parseFloat(ecpm) / 100.0f).replace(",", ".");
            }
        } catch (Exception e) {
            // An ecpm that is not a number, such as "abc", throws at the first parse, before
            // anything is set, and ends here with the slot cpm.
            adInfo.cpm = slot.getCpm();
        }
        adInfo.wfSwitch = slot.getWf_switch();
        adInfo.wfSort = slot.getWf_sort();
        adInfo.validTime = slot.getValid_time();
        adInfo.rtyCount = slot.getRty_cn();
        adInfo.reqCount = slot.getReq_count();
        adInfo.isForce = slot.isIs_force();
        adInfo.onlineStatus = slot.getAd_online_staus();
        adInfo.loadFlag = "1";
        // Load cost in milliseconds since the slot's start fetch time; each loader clears it right
        // after reportLoad.
        adInfo.costMillis = System.currentTimeMillis() - slot.getStartFetchTime();
        return adInfo;
    }

    /**
     * Feed ads: slot type 1 loads self-rendered ads, any other type template ads. All ads go to
     * one onLoad call as FeedAdWrappers; FeedAdWrapper wires the interaction callbacks on render.
     */
    public static void loadFeedAds(final UnionAdSlot slot, final UnionFeedAd.UnionFeedAdListener listener,
            final AdChain chain, final String slotKey, final boolean isRewardVideo) {
        // A null slot reports error 60001 under slot id 0, whether or not there is a listener, and
        // loads nothing.
        if (slot == null) {
            if (listener != null) {
                listener.onError(60001, "请求穿山甲信息流广告错误");
            }
            AdEventReporter.reportError(0L, NETWORK, 60001, "");
            return;
        }
        AdEventReporter.reportSlotStart(slot, NETWORK);
        // Type 1 loads self-rendered feed ads; every other type loads template (express) ads. Both
        // paths end in feedLoaded or feedError.
        if (slot.getSlotType() == 1) {
            adNative().loadFeedAd(buildSlot(slot), new TTAdNative.FeedAdListener() {
                @Override
                public void onError(int code, String message) {
                    feedError(slot, listener, chain, isRewardVideo, code, message);
                }

                @Override
                public void onFeedAdLoad(List<TTFeedAd> ads) {
                    List<UnionFeedAd> feedAds = new ArrayList<>();
                    if (ads != null) {
                        for (TTFeedAd ad : ads) {
                            AdInfo adInfo = createAdInfo(slot, ad, ad.getEcpm(), slotKey, NETWORK);
                            adInfo.title = ad.getTitle();
                            // The tt duration is multiplied by 1000 to give milliseconds, so 15.5
                            // gives 15500; checkShowDuration reads this field.
                            adInfo.videoDuration = (int) (ad.getVideoDuration() * 1000.0);
                            feedAds.add(new FeedAdWrapper(ad, adInfo, slot));
                            AdEventReporter.reportLoad(adInfo);
                            adInfo.costMillis = 0L;
                        }
                    }
                    // A null or empty list also reaches feedLoaded, which treats it as no fill.
                    feedLoaded(slot, listener, chain, feedAds);
                }
            });
        } else {
            adNative().loadNativeExpressAd(buildSlot(slot), new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    feedError(slot, listener, chain, isRewardVideo, code, message);
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    List<UnionFeedAd> feedAds = new ArrayList<>();
                    if (ads != null) {
                        for (TTNativeExpressAd ad : ads) {
                            AdInfo adInfo = createAdInfo(slot, ad, ad.getEcpm(), slotKey, NETWORK);
                            feedAds.add(new FeedAdWrapper(ad, adInfo, false, slot));
                            AdEventReporter.reportLoad(adInfo);
                            adInfo.costMillis = 0L;
                        }
                    }
                    feedLoaded(slot, listener, chain, feedAds);
                }
            });
        }
    }

    private static void feedLoaded(UnionAdSlot slot, UnionFeedAd.UnionFeedAdListener listener, AdChain chain,
            List<UnionFeedAd> feedAds) {
        // With at least one ad, the ads are delivered and the method stops with no error report.
        if (!feedAds.isEmpty()) {
            if (listener != null) {
                listener.onLoad(feedAds);
            }
            return;
        }
        // With no ads, the chain tries its next network if it has one, else the listener's onError
        // gets -1. Error 60008 is reported in both cases.
        if (chain != null && !chain.isExhausted()) {
            chain.loadNext(NETWORK);
        } else if (listener != null) {
            listener.onError(-1, "请求穿山甲信息流广告无返回数据");
        }
        AdEventReporter.reportError(slot.getSlotId(), NETWORK, 60008, "");
    }

    private static void feedError(UnionAdSlot slot, UnionFeedAd.UnionFeedAdListener listener, AdChain chain,
            boolean isRewardVideo, int code, String message) {
        // The chain goes first; onError reaches the listener only when there is no chain or it is
        // exhausted.
        if (chain != null && !chain.isExhausted()) {
            chain.loadNext(NETWORK);
        } else if (listener != null) {
            listener.onError(code, message);
        }
        // Reward-video loads skip this report. Others join code and message, so code 3 with "no
        // fill" gives "3:no fill".
        if (!isRewardVideo) {
            AdEventReporter.reportError(slot, NETWORK, 60007, code + ":" + message);
        }
    }

    /**
     * One interstitial (a full-screen video ad) in an InterstitialAdWrapper whose ad field holds the
     * TTFullScreenVideoAd the app shows. Show, click and close reach the wrapper's listener; close
     * preloads the next interaction ad for the slot.
     */
    public static void loadInteractionAd(final UnionAdSlot slot, final UnionInteractionAd.UnionInteractionAdListener listener,
            final AdChain chain, final String slotKey, final boolean isRewardVideo) {
        if (slot == null) {
            if (listener != null) {
                listener.onError(60001, "请求穿山甲插屏广告错误");
            }
            // Unlike the feed loader, a reward-video load skips the null-slot report here.
            if (!isRewardVideo) {
                AdEventReporter.reportError(0L, NETWORK, 60001, "");
            }
            return;
        }
        AdEventReporter.reportSlotStart(slot, NETWORK);
        // Created before the load so the callbacks below can capture it; its ad is set on load and
        // its AdInfo after the listener is attached.
        final InterstitialAdWrapper wrapper = new InterstitialAdWrapper(NETWORK);
        adNative().loadFullScreenVideoAd(buildSlot(slot), new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                if (!isRewardVideo) {
                    AdEventReporter.reportError(slot, NETWORK, 60007, code + ":" + message);
                }
                if (chain != null && !chain.isExhausted()) {
                    chain.loadNext(NETWORK);
                } else if (listener != null) {
                    listener.onError(code, message);
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                wrapper.ad = ad;
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    // Per-ad click flag: it goes into GdtAdLoader.reportClick and is replaced by
                    // what that returns, so each click sees the state left by the last click on
                    // this ad.
                    private boolean clicked;
                    private long showTime;

                    @Override
                    public void onAdShow() {
                        // Start of the shown time that onAdClose reports.
                        showTime = System.currentTimeMillis();
                        if (wrapper.getInteractionListener() != null) {
                            // A full-screen ad has no view to pass, so the listener gets null.
                            wrapper.getInteractionListener().onAdShow(null);
                        }
                        AdEventReporter.reportExpose(wrapper.getAdInfo());
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        if (wrapper.getInteractionListener() != null) {
                            wrapper.getInteractionListener().onAdClick(null);
                        }
                        clicked = GdtAdLoader.reportClick(wrapper.getAdInfo(), clicked);
                    }

                    @Override
                    public void onAdClose() {
                        // An exception from the app's onAdClose or from a report stops the
                        // remaining steps and is dropped here, so it never reaches the tt SDK's
                        // callback. In that case the next preload does not run.
                        try {
                            if (wrapper.getInteractionListener() != null) {
                                wrapper.getInteractionListener().onAdClose();
                            }
                            AdEventReporter.reportShowDuration(wrapper.getAdInfo(), System.currentTimeMillis() - showTime);
                            AdEventReporter.reportClose(wrapper.getAdInfo());
                            // Closing starts a preload of the next interaction ad for the same
                            // slot.
                            AdPreloadManager.getInstance().preloadInteractionAdWf(slot);
                        } catch (Exception e) {
                        }
                    }

                    // Video completion and skip are not reported on this path.
                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
                // The AdInfo is built after the listener is attached but before the wrapper
                // reaches the app, so by the time the app can show the ad the callbacks find it
                // set.
                AdInfo adInfo = createAdInfo(slot, ad, ad.getEcpm(), slotKey, NETWORK);
                wrapper.setAdInfo(adInfo);
                AdEventReporter.reportLoad(adInfo);
                adInfo.costMillis = 0L;
                // The fetch event, with its cost_ms field, goes only for non-reward loads.
                if (!isRewardVideo) {
                    AdEventReporter.reportFetch(adInfo);
                }
                if (listener != null) {
                    List<UnionInteractionAd> list = new ArrayList<>();
                    list.add(wrapper);
                    // One wrapper per load, delivered as a one-item list.
                    listener.onLoad(list);
                }
            }

            // Nothing is done when the video finishes caching; the app gets the ad at load.
            @Override
            public void onFullScreenVideoCached() {
            }
        });
    }

    /**
     * A full-screen video for the AdRequest path, in an AdWrapper whose ad is the
     * TTFullScreenVideoAd. A reward-enabled load with a chain hands it to the chain, otherwise it
     * goes to fullScreenListener. Close reports the shown time and settles the reward like the
     * Baidu full-screen interstitial.
     */
    public static void loadFullScreenInterstitial(final UnionAdSlot slot, final AdRequest request) {
        // Without a request there is no listener or chain to tell, so the call just returns.
        if (request == null) {
            return;
        }
        if (slot == null) {
            // The listener gets 60006 while the report says 60001; the report is skipped for
            // reward-enabled requests.
            if (request.fullScreenListener != null) {
                request.fullScreenListener.onError(60006, "请求穿山甲全屏视频广告错误");
            }
            if (!request.rewardEnabled) {
                AdEventReporter.reportError(0L, NETWORK, 60001, "");
            }
            return;
        }
        // Sets the count on the caller's slot itself, not a copy, so the slot keeps count 1
        // afterwards.
        slot.setAdCount(1);
        // This path reports a request, with the reward flag, in place of a slot start.
        AdEventReporter.reportRequest(slot, NETWORK, request.rewardEnabled);
        adNative().loadFullScreenVideoAd(buildSlot(slot), new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                if (!request.rewardEnabled) {
                    AdEventReporter.reportError(slot, NETWORK, 60007, code + ":" + message);
                }
                // request.adInfo plays the chain's part here: it moves on to the next network
                // while not exhausted, else the listener gets the error.
                if (request.adInfo != null && !request.adInfo.isExhausted()) {
                    request.adInfo.loadNext(NETWORK);
                } else if (request.fullScreenListener != null) {
                    request.fullScreenListener.onError(code, message);
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // request.slotId is passed where the other loaders pass slotKey.
                AdInfo adInfo = createAdInfo(slot, ad, ad.getEcpm(), request.slotId, NETWORK);
                final AdWrapper wrapper = new AdWrapper(ad, adInfo);
                ad.setFullScreenVideoAdInteractionListener(new FullScreenListener(wrapper));
                AdEventReporter.reportLoad(adInfo);
                adInfo.costMillis = 0L;
                if (!request.rewardEnabled) {
                    AdEventReporter.reportFetch(adInfo);
                }
                // A reward-enabled request with a chain hands the wrapper to it. A reward-enabled
                // request without one falls through to fullScreenListener, as does every other
                // request.
                if (request.adInfo != null && request.rewardEnabled) {
                    request.adInfo.onAdLoaded(wrapper);
                } else if (request.fullScreenListener != null) {
                    request.fullScreenListener.onLoad(wrapper);
                }
            }

            @Override
            public void onFullScreenVideoCached() {
            }
        });
    }

    /** Relays a tt full-screen video's callbacks to the AdWrapper's listener and the reporter. */
    private static final class FullScreenListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
        private final AdWrapper wrapper;
        private boolean clicked;

        FullScreenListener(AdWrapper wrapper) {
            this.wrapper = wrapper;
        }

        @Override
        public void onAdShow() {
            // Stored on the wrapper so that onAdClose, a separate callback, can work out the shown
            // time.
            wrapper.showTimeMillis = System.currentTimeMillis();
            if (wrapper.getAdInteractionListener() != null) {
                wrapper.getAdInteractionListener().onAdShow();
            }
            AdEventReporter.reportExpose(wrapper.getAdInfo());
            if (wrapper.getAdInfo() != null) {
                // Records the first show time under the ad's cache key; a null or empty key is
                // ignored, and a second show keeps the first time.
                NativeAdGuard.initialize(wrapper.getAdInfo().cacheKey);
            }
        }

        @Override
        public void onAdVideoBarClick() {
            try {
                if (wrapper.getAdInteractionListener() != null) {
                    wrapper.getAdInteractionListener().onAdVideoBarClick();
                }
                // Same per-ad click flag handling as the interaction loader: the returned value is
                // kept for the next click.
                clicked = GdtAdLoader.reportClick(wrapper.getAdInfo(), clicked);
            } catch (Exception e) {
            }
        }

        @Override
        public void onAdClose() {
            try {
                // Close time minus show time: shown at 1000 and closed at 19000 gives 18000.
                long shownMillis = System.currentTimeMillis() - wrapper.showTimeMillis;
                AdEventReporter.reportShowDuration(wrapper.getAdInfo(), shownMillis);
                AdEventReporter.reportClose(wrapper.getAdInfo());
                // Complete is reported on every close, whatever the time shown.
                AdEventReporter.reportComplete(wrapper.getAdInfo());
                // An 18000 ms stay earns the reward for a 15000 ms video or for an info with no
                // duration (15 s needed), but not for a 20000 ms video. A 45000 ms video needs
                // only 30000.
                boolean rewarded = BiddingSelector.checkShowDuration(wrapper.getAdInfo(), shownMillis);
                if (rewarded) {
                    AdEventReporter.reportRewardGranted(wrapper.getAdInfo());
                }
                // The app hears video complete, then the reward verdict with 0 and an empty
                // string, then close, in that order, whether or not the reward was earned.
                UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener l = wrapper.getAdInteractionListener();
                if (l != null) {
                    l.onVideoComplete();
                    l.onRewardVerify(rewarded, 0, "");
                    l.onAdClose();
                }
                // Runs last, after the app has been told; an exception earlier in the try skips
                // it.
                AdLifecycleHelper.refreshAdInfo(wrapper.getAdInfo());
            } catch (Exception e) {
            }
        }

        @Override
        public void onVideoComplete() {
        }

        @Override
        public void onSkippedVideo() {
            // The skip is reported before the app hears of it.
            AdEventReporter.reportSkip(wrapper.getAdInfo());
            if (wrapper.getAdInteractionListener() != null) {
                wrapper.getAdInteractionListener().onSkippedVideo();
            }
        }
    }

    public static void loadSplashAd(UnionAdSlot slot, UnionSplashAd.UnionSplashAdListener listener, AdChain chain,
            String slotKey, long timeout, boolean isRewardVideo) {
        // Splash for the tt network; GmAdLoader calls loadSplash directly with its own tag.
        loadSplash(NETWORK, slot, listener, chain, slotKey, timeout, isRewardVideo);
    }

    /**
     * Splash load on a clone of the slot, reported under network. The SplashAdWrapper's ad is the
     * TTSplashAd whose getSplashView the app puts into its container; show, click, skip and time
     * over reach the wrapper's listener.
     */
    static void loadSplash(final String network, UnionAdSlot unionAdSlot, final UnionSplashAd.UnionSplashAdListener listener,
            final AdChain chain, final String slotKey, long timeout, final boolean isRewardVideo) {
        UnionAdSlot copy = null;
        try {
            // A null slot throws here and is caught, so it takes the same path as a failed clone.
            copy = unionAdSlot.clone();
        } catch (Exception e) {
        }
        if (copy == null) {
            if (listener != null) {
                listener.onError(60001, "请求穿山甲开屏广告错误");
            }
            AdEventReporter.reportError(0L, network, 60001, "");
            return;
        }
        // Everything below, reports included, uses the copy.
        final UnionAdSlot slot = copy;
        AdEventReporter.reportSlotStart(slot, network);
        final SplashAdWrapper wrapper = new SplashAdWrapper(network);
        adNative().loadSplashAd(buildSlot(slot), new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                fail(code, message);
            }

            @Override
            public void onTimeout() {
                // A timeout takes the error path with code -2 and "timeout".
                fail(-2, "timeout");
            }

            private void fail(int code, String message) {
                if (!isRewardVideo) {
                    AdEventReporter.reportError(slot, network, 60007, code + ":" + message);
                }
                if (chain != null && !chain.isExhausted()) {
                    chain.loadNext(network);
                } else if (listener != null) {
                    // The listener's message gets a fixed prefix before the network's message.
                    listener.onError(code, "请求穿山甲开屏广告失败 " + message);
                }
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                wrapper.ad = ad;
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    private boolean clicked;
                    private long showTime;

                    @Override
                    public void onAdClicked(View view, int type) {
                        if (wrapper.getInteractionListener() != null) {
                            wrapper.getInteractionListener().onAdClick(view);
                        }
                        clicked = GdtAdLoader.reportClick(wrapper.getAdInfo(), clicked);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        showTime = System.currentTimeMillis();
                        if (wrapper.getInteractionListener() != null) {
                            wrapper.getInteractionListener().onAdShow(view);
                        }
                        AdEventReporter.reportExpose(wrapper.getAdInfo());
                    }

                    @Override
                    public void onAdSkip() {
                        AdEventReporter.reportSkip(wrapper.getAdInfo());
                        if (wrapper.getInteractionListener() != null) {
                            wrapper.getInteractionListener().onAdSkip();
                        }
                    }

                    @Override
                    public void onAdTimeOver() {
                        // Natural end of the splash: the shown time and a dismiss are reported,
                        // then the listener hears of it. A skip reports a skip instead.
                        AdEventReporter.reportShowDuration(wrapper.getAdInfo(), System.currentTimeMillis() - showTime);
                        AdEventReporter.reportDismiss(wrapper.getAdInfo());
                        if (wrapper.getInteractionListener() != null) {
                            wrapper.getInteractionListener().onAdTimeOver();
                        }
                    }
                });
                // Reported under network, so a splash loaded for another tag carries that tag as
                // its source.
                AdInfo adInfo = createAdInfo(slot, ad, ad.getEcpm(), slotKey, network);
                wrapper.setAdInfo(adInfo);
                AdEventReporter.reportLoad(adInfo);
                adInfo.costMillis = 0L;
                if (listener != null) {
                    listener.onLoad(wrapper);
                }
            }
        }, (int) timeout);
    }

    /**
     * Settles an app ad whose download finished, once per request: for a bidding ad (clickReport)
     * the finished download counts as its bid click, which is reported and cached like a first
     * click. slotId is the ad's slot; an info from another slot is ignored.
     */
    public static void report(long slotId, AdInfo adInfo) {
        // There are three exits: a null info, an info from another slot, or a request id already
        // settled. Set.add returns false for a repeat, so report(7, info) for slot 7 and request
        // "r1" runs once, and a second call returns.
        if (adInfo == null || adInfo.slotId != slotId || !reportedDownloads.add(adInfo.requestId)) {
            return;
        }
        // Only an ad with clickReport set is reported and cached; others are just marked as
        // settled.
        if (adInfo.clickReport) {
            AdEventReporter.reportBidClick(adInfo);
            SspAdHelper.cacheAd(adInfo.cacheKey, adInfo);
        }
    }
}
