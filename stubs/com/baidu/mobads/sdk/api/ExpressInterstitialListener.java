// Stand-in for the Baidu ad SDK (an ad service, not rebuilt): callbacks of an ExpressInterstitialAd.
package com.baidu.mobads.sdk.api;

public interface ExpressInterstitialListener {
    void onADExposed();

    void onADExposureFailed();

    void onADLoaded();

    void onAdCacheFailed();

    void onAdCacheSuccess();

    void onAdClick();

    void onAdClose();

    void onAdFailed(int code, String msg);

    void onLpClosed();

    void onNoAd(int code, String msg);
}
