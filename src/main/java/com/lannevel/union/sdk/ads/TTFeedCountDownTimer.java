/*
 * Countdown for tt feed ads in scene 1. It runs in 1-second steps, sets impl.remainingVideoTime
 * to the time left on each tick, and writes whole seconds into the tt time label.
 */
package com.lannevel.union.sdk.ads;

import android.os.CountDownTimer;

final class TTFeedCountDownTimer extends CountDownTimer {

    final TTFeedVideoListener outer;
    //传入的外部对象

    TTFeedCountDownTimer(TTFeedVideoListener outer, long millisInFuture) {
        super(millisInFuture, 1000);
        this.outer = outer;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        try {
            // The label shows integer seconds, so 14999 ms left shows "14s"; any exception from
            // the update is ignored.
            outer.impl.remainingVideoTime = millisUntilFinished;
            if (millisUntilFinished < 0) {
                outer.impl.ttHolder.ad_video_time.setText("0s");

            } else {
                outer.impl.ttHolder.ad_video_time.setText((millisUntilFinished / 1000) + "s");

            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onFinish() {

    }
}
