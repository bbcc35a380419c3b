/*
 * Loads mep splash ads under the source tag "mep", in the shape of NoahAdLoader.loadSplashAd:
 * the slot is cloned, the loaded com.mep.api.SplashAd is kept in a SplashAdWrapper (field ad)
 * that goes to the listener's onLoad, and a failure moves the chain on (loadNext) while it is not
 * exhausted, otherwise it reaches the listener's onError. The app shows the ad with
 * ((com.mep.api.SplashAd) wrapper.ad).show(container); show, click, skip and time-over then
 * reach the wrapper's InteractionListener and the reporter.
 */
package com.lannevel.union.sdk.ssp;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.ads.AdInfo;
import com.lannevel.union.sdk.ads.SplashAdWrapper;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.waterfall.AdChain;
import com.mep.api.SplashAd;

public final class MepAdLoader {
    private static final String NETWORK = "mep";

    private MepAdLoader() {
    }

    public static void loadSplashAd(final UnionAdSlot unionAdSlot, final UnionSplashAd.UnionSplashAdListener unionSplashAdListener, final AdChain adChain, final String slotKey, final long timeout, final boolean isRewardVideo) {
        UnionAdSlot slotCopy = null;
        try {
            slotCopy = unionAdSlot.clone();
        } catch (Exception e) {
        }
        if (slotCopy == null) {
            if (unionSplashAdListener != null) {
                unionSplashAdListener.onError(60001, "请求mep开屏广告错误");
            }
            AdEventReporter.reportError(0L, NETWORK, 60001, "");
            return;
        }
        final UnionAdSlot slot = slotCopy;
        AdEventReporter.reportSlotStart(slot, NETWORK);
        final SplashAdWrapper wrapper = new SplashAdWrapper(NETWORK);
        SplashAd.load(slot.getUnitId(), new SplashAd.SplashAdListener() {
            private boolean clicked;
            private long showTime;

            @Override
            public void onAdLoaded(SplashAd ad) {
                wrapper.ad = ad;
                AdInfo adInfo = AdInfo.create(slot.getSlotId(), slot.getUnitId(), ad);
                adInfo.adSource = NETWORK;
                adInfo.slotKey = slotKey;
                adInfo.cpm = slot.getCpm();
                adInfo.wfSort = slot.getWf_sort();
                adInfo.wfSwitch = slot.getWf_switch();
                adInfo.appInfo = slot.getAppInfo();
                adInfo.webInfo = slot.getWebInfo();
                adInfo.validTime = slot.getValid_time();
                adInfo.costMillis = System.currentTimeMillis() - slot.getStartFetchTime();
                wrapper.setAdInfo(adInfo);
                AdEventReporter.reportLoad(adInfo);
                adInfo.costMillis = 0L;
                if (unionSplashAdListener != null) {
                    unionSplashAdListener.onLoad(wrapper);
                }
            }

            @Override
            public void onAdError(int code, String msg) {
                if (!isRewardVideo) {
                    AdEventReporter.reportError(slot, NETWORK, 60007, code + ":" + msg);
                }
                if (adChain != null && !adChain.isExhausted()) {
                    adChain.loadNext(NETWORK);
                } else if (unionSplashAdListener != null) {
                    unionSplashAdListener.onError(code, "请求mep开屏广告失败 " + msg);
                }
            }

            @Override
            public void onAdShown(SplashAd ad) {
                showTime = System.currentTimeMillis();
                if (wrapper.getInteractionListener() != null) {
                    wrapper.getInteractionListener().onAdShow(null);
                }
                AdEventReporter.reportExpose(wrapper.getAdInfo());
            }

            @Override
            public void onAdClicked(SplashAd ad) {
                if (wrapper.getInteractionListener() != null) {
                    wrapper.getInteractionListener().onAdClick(null);
                }
                if (!clicked) {
                    clicked = true;
                    AdEventReporter.reportClick(wrapper.getAdInfo());
                }
            }

            @Override
            public void onAdSkip(SplashAd ad) {
                AdEventReporter.reportShowDuration(wrapper.getAdInfo(), System.currentTimeMillis() - showTime);
                AdEventReporter.reportSkip(wrapper.getAdInfo());
                if (wrapper.getInteractionListener() != null) {
                    wrapper.getInteractionListener().onAdSkip();
                }
            }

            @Override
            public void onAdTimeOver(SplashAd ad) {
                AdEventReporter.reportShowDuration(wrapper.getAdInfo(), System.currentTimeMillis() - showTime);
                AdEventReporter.reportDismiss(wrapper.getAdInfo());
                if (wrapper.getInteractionListener() != null) {
                    wrapper.getInteractionListener().onAdTimeOver();
                }
            }
        });
    }
}
