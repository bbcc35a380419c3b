/*
 * A loaded feed ad as the app sees it, whatever network it came from: it renders into a card
 * (getFeedAdView), can carry a timed task reward, and reports shows, clicks and dislikes through
 * the listeners the app sets.
 */
package com.lannevel.union.sdk;

import android.view.View;

import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsNativeAd;
import com.lannevel.union.sdk.ads.AdInfo;
import com.noah.api.NativeAd;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.List;

/**
 * Typed access to the network object behind this feed ad, with one getter per network and ad form,
 * so a caller can reach that network's own API without casting.
 */
public interface UnionFeedAd {

    /**
     * The kind of creative the ad carries; UNKNOWN covers anything that is neither a video nor one
     * or several images.
     */
    enum MaterialType {
        VIDEO, SINGLE_IMAGE, GROUP_IMAGE, UNKNOWN
    }

    /**
     * Callback of one feed load; onLoad takes a list because a single load can hand back several
     * ads at once.
     */
    interface UnionFeedAdListener {
        void onLoad(List<UnionFeedAd> ads);

        void onError(int code, String message);
    }

    /**
     * Events of the dislike choice for this ad: a pick with its position and value, a cancel, or
     * the choices being shown.
     */
    interface DislikeCallback {
        void onSelected(int position, String value, boolean enforce);

        void onCancel();

        void onShow();
    }

    /**
     * Both outcomes carry the task as a JSON string, so the listener gets the same data whether or
     * not the task reward was earned.
     */
    interface TaskRewardListener {
        void onTaskRewardCompleted(String taskJson);

        void onTaskRewardNotCompleted(String taskJson);
    }

    interface InteractionListener {
        void onAdClicked();

        void onAdShow();
    }

    /**
     * AdLifecycleHelper takes cached ads out of feedCache and bannerCache by matching info with
     * ==, so swapping in an equal copy of the info stops that removal from finding this ad.
     */
    AdInfo getAdInfo();

    void setAdInfo(AdInfo adInfo);

    String getCacheTime();

    /**
     * The price as AdInfo holds it, a decimal string that defaults to "0"; AdPreloadManager.put
     * keeps each slot's list best-first with ComparatorSort.
     */
    String getCpm();

    DislikeCallback getDislikeCallback();

    void setDislikeCallback(DislikeCallback callback);

    View getFeedAdView();

    NativeExpressADView getGdtExpressFeedAd();

    void setGdtExpressFeedAd(NativeExpressADView gdt);

    NativeUnifiedADData getGdtFeedAd();

    InteractionListener getInteractionListener();

    void setInteractionListener(InteractionListener listener);

    KsFeedAd getKsFeedAd();

    void setKsFeedAd(KsFeedAd ks);

    KsNativeAd getKsNativeAd();

    void setKsNativeAd(KsNativeAd ks);

    MaterialType getMaterialType();

    NativeAd getNoahFeedAd();

    String getSource();

    ExpressResponse getSspExpressFeedAd();

    NativeResponse getSspFeedAd();

    void setSspFeedAd(NativeResponse ssp);

    TTFeedAd getTTFeedAd();

    TaskRewardListener getTaskRewardListener();

    void setTaskRewardListener(TaskRewardListener listener);

    String getTitle();

    TTNativeExpressAd getTtNativeExpressAd();

    void setTtNativeExpressAd(TTNativeExpressAd tt);

    int getType();

    String getWfSort();

    boolean isValid();

    void pause();

    void resume();

    void release();

    void render();

    /**
     * Variant of render that also takes a minimum duration in seconds and a task reward value, for
     * ads that carry a timed task reward.
     */
    void render(int minDurationSeconds, String taskRewardValue);

    void setClickViews(List<View> views);

    String source();
}
