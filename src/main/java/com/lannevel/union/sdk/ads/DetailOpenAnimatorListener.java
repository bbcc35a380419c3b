/*
 * Drives the tt detail layout's open sequence. From the start of the detail animation it schedules
 * the action button to appear after 3 s and to become selected after 5 s. When the animation ends,
 * it slides the detail card in from its parked position.
 */
package com.lannevel.union.sdk.ads;

import android.animation.Animator;
import android.view.View;

final class DetailOpenAnimatorListener implements Animator.AnimatorListener {

    /**
     * 当前外部类的实例
     */
    final UnionDrawVideoAdImpl impl;


    DetailOpenAnimatorListener(UnionDrawVideoAdImpl impl) {
        this.impl = impl;

    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Delays count from animation start, not from its end; the ad's detailHandler runs them on
        // the main looper, and release removes them.
        impl.detailHandler.postDelayed(new ShowActionButtonTask(this), 3000);
        impl.detailHandler.postDelayed(new SelectActionButtonTask(this), 5000);

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The card was parked at -1000 and hidden by render; here it becomes visible and slides to
        // 0 over 300 ms.
        impl.holder.rl_ad_detail_card.setVisibility(View.VISIBLE);
        impl.holder.rl_ad_detail_card.animate().translationX(0).setDuration(300).start();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
