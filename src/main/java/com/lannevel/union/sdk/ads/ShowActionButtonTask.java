/*
 * Posted 3 s after the detail animation starts; it shows the floating action button that render
 * hid.
 */
package com.lannevel.union.sdk.ads;

import android.view.View;

final class ShowActionButtonTask implements Runnable {

    final DetailOpenAnimatorListener outer;
    //传入的外部对象

    ShowActionButtonTask(DetailOpenAnimatorListener outer) {

        this.outer = outer;
    }

    @Override
    public void run() {
        outer.impl.holder.btn_video_ad_action.setVisibility(View.VISIBLE);
    }
}
