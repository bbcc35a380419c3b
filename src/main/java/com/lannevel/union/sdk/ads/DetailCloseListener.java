/*
 * Close button for the tt detail card. It slides the card 1000 px to the left over 300 ms, and its
 * end listener then restores the detail strip.
 */
package com.lannevel.union.sdk.ads;

import android.view.View;

final class DetailCloseListener implements View.OnClickListener {

    /**
     * 当前外部类的实例
     */
    final UnionDrawVideoAdImpl impl;


    DetailCloseListener(UnionDrawVideoAdImpl impl) {
        this.impl = impl;

    }

    @Override
    public void onClick(View v) {
        impl.holder.rl_ad_detail_card.animate().translationX(-1000).setDuration(300).setListener(new DetailCloseAnimatorListener(this)).start();

    }
}
