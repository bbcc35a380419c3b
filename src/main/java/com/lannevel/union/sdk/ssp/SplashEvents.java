/*
 * What the Noah, Sigmob and mep splash loaders do with their SDK's callbacks, in one place: the
 * slot is cloned, the loaded ad gets its AdInfo from the slot and is kept in a SplashAdWrapper
 * (field ad) that goes to the listener's onLoad, and a load failure moves the chain on (loadNext)
 * while it is not exhausted, otherwise it reaches the listener's onError. Show, click, skip and
 * the end of the ad reach the wrapper's InteractionListener and the reporter.
 */
package com.lannevel.union.sdk.ssp;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.ads.AdInfo;
import com.lannevel.union.sdk.ads.SplashAdWrapper;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.waterfall.AdChain;

final class SplashEvents {
    final UnionAdSlot slot;
    final SplashAdWrapper wrapper;
    private final String network;
    /** The network's name in the error texts, such as "Noah". */
    private final String label;
    private final UnionSplashAd.UnionSplashAdListener listener;
    private final AdChain adChain;
    private final String slotKey;
    private final boolean isRewardVideo;
    private boolean loaded;
    private boolean clicked;
    private boolean skipped;
    private long showTime;

    private SplashEvents(UnionAdSlot slot, String network, String label, UnionSplashAd.UnionSplashAdListener listener,
            AdChain adChain, String slotKey, boolean isRewardVideo) {
        this.slot = slot;
        this.wrapper = new SplashAdWrapper(network);
        this.network = network;
        this.label = label;
        this.listener = listener;
        this.adChain = adChain;
        this.slotKey = slotKey;
        this.isRewardVideo = isRewardVideo;
    }

    /** Starts a load on a clone of the slot; null, with the error told, when the slot can't be cloned. */
    static SplashEvents start(String network, String label, UnionAdSlot unionAdSlot,
            UnionSplashAd.UnionSplashAdListener listener, AdChain adChain, String slotKey, boolean isRewardVideo) {
        UnionAdSlot slot = null;
        try {
            slot = unionAdSlot.clone();
        } catch (Exception e) {
        }
        if (slot == null) {
            if (listener != null) {
                listener.onError(60001, "请求" + label + "开屏广告错误");
            }
            AdEventReporter.reportError(0L, network, 60001, "");
            return null;
        }
        AdEventReporter.reportSlotStart(slot, network);
        return new SplashEvents(slot, network, label, listener, adChain, slotKey, isRewardVideo);
    }

    void loaded(Object ad) {
        loaded = true;
        wrapper.ad = ad;
        AdInfo adInfo = AdInfo.create(slot.getSlotId(), slot.getUnitId(), ad);
        adInfo.adSource = network;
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
        if (listener != null) {
            listener.onLoad(wrapper);
        }
    }

    /** A show-time error (after the load) is only reported; the waterfall has moved on. */
    void failed(int code, String msg) {
        if (!isRewardVideo) {
            AdEventReporter.reportError(slot, network, 60007, code + ":" + msg);
        }
        if (loaded) {
            return;
        }
        if (adChain != null && !adChain.isExhausted()) {
            adChain.loadNext(network);
        } else if (listener != null) {
            listener.onError(code, "请求" + label + "开屏广告失败 " + msg);
        }
    }

    void shown() {
        showTime = System.currentTimeMillis();
        if (wrapper.getInteractionListener() != null) {
            wrapper.getInteractionListener().onAdShow(null);
        }
        AdEventReporter.reportExpose(wrapper.getAdInfo());
    }

    /** Every click reaches the app; the first one is reported. */
    void clicked() {
        if (wrapper.getInteractionListener() != null) {
            wrapper.getInteractionListener().onAdClick(null);
        }
        if (!clicked) {
            clicked = true;
            AdEventReporter.reportClick(wrapper.getAdInfo());
        }
    }

    /** The user skipped; endsShow reports the time on screen for SDKs that send no close after a skip. */
    void skipped(boolean endsShow) {
        if (endsShow) {
            AdEventReporter.reportShowDuration(wrapper.getAdInfo(), System.currentTimeMillis() - showTime);
        }
        skipped = true;
        AdEventReporter.reportSkip(wrapper.getAdInfo());
        if (wrapper.getInteractionListener() != null) {
            wrapper.getInteractionListener().onAdSkip();
        }
    }

    /** The ad is gone: its time on screen and the dismiss are reported, and a time-over unless skipped. */
    void ended() {
        AdEventReporter.reportShowDuration(wrapper.getAdInfo(), System.currentTimeMillis() - showTime);
        AdEventReporter.reportDismiss(wrapper.getAdInfo());
        if (!skipped && wrapper.getInteractionListener() != null) {
            wrapper.getInteractionListener().onAdTimeOver();
        }
    }
}
