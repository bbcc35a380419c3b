/*
 * Countdown that ks playback starts in scene 1. It runs in 1-second steps over the given total
 * milliseconds, sets impl.remainingVideoTime to the time left on each tick, and writes whole
 * seconds into the ks time label.
 */
package com.lannevel.union.sdk.ads;

import android.os.CountDownTimer;

final class KsCountDownTimerStart extends CountDownTimer {

    final KsInteractionListener outer;
    //传入的外部对象

    KsCountDownTimerStart(KsInteractionListener outer, long millisInFuture) {
        super(millisInFuture, 1000);
        this.outer = outer;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        try {
            // Keeps the shared remaining time in step with the display so that a resume starts
            // from it; any exception from the label update is ignored.
            outer.impl.remainingVideoTime = millisUntilFinished;
            if (millisUntilFinished < 0) {
                outer.impl.ksHolder.ad_video_time.setText("0s");

            } else {
                outer.impl.ksHolder.ad_video_time.setText((millisUntilFinished / 1000) + "s");

            }
        } catch (Exception ignored) {
        }

    }

    @Override
    public void onFinish() {

    }
}
