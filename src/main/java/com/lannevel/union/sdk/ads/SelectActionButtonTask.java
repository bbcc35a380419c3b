/*
 * Posted 5 s after the detail animation starts; it marks the floating button as selected, which
 * render resets to false.
 */
package com.lannevel.union.sdk.ads;

final class SelectActionButtonTask implements Runnable {

    final DetailOpenAnimatorListener outer;
    //传入的外部对象

    SelectActionButtonTask(DetailOpenAnimatorListener outer) {

        this.outer = outer;
    }

    @Override
    public void run() {
        outer.impl.holder.btn_video_ad_action.setSelected(true);

    }
}
