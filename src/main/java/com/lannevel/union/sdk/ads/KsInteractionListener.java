/*
 * Receives ks draw-ad events for one UnionDrawVideoAdImpl. It forwards them to the host listeners
 * and reports clicks, shows, pauses, completions and errors. On show it also triggers a preload of
 * the next draw ad. In scene 1 it runs the shared countdown timer: it starts from the full
 * duration on play and cancels on pause. On resume it restarts from impl.remainingVideoTime, which
 * the timer classes set to the time left on each tick.
 */
package com.lannevel.union.sdk.ads;

import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.union.sdk.cache.AdPreloadManager;
import com.lannevel.union.sdk.report.AdEventReporter;

final class KsInteractionListener implements KsDrawAd.AdInteractionListener {

    /**
     * 当前外部类的实例
     */
    final UnionDrawVideoAdImpl impl;


    KsInteractionListener(UnionDrawVideoAdImpl impl) {
        this.impl = impl;

    }

    @Override
    public void onAdClicked() {

        if (impl.interactionListener != null) {
            impl.interactionListener.onAdClick(null, 0);

        }
        AdEventReporter.reportClick(impl.adInfo);

    }

    @Override
    public void onAdShow() {
        if (impl.interactionListener != null) {
            impl.interactionListener.onAdShow(null, 0);

        }
        AdEventReporter.reportShow(impl.adInfo);
        AdEventReporter.reportExpose(impl.adInfo);
        //单独触发预请求
        AdPreloadManager.getInstance().preloadDrawAdWf(impl.adSlot);

    }

    @Override
    public void onVideoPlayStart() {
        // Records the start so onVideoPlayPause can report the elapsed milliseconds.
        impl.videoStartTime = System.currentTimeMillis();
        if (impl.videoListener != null) {
            impl.videoListener.onVideoAdStartPlay();
        }
        // The countdown runs only in scene 1 with a known duration. Any running static timer is
        // cancelled first, even one started by another ad.
        if (impl.scene == 1 && impl.adInfo != null && impl.adInfo.videoDuration > 0) {
            if (impl.videoCountDownTimer != null) {
                impl.videoCountDownTimer.cancel();

                impl.videoCountDownTimer = null;
            }
            impl.remainingVideoTime = impl.adInfo.videoDuration;
            impl.videoCountDownTimer = new KsCountDownTimerStart(this, impl.remainingVideoTime);
            impl.videoCountDownTimer.start();


        }

    }

    @Override
    public void onVideoPlayPause() {
        // Reports the time played since start or resume in milliseconds, then zeroes the start
        // time.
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
    public void onVideoPlayResume() {
        // Restarts the play time that the next pause reports.
        impl.videoStartTime = System.currentTimeMillis();
        if (impl.videoListener != null) {
            impl.videoListener.onVideoAdContinuePlay();
        }
        // Resumes only in scene 1 and only while time remains, building a new timer from the
        // remaining milliseconds rather than from the full duration.
        if (impl.scene == 1 && impl.adInfo != null && impl.remainingVideoTime > 0) {
            if (impl.videoCountDownTimer != null) {
                impl.videoCountDownTimer.cancel();
                impl.videoCountDownTimer = null;
            }
            impl.videoCountDownTimer = new KsCountDownTimerResume(this, impl.remainingVideoTime);
            impl.videoCountDownTimer.start();


        }

    }

    @Override
    public void onVideoPlayEnd() {
        AdEventReporter.reportVideoComplete(impl.adInfo);
        if (impl.videoListener != null) {
            impl.videoListener.onVideoAdComplete();
        }
    }

    @Override
    public void onVideoPlayError() {
        if (impl.videoListener != null) {
            impl.videoListener.onVideoError(403, 403);
        }
        // The ks error callback carries no code, so the fixed pair 403 is forwarded and reported
        // under 60009; this line needs a non-null adInfo.
        AdEventReporter.reportError(impl.adInfo.requestId, "ks", 60009, "403:403");
    }


}
