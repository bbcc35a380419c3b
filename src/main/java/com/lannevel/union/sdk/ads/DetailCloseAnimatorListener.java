/*
 * Runs when the detail card's slide-out ends; the other callbacks do nothing.
 */
package com.lannevel.union.sdk.ads;

import android.animation.Animator;

final class DetailCloseAnimatorListener implements Animator.AnimatorListener {

    private final DetailCloseListener outer;


    DetailCloseAnimatorListener(DetailCloseListener outer) {
        this.outer = outer;

    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Slides the detail strip back only if the card really reached -1000, so a card moved
        // elsewhere in the meantime leaves the strip alone.
        if (outer.impl.holder.rl_ad_detail_card.getTranslationX() == -1000) {
            outer.impl.holder.ll_ad_detail.animate().translationX(0).setDuration(300).start();
        }

    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
