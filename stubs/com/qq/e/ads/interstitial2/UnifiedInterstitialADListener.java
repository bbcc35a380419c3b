// Stand-in for the GDT ad SDK (an ad service, not rebuilt): events of an interstitial / full-screen ad.
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialADListener {
    void onADReceive();

    void onNoAD(AdError error);

    void onRenderSuccess();

    void onRenderFail();

    void onADOpened();

    void onADExposure();

    void onADClicked();

    void onADClosed();
}
