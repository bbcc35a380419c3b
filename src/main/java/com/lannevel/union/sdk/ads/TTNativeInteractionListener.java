/*
 * Handles tt feed interaction events for the detail layout used outside scenes 1 to 3. Only
 * creative clicks count as clicks; plain clicks are ignored. Shows are forwarded, reported as show
 * and expose, and trigger a preload of the next draw ad for the same slot.
 */
package com.lannevel.union.sdk.ads;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.lannevel.union.sdk.cache.AdPreloadManager;
import com.lannevel.union.sdk.report.AdEventReporter;

final class TTNativeInteractionListener implements TTNativeAd.AdInteractionListener {

    /**
     * 当前外部类的实例
     */
    private final UnionDrawVideoAdImpl impl;


    TTNativeInteractionListener(UnionDrawVideoAdImpl impl) {
        this.impl = impl;

    }

    /**
     * Plain clicks are neither reported nor forwarded; only creative clicks are.
     */
    @Override
    public void onAdClicked(View view, TTNativeAd ad) {

    }

    @Override
    public void onAdCreativeClick(View view, TTNativeAd ad) {
        AdEventReporter.reportClick(impl.adInfo);

        if (impl.interactionListener != null) {
            impl.interactionListener.onAdClick(view, 0);

        }
    }

    @Override
    public void onAdShow(TTNativeAd ad) {

        if (impl.interactionListener != null) {
            impl.interactionListener.onAdShow(null, 0);

        }
        // Show and expose are reported together, followed by the preload for the same slot.
        AdEventReporter.reportShow(impl.adInfo);
        AdEventReporter.reportExpose(impl.adInfo);
        //单独触发预请求
        AdPreloadManager.getInstance().preloadDrawAdWf(impl.adSlot);

    }
}
