/*
 * Slides an info container into view from below. It runs from a 3 s post after exposure in scene 3
 * and waits a further 500 ms before starting, so the container appears about 3.5 s after exposure.
 */
package com.lannevel.union.sdk.ads;

import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

final class DelayedSlideInTask implements Runnable {

    final RelativeLayout layout;

    final UnionDrawVideoAdImpl outer;
    //传入的外部对象

    DelayedSlideInTask(UnionDrawVideoAdImpl outer, RelativeLayout layout) {

        this.outer = outer;
        this.layout = layout;
    }

    @Override
    public void run() {

        if (layout == null) return;

        // Moves from one full height of the view below its place (Y factor 1) to its resting
        // position (0), with no horizontal movement, over 400 ms.
        final TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1,
                TranslateAnimation.RELATIVE_TO_SELF, 0);
        animation.setDuration(400);

        // The container was hidden in scene 3, so it is made visible before the animation starts.
        layout.postDelayed(new Runnable() {
            @Override
            public void run() {
                layout.setVisibility(View.VISIBLE);
                layout.startAnimation(animation);

            }
        }, 500);
    }
}
