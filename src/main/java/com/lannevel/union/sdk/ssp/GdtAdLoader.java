/*
 * Loads GDT ads under the source tag "gdt", in the shapes of SspAdHelper's Baidu loaders: the
 * AdInfo is filled from the slot (with wf switch "2" the price comes from the ad's ECPM in cents),
 * reported, and the wrapped ad goes to the listener (or, for a reward-enabled full-screen load, to
 * the chain). A failure moves the chain on while it is not exhausted, otherwise it reaches the
 * listener's onError. The app shows the ads through the SDK objects kept in the wrappers:
 * ((UnifiedInterstitialAD) wrapper.ad).show() / showFullScreenAD(activity) and
 * ((SplashAD) wrapper.ad).showAd(container); show, click and close then reach the wrapper's
 * listener and the reporter.
 */
package com.lannevel.union.sdk.ssp;

import android.text.TextUtils;

import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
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
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.lannevel.union.sdk.waterfall.AdChain;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every member is static, so no state is shared between loads; each load builds its own anonymous
 * SDK listener, whose fields hold that request's click, close and show-time state.
 */
public final class GdtAdLoader {
    /**
     * This tag goes into each AdInfo's adSource and into every report and chain step, so the chain
     * and the reporter can tell that this network loaded or failed.
     */
    private static final String NETWORK = "gdt";

    private GdtAdLoader() {
    }

    /**
     * Keeps the clicked ad's info under its cache key, as SspAdHelper's full-screen loader does
     * with cacheAd, so that a later popCachedAd can settle and report it.
     */
    public static void handleBidClick(String cacheKey, AdInfo adInfo) {
        SspAdHelper.cacheAd(cacheKey, adInfo);
    }

    /**
     * Reports a click; the first click on an ad whose click counts for bidding also reports the bid
     * click and hands the ad to handleBidClick. Returns whether that bid click has been made.
     */
    static boolean reportClick(AdInfo adInfo, boolean bidClicked) {
        // The plain click report goes out on every click, repeats included; only the bid-click
        // step below is limited to once per ad.
        AdEventReporter.reportClick(adInfo);
        // All three must hold: info present, clickReport set, and no earlier bid click. The caller
        // stores the result in its listener field and passes it back, so the first click returns
        // true and a second click skips this block and returns true again.
        if (adInfo != null && adInfo.clickReport && !bidClicked) {
            AdEventReporter.reportBidClick(adInfo);
            handleBidClick(adInfo.cacheKey, adInfo);
            return true;
        }
        // The flag comes back unchanged, so an ad whose clicks do not count keeps returning false
        // and each later click is checked again.
        return bidClicked;
    }

    /** Self-rendered feed ads: every NativeUnifiedADData becomes a FeedAdWrapper, all in one onLoad. */
    public static void loadFeedAds(final UnionAdSlot unionAdSlot, final UnionFeedAd.UnionFeedAdListener unionFeedAdListener, final AdChain adChain, final String slotKey, final boolean isRewardVideo) {
        // A null slot ends the load at once; failNullSlot tells the listener with code 60001 if
        // there is one and reports slot id 0, since there is no slot to read an id from.
        if (unionAdSlot == null) {
            // The ternary is needed because a method reference on a null listener throws as soon
            // as it is evaluated; failNullSlot skips a null sink.
            failNullSlot(unionFeedAdListener == null ? null : unionFeedAdListener::onError, "请求广点通信息流广告错误");
            return;
        }
        AdEventReporter.reportSlotStart(unionAdSlot, NETWORK);
        // The SDK answers with either onADLoaded or onNoAD; the listener captures this call's
        // final parameters, so chain, listener and slot key always belong to this request.
        new NativeUnifiedAD(AdUnionTool.getAdTool().getContext(), unionAdSlot.getUnitId(), new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                // An empty or null list counts as a failure with no SDK error. The chain moves on
                // while entries remain, otherwise the listener gets -1. The 60008 report goes out
                // in both cases, reward loads included.
                if (list == null || list.isEmpty()) {
                    if (adChain != null && !adChain.isExhausted()) {
                        adChain.loadNext(NETWORK);
                    } else if (unionFeedAdListener != null) {
                        unionFeedAdListener.onError(-1, "请求广点通信息流广告无返回数据");
                    }
                    AdEventReporter.reportError(unionAdSlot.getSlotId(), NETWORK, 60008, "");
                    return;
                }
                List<UnionFeedAd> feedAds = new ArrayList<>();
                // Each ad gets its own AdInfo and its own load report, yet the listener gets one
                // onLoad: three ads give three load reports and one list of three wrappers.
                for (NativeUnifiedADData data : list) {
                    // The ad's ECPM becomes the price only under wf switch "2"; see newAdInfo.
                    AdInfo adInfo = newAdInfo(NETWORK, unionAdSlot, data, slotKey, "feed", data.getECPM());
                    adInfo.title = data.getTitle();
                    adInfo.iconUrl = data.getIconUrl();
                    // The self-rendered wrapper is given the slot as well as the SDK data object.
                    FeedAdWrapper feedAdWrapper = new FeedAdWrapper(data, unionAdSlot);
                    feedAdWrapper.setAdInfo(adInfo);
                    feedAds.add(feedAdWrapper);
                    // reportLoaded clears costMillis after the load report, so each ad's latency
                    // is sent once.
                    reportLoaded(adInfo, isRewardVideo);
                }
                if (unionFeedAdListener != null) {
                    unionFeedAdListener.onLoad(feedAds);
                }
            }

            @Override
            public void onNoAD(AdError error) {
                // An empty prefix passes the SDK message to the listener unchanged.
                onFailed(unionAdSlot, adChain, isRewardVideo, error, unionFeedAdListener == null ? null : unionFeedAdListener::onError, "");
            }
        }).loadData(Math.max(1, unionAdSlot.getAdCount()));
    }

    /**
     * Template feed ads: every NativeExpressADView becomes a FeedAdWrapper, all in one onLoad. The
     * view's exposure and click reach the wrapper's InteractionListener, its close the wrapper's
     * DislikeCallback as onSelected(0, "用户反馈", false).
     */
    public static void loadExpressFeedAd(final UnionAdSlot unionAdSlot, final UnionFeedAd.UnionFeedAdListener unionFeedAdListener, final AdChain adChain, final String slotKey, final boolean isRewardVideo) {
        if (unionAdSlot == null) {
            failNullSlot(unionFeedAdListener == null ? null : unionFeedAdListener::onError, "请求广点通信息流模版广告错误");
            return;
        }
        // This path sends a request report carrying the reward flag, where the self-rendered path
        // sends a slot-start report.
        AdEventReporter.reportRequest(unionAdSlot, NETWORK, isRewardVideo);
        // A width of 0 or below asks for full width; a positive width such as 340.5 is cut to 340
        // by the int cast.
        int width = unionAdSlot.getExpressViewWidth() > 0 ? (int) unionAdSlot.getExpressViewWidth() : ADSize.FULL_WIDTH;
        // A height of 0 or below lets the SDK size the view.
        int height = unionAdSlot.getExpressViewHeight() > 0 ? (int) unionAdSlot.getExpressViewHeight() : ADSize.AUTO_HEIGHT;
        new NativeExpressAD(AdUnionTool.getAdTool().getContext(), new ADSize(width, height), unionAdSlot.getUnitId(), new NativeExpressAD.NativeExpressADListener() {
            // Maps each SDK view to its wrapper, so that the per-view callbacks below reach the
            // right wrapper. Identity keys compare by reference, so two views that compare equal
            // still keep separate entries.
            private final Map<NativeExpressADView, FeedAdWrapper> wrappers = new IdentityHashMap<>();

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                if (list == null || list.isEmpty()) {
                    if (adChain != null && !adChain.isExhausted()) {
                        adChain.loadNext(NETWORK);
                    } else if (unionFeedAdListener != null) {
                        unionFeedAdListener.onError(-1, "请求广点通信息流模版广告无返回数据");
                    }
                    AdEventReporter.reportError(unionAdSlot.getSlotId(), NETWORK, 60008, "");
                    return;
                }
                List<UnionFeedAd> feedAds = new ArrayList<>();
                for (NativeExpressADView view : list) {
                    AdInfo adInfo = newAdInfo(NETWORK, unionAdSlot, view, slotKey, "feed", view.getECPM());
                    // The requested template and size are copied into the info, 0 included when
                    // the slot set no size.
                    adInfo.template = unionAdSlot.getTemplate();
                    adInfo.expressWidth = unionAdSlot.getExpressViewWidth();
                    adInfo.expressHeight = unionAdSlot.getExpressViewHeight();
                    FeedAdWrapper feedAdWrapper = new FeedAdWrapper(view);
                    feedAdWrapper.setAdInfo(adInfo);
                    // The entry is made before onLoad, so callbacks on views already handed to the
                    // app find their wrapper.
                    wrappers.put(view, feedAdWrapper);
                    feedAds.add(feedAdWrapper);
                    reportLoaded(adInfo, isRewardVideo);
                }
                if (unionFeedAdListener != null) {
                    unionFeedAdListener.onLoad(feedAds);
                }
            }

            @Override
            public void onNoAD(AdError error) {
                onFailed(unionAdSlot, adChain, isRewardVideo, error, unionFeedAdListener == null ? null : unionFeedAdListener::onError, "");
            }

            @Override
            public void onRenderSuccess(NativeExpressADView view) {
            }

            @Override
            public void onRenderFail(NativeExpressADView view) {
                // A view that was not loaded through this listener has no entry and is ignored.
                FeedAdWrapper wrapper = wrappers.get(view);
                if (wrapper != null) {
                    AdEventReporter.reportShowFail(wrapper.getAdInfo(), NETWORK);
                }
            }

            @Override
            public void onADExposure(NativeExpressADView view) {
                FeedAdWrapper wrapper = wrappers.get(view);
                if (wrapper == null) {
                    return;
                }
                // The exposure is reported even when the app has set no interaction listener yet.
                if (wrapper.getInteractionListener() != null) {
                    wrapper.getInteractionListener().onAdShow();
                }
                AdEventReporter.reportExpose(wrapper.getAdInfo());
            }

            @Override
            public void onADClicked(NativeExpressADView view) {
                FeedAdWrapper wrapper = wrappers.get(view);
                if (wrapper == null) {
                    return;
                }
                if (wrapper.getInteractionListener() != null) {
                    wrapper.getInteractionListener().onAdClicked();
                }
                // Template clicks report every click directly, with no once-only flag and no
                // bid-click step.
                AdEventReporter.reportClick(wrapper.getAdInfo());
            }

            @Override
            public void onADClosed(NativeExpressADView view) {
                FeedAdWrapper wrapper = wrappers.get(view);
                if (wrapper == null) {
                    return;
                }
                // The close is reported first; the dislike callback then gets the fixed index 0
                // and the flag false.
                AdEventReporter.reportClose(wrapper.getAdInfo());
                if (wrapper.getDislikeCallback() != null) {
                    wrapper.getDislikeCallback().onSelected(0, "用户反馈", false);
                }
            }
        }).loadAD(Math.max(1, unionAdSlot.getAdCount()));
    }

    /**
     * Full-screen interstitial for the AdRequest path, wrapped in an AdWrapper: a reward-enabled
     * load with a chain goes to the chain, otherwise to fullScreenListener. Closing reports the
     * shown time and asks BiddingSelector.checkShowDuration whether the reward is granted.
     */
    public static void loadFullScreenInterstitial(final UnionAdSlot unionAdSlot, final AdRequest adRequest) {
        // With no request there is no listener to tell, so nothing is reported.
        if (adRequest == null) {
            return;
        }
        if (unionAdSlot == null) {
            if (adRequest.fullScreenListener != null) {
                adRequest.fullScreenListener.onError(60001, "请求广点通全屏插屏广告错误");
            }
            // A null slot is reported only outside reward loads; the listener is told in either
            // case.
            if (!adRequest.rewardEnabled) {
                AdEventReporter.reportError(0L, NETWORK, 60001, "");
            }
            return;
        }
        // Forces a single ad. This sets the count on the caller's own slot object, which is not
        // cloned.
        unionAdSlot.setAdCount(1);
        AdEventReporter.reportRequest(unionAdSlot, NETWORK, adRequest.rewardEnabled);
        // One-element arrays let the anonymous listener reach values assigned after it is built:
        // adRef just before loading, holder once the ad is received.
        final AdWrapper[] holder = new AdWrapper[1];
        final UnifiedInterstitialAD[] adRef = new UnifiedInterstitialAD[1];
        UnifiedInterstitialADListener listener = new UnifiedInterstitialADListener() {
            // Per-load state: clicked keeps the bid click to once, closed guards against a second
            // close callback, and showTime is set at exposure.
            private boolean clicked;
            private boolean closed;
            private long showTime;

            @Override
            public void onADReceive() {
                // adRef[0] is assigned before loadFullScreenAD runs, so it is present when the SDK
                // calls back.
                AdInfo adInfo = newAdInfo(NETWORK, unionAdSlot, adRef[0], adRequest.slotId, "fullscreen", adRef[0].getECPM());
                adInfo.screenType = unionAdSlot.getScreenType();
                adInfo.template = unionAdSlot.getTemplate();
                AdWrapper adWrapper = new AdWrapper(adRef[0], adInfo);
                holder[0] = adWrapper;
                reportLoaded(adInfo, adRequest.rewardEnabled);
                // A reward load with a chain hands the wrapper to the chain; a reward load without
                // a chain, and any non-reward load, goes to fullScreenListener.
                if (adRequest.adInfo != null && adRequest.rewardEnabled) {
                    adRequest.adInfo.onAdLoaded(adWrapper);
                } else if (adRequest.fullScreenListener != null) {
                    adRequest.fullScreenListener.onLoad(adWrapper);
                }
            }

            @Override
            public void onNoAD(AdError error) {
                // A null error becomes code -1 with an empty message; code 12 with message m is
                // reported as "12:m".
                int code = error == null ? -1 : error.getErrorCode();
                String msg = error == null ? "" : error.getErrorMsg();
                if (!adRequest.rewardEnabled) {
                    AdEventReporter.reportError(unionAdSlot, NETWORK, 60007, code + ":" + msg);
                }
                // Here the chain is adRequest.adInfo. Once it is exhausted, or absent, the
                // listener gets the SDK's own code and message.
                if (adRequest.adInfo != null && !adRequest.adInfo.isExhausted()) {
                    adRequest.adInfo.loadNext(NETWORK);
                } else if (adRequest.fullScreenListener != null) {
                    adRequest.fullScreenListener.onError(code, msg);
                }
            }

            @Override
            public void onRenderSuccess() {
            }

            @Override
            public void onRenderFail() {
                // A render failure before onADReceive is reported with null info.
                AdEventReporter.reportShowFail(holder[0] == null ? null : holder[0].getAdInfo(), NETWORK);
            }

            @Override
            public void onADOpened() {
            }

            @Override
            public void onADExposure() {
                AdWrapper adWrapper = holder[0];
                // Callbacks that arrive before onADReceive find no wrapper and are ignored.
                if (adWrapper == null) {
                    return;
                }
                // The clock starts here, and the close handler measures the shown time from it.
                showTime = System.currentTimeMillis();
                if (adWrapper.getAdInteractionListener() != null) {
                    adWrapper.getAdInteractionListener().onAdShow();
                }
                AdEventReporter.reportExpose(adWrapper.getAdInfo());
                if (adWrapper.getAdInfo() != null) {
                    NativeAdGuard.initialize(adWrapper.getAdInfo().cacheKey);
                }
            }

            @Override
            public void onADClicked() {
                AdWrapper adWrapper = holder[0];
                if (adWrapper == null) {
                    return;
                }
                if (adWrapper.getAdInteractionListener() != null) {
                    // In this path a click reaches the app as a video-bar click.
                    adWrapper.getAdInteractionListener().onAdVideoBarClick();
                }
                // The stored flag makes only the first click able to trigger a bid click.
                clicked = reportClick(adWrapper.getAdInfo(), clicked);
            }

            @Override
            public void onADClosed() {
                AdWrapper adWrapper = holder[0];
                // closed turns a repeated close into a no-op, so duration, close, reward and
                // listener callbacks each happen at most once.
                if (adWrapper == null || closed) {
                    return;
                }
                closed = true;
                // If no exposure came first, showTime is still 0 and the value is the current
                // epoch time in milliseconds.
                long shownMillis = System.currentTimeMillis() - showTime;
                AdEventReporter.reportShowDuration(adWrapper.getAdInfo(), shownMillis);
                AdEventReporter.reportClose(adWrapper.getAdInfo());
                AdEventReporter.reportComplete(adWrapper.getAdInfo());
                // The reward depends only on BiddingSelector's check of the info and the shown
                // time; the app gets the result with amount 0 and an empty name.
                boolean reward = BiddingSelector.checkShowDuration(adWrapper.getAdInfo(), shownMillis);
                if (reward) {
                    AdEventReporter.reportRewardGranted(adWrapper.getAdInfo());
                }
                if (adWrapper.getAdInteractionListener() != null) {
                    // The app is told in this order: video complete, reward verification, close.
                    adWrapper.getAdInteractionListener().onVideoComplete();
                    adWrapper.getAdInteractionListener().onRewardVerify(reward, 0, "");
                    adWrapper.getAdInteractionListener().onAdClose();
                }
                // The refresh runs last, after every report on this info.
                AdLifecycleHelper.refreshAdInfo(adWrapper.getAdInfo());
            }
        };
        // The interstitial is hosted by the current non-ad activity, and adRef is filled before
        // loading starts.
        adRef[0] = new UnifiedInterstitialAD(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), unionAdSlot.getUnitId(), listener);
        adRef[0].loadFullScreenAD();
    }

    /**
     * Interstitial for an interaction listener and an optional chain, handed over as a one-element
     * list of InterstitialAdWrapper. On close the next interaction ad of the slot is preloaded.
     */
    public static void loadInteractionAd(final UnionAdSlot unionAdSlot, final UnionInteractionAd.UnionInteractionAdListener unionInteractionAdListener, final AdChain adChain, final String slotKey, final boolean isRewardVideo) {
        if (unionAdSlot == null) {
            failNullSlot(unionInteractionAdListener == null ? null : unionInteractionAdListener::onError, "请求广点通插屏广告错误");
            return;
        }
        AdEventReporter.reportSlotStart(unionAdSlot, NETWORK);
        // The wrapper exists before the SDK object so the listener can capture it; its ad field is
        // assigned just before loadAD.
        final InterstitialAdWrapper wrapper = new InterstitialAdWrapper(NETWORK);
        UnifiedInterstitialADListener listener = new UnifiedInterstitialADListener() {
            private boolean clicked;
            private boolean closed;
            private long showTime;

            @Override
            public void onADReceive() {
                // This is the object stored in wrapper.ad before loadAD, cast back.
                UnifiedInterstitialAD ad = (UnifiedInterstitialAD) wrapper.ad;
                AdInfo adInfo = newAdInfo(NETWORK, unionAdSlot, ad, slotKey, "interaction", ad.getECPM());
                adInfo.screenType = unionAdSlot.getScreenType();
                adInfo.template = unionAdSlot.getTemplate();
                adInfo.expressWidth = unionAdSlot.getExpressViewWidth();
                adInfo.expressHeight = unionAdSlot.getExpressViewHeight();
                wrapper.setAdInfo(adInfo);
                reportLoaded(adInfo, isRewardVideo);
                if (unionInteractionAdListener != null) {
                    // A one-element list, to fit the listener's list-based onLoad.
                    List<UnionInteractionAd> list = new ArrayList<>();
                    list.add(wrapper);
                    unionInteractionAdListener.onLoad(list);
                }
            }

            @Override
            public void onNoAD(AdError error) {
                onFailed(unionAdSlot, adChain, isRewardVideo, error, unionInteractionAdListener == null ? null : unionInteractionAdListener::onError, "");
            }

            @Override
            public void onRenderSuccess() {
            }

            @Override
            public void onRenderFail() {
                if (wrapper.getInteractionListener() != null) {
                    // A render failure reaches the app with a null view, an empty message and code
                    // 0; nothing is reported.
                    wrapper.getInteractionListener().onRenderFail(null, "", 0);
                }
            }

            @Override
            public void onADOpened() {
            }

            @Override
            public void onADExposure() {
                // The shown time at close is measured from this exposure.
                showTime = System.currentTimeMillis();
                if (wrapper.getInteractionListener() != null) {
                    wrapper.getInteractionListener().onAdShow(null);
                }
                AdEventReporter.reportExpose(wrapper.getAdInfo());
            }

            @Override
            public void onADClicked() {
                if (wrapper.getInteractionListener() != null) {
                    wrapper.getInteractionListener().onAdClick(null);
                }
                // The stored flag keeps the bid click to the first click.
                clicked = reportClick(wrapper.getAdInfo(), clicked);
            }

            @Override
            public void onADClosed() {
                // Without this guard a repeated close would report twice and start a second
                // preload.
                if (closed) {
                    return;
                }
                closed = true;
                if (wrapper.getInteractionListener() != null) {
                    wrapper.getInteractionListener().onAdClose();
                }
                // If no exposure came first, showTime is 0 and the duration equals the current
                // epoch time.
                AdEventReporter.reportShowDuration(wrapper.getAdInfo(), System.currentTimeMillis() - showTime);
                AdEventReporter.reportClose(wrapper.getAdInfo());
                // The next interaction ad for the same slot is preloaded only after this one
                // closes.
                AdPreloadManager.getInstance().preloadInteractionAdWf(unionAdSlot);
            }
        };
        UnifiedInterstitialAD ad = new UnifiedInterstitialAD(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), unionAdSlot.getUnitId(), listener);
        // Assigned before loadAD, so onADReceive can read the object back from the wrapper.
        wrapper.ad = ad;
        ad.loadAD();
    }

    /**
     * Splash for a splash listener and an optional chain, working on a clone of the slot. The
     * timeout goes to the SDK as the fetch delay.
     */
    public static void loadSplashAd(final UnionAdSlot unionAdSlot, final UnionSplashAd.UnionSplashAdListener unionSplashAdListener, final AdChain adChain, final String slotKey, final long timeout, final boolean isRewardVideo) {
        // The clone keeps the caller's slot untouched, and every callback reads only the copy. A
        // null slot, or a clone that comes back null, ends the load with 60001.
        UnionAdSlot slotCopy = unionAdSlot == null ? null : unionAdSlot.clone();
        if (slotCopy == null) {
            if (unionSplashAdListener != null) {
                unionSplashAdListener.onError(60001, "请求广点通开屏广告错误");
            }
            // Unlike the full-screen path, this 60001 report goes out for reward loads too.
            AdEventReporter.reportError(0L, NETWORK, 60001, "");
            return;
        }
        final UnionAdSlot slot = slotCopy;
        AdEventReporter.reportSlotStart(slot, NETWORK);
        final SplashAdWrapper wrapper = new SplashAdWrapper(NETWORK);
        SplashADListener listener = new SplashADListener() {
            private boolean clicked;
            private long showTime;

            @Override
            public void onADLoaded(long expireTimestamp) {
                // wrapper.ad is assigned before fetchAdOnly, so the cast finds the SDK object.
                SplashAD ad = (SplashAD) wrapper.ad;
                AdInfo adInfo = newAdInfo(NETWORK, slot, ad, slotKey, "splash", ad.getECPM());
                wrapper.setAdInfo(adInfo);
                reportLoaded(adInfo, isRewardVideo);
                if (unionSplashAdListener != null) {
                    unionSplashAdListener.onLoad(wrapper);
                }
            }

            @Override
            public void onNoAD(AdError error) {
                // The listener sees this prefix followed by the SDK's message.
                onFailed(slot, adChain, isRewardVideo, error, unionSplashAdListener == null ? null : unionSplashAdListener::onError, "请求广点通开屏广告失败 ");
            }

            @Override
            public void onADPresent() {
                // Presentation, not exposure, starts the shown-time clock and tells the app the ad
                // is showing; exposure only reports.
                showTime = System.currentTimeMillis();
                if (wrapper.getInteractionListener() != null) {
                    wrapper.getInteractionListener().onAdShow(null);
                }
            }

            @Override
            public void onADExposure() {
                AdEventReporter.reportExpose(wrapper.getAdInfo());
            }

            @Override
            public void onADClicked() {
                if (wrapper.getInteractionListener() != null) {
                    wrapper.getInteractionListener().onAdClick(null);
                }
                // As in the interstitials, only the first click can make a bid click.
                clicked = reportClick(wrapper.getAdInfo(), clicked);
            }

            @Override
            public void onADTick(long millisUntilFinished) {
            }

            @Override
            public void onADDismissed() {
                // Dismissal measures the shown time from presentation; with no presentation
                // showTime is 0.
                AdEventReporter.reportShowDuration(wrapper.getAdInfo(), System.currentTimeMillis() - showTime);
                AdEventReporter.reportDismiss(wrapper.getAdInfo());
                if (wrapper.getInteractionListener() != null) {
                    wrapper.getInteractionListener().onAdTimeOver();
                }
            }
        };
        // The long timeout is narrowed to int for the SDK, so a value above Integer.MAX_VALUE
        // keeps only its low 32 bits.
        SplashAD ad = new SplashAD(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), slot.getUnitId(), listener, (int) timeout);
        wrapper.ad = ad;
        // fetchAdOnly loads without displaying; the app shows the ad later through the wrapper.
        ad.fetchAdOnly();
    }

    /** The error callback of whichever listener a load was given. */
    private interface ErrorSink {
        /**
         * Lets one failure path serve feed, interaction and splash listeners, each passed in as a
         * method reference to its own onError.
         */
        void onError(int code, String message);
    }

    private static void failNullSlot(ErrorSink sink, String message) {
        if (sink != null) {
            sink.onError(60001, message);
        }
        // Reported with slot id 0, since no slot exists to supply one.
        AdEventReporter.reportError(0L, NETWORK, 60001, "");
    }

    /** Reports the failure unless it is a reward load, then moves the chain on or tells the listener. */
    private static void onFailed(UnionAdSlot slot, AdChain adChain, boolean isRewardVideo, AdError error, ErrorSink sink, String messagePrefix) {
        // A null error becomes code -1 and an empty message, as in the full-screen listener.
        int code = error == null ? -1 : error.getErrorCode();
        String msg = error == null ? "" : error.getErrorMsg();
        // Reward loads skip the 60007 report; the chain and listener steps below run either way.
        if (!isRewardVideo) {
            AdEventReporter.reportError(slot, NETWORK, 60007, code + ":" + msg);
        }
        // The listener hears of the failure only when there is no chain or the chain is exhausted;
        // while entries remain, the next network is tried instead.
        if (adChain != null && !adChain.isExhausted()) {
            adChain.loadNext(NETWORK);
        } else if (sink != null) {
            sink.onError(code, messagePrefix + msg);
        }
    }

    /**
     * The info of an ad of the network just loaded, filled from the slot (KsAdLoader uses it too).
     * With wf switch "2" and a positive ECPM the price is the ad's own: 1234 cents give ecpmLevel
     * 1234 and cpm "12.34"; otherwise it is the slot's cpm.
     */
    static AdInfo newAdInfo(String network, UnionAdSlot slot, Object ad, String slotKey, String adType, int ecpmCents) {
        // The info is created from the slot id, the unit id and the SDK object.
        AdInfo adInfo = AdInfo.create(slot.getSlotId(), slot.getUnitId(), ad);
        adInfo.adSource = network;
        adInfo.adType = adType;
        // A null slot key is stored as empty text.
        adInfo.slotKey = slotKey == null ? "" : slotKey;
        adInfo.appInfo = slot.getAppInfo();
        adInfo.webInfo = slot.getWebInfo();
        // An ECPM of 0 or below falls back to the slot's cpm even under switch "2".
        if ("2".equals(slot.getWf_switch()) && ecpmCents > 0) {
            adInfo.ecpmLevel = ecpmCents;
            adInfo.ecpmLevelStr = String.valueOf(ecpmCents);
            // String.format follows the default locale, so 1234 cents may come out as "12,34"; the
            // replace turns that comma into a dot, giving "12.34".
            adInfo.cpm = String.format("%.2f", ecpmCents / 100.0f).replace(",", ".");
        } else {
            // A null or empty slot cpm becomes "0".
            adInfo.cpm = TextUtils.isEmpty(slot.getCpm()) ? "0" : slot.getCpm();
        }
        adInfo.wfSwitch = slot.getWf_switch();
        adInfo.wfSort = slot.getWf_sort();
        adInfo.validTime = slot.getValid_time();
        adInfo.rtyCount = slot.getRty_cn();
        adInfo.reqCount = slot.getReq_count();
        adInfo.isForce = slot.isIs_force();
        adInfo.onlineStatus = slot.getAd_online_staus();
        adInfo.loadFlag = "1";
        // This is the time from the slot's start-fetch time to this callback; reportLoaded sends
        // it once and then clears it.
        adInfo.costMillis = System.currentTimeMillis() - slot.getStartFetchTime();
        return adInfo;
    }

    /** Load report (with the fetch latency, then zeroed) and, outside reward loads, the fetch report. */
    static void reportLoaded(AdInfo adInfo, boolean isRewardVideo) {
        // The load report is sent while costMillis still holds the fetch latency.
        AdEventReporter.reportLoad(adInfo);
        // Cleared so that the fetch report and any later report on this info carry 0.
        adInfo.costMillis = 0L;
        // Reward loads get only the load report, not the fetch report.
        if (!isRewardVideo) {
            AdEventReporter.reportFetch(adInfo);
        }
    }
}
