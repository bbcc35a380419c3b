/*
 * Countdown that ks playback restarts on resume in scene 1. It runs over the remaining
 * milliseconds in 1-second steps, keeps the time left in impl.remainingVideoTime, and shows whole
 * seconds in the ks time label.
 */
package com.lannevel.union.sdk.ads;

import android.os.CountDownTimer;

final class KsCountDownTimerResume extends CountDownTimer {

    final KsInteractionListener outer;
    //传入的外部对象

    KsCountDownTimerResume(KsInteractionListener outer, long millisInFuture) {
        super(millisInFuture, 1000);
        this.outer = outer;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        try {
            // Keeping the time left here lets a later resume continue from this point; for example,
            // 7000 ms left shows "7s".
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
