// Stand-in for the Pangle ad SDK (an ad service, not rebuilt): a full-screen vertical video (draw) ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTDrawFeedAd extends TTFeedAd {
    private boolean canInterruptVideoPlay;

    public TTDrawFeedAd(Context context, String codeId) {
        super(context, codeId);
        setImageMode(15);
    }

    public void setCanInterruptVideoPlay(boolean canInterrupt) {
        this.canInterruptVideoPlay = canInterrupt;
    }
}
