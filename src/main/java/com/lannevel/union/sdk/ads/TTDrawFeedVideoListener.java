/*
 * Relays tt feed video events for the detail layout to the host video listener. It reports pause
 * durations, completions and errors through AdEventReporter. Unlike TTFeedVideoListener, it drives
 * no countdown.
 */
package com.lannevel.union.sdk.ads;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.lannevel.union.sdk.report.AdEventReporter;

final class TTDrawFeedVideoListener implements TTFeedAd.VideoAdListener {

    /**
     * 当前外部类的实例
     */
    private final UnionDrawVideoAdImpl impl;


    TTDrawFeedVideoListener(UnionDrawVideoAdImpl impl) {
        this.impl = impl;

    }

    @Override
    public void onVideoLoad(TTFeedAd ad) {

        if (impl.videoListener != null) {
            impl.videoListener.onVideoLoad();
        }
    }

    @Override
    public void onVideoError(int errorCode, int extraCode) {

        if (impl.videoListener != null) {
            impl.videoListener.onVideoError(errorCode, extraCode);
        }
        // Reported under code 60009 with "errorCode:extraCode" as the detail; this line needs a
        // non-null adInfo.
        AdEventReporter.reportError(impl.adInfo.requestId, "tt", 60009, errorCode + ":" + extraCode);

    }

    @Override
    public void onVideoAdStartPlay(TTFeedAd ad) {

        // Stores the start so that onVideoAdPaused can report elapsed milliseconds.
        impl.videoStartTime = System.currentTimeMillis();
        if (impl.videoListener != null) {
            impl.videoListener.onVideoAdStartPlay();
        }
    }

    @Override
    public void onVideoAdPaused(TTFeedAd ad) {
        // Reports the time played, then resets the start time to 0.
        AdEventReporter.reportVideoPause(impl.adInfo, System.currentTimeMillis() - impl.videoStartTime);
        impl.videoStartTime = 0;

        if (impl.videoListener != null) {
            impl.videoListener.onVideoAdPaused();
        }
    }

    @Override
    public void onVideoAdContinuePlay(TTFeedAd ad) {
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
    public void onVideoAdComplete(TTFeedAd ad) {
        AdEventReporter.reportVideoComplete(impl.adInfo);

        if (impl.videoListener != null) {
            impl.videoListener.onVideoAdComplete();
        }
    }
}
