/*
 * Relays tt express-ad events to the host listener with the SDK's own view and type. On show it
 * also reports show and expose events and triggers a preload of the next draw ad for the same
 * slot. Render results arrive here because the express render runs asynchronously.
 */
package com.lannevel.union.sdk.ads;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lannevel.union.sdk.cache.AdPreloadManager;
import com.lannevel.union.sdk.report.AdEventReporter;

final class TTExpressInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {

    /**
     * 当前外部类的实例
     */
    private final UnionDrawVideoAdImpl impl;


    TTExpressInteractionListener(UnionDrawVideoAdImpl impl) {
        this.impl = impl;

    }

    @Override
    public void onAdClicked(View view, int type) {
        if (impl.interactionListener != null) {
            impl.interactionListener.onAdClick(view, type);

        }
        AdEventReporter.reportClick(impl.adInfo);
    }

    @Override
    public void onAdShow(View view, int type) {
        if (impl.interactionListener != null) {
            impl.interactionListener.onAdShow(view, type);

        }
        // Show and expose are reported together on each show callback, followed by the preload.
        AdEventReporter.reportShow(impl.adInfo);
        AdEventReporter.reportExpose(impl.adInfo);
        //单独触发预请求
        AdPreloadManager.getInstance().preloadDrawAdWf(impl.adSlot);

    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        if (impl.interactionListener != null) {
            impl.interactionListener.onRenderFail(view, msg, code);
        }
    }

    /**
     * This callback completes setInteractionListener for express ads, passing on the rendered view
     * and its size.
     */
    @Override
    public void onRenderSuccess(View view, float width, float height) {
        if (impl.interactionListener != null) {
            impl.interactionListener.onRenderSuccess(view, width, height);
        }
    }
}
