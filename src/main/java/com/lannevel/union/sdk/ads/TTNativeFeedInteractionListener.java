/*
 * Handles tt feed interaction events for the scene 1 to 3 layout. Creative clicks are reported and
 * forwarded, while plain clicks are ignored. Shows are forwarded, reported as show and expose, and
 * trigger a preload of the next draw ad. In scene 3 a show also schedules the info container to
 * slide in.
 */
package com.lannevel.union.sdk.ads;

import android.view.View;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.lannevel.union.sdk.cache.AdPreloadManager;
import com.lannevel.union.sdk.report.AdEventReporter;

final class TTNativeFeedInteractionListener implements TTNativeAd.AdInteractionListener {

    /**
     * 当前外部类的实例
     */
    private final UnionDrawVideoAdImpl impl;


    TTNativeFeedInteractionListener(UnionDrawVideoAdImpl impl) {
        this.impl = impl;

    }

    @Override
    public void onAdClicked(View view, TTNativeAd ad) {

    }

    @Override
    public void onAdCreativeClick(View view, TTNativeAd ad) {
        // Click is reported before the host hears of it, the reverse of the show order below.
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
        AdEventReporter.reportShow(impl.adInfo);
        AdEventReporter.reportExpose(impl.adInfo);
        //单独触发预请求
        AdPreloadManager.getInstance().preloadDrawAdWf(impl.adSlot);
        // In scene 3 the info container hidden at build time slides in 3000 ms after the show,
        // plus the task's own 500 ms delay.
        RelativeLayout slideView = null;
        if (impl.ttHolder != null) {
            slideView = impl.ttHolder.adInfoContainer;
        }
        if (slideView != null) {
            try {
                if (impl.scene == 3) {
                    slideView.postDelayed(new DelayedSlideInTask(impl, slideView), 3000);
                }
            } catch (Exception e) {

            }

        }

    }
}
