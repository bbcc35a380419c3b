// Stand-in for the Kuaishou ad SDK (an ad service, not rebuilt): an interstitial / full-screen ad; showing it calls the interaction listener.
package com.kwad.sdk.api;

import android.app.Activity;

public class KsInterstitialAd {

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdClosed();

        void onPageDismiss();

        void onSkippedAd();

        void onVideoPlayStart();

        void onVideoPlayEnd();

        void onVideoPlayError(int what, int extra);
    }

    private final long posId;
    private int ecpm;
    private AdInteractionListener listener;
    private boolean shown;

    public KsInterstitialAd(long posId) {
        this.posId = posId;
    }

    public long getPosId() {
        return posId;
    }

    /** Price in cents; 0 until set. */
    public int getECPM() {
        return ecpm;
    }

    public void setECPM(int ecpm) {
        this.ecpm = ecpm;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public AdInteractionListener getAdInteractionListener() {
        return listener;
    }

    /** The first call shows the ad: onAdShow then onVideoPlayStart. Later calls do nothing. */
    public void showInterstitialAd(Activity activity) {
        if (shown) {
            return;
        }
        shown = true;
        if (listener != null) {
            listener.onAdShow();
            listener.onVideoPlayStart();
        }
    }

    public boolean isShown() {
        return shown;
    }
}
