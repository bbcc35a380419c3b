/*
 * Loads Kuaishou ads under the source tag "ks" through KsAdSDK.getLoadManager(), in the shapes of
 * SspAdHelper's Baidu loaders. The slot's unit id is the numeric position id; an id that is not a
 * number counts as empty and the SDK refuses it. The AdInfo is filled from the slot (see
 * GdtAdLoader.newAdInfo), reported, and the wrapped ad goes to the listener (or, for a
 * reward-enabled full-screen load, to the chain). A failure moves the chain on while it is not
 * exhausted, otherwise it reaches the listener's onError. The app shows the ads through the SDK
 * objects kept in the wrappers: ((KsInterstitialAd) wrapper.ad).showInterstitialAd(activity) and
 * ((KsSplashScreenAd) wrapper.ad).getView(context); show, click, skip and close then reach the
 * wrapper's listener and the reporter.
 */
package com.lannevel.union.sdk.ssp;

import android.text.TextUtils;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.ads.AdInfo;
import com.lannevel.union.sdk.ads.AdRequest;
import com.lannevel.union.sdk.ads.AdWrapper;
import com.lannevel.union.sdk.ads.InterstitialAdWrapper;
import com.lannevel.union.sdk.ads.SplashAdWrapper;
import com.lannevel.union.sdk.cache.AdPreloadManager;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.waterfall.AdChain;

import java.util.ArrayList;
import java.util.List;

public final class KsAdLoader {
    private static final String NETWORK = "ks";

    private KsAdLoader() {
    }

    /**
     * Started on the first tracked click of a ks full-screen ad: the ad's info is kept under its
     * task id, as the click handlers of the other loaders keep it under the cache key, so that a
     * later SspAdHelper.popCachedAd(taskId, ...) can settle and report it. An empty task id or a
     * null info is ignored.
     */
    public static void loadRewardTask(String taskId, AdInfo adInfo) {
        if (TextUtils.isEmpty(taskId) || adInfo == null) {
            return;
        }
        SspAdHelper.cacheAd(taskId, adInfo);
    }

    /**
     * Full-screen interstitial for the AdRequest path, wrapped in an AdWrapper: a reward-enabled
     * load with a chain goes to the chain, otherwise to fullScreenListener.
     */
    public static void loadFullScreenInterstitial(final UnionAdSlot unionAdSlot, final AdRequest adRequest) {
        if (adRequest == null) {
            return;
        }
        if (unionAdSlot == null) {
            if (adRequest.fullScreenListener != null) {
                adRequest.fullScreenListener.onError(60001, "请求快手全屏插屏广告错误");
            }
            if (!adRequest.rewardEnabled) {
                AdEventReporter.reportError(0L, NETWORK, 60001, "");
            }
            return;
        }
        unionAdSlot.setAdCount(1);
        AdEventReporter.reportRequest(unionAdSlot, NETWORK, adRequest.rewardEnabled);
        KsAdSDK.getLoadManager().loadInterstitialAd(scene(unionAdSlot), new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onError(int code, String msg) {
                if (!adRequest.rewardEnabled) {
                    AdEventReporter.reportError(unionAdSlot, NETWORK, 60007, code + ":" + msg);
                }
                if (adRequest.adInfo != null && !adRequest.adInfo.isExhausted()) {
                    adRequest.adInfo.loadNext(NETWORK);
                } else if (adRequest.fullScreenListener != null) {
                    adRequest.fullScreenListener.onError(code, msg);
                }
            }

            @Override
            public void onRequestResult(int adNumber) {
            }

            @Override
            public void onInterstitialAdLoad(List<KsInterstitialAd> list) {
                if (list == null || list.isEmpty() || list.get(0) == null) {
                    if (adRequest.adInfo != null && !adRequest.adInfo.isExhausted()) {
                        adRequest.adInfo.loadNext(NETWORK);
                    } else if (adRequest.fullScreenListener != null) {
                        adRequest.fullScreenListener.onError(-1, "请求快手全屏插屏广告无返回数据");
                    }
                    AdEventReporter.reportError(unionAdSlot.getSlotId(), NETWORK, 60008, "");
                    return;
                }
                KsInterstitialAd ad = list.get(0);
                AdInfo adInfo = GdtAdLoader.newAdInfo(NETWORK, unionAdSlot, ad, adRequest.slotId, "fullscreen", ad.getECPM());
                adInfo.screenType = unionAdSlot.getScreenType();
                adInfo.template = unionAdSlot.getTemplate();
                AdWrapper adWrapper = new AdWrapper(ad, adInfo);
                adWrapper.setAdInteractionListener((UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener) null);
                GdtAdLoader.reportLoaded(adInfo, adRequest.rewardEnabled);
                if (adRequest.adInfo != null && adRequest.rewardEnabled) {
                    adRequest.adInfo.onAdLoaded(adWrapper);
                } else if (adRequest.fullScreenListener != null) {
                    adRequest.fullScreenListener.onLoad(adWrapper);
                }
            }
        });
    }

    /**
     * Interstitial for an interaction listener and an optional chain, handed over as a one-element
     * list of InterstitialAdWrapper. On close the next interaction ad of the slot is preloaded.
     */
    public static void loadInteractionAd(final UnionAdSlot unionAdSlot, final UnionInteractionAd.UnionInteractionAdListener unionInteractionAdListener, final AdChain adChain, final String slotKey, final boolean isRewardVideo) {
        if (unionAdSlot == null) {
            if (unionInteractionAdListener != null) {
                unionInteractionAdListener.onError(60001, "请求快手插屏广告错误");
            }
            AdEventReporter.reportError(0L, NETWORK, 60001, "");
            return;
        }
        unionAdSlot.setAdCount(1);
        AdEventReporter.reportSlotStart(unionAdSlot, NETWORK);
        KsAdSDK.getLoadManager().loadInterstitialAd(scene(unionAdSlot), new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onError(int code, String msg) {
                if (!isRewardVideo) {
                    AdEventReporter.reportError(unionAdSlot, NETWORK, 60007, code + ":" + msg);
                }
                if (adChain != null && !adChain.isExhausted()) {
                    adChain.loadNext(NETWORK);
                } else if (unionInteractionAdListener != null) {
                    unionInteractionAdListener.onError(code, msg);
                }
            }

            @Override
            public void onRequestResult(int adNumber) {
            }

            @Override
            public void onInterstitialAdLoad(List<KsInterstitialAd> list) {
                if (list == null || list.isEmpty() || list.get(0) == null) {
                    if (adChain != null && !adChain.isExhausted()) {
                        adChain.loadNext(NETWORK);
                    } else if (unionInteractionAdListener != null) {
                        unionInteractionAdListener.onError(-1, "请求快手插屏广告无返回数据");
                    }
                    AdEventReporter.reportError(unionAdSlot.getSlotId(), NETWORK, 60008, "");
                    return;
                }
                KsInterstitialAd ad = list.get(0);
                InterstitialAdWrapper wrapper = new InterstitialAdWrapper(NETWORK);
                wrapper.ad = ad;
                AdInfo adInfo = GdtAdLoader.newAdInfo(NETWORK, unionAdSlot, ad, slotKey, "interaction", ad.getECPM());
                adInfo.screenType = unionAdSlot.getScreenType();
                adInfo.template = unionAdSlot.getTemplate();
                adInfo.expressWidth = unionAdSlot.getExpressViewWidth();
                adInfo.expressHeight = unionAdSlot.getExpressViewHeight();
                wrapper.setAdInfo(adInfo);
                ad.setAdInteractionListener(new InteractionListener(wrapper, unionAdSlot));
                GdtAdLoader.reportLoaded(adInfo, isRewardVideo);
                if (unionInteractionAdListener != null) {
                    List<UnionInteractionAd> ads = new ArrayList<>();
                    ads.add(wrapper);
                    unionInteractionAdListener.onLoad(ads);
                }
            }
        });
    }

    /** Splash for a splash listener and an optional chain, working on a clone of the slot; ks takes no timeout. */
    public static void loadSplashAd(final UnionAdSlot unionAdSlot, final UnionSplashAd.UnionSplashAdListener unionSplashAdListener, final AdChain adChain, final String slotKey, final boolean isRewardVideo) {
        final UnionAdSlot slot = unionAdSlot == null ? null : unionAdSlot.clone();
        if (slot == null) {
            if (unionSplashAdListener != null) {
                unionSplashAdListener.onError(60001, "请求快手开屏广告错误");
            }
            AdEventReporter.reportError(0L, NETWORK, 60001, "");
            return;
        }
        slot.setAdCount(1);
        AdEventReporter.reportSlotStart(slot, NETWORK);
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene(slot), new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String msg) {
                if (!isRewardVideo) {
                    AdEventReporter.reportError(slot, NETWORK, 60007, code + ":" + msg);
                }
                if (adChain != null && !adChain.isExhausted()) {
                    adChain.loadNext(NETWORK);
                } else if (unionSplashAdListener != null) {
                    unionSplashAdListener.onError(code, "请求快手开屏广告失败 " + msg);
                }
            }

            @Override
            public void onRequestResult(int adNumber) {
            }

            @Override
            public void onSplashScreenAdLoad(KsSplashScreenAd ad) {
                if (ad == null) {
                    onError(-1, "无返回数据");
                    return;
                }
                SplashAdWrapper wrapper = new SplashAdWrapper(NETWORK);
                wrapper.ad = ad;
                AdInfo adInfo = GdtAdLoader.newAdInfo(NETWORK, slot, ad, slotKey, "splash", ad.getECPM());
                wrapper.setAdInfo(adInfo);
                ad.setAdInteractionListener(new SplashListener(wrapper, slot));
                GdtAdLoader.reportLoaded(adInfo, isRewardVideo);
                if (unionSplashAdListener != null) {
                    unionSplashAdListener.onLoad(wrapper);
                }
            }
        });
    }

    /** The request for the slot: its unit id as position id (0 when not a number) and its ad count. */
    private static KsScene scene(UnionAdSlot slot) {
        long posId = 0L;
        try {
            posId = Long.parseLong(slot.getUnitId().trim());
        } catch (RuntimeException e) {
            // empty or not a number: the SDK refuses position id 0
        }
        return new KsScene.Builder(posId).adNum(Math.max(1, slot.getAdCount())).build();
    }

    /** Interaction events to the InteractionListener the app set on the wrapper, read at each event. */
    private static final class InteractionListener implements KsInterstitialAd.AdInteractionListener {
        private final InterstitialAdWrapper wrapper;
        private final UnionAdSlot slot;
        private boolean clicked;
        private boolean closed;
        private long showTime;

        InteractionListener(InterstitialAdWrapper wrapper, UnionAdSlot slot) {
            this.wrapper = wrapper;
            this.slot = slot;
        }

        @Override
        public void onAdShow() {
            showTime = System.currentTimeMillis();
            if (wrapper.getInteractionListener() != null) {
                wrapper.getInteractionListener().onAdShow(null);
            }
            AdEventReporter.reportExpose(wrapper.getAdInfo());
        }

        @Override
        public void onAdClicked() {
            if (wrapper.getInteractionListener() != null) {
                wrapper.getInteractionListener().onAdClick(null);
            }
            clicked = GdtAdLoader.reportClick(wrapper.getAdInfo(), clicked);
        }

        @Override
        public void onAdClosed() {
            close();
        }

        @Override
        public void onPageDismiss() {
            close();
        }

        private void close() {
            if (closed) {
                return;
            }
            closed = true;
            if (wrapper.getInteractionListener() != null) {
                wrapper.getInteractionListener().onAdClose();
            }
            AdEventReporter.reportShowDuration(wrapper.getAdInfo(), System.currentTimeMillis() - showTime);
            AdEventReporter.reportClose(wrapper.getAdInfo());
            AdPreloadManager.getInstance().preloadInteractionAdWf(slot);
        }

        @Override
        public void onSkippedAd() {
            AdEventReporter.reportSkip(wrapper.getAdInfo());
        }

        @Override
        public void onVideoPlayStart() {
        }

        @Override
        public void onVideoPlayEnd() {
        }

        @Override
        public void onVideoPlayError(int what, int extra) {
            AdEventReporter.reportError(slot, NETWORK, 60009, what + ":" + extra);
            if (wrapper.getInteractionListener() != null) {
                wrapper.getInteractionListener().onRenderFail(null, what + ":" + extra, what);
            }
        }
    }

    /** Splash events to the InteractionListener the app set on the wrapper, read at each event. */
    private static final class SplashListener implements KsSplashScreenAd.SplashScreenAdInteractionListener {
        private final SplashAdWrapper wrapper;
        private final UnionAdSlot slot;
        private boolean clicked;
        private long showTime;

        SplashListener(SplashAdWrapper wrapper, UnionAdSlot slot) {
            this.wrapper = wrapper;
            this.slot = slot;
        }

        @Override
        public void onAdShowStart() {
            showTime = System.currentTimeMillis();
            if (wrapper.getInteractionListener() != null) {
                wrapper.getInteractionListener().onAdShow(null);
            }
            AdEventReporter.reportExpose(wrapper.getAdInfo());
        }

        @Override
        public void onAdClicked() {
            if (wrapper.getInteractionListener() != null) {
                wrapper.getInteractionListener().onAdClick(null);
            }
            clicked = GdtAdLoader.reportClick(wrapper.getAdInfo(), clicked);
        }

        @Override
        public void onSkippedAd() {
            AdEventReporter.reportSkip(wrapper.getAdInfo());
            if (wrapper.getInteractionListener() != null) {
                wrapper.getInteractionListener().onAdSkip();
            }
        }

        @Override
        public void onAdShowEnd() {
            AdEventReporter.reportShowDuration(wrapper.getAdInfo(), System.currentTimeMillis() - showTime);
            AdEventReporter.reportDismiss(wrapper.getAdInfo());
            if (wrapper.getInteractionListener() != null) {
                wrapper.getInteractionListener().onAdTimeOver();
            }
        }

        /** A splash that cannot be shown ends at once, so the app moves on. */
        @Override
        public void onAdShowError(int code, String msg) {
            AdEventReporter.reportError(slot, NETWORK, 60009, code + ":" + msg);
            if (wrapper.getInteractionListener() != null) {
                wrapper.getInteractionListener().onAdTimeOver();
            }
        }
    }
}
