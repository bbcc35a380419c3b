// Stand-in for the Sigmob ad SDK (an ad service, not rebuilt): splash load and show callbacks.
package com.sigmob.windad.splash;

import com.sigmob.windad.WindAdError;

public interface WindSplashADListener {
    void onSplashAdLoadSuccess(String placementId);

    void onSplashAdLoadFail(WindAdError error, String placementId);

    void onSplashAdShow(String placementId);

    void onSplashAdClick(String placementId);

    void onSplashAdSkip(String placementId);

    /** After the countdown ends or after a skip. */
    void onSplashAdClose(String placementId);
}
