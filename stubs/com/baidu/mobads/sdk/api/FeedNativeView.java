// Stand-in for the Baidu ad SDK (an ad service, not rebuilt): SDK-drawn view for a self-rendered feed ad.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.FrameLayout;

public class FeedNativeView extends FrameLayout {
    private XAdNativeResponse adData;

    public FeedNativeView(Context context) {
        super(context);
    }

    public void setAdData(XAdNativeResponse adData) {
        this.adData = adData;
    }
}
