/*
 * Loads, shows and settles bids for Baidu Mobads SDK ads under the source tag "ssp". Each load
 * entry point builds an SDK ad object with an anonymous listener. When an ad arrives, the listener
 * fills an AdInfo from the UnionAdSlot, reports it, and passes the wrapper either to the waterfall
 * chain via onAdLoaded or to the caller's listener; failures either call loadNext or onError. Several
 * loaders refuse to run until initBaiduSdk's success callback sets initialized. reportBiddingWin
 * and reportBiddingLoss send the rival's price to the SDK through buildBidParams, and
 * updateBidInfo refreshes the shared ecpmCents and sourceType used by reward requests.
 */
package com.lannevel.union.sdk.ssp;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.BDDialogParams;
import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.base.GlobalConfig;
import com.lannevel.adx.sdk.entity.BiddingReportData;
import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.guard.NativeAdGuard;
import com.lannevel.union.sdk.ads.AdInfo;
import com.lannevel.union.sdk.ads.AdRequest;
import com.lannevel.union.sdk.ads.AdWrapper;
import com.lannevel.union.sdk.ads.FeedAdWrapper;
import com.lannevel.union.sdk.ads.InterstitialAdWrapper;
import com.lannevel.union.sdk.ads.RewardVideoHolder;
import com.lannevel.union.sdk.ads.SplashAdWrapper;
import com.lannevel.union.sdk.cache.AdCacheUtil;
import com.lannevel.union.sdk.cache.AdLifecycleHelper;
import com.lannevel.union.sdk.cache.AdPreloadManager;
import com.lannevel.union.sdk.cache.BiddingReporter;
import com.lannevel.union.sdk.cache.BiddingSelector;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.waterfall.AdChain;
import com.lannevel.union.sdk.ui.FeedDialogUtils;
import com.lannevel.union.sdk.utils.ExtraParamsUtils;
import com.lannevel.union.sdk.utils.UIUtils;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Has only static members, and the five static fields are shared by every load in the process.
 * initialized is written by the SDK init callback, adCache by click callbacks, and the two public
 * strings by loadRewardVideoAd through updateBidInfo.
 */
public final class SspAdHelper {
    /**
     * Becomes true only inside the SDK's init success callback and is never reset.
     * loadNativeFeedAd, loadFullScreenInterstitial, loadRewardVideoAd, loadExpressFeedAd and
     * loadExpressNativeAd refuse to load while it is false. loadFeedAds, loadInteractionAd,
     * loadSplashAd and loadSplash do not read it at all.
     */
    private static boolean initialized;
    /**
     * Set on the init thread once init() returns without throwing, whether or not the success
     * callback has run yet. loadRewardVideoAd passes it to ExtraParamsUtils.getExtraParams for the
     * request's extra info.
     */
    private static String appId;
    /**
     * Created lazily by cacheAd and stays null until the first bid click. Keys are cacheKey
     * strings. Because this is a WeakHashMap, an entry can drop out once its key string has no
     * other strong reference.
     */
    private static WeakHashMap<String, AdInfo> adCache;
    /**
     * Holds the price of the best cached reward ad in whole hundredths of its cpm, as a decimal
     * string; for example, a cpm of "2.5" becomes "250". It is empty until updateBidInfo first
     * runs and keeps its last value when no cached ad is found. It is sent as custom parameter "B"
     * on reward video requests.
     */
    public static String ecpmCents = "";
    /**
     * Holds a one-digit network code for that same cached ad: "1" for tt, "2" for ssp, "3" for
     * gdt, "4" for ks and "5" for anything else. It is sent as custom parameter "A", and only when
     * both it and ecpmCents are non-empty.
     */
    public static String sourceType = "";

    /**
     * Requests self-rendered feed ads through BaiduNativeManager but keeps only the first
     * response, wrapped in an AdWrapper for the full-screen path. A null request is ignored
     * silently. A null slot or an uninitialized SDK goes to the error path at the bottom.
     * Otherwise the method returns as soon as the asynchronous load starts, so every result
     * arrives through the listener.
     */
    public static void loadNativeFeedAd(final UnionAdSlot unionAdSlot, final AdRequest adRequest) {
        if (adRequest == null) {
            return;
        }
        if (unionAdSlot != null && initialized) {
            AdEventReporter.reportRequest(unionAdSlot, "ssp", adRequest.rewardEnabled);
            // Uses an empty RequestParameters, so unlike loadRewardVideoAd no custom bid values go
            // out with this request.
            new BaiduNativeManager(AdUnionTool.getAdTool().getContext(), unionAdSlot.getUnitId()).loadFeedAd(new RequestParameters.Builder().build(), new BaiduNativeManager.FeedAdListener() {
                @Override
                public final void onLpClosed() {
                }

                @Override
                public final void onNativeFail(int code, String msg, NativeResponse nativeResponse) {
                    if (!adRequest.rewardEnabled) {
                        AdEventReporter.reportError(unionAdSlot, "ssp", 60007, code + ":" + msg);
                    }
                    // The error report above is skipped for reward-enabled loads. When a chain is
                    // attached and onLoadError returns false, the chain moves to its next source.
                    // When onLoadError returns true, or there is no chain, the error goes to
                    // fullScreenListener instead, if one is set.
                    if (adRequest.adInfo != null && !adRequest.adInfo.onLoadError(code, msg)) {
                        adRequest.adInfo.loadNext("ssp");
                    } else if (adRequest.fullScreenListener != null) {
                        adRequest.fullScreenListener.onError(code, msg);
                    }
                }

                @Override
                public final void onNativeLoad(List<NativeResponse> list) {
                    // Only the first NativeResponse is used; any further responses in the list are
                    // dropped.
                    if (list != null && !list.isEmpty()) {
                        NativeResponse nativeResponse = list.get(0);
                        AdInfo adInfo = AdInfo.create(unionAdSlot.getSlotId(), unionAdSlot.getUnitId(), nativeResponse);
                        adInfo.slotKey = adRequest.slotId;
                        adInfo.appInfo = unionAdSlot.getAppInfo();
                        adInfo.webInfo = unionAdSlot.getWebInfo();
                        try {
                            // A wf switch of "2" takes the price from the ad itself: an ECPM level
                            // of "1234" becomes ecpmLevel 1234 and cpm "12.34". Any other switch
                            // value, an empty level, or a parse failure caught below falls back to
                            // the slot's configured cpm.
                            if ("2".equals(unionAdSlot.getWf_switch())) {
                                String ecpmLevel = nativeResponse.getECPMLevel();
                                if (!TextUtils.isEmpty(ecpmLevel)) {
                                    adInfo.ecpmLevel = Integer.parseInt(ecpmLevel);
                                    // String.format uses the default locale, which may print a
                                    // comma as the decimal separator ("12,34"). The replace turns
                                    // it back into "12.34", so later Double.parseDouble calls on
                                    // cpm can read it.
                                    adInfo.cpm = String.format("%.2f", Float.valueOf(Float.parseFloat(ecpmLevel) / 100.0f)).replace(",", ".");
                                    adInfo.ecpmLevelStr = ecpmLevel;
                                } else {
                                    adInfo.cpm = unionAdSlot.getCpm();
                                }
                            } else {
                                adInfo.cpm = unionAdSlot.getCpm();
                            }
                        } catch (Exception e) {
                            adInfo.cpm = unionAdSlot.getCpm();
                        }
                        adInfo.wfSwitch = unionAdSlot.getWf_switch();
                        adInfo.wfSort = unionAdSlot.getWf_sort();
                        adInfo.validTime = unionAdSlot.getValid_time();
                        adInfo.rtyCount = unionAdSlot.getRty_cn();
                        adInfo.loadFlag = "1";
                        // Measures latency from the slot's fetch start to this callback. It is
                        // reset to 0 right after reportLoad, so any later read of costMillis on
                        // this AdInfo sees 0.
                        adInfo.costMillis = System.currentTimeMillis() - unionAdSlot.getStartFetchTime();
                        adInfo.reqCount = unionAdSlot.getReq_count();
                        adInfo.isForce = unionAdSlot.isIs_force();
                        adInfo.onlineStatus = unionAdSlot.getAd_online_staus();
                        AdWrapper adWrapper = new AdWrapper(nativeResponse, adInfo);
                        AdEventReporter.reportLoad(adInfo);
                        adInfo.costMillis = 0L;
                        // Reward-enabled loads report load but not fetch.
                        if (!adRequest.rewardEnabled) {
                            AdEventReporter.reportFetch(adInfo);
                        }
                        // A reward-enabled load with a chain hands the wrapper to the chain.
                        // Otherwise the wrapper goes to fullScreenListener. With neither, the ad
                        // is dropped after the reports.
                        if (adRequest.adInfo != null && adRequest.rewardEnabled) {
                            adRequest.adInfo.onAdLoaded(adWrapper);
                            return;
                        } else if (adRequest.fullScreenListener != null) {
                            adRequest.fullScreenListener.onLoad(adWrapper);
                            return;
                        } else {
                            return;
                        }
                    }
                    // A null or empty list counts as no data. When the chain's isExhausted() returns
                    // false, loadNext runs; otherwise the listener gets -1. A 60008 error is
                    // reported in both cases, even for reward-enabled loads.
                    if (adRequest.adInfo != null && !adRequest.adInfo.isExhausted()) {
                        adRequest.adInfo.loadNext("ssp");
                    } else if (adRequest.fullScreenListener != null) {
                        adRequest.fullScreenListener.onError(-1, "SSP自渲染全屏信息流无返回数据");
                    }
                    AdEventReporter.reportError(unionAdSlot.getSlotId(), "ssp", 60008, "");
                }

                @Override
                public final void onNoAd(int code, String msg, NativeResponse nativeResponse) {
                    if (!adRequest.rewardEnabled) {
                        AdEventReporter.reportError(unionAdSlot, "ssp", 60007, code + ":" + msg);
                    }
                    if (adRequest.adInfo != null && !adRequest.adInfo.onLoadError(code, msg)) {
                        adRequest.adInfo.loadNext("ssp");
                    } else if (adRequest.fullScreenListener != null) {
                        adRequest.fullScreenListener.onError(code, msg);
                    }
                }

                @Override
                public final void onVideoDownloadFailed() {
                }

                @Override
                public final void onVideoDownloadSuccess() {
                }
            });
            return;
        }
        // Reached when the slot is null or the SDK is not initialized. The listener always gets
        // 60006. The error report, skipped for reward-enabled loads, uses 60006 when the SDK is
        // uninitialized and 60001 when it is ready but the slot is null.
        if (adRequest.fullScreenListener != null) {
            adRequest.fullScreenListener.onError(60006, "请求SSP自渲染全屏信息流广告错误");
        }
        if (adRequest.rewardEnabled) {
            return;
        }
        AdEventReporter.reportError(unionAdSlot == null ? 0L : unionAdSlot.getSlotId(), "ssp", initialized ? 60001 : 60006, "");
    }

    /**
     * Maps the ad's source to the code stored in sourceType: "tt" gives "1", "ssp" "2", "gdt" "3",
     * "ks" "4", and any other source, including null, gives "5". A null adInfo leaves the previous
     * value in place. These codes differ from the adn codes produced by toAdnCode.
     */
    private static void updateSourceType(AdInfo adInfo) {
        if (adInfo != null) {
            if ("tt".equals(adInfo.adSource)) {
                sourceType = "1";
            } else if ("ssp".equals(adInfo.adSource)) {
                sourceType = "2";
            } else if ("gdt".equals(adInfo.adSource)) {
                sourceType = "3";
            } else if ("ks".equals(adInfo.adSource)) {
                sourceType = "4";
            } else {
                sourceType = "5";
            }
        }
    }

    /**
     * Loads an express interstitial for the full-screen AdRequest path. The AdWrapper is created
     * before the listener so the callbacks can close over it. adRequest must not be null here,
     * because it is read without a check before any branch.
     */
    public static void loadFullScreenInterstitial(final UnionAdSlot unionAdSlot, final AdRequest adRequest) {
        if (unionAdSlot != null && initialized) {
            unionAdSlot.setAdCount(1);
            AdEventReporter.reportRequest(unionAdSlot, "ssp", adRequest.rewardEnabled);
            // Starts with no native response and no AdInfo. setAdInfo is only called in
            // onAdCacheSuccess, so any callback before that sees a null AdInfo.
            final AdWrapper adWrapper = new AdWrapper(null, "ssp");
            ExpressInterstitialListener expressInterstitialListener = new ExpressInterstitialListener() {
                // clicked limits the bid-click report and cacheAd call to the first click on this
                // ad. showTime holds the exposure time that onAdClose subtracts to get the shown
                // duration.
                private boolean clicked;
                private long showTime = 0;

                @Override
                public final void onADExposed() {
                    this.showTime = System.currentTimeMillis();
                    if (adWrapper.getAdInteractionListener() != null) {
                        adWrapper.getAdInteractionListener().onAdShow();
                    }
                    AdEventReporter.reportExpose(adWrapper.getAdInfo());
                    // NativeAdGuard is initialized with the ad's cacheKey only once an AdInfo
                    // exists, which means after onAdCacheSuccess.
                    if (adWrapper.getAdInfo() != null) {
                        NativeAdGuard.initialize(adWrapper.getAdInfo().cacheKey);
                    }
                }

                @Override
                public final void onADExposureFailed() {
                }

                @Override
                public final void onADLoaded() {
                }

                @Override
                public final void onAdCacheFailed() {
                }

                @Override
                public final void onAdCacheSuccess() {
                    AdInfo adInfo = AdInfo.create(unionAdSlot.getSlotId(), unionAdSlot.getUnitId(), adWrapper.expressInterstitialAd);
                    adInfo.slotKey = adRequest.slotId;
                    adInfo.appInfo = unionAdSlot.getAppInfo();
                    adInfo.webInfo = unionAdSlot.getWebInfo();
                    adInfo.screenType = unionAdSlot.getScreenType();
                    adInfo.onlineStatus = unionAdSlot.getAd_online_staus();
                    adInfo.template = unionAdSlot.getTemplate();
                    adInfo.expressWidth = unionAdSlot.getExpressViewWidth();
                    adInfo.expressHeight = unionAdSlot.getExpressViewHeight();
                    try {
                        // With wf switch "2" the price comes from getECPMLevel. An empty or
                        // non-numeric level throws from parseInt, and the catch falls back to the
                        // slot cpm. A level of "850" gives ecpmLevel 850 and cpm "8.50".
                        if ("2".equals(unionAdSlot.getWf_switch())) {
                            adInfo.ecpmLevel = Integer.parseInt(adWrapper.expressInterstitialAd.getECPMLevel());
                            adInfo.ecpmLevelStr = adWrapper.expressInterstitialAd.getECPMLevel();
                            adInfo.cpm = String.format("%.2f", Float.valueOf(Float.parseFloat(adWrapper.expressInterstitialAd.getECPMLevel()) / 100.0f)).replace(",", ".");
                        } else {
                            adInfo.cpm = unionAdSlot.getCpm();
                        }
                    } catch (Exception e) {
                        adInfo.cpm = unionAdSlot.getCpm();
                    }
                    adInfo.wfSwitch = unionAdSlot.getWf_switch();
                    adInfo.wfSort = unionAdSlot.getWf_sort();
                    adInfo.validTime = unionAdSlot.getValid_time();
                    adInfo.costMillis = System.currentTimeMillis() - unionAdSlot.getStartFetchTime();
                    adInfo.reqCount = unionAdSlot.getReq_count();
                    adInfo.rtyCount = unionAdSlot.getRty_cn();
                    adInfo.isForce = unionAdSlot.isIs_force();
                    adInfo.loadFlag = "1";
                    adWrapper.setAdInfo(adInfo);
                    AdEventReporter.reportLoad(adInfo);
                    adInfo.costMillis = 0L;
                    if (!adRequest.rewardEnabled) {
                        AdEventReporter.reportFetch(adInfo);
                    }
                    if (adRequest.adInfo != null && adRequest.rewardEnabled) {
                        adRequest.adInfo.onAdLoaded(adWrapper);
                    } else if (adRequest.fullScreenListener != null) {
                        adRequest.fullScreenListener.onLoad(adWrapper);
                    }
                }

                @Override
                public final void onAdClick() {
                    try {
                        if (adWrapper.getAdInteractionListener() != null) {
                            adWrapper.getAdInteractionListener().onAdVideoBarClick();
                        }
                        AdEventReporter.reportClick(adWrapper.getAdInfo());
                        // Bid-click reporting and caching need clickReport set on the AdInfo and
                        // happen only on the first click. Later clicks still reach the interaction
                        // listener and reportClick. Exceptions anywhere in the handler are
                        // swallowed.
                        if (adWrapper.getAdInfo() != null && adWrapper.getAdInfo().clickReport && !this.clicked) {
                            AdEventReporter.reportBidClick(adWrapper.getAdInfo());
                            SspAdHelper.cacheAd(adWrapper.getAdInfo().cacheKey, adWrapper.getAdInfo());
                            this.clicked = true;
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public final void onAdClose() {
                    try {
                        // The shown duration is now minus the exposure time.
                        // BiddingSelector.checkShowDuration decides from it whether the reward is
                        // granted, and that same result goes to onRewardVerify after
                        // onVideoComplete and before onAdClose. reportComplete runs on every
                        // close, even when the reward is withheld.
                        long shownMillis = System.currentTimeMillis() - this.showTime;
                        AdEventReporter.reportShowDuration(adWrapper.getAdInfo(), shownMillis);
                        AdEventReporter.reportClose(adWrapper.getAdInfo());
                        AdEventReporter.reportComplete(adWrapper.getAdInfo());
                        boolean rewarded = BiddingSelector.checkShowDuration(adWrapper.getAdInfo(), shownMillis);
                        if (rewarded) {
                            AdEventReporter.reportRewardGranted(adWrapper.getAdInfo());
                        }
                        if (adWrapper.getAdInteractionListener() != null) {
                            adWrapper.getAdInteractionListener().onVideoComplete();
                            adWrapper.getAdInteractionListener().onRewardVerify(rewarded, 0, "");
                            adWrapper.getAdInteractionListener().onAdClose();
                        }
                        AdLifecycleHelper.refreshAdInfo(adWrapper.getAdInfo());
                    } catch (Exception e) {
                    }
                }

                @Override
                public final void onAdFailed(int code, String msg) {
                    try {
                        if (!adRequest.rewardEnabled) {
                            AdEventReporter.reportError(unionAdSlot, "ssp", 60007, code + ":" + msg);
                        }
                        // For reward-enabled loads, the error report above is skipped. When the
                        // chain's isExhausted() returns false, loadNext runs; otherwise the
                        // full-screen listener gets the SDK code and message. Exceptions from
                        // these calls are swallowed.
                        if (adRequest.adInfo != null && !adRequest.adInfo.isExhausted()) {
                            adRequest.adInfo.loadNext("ssp");
                        } else if (adRequest.fullScreenListener != null) {
                            adRequest.fullScreenListener.onError(code, msg);
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public final void onLpClosed() {
                }

                // Handled the same way as onAdFailed.
                @Override
                public final void onNoAd(int code, String msg) {
                    try {
                        if (!adRequest.rewardEnabled) {
                            AdEventReporter.reportError(unionAdSlot, "ssp", 60007, code + ":" + msg);
                        }
                        if (adRequest.adInfo != null && !adRequest.adInfo.isExhausted()) {
                            adRequest.adInfo.loadNext("ssp");
                        } else if (adRequest.fullScreenListener != null) {
                            adRequest.fullScreenListener.onError(code, msg);
                        }
                    } catch (Exception e) {
                    }
                }
            };
            // The ad is bound to the current non-ad Activity at creation. It is stored in the
            // wrapper before load(), because onAdCacheSuccess reads the ECPM level from
            // adWrapper.expressInterstitialAd.
            ExpressInterstitialAd expressInterstitialAd = new ExpressInterstitialAd(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), unionAdSlot.getUnitId());
            expressInterstitialAd.setLoadListener(expressInterstitialListener);
            adWrapper.expressInterstitialAd = expressInterstitialAd;
            expressInterstitialAd.load();
            return;
        }
        // Error path for a null slot or an uninitialized SDK. The listener gets 60006, and the
        // report, skipped for reward-enabled loads, uses 60006 or 60001 as in loadNativeFeedAd.
        if (adRequest.fullScreenListener != null) {
            adRequest.fullScreenListener.onError(60006, "请求ssp全屏插屏视频广告错误");
        }
        if (!adRequest.rewardEnabled) {
            AdEventReporter.reportError(unionAdSlot == null ? 0L : unionAdSlot.getSlotId(), "ssp", !initialized ? 60006 : 60001, "");
        }
    }

    /**
     * Loads a reward video, attaching the device id as user id, extra info built from appId, and
     * custom parameters S, A and B. A reward-enabled load is skipped when the cache already holds
     * a valid ad for this unit. A freshly loaded ad whose material matches a cached one is not
     * delivered. Any exception while setting up the request becomes an ad_error_ssp event and ends
     * the call without telling the listener or the chain.
     */
    public static void loadRewardVideoAd(final UnionAdSlot unionAdSlot, final AdRequest adRequest) {
        if (adRequest == null) {
            return;
        }
        if (unionAdSlot != null && initialized) {
            unionAdSlot.setAdCount(1);
            // For a reward-enabled load with a valid cached ad of this unit, no request is sent.
            // The chain moves on unless onLoadError asks for a retry, and nothing reaches
            // rewardListener.
            if (adRequest.rewardEnabled && AdCacheUtil.hasValidAdOfType(unionAdSlot.getUnitId())) {
                if (adRequest.adInfo != null && !adRequest.adInfo.onLoadError(60007, unionAdSlot.getUnitId() + "广告位已经存在缓存")) {
                    adRequest.adInfo.loadNext("ssp");
                }
                return;
            }
            try {
                AdEventReporter.reportRequest(unionAdSlot, "ssp", adRequest.rewardEnabled);
                // The holder is created first so the listener can reach it. Its rewardAd is
                // assigned after the RewardVideoAd constructor returns and before load().
                final RewardVideoHolder rewardVideoHolder = new RewardVideoHolder(null, "ssp");
                RewardVideoAd rewardVideoAd = new RewardVideoAd(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), unionAdSlot.getUnitId(), new RewardVideoAd.RewardVideoAdListener() {
                    // Records the exposure time set in onAdShow, which onAdClose uses for the
                    // shown duration.
                    private long showTime = 0;

                    @Override
                    public final void onAdClick() {
                        try {
                            if (rewardVideoHolder.getAdInteractionListener() != null) {
                                rewardVideoHolder.getAdInteractionListener().onAdVideoBarClick();
                            }
                            AdEventReporter.reportClick(rewardVideoHolder.getAdInfo());
                            // Each click with clickReport set caches the AdInfo and reports a bid
                            // click. Unlike the interstitial listeners, there is no clicked flag
                            // here, so repeated clicks repeat both steps.
                            if (rewardVideoHolder.getAdInfo().clickReport) {
                                SspAdHelper.cacheAd(rewardVideoHolder.getAdInfo().cacheKey, rewardVideoHolder.getAdInfo());
                                AdEventReporter.reportBidClick(rewardVideoHolder.getAdInfo());
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public final void onAdClose(float f) {
                        // Close is reported before the duration, and
                        // FeedDialogUtils.showAgainDialog then gets the interaction listener and
                        // AdInfo. Exceptions are swallowed, so a failure in any step does not
                        // escape the SDK callback.
                        try {
                            AdEventReporter.reportClose(rewardVideoHolder.getAdInfo());
                            AdEventReporter.reportShowDuration(rewardVideoHolder.getAdInfo(), System.currentTimeMillis() - this.showTime);
                            FeedDialogUtils.showAgainDialog(rewardVideoHolder.getAdInteractionListener(), rewardVideoHolder.getAdInfo());
                            AdLifecycleHelper.refreshAdInfo(rewardVideoHolder.getAdInfo());
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public final void onAdFailed(String msg) {
                        if (!adRequest.rewardEnabled) {
                            AdEventReporter.reportError(unionAdSlot, "ssp", 60007, msg);
                        }
                        if (adRequest.adInfo != null) {
                            if (!adRequest.adInfo.onLoadError(60007, msg)) {
                                adRequest.adInfo.loadNext("ssp");
                                return;
                            }
                            return;
                        }
                        if (adRequest.rewardListener != null) {
                            adRequest.rewardListener.onError(60007, msg);
                        }
                    }

                    @Override
                    public final void onAdLoaded() {
                        AdInfo adInfo = AdInfo.create(unionAdSlot.getSlotId(), unionAdSlot.getUnitId(), rewardVideoHolder.rewardAd);
                        adInfo.slotKey = adRequest.slotId;
                        adInfo.appInfo = unionAdSlot.getAppInfo();
                        adInfo.webInfo = unionAdSlot.getWebInfo();
                        try {
                            if ("2".equals(unionAdSlot.getWf_switch())) {
                                adInfo.ecpmLevel = Integer.parseInt(rewardVideoHolder.rewardAd.getECPMLevel());
                                adInfo.ecpmLevelStr = rewardVideoHolder.rewardAd.getECPMLevel();
                                adInfo.cpm = String.format("%.2f", Float.valueOf(Float.parseFloat(rewardVideoHolder.rewardAd.getECPMLevel()) / 100.0f)).replace(",", ".");
                            } else {
                                adInfo.cpm = unionAdSlot.getCpm();
                            }
                        } catch (Exception e) {
                        }
                        adInfo.wfSwitch = unionAdSlot.getWf_switch();
                        adInfo.wfSort = unionAdSlot.getWf_sort();
                        adInfo.validTime = unionAdSlot.getValid_time();
                        adInfo.costMillis = System.currentTimeMillis() - unionAdSlot.getStartFetchTime();
                        adInfo.reqCount = unionAdSlot.getReq_count();
                        adInfo.rtyCount = unionAdSlot.getRty_cn();
                        adInfo.isForce = unionAdSlot.isIs_force();
                        rewardVideoHolder.setAdInfo(adInfo);
                        // A true result from BiddingSelector.checkCacheSlot on a reward-enabled
                        // load is reported as a cache duplicate and ends here, without reportLoad
                        // or onAdLoaded. The chain moves on unless onLoadError returns true. For
                        // ordinary loads, the result is ignored.
                        boolean isDuplicate = BiddingSelector.checkCacheSlot(unionAdSlot.getSlotId(), rewardVideoHolder.rewardAd);
                        if (adRequest.rewardEnabled && isDuplicate) {
                            AdEventReporter.reportCacheDuplicate(adInfo);
                            if (adRequest.adInfo != null && !adRequest.adInfo.onLoadError(60007, "请求SSP激励视频广告成功、存在相同的物料，不做缓存")) {
                                adRequest.adInfo.loadNext("ssp");
                                return;
                            }
                            return;
                        }
                        AdEventReporter.reportLoad(adInfo);
                        adInfo.costMillis = 0L;
                        if (!adRequest.rewardEnabled) {
                            AdEventReporter.reportFetch(adInfo);
                        }
                        // A chain with rewardEnabled gets onAdLoaded; otherwise rewardListener gets
                        // onLoad. With neither, the ad is reported but not handed on.
                        if (adRequest.adInfo != null && adRequest.rewardEnabled) {
                            adRequest.adInfo.onAdLoaded(rewardVideoHolder);
                        } else if (adRequest.rewardListener != null) {
                            adRequest.rewardListener.onLoad(rewardVideoHolder);
                        }
                    }

                    @Override
                    public final void onAdShow() {
                        AdEventReporter.reportExpose(rewardVideoHolder.getAdInfo());
                        this.showTime = System.currentTimeMillis();
                        if (rewardVideoHolder.getAdInteractionListener() != null) {
                            rewardVideoHolder.getAdInteractionListener().onAdShow();
                        }
                        if (rewardVideoHolder.getAdInfo() != null) {
                            NativeAdGuard.initialize(rewardVideoHolder.getAdInfo().cacheKey);
                        }
                    }

                    @Override
                    public final void onAdSkip(float f) {
                        AdEventReporter.reportSkip(rewardVideoHolder.getAdInfo());
                        if (rewardVideoHolder.getAdInteractionListener() != null) {
                            rewardVideoHolder.getAdInteractionListener().onSkippedVideo();
                        }
                    }

                    @Override
                    public final void onRewardVerify(boolean verified, Map<String, Object> map) {
                        if (rewardVideoHolder.getAdInteractionListener() != null) {
                            rewardVideoHolder.getAdInteractionListener().onRewardVerify(verified, AdPreloadManager.isPreloadSecondary ? 2 : 1, 0, "");
                        }
                        AdEventReporter.reportRewardVerify(rewardVideoHolder.getAdInfo(), verified);
                    }

                    @Override
                    public final void onVideoDownloadFailed() {
                    }

                    @Override
                    public final void onVideoDownloadSuccess() {
                    }

                    @Override
                    public final void playCompletion() {
                        AdEventReporter.reportComplete(rewardVideoHolder.getAdInfo());
                        if (rewardVideoHolder.getAdInteractionListener() != null) {
                            rewardVideoHolder.getAdInteractionListener().onVideoComplete();
                        }
                    }
                }, false);
                rewardVideoHolder.rewardAd = rewardVideoAd;
                rewardVideoAd.setUserId(GlobalConfig.getDeviceId(AdTool.getAdTool().getContext()));
                rewardVideoAd.setExtraInfo(ExtraParamsUtils.getExtraParams(appId, unionAdSlot));
                // If a best cached reward ad exists for this slot, updateBidInfo copies its
                // network code and price into sourceType and ecpmCents; otherwise both keep their
                // previous values. For a cached gdt ad with cpm "2.5", the request then carries
                // A="3" and B="250".
                AdInfo bestRewardAdInfo = AdCacheUtil.getBestRewardAdInfo(unionAdSlot.getSlotId());
                if (bestRewardAdInfo != null) {
                    updateBidInfo(bestRewardAdInfo);
                }
                // Custom parameter S, the OAID, is always sent. A and B are added only when both
                // are non-empty, so before the first update only S goes out.
                RequestParameters.Builder paramsBuilder = new RequestParameters.Builder().addCustExt("S", GlobalConfig.getOAID());
                if (!TextUtils.isEmpty(sourceType) && !TextUtils.isEmpty(ecpmCents)) {
                    paramsBuilder.addCustExt("A", sourceType).addCustExt("B", ecpmCents);
                }
                rewardVideoAd.setRequestParameters(paramsBuilder.build());
                rewardVideoAd.load();
                return;
            } catch (Exception e) {
                long slotId = unionAdSlot.getSlotId();
                String message = e.getMessage();
                Map<String, String> eventMap = AdEventReporter.createEventMap(null);
                eventMap.put("slot_id", String.valueOf(slotId));
                eventMap.put("source", "ssp");
                eventMap.put("error_message", message);
                ReportHandler.onEvent("ad_error_ssp", eventMap);
                return;
            }
        }
        // Error path for a null slot or an uninitialized SDK. Unlike the other loaders, both the
        // listener and the report use 60001, and the report is sent even for reward-enabled loads.
        if (adRequest.rewardListener != null) {
            adRequest.rewardListener.onError(60001, "请求SSP激励视频广告错误");
        }
        AdEventReporter.reportError(unionAdSlot == null ? 0L : unionAdSlot.getSlotId(), "ssp", 60001, "");
    }

    /**
     * Maps a source name to the numeric network code used as adn in bid params: "tt" gives "1",
     * "gdt" "2", "ks" "3", "ssp" "9", and anything else, including null, gives "10". The results
     * are always digit strings, so Integer.valueOf in buildBidParams can parse them.
     */
    private static String toAdnCode(String source) {
        if ("tt".equals(source)) {
            return "1";
        }
        if ("gdt".equals(source)) {
            return "2";
        }
        if ("ks".equals(source)) {
            return "3";
        }
        return "ssp".equals(source) ? "9" : "10";
    }

    /**
     * Tells the SDK that its own ad, sspAd, lost to winnerAd, choosing the SDK object and price by
     * ad type. The reward branch runs when either ad is a RewardVideoHolder. Otherwise splash,
     * interaction, feed and full-screen are tried in that order, each matched when either ad has
     * that type. Every path sends reason 203, except the reward case with no winner, which sends
     * 201. Any exception ends in reportBiddingError.
     */
    public static void reportBiddingLoss(long slotId, Object winnerAd, Object sspAd) {
        try {
            boolean isReward = winnerAd instanceof RewardVideoHolder;
            // Defaults used when the winner gives no details: adn "10" for full-screen, adn "1"
            // for the splash, interaction and feed branches, and an empty wf switch, which
            // buildBidParams turns into bid_t 4.
            String fullScreenAdn = "10";
            String winnerAdn = "1";
            String winnerWfSwitch = "";
            if (!isReward && !(sspAd instanceof RewardVideoHolder)) {
                boolean isSplash = winnerAd instanceof UnionSplashAd;
                AdInfo adInfo = null;
                if (isSplash || sspAd instanceof UnionSplashAd) {
                    // The splash price starts from getAdxManager().getAvgCpm for the slot, scaled
                    // by 100. It is replaced by the winner's own cpm when the winner is a splash
                    // ad with an AdInfo, so a winner cpm of "3.2" is sent as ecpm 320.
                    double cpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100.0d;
                    if (winnerAd instanceof UnionSplashAd && winnerAd != null && ((UnionSplashAd) winnerAd).getAdInfo() != null) {
                        adInfo = ((UnionSplashAd) winnerAd).getAdInfo();
                        cpm = Double.parseDouble(adInfo.cpm) * 100.0d;
                        winnerWfSwitch = adInfo.wfSwitch;
                        winnerAdn = toAdnCode(adInfo.adSource);
                    }
                    ((UnionSplashAd) sspAd).getBdSplashAd().biddingFail(buildBidParamsWithReason(cpm, winnerAdn, winnerWfSwitch, 203), new BiddingResultCallback());
                    // adInfo stays null when the average price was used, and that null is what
                    // reportBiddingResult receives.
                    AdEventReporter.reportBiddingResult("ssp", slotId, adInfo, sspAd, "third_bidding_loss");
                    return;
                }
                if (winnerAd instanceof UnionInteractionAd || sspAd instanceof UnionInteractionAd) {
                    // Interaction and feed prices are the winner's cpm times 100; for example,
                    // "1.75" becomes 175. The winner's wf switch and network fill in the other bid
                    // fields when available. A winner of another type or without an AdInfo leaves
                    // the slot's average price, as for the splash.
                    double cpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100.0d;
                    if (winnerAd instanceof UnionInteractionAd && winnerAd != null && ((UnionInteractionAd) winnerAd).getAdInfo() != null) {
                        adInfo = ((UnionInteractionAd) winnerAd).getAdInfo();
                        cpm = Double.parseDouble(adInfo.cpm) * 100.0d;
                        winnerWfSwitch = ((UnionInteractionAd) winnerAd).getAdInfo().wfSwitch;
                        winnerAdn = toAdnCode(((UnionInteractionAd) winnerAd).getAdInfo().adSource);
                    }
                    ((UnionInteractionAd) sspAd).getBdExpressInterstitialAd().biddingFail(buildBidParamsWithReason(cpm, winnerAdn, winnerWfSwitch, 203), new BiddingResultCallback());
                    AdEventReporter.reportBiddingResult("ssp", slotId, adInfo, sspAd, "third_bidding_loss");
                    return;
                }
                if (winnerAd instanceof UnionFeedAd || sspAd instanceof UnionFeedAd) {
                    double cpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100.0d;
                    if (winnerAd instanceof UnionFeedAd && ((UnionFeedAd) winnerAd).getAdInfo() != null) {
                        adInfo = ((UnionFeedAd) winnerAd).getAdInfo();
                        cpm = Double.parseDouble(adInfo.cpm) * 100.0d;
                        winnerWfSwitch = ((UnionFeedAd) winnerAd).getAdInfo().wfSwitch;
                        winnerAdn = toAdnCode(((UnionFeedAd) winnerAd).getAdInfo().adSource);
                    }
                    // A feed ad may hold either a self-rendered or an express SDK object. The
                    // first one present gets the loss notice.
                    if (((UnionFeedAd) sspAd).getSspFeedAd() != null) {
                        ((UnionFeedAd) sspAd).getSspFeedAd().biddingFail(buildBidParamsWithReason(cpm, winnerAdn, winnerWfSwitch, 203), new BiddingResultCallback());
                    } else if (((UnionFeedAd) sspAd).getSspExpressFeedAd() != null) {
                        ((UnionFeedAd) sspAd).getSspExpressFeedAd().biddingFail(buildBidParamsWithReason(cpm, winnerAdn, winnerWfSwitch, 203), new BiddingResultCallback());
                    }
                    AdEventReporter.reportBiddingResult("ssp", slotId, adInfo, sspAd, "third_bidding_loss");
                    return;
                }
                if (winnerAd instanceof UnionFullScreenVideoAd || sspAd instanceof UnionFullScreenVideoAd) {
                    // The full-screen price is the larger of AdCacheUtil's highest cpm across all
                    // slots and the winner's own cpm, both scaled by 100. When the result is zero
                    // or below, it falls back to the slot's average. For a cross-slot maximum of
                    // 2.0 and a winner cpm of "3.1", ecpm 310 is sent.
                    double maxCpmAcrossSlots = AdCacheUtil.getMaxCpmAcrossSlots() * 100.0d;
                    if (winnerAd != null && winnerAd instanceof UnionFullScreenVideoAd && ((UnionFullScreenVideoAd) winnerAd).getAdInfo() != null) {
                        adInfo = ((UnionFullScreenVideoAd) winnerAd).getAdInfo();
                        if (maxCpmAcrossSlots < Double.parseDouble(adInfo.cpm) * 100.0d) {
                            maxCpmAcrossSlots = Double.parseDouble(adInfo.cpm) * 100.0d;
                        }
                        fullScreenAdn = toAdnCode(adInfo.adSource);
                        winnerWfSwitch = adInfo.wfSwitch;
                    }
                    if (maxCpmAcrossSlots <= 0.0d) {
                        maxCpmAcrossSlots = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100.0d;
                    }
                    // The wrapper may hold any one of four SDK ad kinds. The first non-null one,
                    // checked in this order, receives the loss notice.
                    if (((AdWrapper) sspAd).expressInterstitialAd != null) {
                        ((AdWrapper) sspAd).expressInterstitialAd.biddingFail(buildBidParamsWithReason(maxCpmAcrossSlots, fullScreenAdn, winnerWfSwitch, 203), new BiddingResultCallback());
                    } else if (((AdWrapper) sspAd).fullScreenVideoAd != null) {
                        ((AdWrapper) sspAd).fullScreenVideoAd.biddingFail(buildBidParamsWithReason(maxCpmAcrossSlots, fullScreenAdn, winnerWfSwitch, 203), new BiddingResultCallback());
                    } else if (((AdWrapper) sspAd).splashAd != null) {
                        ((AdWrapper) sspAd).splashAd.biddingFail(buildBidParamsWithReason(maxCpmAcrossSlots, fullScreenAdn, winnerWfSwitch, 203), new BiddingResultCallback());
                    } else if (((AdWrapper) sspAd).drawAd != null) {
                        ((AdWrapper) sspAd).drawAd.biddingFail(buildBidParamsWithReason(maxCpmAcrossSlots, fullScreenAdn, winnerWfSwitch, 203), new BiddingResultCallback());
                    }
                    // Without a winner AdInfo, a new AdInfo is created whose cpm is the sent price
                    // divided back by 100, so 310.0 is recorded as "3.1".
                    if (adInfo == null) {
                        adInfo = new AdInfo();
                        adInfo.cpm = "" + maxCpmAcrossSlots / 100.0d;
                    }
                    AdEventReporter.reportBiddingResult("ssp", slotId, adInfo, sspAd, "third_bidding_loss");
                }
            } else {
                // A cpm of exactly "1" on the winner is swapped for getLowestCpm of the winner's
                // slotKey before scaling, so a lowest cpm of 5 is sent as 500. Any other cpm,
                // such as "4.2", gives 420.
                if (winnerAd != null && ((UnionRewardVideoAd) winnerAd).getAdInfo() != null) {
                    int lowestCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) winnerAd).getAdInfo().slotKey);
                    double cpm = Double.parseDouble("1".equals(((UnionRewardVideoAd) winnerAd).getAdInfo().cpm) ? String.valueOf(lowestCpm) : ((UnionRewardVideoAd) winnerAd).getAdInfo().cpm) * 100.0d;
                    String wfSwitch = ((UnionRewardVideoAd) winnerAd).getAdInfo().wfSwitch;
                    String winnerSource = ((UnionRewardVideoAd) winnerAd).getAdInfo().adSource;
                    BiddingReportData lossData = BiddingReporter.buildLossData("ssp", (UnionRewardVideoAd) winnerAd, (UnionRewardVideoAd) sspAd);
                    // When BiddingReporter.buildLossData names a source, its report cpm overrides
                    // the price and that source overrides the winner's network. The SSP ad's
                    // AdInfo records both as reportedCpm and biddingSource. A report cpm of 2.5
                    // gives reportedCpm "2.5" and ecpm 250, while wfSwitch stays the winner's.
                    if (!TextUtils.isEmpty(lossData.getSource())) {
                        cpm = lossData.getReportCpm() * 100.0d;
                        ((UnionRewardVideoAd) sspAd).getAdInfo().reportedCpm = "" + cpm / 100.0d;
                        ((UnionRewardVideoAd) sspAd).getAdInfo().biddingSource = lossData.getSource();
                        winnerSource = lossData.getSource();
                    }
                    String adnCode = toAdnCode(winnerSource);
                    ((RewardVideoHolder) sspAd).rewardAd.biddingFail(buildBidParamsWithReason(cpm, adnCode, wfSwitch, 203), new BiddingResultCallback());
                    AdEventReporter.reportBiddingResult("ssp", slotId, ((UnionRewardVideoAd) winnerAd).getAdInfo(), (UnionRewardVideoAd) sspAd, "third_bidding_loss");
                    return;
                }
                // With no winner at all, the slot's average cpm is sent with adn "10", no wf
                // switch and reason 201. A winner without an AdInfo matches neither branch, and
                // nothing is sent.
                if (winnerAd == null && sspAd != null) {
                    double avgCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100.0d;
                    ((RewardVideoHolder) sspAd).rewardAd.biddingFail(buildBidParamsWithReason(avgCpm, "10", "", 201), new BiddingResultCallback());
                    AdEventReporter.reportBiddingResult("ssp", slotId, null, sspAd, "third_bidding_loss");
                }
            }
        } catch (Exception e) {
            AdEventReporter.reportBiddingError("ssp", slotId, "third_bidding_loss", e.getLocalizedMessage());
        }
    }

    /**
     * Loads template feed ads and returns them all at once: each ExpressResponse becomes a
     * FeedAdWrapper, and the whole list goes to a single onLoad call. It takes a plain listener
     * and an optional AdChain instead of an AdRequest. isRewardVideo controls the error and fetch
     * reports in the way rewardEnabled does elsewhere.
     */
    public static void loadExpressFeedAd(final UnionAdSlot unionAdSlot, final UnionFeedAd.UnionFeedAdListener unionFeedAdListener, final AdChain adChain, final String slotKey, final boolean isRewardVideo) {
        if (unionAdSlot != null && initialized) {
            AdEventReporter.reportRequest(unionAdSlot, "ssp", isRewardVideo);
            new BaiduNativeManager(AdUnionTool.getAdTool().getContext(), unionAdSlot.getUnitId()).loadExpressAd(new RequestParameters.Builder().build(), new BaiduNativeManager.ExpressAdListener() {
                @Override
                public final void onLpClosed() {
                }

                @Override
                public final void onNativeFail(int code, String msg, ExpressResponse expressResponse) {
                    try {
                        // The chain or listener is notified first and the 60007 report comes
                        // after. loadNext runs when the chain's isExhausted() returns false; otherwise
                        // the listener gets the SDK code and message.
                        if (adChain != null && !adChain.isExhausted()) {
                            adChain.loadNext("ssp");
                        } else if (unionFeedAdListener != null) {
                            unionFeedAdListener.onError(code, msg);
                        }
                        if (!isRewardVideo) {
                            AdEventReporter.reportError(unionAdSlot, "ssp", 60007, code + ":" + msg);
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public final void onNativeLoad(List<ExpressResponse> list) {
                    if (list != null && list.size() != 0) {
                        List<UnionFeedAd> feedAds = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            AdInfo adInfo = AdInfo.create(unionAdSlot.getSlotId(), unionAdSlot.getUnitId(), list.get(i));
                            adInfo.slotKey = slotKey;
                            adInfo.appInfo = unionAdSlot.getAppInfo();
                            adInfo.webInfo = unionAdSlot.getWebInfo();
                            adInfo.template = unionAdSlot.getTemplate();
                            adInfo.expressWidth = unionAdSlot.getExpressViewWidth();
                            adInfo.expressHeight = unionAdSlot.getExpressViewHeight();
                            try {
                                // Uses the same price rule as the other loaders. A parse failure
                                // here leaves cpm as AdInfo.create set it, instead of falling back
                                // to the slot cpm.
                                if ("2".equals(unionAdSlot.getWf_switch())) {
                                    adInfo.ecpmLevel = Integer.parseInt(list.get(i).getECPMLevel());
                                    adInfo.cpm = String.format("%.2f", Float.valueOf(Float.parseFloat(list.get(i).getECPMLevel()) / 100.0f)).replace(",", ".");
                                    adInfo.ecpmLevelStr = list.get(i).getECPMLevel();
                                } else {
                                    adInfo.cpm = unionAdSlot.getCpm();
                                }
                            } catch (Exception e) {
                            }
                            adInfo.wfSwitch = unionAdSlot.getWf_switch();
                            adInfo.wfSort = unionAdSlot.getWf_sort();
                            adInfo.validTime = unionAdSlot.getValid_time();
                            adInfo.rtyCount = unionAdSlot.getRty_cn();
                            FeedAdWrapper feedAdWrapper = new FeedAdWrapper(list.get(i), adInfo, isRewardVideo, unionAdSlot);
                            // Wrappers are collected only when a listener exists, but load and
                            // fetch reports are sent for every response either way.
                            if (unionFeedAdListener != null) {
                                feedAds.add(feedAdWrapper);
                            }
                            AdEventReporter.reportLoad(adInfo);
                            adInfo.costMillis = 0L;
                            if (!isRewardVideo) {
                                AdEventReporter.reportFetch(adInfo);
                            }
                        }
                        if (unionFeedAdListener != null) {
                            unionFeedAdListener.onLoad(feedAds);
                        }
                        return;
                    }
                    // An empty result goes to loadNext or to a -1 listener error by the same
                    // isExhausted rule, and a 60008 error is always reported.
                    if (adChain != null && !adChain.isExhausted()) {
                        adChain.loadNext("ssp");
                    } else if (unionFeedAdListener != null) {
                        unionFeedAdListener.onError(-1, "请求SSP信息流模版广告无返回数据");
                    }
                    AdEventReporter.reportError(unionAdSlot.getSlotId(), "ssp", 60008, "");
                }

                @Override
                public final void onNoAd(int code, String msg, ExpressResponse expressResponse) {
                    try {
                        if (adChain != null && !adChain.isExhausted()) {
                            adChain.loadNext("ssp");
                        } else if (unionFeedAdListener != null) {
                            unionFeedAdListener.onError(code, msg);
                        }
                        if (!isRewardVideo) {
                            AdEventReporter.reportError(unionAdSlot, "ssp", 60007, code + ":" + msg);
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public final void onVideoDownloadFailed() {
                }

                @Override
                public final void onVideoDownloadSuccess() {
                }
            });
            return;
        }
        // Error path: the listener always gets 60006. The report is skipped for reward loads and
        // otherwise uses 60006 when the SDK is uninitialized and 60001 when the slot is null.
        if (unionFeedAdListener != null) {
            unionFeedAdListener.onError(60006, "请求ssp信息流广告错误");
        }
        if (!isRewardVideo) {
            AdEventReporter.reportError(unionAdSlot == null ? 0L : unionAdSlot.getSlotId(), "ssp", !initialized ? 60006 : 60001, "");
        }
    }

    /**
     * Loads template ads for the full-screen AdRequest path. Unlike loadExpressFeedAd, each
     * response is wrapped and handed on separately, so a list of three ads means three onAdLoaded or
     * onLoad calls. When a chain is attached, failures never reach fullScreenListener: the chain
     * moves on if onLoadError returns false, and nothing else happens if it returns true.
     */
    public static void loadExpressNativeAd(final UnionAdSlot unionAdSlot, final AdRequest adRequest) {
        if (adRequest == null) {
            return;
        }
        if (unionAdSlot != null && initialized) {
            AdEventReporter.reportRequest(unionAdSlot, "ssp", adRequest.rewardEnabled);
            new BaiduNativeManager(AdUnionTool.getAdTool().getContext(), unionAdSlot.getUnitId()).loadExpressAd(new RequestParameters.Builder().build(), new BaiduNativeManager.ExpressAdListener() {
                @Override
                public final void onLpClosed() {
                }

                @Override
                public final void onNativeFail(int code, String msg, ExpressResponse expressResponse) {
                    try {
                        if (!adRequest.rewardEnabled) {
                            AdEventReporter.reportError(unionAdSlot, "ssp", 60007, code + ":" + msg);
                        }
                        if (adRequest.adInfo != null) {
                            if (!adRequest.adInfo.onLoadError(code, msg)) {
                                adRequest.adInfo.loadNext("ssp");
                            }
                        } else if (adRequest.fullScreenListener != null) {
                            adRequest.fullScreenListener.onError(code, msg);
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public final void onNativeLoad(List<ExpressResponse> list) {
                    if (list != null && list.size() != 0) {
                        for (int i = 0; i < list.size(); i++) {
                            AdInfo adInfo = AdInfo.create(unionAdSlot.getSlotId(), unionAdSlot.getUnitId(), list.get(i));
                            adInfo.slotKey = adRequest.slotId;
                            adInfo.appInfo = unionAdSlot.getAppInfo();
                            adInfo.webInfo = unionAdSlot.getWebInfo();
                            adInfo.template = unionAdSlot.getTemplate();
                            adInfo.expressWidth = unionAdSlot.getExpressViewWidth();
                            adInfo.expressHeight = unionAdSlot.getExpressViewHeight();
                            try {
                                if ("2".equals(unionAdSlot.getWf_switch())) {
                                    adInfo.ecpmLevel = Integer.parseInt(list.get(i).getECPMLevel());
                                    adInfo.cpm = String.format("%.2f", Float.valueOf(Float.parseFloat(list.get(i).getECPMLevel()) / 100.0f)).replace(",", ".");
                                    adInfo.ecpmLevelStr = list.get(i).getECPMLevel();
                                } else {
                                    adInfo.cpm = unionAdSlot.getCpm();
                                }
                            } catch (Exception e) {
                            }
                            adInfo.wfSwitch = unionAdSlot.getWf_switch();
                            adInfo.wfSort = unionAdSlot.getWf_sort();
                            adInfo.validTime = unionAdSlot.getValid_time();
                            adInfo.rtyCount = unionAdSlot.getRty_cn();
                            AdWrapper adWrapper = new AdWrapper(list.get(i), adInfo);
                            AdEventReporter.reportLoad(adInfo);
                            adInfo.costMillis = 0L;
                            if (!adRequest.rewardEnabled) {
                                AdEventReporter.reportFetch(adInfo);
                            }
                            if (adRequest.adInfo != null && adRequest.rewardEnabled) {
                                adRequest.adInfo.onAdLoaded(adWrapper);
                            } else if (adRequest.fullScreenListener != null) {
                                adRequest.fullScreenListener.onLoad(adWrapper);
                            }
                        }
                        return;
                    }
                    // An empty result passes -1 and a fixed message through the same onLoadError
                    // rule, and a 60008 error is reported regardless.
                    if (adRequest.adInfo != null) {
                        if (!adRequest.adInfo.onLoadError(-1, "请求SSP模板信息流广告无返回数据")) {
                            adRequest.adInfo.loadNext("ssp");
                        }
                    } else if (adRequest.fullScreenListener != null) {
                        adRequest.fullScreenListener.onError(-1, "请求SSP模板信息流广告无返回数据");
                    }
                    AdEventReporter.reportError(unionAdSlot.getSlotId(), "ssp", 60008, "");
                }

                @Override
                public final void onNoAd(int code, String msg, ExpressResponse expressResponse) {
                    try {
                        if (!adRequest.rewardEnabled) {
                            AdEventReporter.reportError(unionAdSlot, "ssp", 60007, code + ":" + msg);
                        }
                        if (adRequest.adInfo != null) {
                            if (!adRequest.adInfo.onLoadError(code, msg)) {
                                adRequest.adInfo.loadNext("ssp");
                            }
                        } else if (adRequest.fullScreenListener != null) {
                            adRequest.fullScreenListener.onError(code, msg);
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public final void onVideoDownloadFailed() {
                }

                @Override
                public final void onVideoDownloadSuccess() {
                }
            });
            return;
        }
        // Uses the same error codes and reward-load exemption as the error path of
        // loadExpressFeedAd.
        if (adRequest.fullScreenListener != null) {
            adRequest.fullScreenListener.onError(60006, "请求ssp全屏信息流广告错误");
        }
        if (!adRequest.rewardEnabled) {
            AdEventReporter.reportError(unionAdSlot == null ? 0L : unionAdSlot.getSlotId(), "ssp", !initialized ? 60006 : 60001, "");
        }
    }

    /**
     * Converts the AdInfo cpm to hundredths, truncating toward zero: "2.5" gives "250", and
     * "2.555" gives "255". A null adInfo or a null or non-numeric cpm throws inside the try and
     * leaves ecpmCents unchanged.
     */
    private static void updateEcpm(AdInfo adInfo) {
        try {
            ecpmCents = String.valueOf((int) (Double.parseDouble(adInfo.cpm) * 100.0d));
        } catch (Exception e) {
        }
    }

    /**
     * Builds the map for the SDK's biddingSuccess and biddingFail calls, in insertion order. ecpm
     * is truncated to an int, adn is parsed from its digit string, ad_time is epoch seconds, and
     * bid_t comes from the wf switch: "2" gives 3, "1" gives 2, and empty, null or anything else
     * gives 4. For 310.7, "9" and "2", the map holds ecpm 310, adn 9, the current seconds and
     * bid_t 3.
     */
    private static LinkedHashMap<String, Object> buildBidParams(double ecpm, String adn, String wfSwitch) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("ecpm", Integer.valueOf((int) ecpm));
        params.put("adn", Integer.valueOf(adn));
        params.put("ad_time", Long.valueOf(System.currentTimeMillis() / 1000));
        int bidType;
        if (!TextUtils.isEmpty(wfSwitch)) {
            if ("2".equals(wfSwitch)) {
                bidType = 3;
            } else if ("1".equals(wfSwitch)) {
                bidType = 2;
            } else {
                bidType = 4;
            }
        } else {
            bidType = 4;
        }
        params.put("bid_t", Integer.valueOf(bidType));
        return params;
    }

    /**
     * Adds a reason entry after the four base entries. Every biddingFail call uses this form,
     * while biddingSuccess calls use buildBidParams alone.
     */
    private static LinkedHashMap<String, Object> buildBidParamsWithReason(double ecpm, String adn, String wfSwitch, int reason) {
        LinkedHashMap<String, Object> params = buildBidParams(ecpm, adn, wfSwitch);
        params.put("reason", Integer.valueOf(reason));
        return params;
    }

    public static void noOp() {
    }

    /**
     * Tells the SDK that its own ad, sspAd, beat rivalAd, sending the rival's price, network code
     * and wf switch. The reward branch needs only sspAd to be a reward ad with an AdInfo. The
     * other branches need both ads of the same type and send the rival's ecpmLevel unchanged,
     * since it is already cpm times 100. When no branch matches, nothing is sent; any exception
     * ends in reportBiddingError.
     */
    public static void reportBiddingWin(long slotId, Object sspAd, Object rivalAd) {
        try {
            boolean isReward = sspAd instanceof RewardVideoHolder;
            String wfSwitch = "";
            String adnCode = "10";
            if (isReward) {
                if (sspAd != null && ((UnionRewardVideoAd) sspAd).getAdInfo() != null) {
                    double cpm;
                    String rivalAdn;
                    String rivalWfSwitch;
                    // A rival reward ad with an AdInfo supplies its own price, with a cpm of
                    // exactly "1" replaced by getLowestCpm of its slotKey. If
                    // BiddingReporter.buildWinData names a source, its report cpm wins and is
                    // written back to the rival's reportedCpm and biddingSource. Unlike the loss
                    // case, adn stays the rival's own source. A rival cpm of "4.2" with no report
                    // source sends ecpm 420.
                    if (rivalAd != null && rivalAd instanceof UnionRewardVideoAd && ((UnionRewardVideoAd) rivalAd).getAdInfo() != null) {
                        UnionRewardVideoAd rival = (UnionRewardVideoAd) rivalAd;
                        int lowestCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(rival.getAdInfo().slotKey);
                        cpm = Double.parseDouble("1".equals(rival.getAdInfo().cpm) ? String.valueOf(lowestCpm) : rival.getAdInfo().cpm) * 100.0d;
                        BiddingReportData winData = BiddingReporter.buildWinData("ssp", (UnionRewardVideoAd) sspAd, rival);
                        if (!TextUtils.isEmpty(winData.getSource())) {
                            cpm = winData.getReportCpm() * 100.0d;
                            rival.getAdInfo().reportedCpm = "" + cpm / 100.0d;
                            rival.getAdInfo().biddingSource = winData.getSource();
                        }
                        rivalAdn = toAdnCode(rival.getAdInfo().adSource);
                        rivalWfSwitch = rival.getAdInfo().wfSwitch;
                    } else {
                        // Without a usable rival, the price is the slot's average cpm times 100,
                        // sent with adn "10" and an empty switch.
                        cpm = 100.0d * AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                        rivalWfSwitch = "";
                        rivalAdn = "10";
                    }
                    ((RewardVideoHolder) sspAd).rewardAd.biddingSuccess(buildBidParams(cpm, rivalAdn, rivalWfSwitch), new BiddingResultCallback());
                    AdEventReporter.reportBiddingResult("ssp", slotId, ((UnionRewardVideoAd) sspAd).getAdInfo(), rivalAd, "third_bidding_win");
                    return;
                }
            } else if (sspAd instanceof UnionSplashAd && rivalAd instanceof UnionSplashAd) {
                if (sspAd != null && ((UnionSplashAd) sspAd).getAdInfo() != null) {
                    if (rivalAd != null && ((UnionSplashAd) rivalAd).getAdInfo() != null) {
                        wfSwitch = ((UnionSplashAd) rivalAd).getAdInfo().wfSwitch;
                        adnCode = toAdnCode(((UnionSplashAd) rivalAd).getAdInfo().adSource);
                    }
                    ((UnionSplashAd) sspAd).getBdSplashAd().biddingSuccess(buildBidParams((double) ((UnionSplashAd) rivalAd).getAdInfo().ecpmLevel, adnCode, wfSwitch), new BiddingResultCallback());
                    AdEventReporter.reportBiddingResult("ssp", slotId, ((UnionSplashAd) sspAd).getAdInfo(), rivalAd, "third_bidding_win");
                    return;
                }
            } else if (sspAd instanceof UnionInteractionAd && rivalAd instanceof UnionInteractionAd) {
                if (sspAd != null && ((UnionInteractionAd) sspAd).getAdInfo() != null) {
                    if (rivalAd != null && ((UnionInteractionAd) rivalAd).getAdInfo() != null) {
                        wfSwitch = ((UnionInteractionAd) rivalAd).getAdInfo().wfSwitch;
                        adnCode = toAdnCode(((UnionInteractionAd) rivalAd).getAdInfo().adSource);
                    }
                    ((UnionInteractionAd) sspAd).getBdExpressInterstitialAd().biddingSuccess(buildBidParams((double) ((UnionInteractionAd) rivalAd).getAdInfo().ecpmLevel, adnCode, wfSwitch), new BiddingResultCallback());
                    AdEventReporter.reportBiddingResult("ssp", slotId, ((UnionInteractionAd) sspAd).getAdInfo(), rivalAd, "third_bidding_win");
                    return;
                }
            } else if (sspAd instanceof UnionFeedAd && rivalAd instanceof UnionFeedAd) {
                if (sspAd != null && ((UnionFeedAd) sspAd).getAdInfo() != null) {
                    if (rivalAd != null && ((UnionFeedAd) rivalAd).getAdInfo() != null) {
                        wfSwitch = ((UnionFeedAd) rivalAd).getAdInfo().wfSwitch;
                        adnCode = toAdnCode(((UnionFeedAd) rivalAd).getAdInfo().adSource);
                    }
                    // A feed ad may carry a self-rendered or an express SDK object. The first one
                    // present gets the win notice, priced at the rival's ecpmLevel.
                    int rivalEcpm = ((UnionFeedAd) rivalAd).getAdInfo().ecpmLevel;
                    if (((UnionFeedAd) sspAd).getSspFeedAd() != null) {
                        ((UnionFeedAd) sspAd).getSspFeedAd().biddingSuccess(buildBidParams((double) rivalEcpm, adnCode, wfSwitch), new BiddingResultCallback());
                    } else if (((UnionFeedAd) sspAd).getSspExpressFeedAd() != null) {
                        ((UnionFeedAd) sspAd).getSspExpressFeedAd().biddingSuccess(buildBidParams((double) rivalEcpm, adnCode, wfSwitch), new BiddingResultCallback());
                    }
                    AdEventReporter.reportBiddingResult("ssp", slotId, ((UnionFeedAd) sspAd).getAdInfo(), rivalAd, "third_bidding_win");
                    return;
                }
            } else if (sspAd instanceof UnionFullScreenVideoAd && rivalAd instanceof UnionFullScreenVideoAd && sspAd != null
                    && ((UnionFullScreenVideoAd) sspAd).getAdInfo() != null) {
                if (rivalAd != null && ((UnionFullScreenVideoAd) rivalAd).getAdInfo() != null) {
                    wfSwitch = ((UnionFullScreenVideoAd) rivalAd).getAdInfo().wfSwitch;
                    adnCode = toAdnCode(((UnionFullScreenVideoAd) rivalAd).getAdInfo().adSource);
                }
                int rivalEcpm = ((UnionFullScreenVideoAd) rivalAd).getAdInfo().ecpmLevel;
                // Uses the same four-way choice of SDK object, in the same order, as
                // reportBiddingLoss.
                if (((AdWrapper) sspAd).expressInterstitialAd != null) {
                    ((AdWrapper) sspAd).expressInterstitialAd.biddingSuccess(buildBidParams((double) rivalEcpm, adnCode, wfSwitch), new BiddingResultCallback());
                } else if (((AdWrapper) sspAd).fullScreenVideoAd != null) {
                    ((AdWrapper) sspAd).fullScreenVideoAd.biddingSuccess(buildBidParams((double) rivalEcpm, adnCode, wfSwitch), new BiddingResultCallback());
                } else if (((AdWrapper) sspAd).splashAd != null) {
                    ((AdWrapper) sspAd).splashAd.biddingSuccess(buildBidParams((double) rivalEcpm, adnCode, wfSwitch), new BiddingResultCallback());
                } else if (((AdWrapper) sspAd).drawAd != null) {
                    ((AdWrapper) sspAd).drawAd.biddingSuccess(buildBidParams((double) rivalEcpm, adnCode, wfSwitch), new BiddingResultCallback());
                }
                AdEventReporter.reportBiddingResult("ssp", slotId, ((UnionFullScreenVideoAd) sspAd).getAdInfo(), rivalAd, "third_bidding_win");
            }
        } catch (Exception e) {
            AdEventReporter.reportBiddingError("ssp", slotId, "third_bidding_win", e.getLocalizedMessage());
        }
    }

    /**
     * Sets the SDK's privacy permissions on the calling thread, then initializes the SDK on a new
     * thread named baiduInitThread. Only the success callback sets initialized, so the gated
     * loaders stay refused until the SDK reports success. A failure, whether through the fail
     * callback or an exception, is only reported through reportInit with status 0.
     */
    public static void initBaiduSdk(final Context context, final String appSid, final boolean debug) {
        final boolean allowPerm = !AdTool.getAdTool().getAdxManager().isForbidPerm();
        try {
            // The storage permission is always granted. The device id, location, app list and
            // device info permissions follow isForbidPerm and are all turned off when it returns
            // true. Nothing is set for an empty appSid.
            if (!TextUtils.isEmpty(appSid)) {
                MobadsPermissionSettings.setPermissionStorage(true);
                MobadsPermissionSettings.setPermissionReadDeviceID(allowPerm);
                MobadsPermissionSettings.setPermissionLocation(allowPerm);
                MobadsPermissionSettings.setPermissionAppList(allowPerm);
                MobadsPermissionSettings.setPermissionDeviceInfo(allowPerm);
            }
        } catch (Exception e) {
        }
        // A new init thread starts only while initialized is false and appSid is non-empty. Calls
        // after a successful init do nothing here, and calls made before the success callback each
        // start another thread.
        if (!initialized && !TextUtils.isEmpty(appSid)) {
            new Thread(new Runnable() {
                @Override
                public final void run() {
                    try {
                        // The pk_change_rc extra carries the same permission flag as above,
                        // written as "true" or "false".
                        new BDAdConfig.Builder().setAppName(GlobalConfig.getAppName(context)).setAppsid(appSid).putExtraParam("pk_change_rc", String.valueOf(allowPerm)).setDialogParams(new BDDialogParams.Builder().setDlDialogType(1).setDlDialogAnimStyle(0).build()).setDebug(debug).setBDAdInitListener(new BDAdConfig.BDAdInitListener() {
                            @Override
                            public final void fail() {
                                AdEventReporter.reportInit("ssp", 0, "");
                            }

                            @Override
                            public final void success() {
                                initialized = true;
                                AdEventReporter.reportInit("ssp", 1, "");
                            }
                        }).build(context).init();
                        // Recorded once init() returns without throwing, independent of which init
                        // callback fires.
                        appId = appSid;
                    } catch (Exception e) {
                        AdEventReporter.reportInit("ssp", 0, e.getMessage() == null ? "" : e.getMessage());
                        e.printStackTrace();
                    }
                }
            }, "baiduInitThread").start();
        }
    }

    /**
     * Shows the interstitial only when the SDK reports it ready. An ad that is not ready is
     * neither shown nor reported, while a null ad is reported as a show failure.
     */
    public static void showInterstitial(ExpressInterstitialAd expressInterstitialAd, AdInfo adInfo, Activity activity) {
        if (expressInterstitialAd != null) {
            if (expressInterstitialAd.isReady()) {
                expressInterstitialAd.show(activity);
            }
            return;
        }
        AdEventReporter.reportShowFail(adInfo, "ssp");
    }

    /**
     * Turns off the SDK's dialog on skip before showing. No readiness check is made, and a null ad
     * is reported as a show failure instead.
     */
    public static void showRewardVideo(RewardVideoAd rewardVideoAd, AdInfo adInfo) {
        if (rewardVideoAd != null) {
            rewardVideoAd.setShowDialogOnSkip(false);
            rewardVideoAd.show();
        } else {
            AdEventReporter.reportShowFail(adInfo, "ssp");
        }
    }

    /**
     * Loads self-rendered feed ads and passes all responses, each wrapped as a FeedAdWrapper, to
     * one onLoad call. It does not check initialized. On success it reports load only, with no
     * fetch report and no costMillis handling. A null slot gets code 60001 from both the listener
     * and the reporter, even for reward loads.
     */
    public static void loadFeedAds(final UnionAdSlot unionAdSlot, final UnionFeedAd.UnionFeedAdListener unionFeedAdListener, final AdChain adChain, final String slotKey, final boolean isRewardVideo) {
        if (unionAdSlot == null) {
            if (unionFeedAdListener != null) {
                unionFeedAdListener.onError(60001, "请求SSP信息流广告错误");
            }
            AdEventReporter.reportError(unionAdSlot == null ? 0L : unionAdSlot.getSlotId(), "ssp", 60001, "");
            return;
        }
        AdEventReporter.reportSlotStart(unionAdSlot, "ssp");
        new BaiduNativeManager(AdUnionTool.getAdTool().getContext(), unionAdSlot.getUnitId()).loadFeedAd(new RequestParameters.Builder().build(), new BaiduNativeManager.FeedAdListener() {
            @Override
            public final void onLpClosed() {
            }

            @Override
            public final void onNativeFail(int code, String msg, NativeResponse nativeResponse) {
                // Failure and no-ad both notify first and report afterwards. loadNext runs when
                // the chain's isExhausted() returns false; otherwise the listener gets onError. The
                // 60007 report is skipped for reward loads.
                if (adChain != null && !adChain.isExhausted()) {
                    adChain.loadNext("ssp");
                } else if (unionFeedAdListener != null) {
                    unionFeedAdListener.onError(code, msg);
                }
                if (!isRewardVideo) {
                    AdEventReporter.reportError(unionAdSlot, "ssp", 60007, code + ":" + msg);
                }
            }

            @Override
            public final void onNativeLoad(List<NativeResponse> list) {
                if (list != null && list.size() != 0) {
                    List<UnionFeedAd> feedAds = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        AdInfo adInfo = AdInfo.create(unionAdSlot.getSlotId(), unionAdSlot.getUnitId(), list.get(i));
                        adInfo.slotKey = slotKey;
                        adInfo.appInfo = unionAdSlot.getAppInfo();
                        adInfo.webInfo = unionAdSlot.getWebInfo();
                        adInfo.template = unionAdSlot.getTemplate();
                        adInfo.expressWidth = unionAdSlot.getExpressViewWidth();
                        adInfo.expressHeight = unionAdSlot.getExpressViewHeight();
                        try {
                            if ("2".equals(unionAdSlot.getWf_switch())) {
                                adInfo.ecpmLevel = Integer.parseInt(list.get(i).getECPMLevel());
                                adInfo.cpm = String.format("%.2f", Float.valueOf(Float.parseFloat(list.get(i).getECPMLevel()) / 100.0f)).replace(",", ".");
                                adInfo.ecpmLevelStr = list.get(i).getECPMLevel();
                            } else {
                                adInfo.cpm = unionAdSlot.getCpm();
                            }
                        } catch (Exception e) {
                        }
                        adInfo.wfSwitch = unionAdSlot.getWf_switch();
                        adInfo.wfSort = unionAdSlot.getWf_sort();
                        adInfo.validTime = unionAdSlot.getValid_time();
                        adInfo.rtyCount = unionAdSlot.getRty_cn();
                        FeedAdWrapper feedAdWrapper = new FeedAdWrapper(list.get(i), adInfo, isRewardVideo, unionAdSlot);
                        if (unionFeedAdListener != null) {
                            feedAds.add(feedAdWrapper);
                        }
                        AdEventReporter.reportLoad(adInfo);
                    }
                    if (unionFeedAdListener != null) {
                        unionFeedAdListener.onLoad(feedAds);
                    }
                    return;
                }
                if (adChain != null && !adChain.isExhausted()) {
                    adChain.loadNext("ssp");
                } else if (unionFeedAdListener != null) {
                    unionFeedAdListener.onError(-1, "请求SSP信息流模版广告无返回数据");
                }
                AdEventReporter.reportError(unionAdSlot.getSlotId(), "ssp", 60008, "");
            }

            @Override
            public final void onNoAd(int code, String msg, NativeResponse nativeResponse) {
                if (adChain != null && !adChain.isExhausted()) {
                    adChain.loadNext("ssp");
                } else if (unionFeedAdListener != null) {
                    unionFeedAdListener.onError(code, msg);
                }
                if (!isRewardVideo) {
                    AdEventReporter.reportError(unionAdSlot, "ssp", 60007, code + ":" + msg);
                }
            }

            @Override
            public final void onVideoDownloadFailed() {
            }

            @Override
            public final void onVideoDownloadSuccess() {
            }
        });
    }

    /**
     * Loads one express interstitial for an interaction listener and an optional chain. The ad is
     * wrapped in an InterstitialAdWrapper and handed over as a one-element list. It does not check
     * initialized. On close, AdPreloadManager.preloadInteractionAdWf is called with the same slot.
     */
    public static void loadInteractionAd(final UnionAdSlot unionAdSlot, final UnionInteractionAd.UnionInteractionAdListener unionInteractionAdListener, final AdChain adChain, final String slotKey, final boolean isRewardVideo) {
        if (unionAdSlot == null) {
            if (unionInteractionAdListener != null) {
                unionInteractionAdListener.onError(60001, "请求SSP插屏1.0广告错误");
            }
            if (!isRewardVideo) {
                AdEventReporter.reportError(unionAdSlot == null ? 0L : unionAdSlot.getSlotId(), "ssp", 60001, "");
            }
            return;
        }
        AdEventReporter.reportSlotStart(unionAdSlot, "ssp");
        final UnionInteractionAd interstitialAdWrapper = new InterstitialAdWrapper("ssp");
        ExpressInterstitialListener expressInterstitialListener = new ExpressInterstitialListener() {
            // clicked limits the bid-click handling to the first click. showTime is set on
            // exposure and used for the duration reported on close.
            private boolean clicked;
            private long showTime = 0;

            @Override
            public final void onADExposed() {
                // Unlike the full-screen interstitial, exposure here does not initialize
                // NativeAdGuard.
                this.showTime = System.currentTimeMillis();
                if (interstitialAdWrapper.getInteractionListener() != null) {
                    interstitialAdWrapper.getInteractionListener().onAdShow(null);
                }
                AdEventReporter.reportExpose(interstitialAdWrapper.getAdInfo());
            }

            @Override
            public final void onADExposureFailed() {
            }

            @Override
            public final void onADLoaded() {
            }

            @Override
            public final void onAdCacheFailed() {
                if (interstitialAdWrapper.getInteractionListener() != null) {
                    interstitialAdWrapper.getInteractionListener().onRenderFail(null, "", 0);
                }
            }

            @Override
            public final void onAdClick() {
                if (interstitialAdWrapper.getInteractionListener() != null) {
                    interstitialAdWrapper.getInteractionListener().onAdClick(null);
                }
                AdEventReporter.reportClick(interstitialAdWrapper.getAdInfo());
                // On the first click with clickReport set, the bid click is reported and passed to
                // GdtAdLoader.handleBidClick, where the full-screen loader calls cacheAd instead.
                if (interstitialAdWrapper.getAdInfo() != null && interstitialAdWrapper.getAdInfo().clickReport && !this.clicked) {
                    AdEventReporter.reportBidClick(interstitialAdWrapper.getAdInfo());
                    GdtAdLoader.handleBidClick(interstitialAdWrapper.getAdInfo().cacheKey, interstitialAdWrapper.getAdInfo());
                    this.clicked = true;
                }
            }

            @Override
            public final void onAdClose() {
                try {
                    if (interstitialAdWrapper.getInteractionListener() != null) {
                        interstitialAdWrapper.getInteractionListener().onAdClose();
                    }
                    AdEventReporter.reportShowDuration(interstitialAdWrapper.getAdInfo(), System.currentTimeMillis() - this.showTime);
                    AdEventReporter.reportClose(interstitialAdWrapper.getAdInfo());
                    // Runs after the listener and the reports inside the same try, so an exception
                    // earlier in the block skips the preload.
                    AdPreloadManager.getInstance().preloadInteractionAdWf(unionAdSlot);
                } catch (Exception e) {
                }
            }

            @Override
            public final void onAdFailed(int code, String msg) {
                try {
                    if (!isRewardVideo) {
                        AdEventReporter.reportError(unionAdSlot, "ssp", 60007, code + ":" + msg);
                    }
                    if (adChain != null && !adChain.isExhausted()) {
                        adChain.loadNext("ssp");
                    } else if (unionInteractionAdListener != null) {
                        unionInteractionAdListener.onError(code, msg);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public final void onAdCacheSuccess() {
                AdInfo adInfo = AdInfo.create(unionAdSlot.getSlotId(), unionAdSlot.getUnitId(), interstitialAdWrapper.getBdExpressInterstitialAd());
                adInfo.slotKey = slotKey;
                adInfo.appInfo = unionAdSlot.getAppInfo();
                adInfo.webInfo = unionAdSlot.getWebInfo();
                adInfo.screenType = unionAdSlot.getScreenType();
                adInfo.template = unionAdSlot.getTemplate();
                adInfo.expressWidth = unionAdSlot.getExpressViewWidth();
                adInfo.expressHeight = unionAdSlot.getExpressViewHeight();
                try {
                    if ("2".equals(unionAdSlot.getWf_switch())) {
                        adInfo.ecpmLevel = Integer.parseInt(interstitialAdWrapper.getBdExpressInterstitialAd().getECPMLevel());
                        adInfo.cpm = String.format("%.2f", Float.valueOf(Float.parseFloat(interstitialAdWrapper.getBdExpressInterstitialAd().getECPMLevel()) / 100.0f)).replace(",", ".");
                        adInfo.ecpmLevelStr = interstitialAdWrapper.getBdExpressInterstitialAd().getECPMLevel();
                    } else {
                        adInfo.cpm = unionAdSlot.getCpm();
                    }
                } catch (Exception e) {
                    adInfo.cpm = unionAdSlot.getCpm();
                }
                adInfo.wfSwitch = unionAdSlot.getWf_switch();
                adInfo.wfSort = unionAdSlot.getWf_sort();
                adInfo.validTime = unionAdSlot.getValid_time();
                adInfo.rtyCount = unionAdSlot.getRty_cn();
                adInfo.costMillis = System.currentTimeMillis() - unionAdSlot.getStartFetchTime();
                interstitialAdWrapper.setAdInfo(adInfo);
                AdEventReporter.reportLoad(adInfo);
                adInfo.costMillis = 0L;
                if (!isRewardVideo) {
                    AdEventReporter.reportFetch(adInfo);
                }
                if (unionInteractionAdListener != null) {
                    List list = new ArrayList<>();
                    list.add(interstitialAdWrapper);
                    unionInteractionAdListener.onLoad(list);
                }
            }

            @Override
            public final void onLpClosed() {
            }

            @Override
            public final void onNoAd(int code, String msg) {
                try {
                    if (!isRewardVideo) {
                        AdEventReporter.reportError(unionAdSlot, "ssp", 60007, code + ":" + msg);
                    }
                    if (adChain != null && !adChain.isExhausted()) {
                        adChain.loadNext("ssp");
                    } else if (unionInteractionAdListener != null) {
                        unionInteractionAdListener.onError(code, msg);
                    }
                } catch (Exception e) {
                }
            }
        };
        ExpressInterstitialAd expressInterstitialAd = new ExpressInterstitialAd(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), unionAdSlot.getUnitId());
        expressInterstitialAd.setLoadListener(expressInterstitialListener);
        interstitialAdWrapper.setBdExpressInterstitialAd(expressInterstitialAd);
        expressInterstitialAd.load();
    }

    /**
     * Loads a splash ad for a splash listener and an optional chain, working on a clone of the
     * slot that all callbacks read. A null slot or a failed clone ends in error 60001 to the
     * listener and the reporter. The timeout goes to the SDK as a request extra. An exception
     * while building the request goes on to the chain's next network or to the listener.
     */
    public static void loadSplashAd(final UnionAdSlot unionAdSlot, final UnionSplashAd.UnionSplashAdListener unionSplashAdListener, final AdChain adChain, final String slotKey, final long timeout, final boolean isRewardVideo) {
        UnionAdSlot slotCopy = null;
        try {
            // A null slot throws here and is caught, so it takes the same error path as a failed
            // clone.
            slotCopy = unionAdSlot.clone();
        } catch (Exception e) {
        }
        if (slotCopy == null) {
            if (unionSplashAdListener != null) {
                unionSplashAdListener.onError(60001, "请求百度开屏广告错误");
            }
            AdEventReporter.reportError(slotCopy == null ? 0L : slotCopy.getSlotId(), "ssp", 60001, "");
            return;
        }
        try {
            AdEventReporter.reportSlotStart(slotCopy, "ssp");
            final UnionSplashAd splashAdWrapper = new SplashAdWrapper("ssp");
            final UnionAdSlot clonedSlot = slotCopy;
            SplashInteractionListener splashInteractionListener = new SplashInteractionListener() {
                private boolean clicked;
                private long showTime = 0;

                @Override
                public final void onADLoaded() {
                }

                @Override
                public final void onAdCacheFailed() {
                }

                @Override
                public final void onAdClick() {
                    if (splashAdWrapper.getInteractionListener() != null) {
                        splashAdWrapper.getInteractionListener().onAdClick(null);
                    }
                    AdEventReporter.reportClick(splashAdWrapper.getAdInfo());
                    if (splashAdWrapper.getAdInfo() != null && splashAdWrapper.getAdInfo().clickReport && !this.clicked) {
                        AdEventReporter.reportBidClick(splashAdWrapper.getAdInfo());
                        GdtAdLoader.handleBidClick(splashAdWrapper.getAdInfo().cacheKey, splashAdWrapper.getAdInfo());
                        this.clicked = true;
                    }
                }

                @Override
                public final void onAdDismissed() {
                    AdEventReporter.reportDismiss(splashAdWrapper.getAdInfo());
                    if (splashAdWrapper.getInteractionListener() != null) {
                        splashAdWrapper.getInteractionListener().onAdTimeOver();
                    }
                }

                @Override
                public final void onAdExposed() {
                    AdEventReporter.reportShowDuration(splashAdWrapper.getAdInfo(), System.currentTimeMillis() - this.showTime);
                }

                @Override
                public final void onAdFailed(String msg) {
                    if (!isRewardVideo) {
                        AdEventReporter.reportError(clonedSlot, "ssp", 60007, msg);
                    }
                    if (adChain != null && !adChain.isExhausted()) {
                        adChain.loadNext("ssp");
                    } else if (unionSplashAdListener != null) {
                        unionSplashAdListener.onError(1, "请求ssp开屏广告失败 " + msg);
                    }
                }

                @Override
                public final void onAdCacheSuccess() {
                    AdInfo adInfo = AdInfo.create(clonedSlot.getSlotId(), clonedSlot.getUnitId(), splashAdWrapper.getBdSplashAd());
                    adInfo.slotKey = slotKey;
                    try {
                        if ("2".equals(clonedSlot.getWf_switch())) {
                            adInfo.ecpmLevel = Integer.parseInt(splashAdWrapper.getBdSplashAd().getECPMLevel());
                            adInfo.cpm = String.format("%.2f", Float.valueOf(Float.parseFloat(splashAdWrapper.getBdSplashAd().getECPMLevel()) / 100.0f)).replace(",", ".");
                            adInfo.ecpmLevelStr = splashAdWrapper.getBdSplashAd().getECPMLevel();
                        } else {
                            adInfo.cpm = clonedSlot.getCpm();
                        }
                    } catch (Exception e) {
                    }
                    adInfo.wfSort = clonedSlot.getWf_sort();
                    adInfo.wfSwitch = clonedSlot.getWf_switch();
                    adInfo.appInfo = clonedSlot.getAppInfo();
                    adInfo.webInfo = clonedSlot.getWebInfo();
                    adInfo.unitId = clonedSlot.getUnitId();
                    adInfo.validTime = clonedSlot.getValid_time();
                    adInfo.costMillis = System.currentTimeMillis() - clonedSlot.getStartFetchTime();
                    splashAdWrapper.setAdInfo(adInfo);
                    AdEventReporter.reportLoad(adInfo);
                    adInfo.costMillis = 0L;
                    if (unionSplashAdListener != null) {
                        unionSplashAdListener.onLoad(splashAdWrapper);
                    }
                }

                @Override
                public final void onAdPresent() {
                    this.showTime = System.currentTimeMillis();
                    if (splashAdWrapper.getInteractionListener() != null) {
                        splashAdWrapper.getInteractionListener().onAdShow(null);
                    }
                    AdEventReporter.reportExpose(splashAdWrapper.getAdInfo());
                }

                @Override
                public final void onAdSkip() {
                    AdEventReporter.reportSkip(splashAdWrapper.getAdInfo());
                    if (splashAdWrapper.getInteractionListener() != null) {
                        splashAdWrapper.getInteractionListener().onAdSkip();
                    }
                }

                @Override
                public final void onLpClosed() {
                    AdEventReporter.reportSkip(splashAdWrapper.getAdInfo());
                    if (splashAdWrapper.getInteractionListener() != null) {
                        splashAdWrapper.getInteractionListener().onAdSkip();
                    }
                }
            };
            // The timeout is passed as a string extra. The splash size is the full screen in dp:
            // the width comes from getScreenWidthDp, the height is converted from pixels, and both
            // are truncated to int.
            RequestParameters.Builder builder = new RequestParameters.Builder();
            builder.addExtra("timeout", String.valueOf(timeout));
            builder.addExtra("displayDownloadInfo", "true");
            builder.addExtra("use_dialog_frame", "true");
            float screenWidthDp = UIUtils.getScreenWidthDp(AdUnionTool.getAdTool().getContext());
            int screenHeightInPx = UIUtils.getScreenHeightInPx(AdUnionTool.getAdTool().getContext());
            float screenHeightDp = UIUtils.px2dip(AdUnionTool.getAdTool().getContext(), screenHeightInPx);
            builder.setWidth((int) screenWidthDp);
            builder.setHeight((int) screenHeightDp);
            SplashAd splashAd = new SplashAd(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), slotCopy.getUnitId(), builder.build(), splashInteractionListener);
            splashAdWrapper.setBdSplashAd(splashAd);
            splashAd.load();
        } catch (Exception e) {
            // A request that cannot be built fails like a failed load.
            if (adChain != null && !adChain.isExhausted()) {
                adChain.loadNext("ssp");
            } else if (unionSplashAdListener != null) {
                unionSplashAdListener.onError(1, "请求ssp开屏广告失败 " + e.getMessage());
            }
        }
    }

    /**
     * Loads a splash ad for the full-screen AdRequest path, wrapped in an AdWrapper. Dismissing,
     * skipping or closing the landing page all pass onRewardVerify(true) to the interaction
     * listener, refresh the AdInfo, and tell renderListener the render failed with a tag naming
     * the event. No timeout is sent, and initialized is not checked.
     */
    public static void loadSplash(final UnionAdSlot unionAdSlot, final AdRequest adRequest) {
        if (adRequest == null) {
            return;
        }
        if (unionAdSlot == null) {
            if (adRequest.fullScreenListener != null) {
                adRequest.fullScreenListener.onError(60001, "请求百度开屏广告错误");
            }
            AdEventReporter.reportError(unionAdSlot == null ? 0L : unionAdSlot.getSlotId(), "ssp", 60001, "");
            return;
        }
        try {
            AdEventReporter.reportSlotStart(unionAdSlot, "ssp");
            final AdWrapper adWrapper = new AdWrapper(null, "ssp");
            SplashInteractionListener splashInteractionListener = new SplashInteractionListener() {
                private boolean clicked;
                private long showTime = 0;

                @Override
                public final void onADLoaded() {
                }

                @Override
                public final void onAdCacheFailed() {
                }

                @Override
                public final void onAdCacheSuccess() {
                    AdInfo adInfo = AdInfo.create(unionAdSlot.getSlotId(), unionAdSlot.getUnitId(), adWrapper.splashAd);
                    adInfo.slotKey = adRequest.slotId;
                    try {
                        if ("2".equals(unionAdSlot.getWf_switch())) {
                            adInfo.ecpmLevel = Integer.parseInt(adWrapper.splashAd.getECPMLevel());
                            adInfo.cpm = String.format("%.2f", Float.valueOf(Float.parseFloat(adWrapper.splashAd.getECPMLevel()) / 100.0f)).replace(",", ".");
                            adInfo.ecpmLevelStr = adWrapper.splashAd.getECPMLevel();
                        } else {
                            adInfo.cpm = unionAdSlot.getCpm();
                        }
                    } catch (Exception e) {
                    }
                    adInfo.wfSort = unionAdSlot.getWf_sort();
                    adInfo.wfSwitch = unionAdSlot.getWf_switch();
                    adInfo.appInfo = unionAdSlot.getAppInfo();
                    adInfo.loadFlag = "1";
                    adInfo.webInfo = unionAdSlot.getWebInfo();
                    adInfo.unitId = unionAdSlot.getUnitId();
                    adInfo.validTime = unionAdSlot.getValid_time();
                    adInfo.costMillis = System.currentTimeMillis() - unionAdSlot.getStartFetchTime();
                    adWrapper.setAdInfo(adInfo);
                    AdEventReporter.reportLoad(adInfo);
                    adInfo.costMillis = 0L;
                    if (!adRequest.rewardEnabled) {
                        AdEventReporter.reportFetch(adInfo);
                    }
                    // A chain with rewardEnabled gets onAdLoaded; otherwise fullScreenListener gets
                    // onLoad.
                    if (adRequest.adInfo != null && adRequest.rewardEnabled) {
                        adRequest.adInfo.onAdLoaded(adWrapper);
                    } else if (adRequest.fullScreenListener != null) {
                        adRequest.fullScreenListener.onLoad(adWrapper);
                    }
                }

                @Override
                public final void onAdClick() {
                    if (adWrapper.getAdInteractionListener() != null) {
                        adWrapper.getAdInteractionListener().onAdVideoBarClick();
                    }
                    AdEventReporter.reportClick(adWrapper.getAdInfo());
                    if (adWrapper.getAdInfo() != null && adWrapper.getAdInfo().clickReport && !this.clicked) {
                        AdEventReporter.reportBidClick(adWrapper.getAdInfo());
                        GdtAdLoader.handleBidClick(adWrapper.getAdInfo().cacheKey, adWrapper.getAdInfo());
                        this.clicked = true;
                    }
                }

                @Override
                public final void onAdDismissed() {
                    AdEventReporter.reportDismiss(adWrapper.getAdInfo());
                    AdEventReporter.reportClose(adWrapper.getAdInfo());
                    if (adWrapper.getAdInteractionListener() != null) {
                        adWrapper.getAdInteractionListener().onAdClose();
                        adWrapper.getAdInteractionListener().onRewardVerify(true, 0, "");
                    }
                    AdLifecycleHelper.refreshAdInfo(adWrapper.getAdInfo());
                    if (adWrapper.renderListener != null) {
                        adWrapper.renderListener.onRenderFail("ssp onAdDismissed");
                    }
                }

                @Override
                public final void onAdExposed() {
                    AdEventReporter.reportShowDuration(adWrapper.getAdInfo(), System.currentTimeMillis() - this.showTime);
                }

                @Override
                public final void onAdFailed(String msg) {
                    if (!adRequest.rewardEnabled) {
                        AdEventReporter.reportError(unionAdSlot, "ssp", 60007, msg);
                    }
                    // Uses the same failure rule as loadSplashAd: loadNext when the chain's
                    // isExhausted() returns false, otherwise code 1 to the listener. The report is
                    // skipped for reward loads.
                    if (adRequest.adInfo != null && !adRequest.adInfo.isExhausted()) {
                        adRequest.adInfo.loadNext("ssp");
                    } else if (adRequest.fullScreenListener != null) {
                        adRequest.fullScreenListener.onError(1, "请求ssp开屏广告失败 " + msg);
                    }
                }

                @Override
                public final void onAdPresent() {
                    this.showTime = System.currentTimeMillis();
                    if (adWrapper.getAdInteractionListener() != null) {
                        adWrapper.getAdInteractionListener().onAdShow();
                    }
                    AdEventReporter.reportExpose(adWrapper.getAdInfo());
                }

                @Override
                public final void onAdSkip() {
                    AdEventReporter.reportSkip(adWrapper.getAdInfo());
                    if (adWrapper.getAdInteractionListener() != null) {
                        adWrapper.getAdInteractionListener().onSkippedVideo();
                        adWrapper.getAdInteractionListener().onRewardVerify(true, 0, "");
                    }
                    AdLifecycleHelper.refreshAdInfo(adWrapper.getAdInfo());
                    if (adWrapper.renderListener != null) {
                        adWrapper.renderListener.onRenderFail("ssp onAdSkip");
                    }
                }

                @Override
                public final void onLpClosed() {
                    AdEventReporter.reportClose(adWrapper.getAdInfo());
                    if (adWrapper.getAdInteractionListener() != null) {
                        adWrapper.getAdInteractionListener().onAdClose();
                        adWrapper.getAdInteractionListener().onRewardVerify(true, 0, "");
                    }
                    AdLifecycleHelper.refreshAdInfo(adWrapper.getAdInfo());
                    if (adWrapper.renderListener != null) {
                        adWrapper.renderListener.onRenderFail("ssp onLpClosed");
                    }
                }
            };
            RequestParameters.Builder builder = new RequestParameters.Builder();
            builder.addExtra("displayDownloadInfo", "true");
            builder.addExtra("use_dialog_frame", "true");
            float screenWidthDp = UIUtils.getScreenWidthDp(AdUnionTool.getAdTool().getContext());
            int screenHeightInPx = UIUtils.getScreenHeightInPx(AdUnionTool.getAdTool().getContext());
            float screenHeightDp = UIUtils.px2dip(AdUnionTool.getAdTool().getContext(), screenHeightInPx);
            builder.setWidth((int) screenWidthDp);
            builder.setHeight((int) screenHeightDp);
            // The wrapper must hold the SplashAd before load(), so that onAdCacheSuccess can read
            // its ECPM level.
            adWrapper.splashAd = new SplashAd(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), unionAdSlot.getUnitId(), builder.build(), splashInteractionListener);
            adWrapper.splashAd.load();
        } catch (Exception e) {
            // A splash that cannot be created or loaded fails like a failed load.
            if (adRequest.adInfo != null && !adRequest.adInfo.isExhausted()) {
                adRequest.adInfo.loadNext("ssp");
            } else if (adRequest.fullScreenListener != null) {
                adRequest.fullScreenListener.onError(1, "请求ssp开屏广告失败 " + e.getMessage());
            }
        }
    }

    // Updates the source type and ecpm values sent as custom request parameters.
    public static void updateBidInfo(AdInfo adInfo) {
        // adInfo must not be null, because the field reads after the two updates dereference it.
        // sourceType is set before ecpmCents, and a cpm that fails to parse changes only
        // sourceType.
        updateSourceType(adInfo);
        updateEcpm(adInfo);
        String unitId = adInfo.unitId;
        String cpm = adInfo.cpm;
    }

    /**
     * Stores the AdInfo under its cacheKey, replacing any earlier entry for that key. An empty or
     * null key, or a null AdInfo, is ignored. In this class only the full-screen interstitial and
     * reward video click handlers call it.
     */
    public static void cacheAd(String cacheKey, AdInfo adInfo) {
        if (!TextUtils.isEmpty(cacheKey) && adInfo != null) {
            if (adCache == null) {
                adCache = new WeakHashMap<>();
            }
            adCache.put(cacheKey, adInfo);
        }
    }

    /**
     * Removes the entry for cacheKey and, if one was present, reports its eviction with the given
     * value and returns true. It returns false for a missing key or for an empty or never-created
     * map, so a second call with the same key returns false.
     */
    public static boolean popCachedAd(String cacheKey, int value) {
        WeakHashMap<String, AdInfo> cache = adCache;
        if (cache != null && !cache.isEmpty()) {
            AdInfo removed = adCache.remove(cacheKey);
            if (removed != null) {
                AdEventReporter.reportCacheEvict(removed, value);
                return true;
            }
        }
        return false;
    }
}
