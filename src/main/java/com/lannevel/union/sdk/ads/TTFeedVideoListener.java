/*
 * Relays tt feed video events for the scene 1 to 3 layout to the host video listener and reports
 * pauses, completions and errors. In scene 1 it also starts the shared countdown from the full
 * duration when playback starts, cancels it on pause and restarts it from the remaining time on
 * resume. The timer updates the tt time label and impl.remainingVideoTime each second.
 */
package com.lannevel.union.sdk.ads;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.lannevel.union.sdk.report.AdEventReporter;

final class TTFeedVideoListener implements TTFeedAd.VideoAdListener {

    /**
     * 当前外部类的实例
     */
    final UnionDrawVideoAdImpl impl;


    TTFeedVideoListener(UnionDrawVideoAdImpl impl) {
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
        AdEventReporter.reportError(impl.adInfo.requestId, "tt", 60009, errorCode + ":" + extraCode);

    }

    @Override
    public void onVideoAdStartPlay(TTFeedAd ad) {

        // Stores the start time for the pause report.
        impl.videoStartTime = System.currentTimeMillis();
        if (impl.videoListener != null) {
            impl.videoListener.onVideoAdStartPlay();
        }
        // The countdown runs only in scene 1 with a positive duration. Any running static timer,
        // even another ad's, is cancelled first; it then restarts from adInfo.videoDuration
        // milliseconds.
        if (impl.scene == 1 && impl.adInfo != null && impl.adInfo.videoDuration > 0) {
            if (impl.videoCountDownTimer != null) {
                impl.videoCountDownTimer.cancel();

                impl.videoCountDownTimer = null;
            }
            impl.remainingVideoTime = impl.adInfo.videoDuration;
            impl.videoCountDownTimer = new TTFeedCountDownTimer(this, impl.remainingVideoTime);
            impl.videoCountDownTimer.start();


        }

    }

    @Override
    public void onVideoAdPaused(TTFeedAd ad) {
        // Reports elapsed milliseconds, resets the start time, and cancels the timer while keeping
        // the remaining time.
        AdEventReporter.reportVideoPause(impl.adInfo, System.currentTimeMillis() - impl.videoStartTime);
        impl.videoStartTime = 0;

        if (impl.videoListener != null) {
            impl.videoListener.onVideoAdPaused();
        }
        if (impl.videoCountDownTimer != null) {
            impl.videoCountDownTimer.cancel();
        }
    }

    @Override
    public void onVideoAdContinuePlay(TTFeedAd ad) {

        // Restarts the play time that the next pause reports, and forwards the resume to the host
        // video listener.
        impl.videoStartTime = System.currentTimeMillis();
        if (impl.videoListener != null) {
            impl.videoListener.onVideoAdContinuePlay();
        }
        // In scene 1 the countdown goes on from the remaining milliseconds kept at the pause.
        if (impl.scene == 1 && impl.adInfo != null && impl.remainingVideoTime > 0) {
            if (impl.videoCountDownTimer != null) {
                impl.videoCountDownTimer.cancel();
                impl.videoCountDownTimer = null;
            }
            impl.videoCountDownTimer = new TTFeedCountDownTimer(this, impl.remainingVideoTime);
            impl.videoCountDownTimer.start();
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
