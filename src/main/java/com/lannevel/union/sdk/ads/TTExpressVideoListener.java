/*
 * Relays tt express video events to the host video listener. It also reports pause durations,
 * completions and errors through AdEventReporter. Start and resume record the time used to compute
 * the pause duration; this listener has no countdown.
 */
package com.lannevel.union.sdk.ads;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lannevel.union.sdk.report.AdEventReporter;

final class TTExpressVideoListener implements TTNativeExpressAd.ExpressVideoAdListener {

    /**
     * 当前外部类的实例
     */
    private final UnionDrawVideoAdImpl impl;


    TTExpressVideoListener(UnionDrawVideoAdImpl impl) {
        this.impl = impl;

    }

    @Override
    public void onVideoLoad() {
        if (impl.videoListener != null) {
            impl.videoListener.onVideoLoad();
        }
    }

    @Override
    public void onVideoError(int errorCode, int extraCode) {
        if (impl.videoListener != null) {
            impl.videoListener.onVideoError(errorCode, extraCode);
        }
        // The error is reported under code 60009 as "errorCode:extraCode", so codes 3 and 7 give
        // "3:7"; this line needs a non-null adInfo.
        AdEventReporter.reportError(impl.adInfo.requestId, "tt", 60009, errorCode + ":" + extraCode);

    }

    @Override
    public void onVideoAdStartPlay() {

        // Start time is stored on the shared impl so that the next pause can measure playback.
        impl.videoStartTime = System.currentTimeMillis();
        if (impl.videoListener != null) {
            impl.videoListener.onVideoAdStartPlay();
        }
    }

    @Override
    public void onVideoAdPaused() {
        // Reports milliseconds since start or resume, then zeroes the start time.
        AdEventReporter.reportVideoPause(impl.adInfo, System.currentTimeMillis() - impl.videoStartTime);
        impl.videoStartTime = 0;

        if (impl.videoListener != null) {
            impl.videoListener.onVideoAdPaused();
        }
    }

    @Override
    public void onVideoAdContinuePlay() {
        // Restarts the play time that the next pause reports.
        impl.videoStartTime = System.currentTimeMillis();
        if (impl.videoListener != null) {
            impl.videoListener.onVideoAdContinuePlay();
        }
    }

    @Override
    public void onProgressUpdate(long current, long duration) {
        if (impl.videoListener != null) {
            impl.videoListener.onProgressUpdate(current, duration);
        }
    }

    @Override
    public void onVideoAdComplete() {
        AdEventReporter.reportVideoComplete(impl.adInfo);
        if (impl.videoListener != null) {
            impl.videoListener.onVideoAdComplete();
        }
    }

    @Override
    public void onClickRetry() {
    }
}
