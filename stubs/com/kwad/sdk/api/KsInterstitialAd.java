// Stand-in for the Kuaishou ad SDK (an ad service, not rebuilt): an interstitial / full-screen ad; showing, clicking, playing and closing it call the interaction listener.
package com.kwad.sdk.api;

import android.app.Activity;

import standin.StandIn;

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
    private AdInteractionListener listener;
    private boolean shown;
    private boolean closed;

    public KsInterstitialAd(long posId) {
        this.posId = posId;
    }

    public long getPosId() {
        return posId;
    }

    /** Price in cents: the settings' bid for this position id, 0 without one. */
    public int getECPM() {
        return StandIn.bid(String.valueOf(posId));
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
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

    /** A tap on the shown ad: onAdClicked. */
    public void click() {
        if (shown && !closed && listener != null) {
            listener.onAdClicked();
        }
    }

    /** The shown ad's video plays to its end: onVideoPlayEnd. */
    public void playToEnd() {
        if (shown && !closed && listener != null) {
            listener.onVideoPlayEnd();
        }
    }

    /** Closes the shown ad once: onAdClosed, then onPageDismiss as its page goes. */
    public void close() {
        if (!shown || closed) {
            return;
        }
        closed = true;
        if (listener != null) {
            listener.onAdClosed();
            listener.onPageDismiss();
        }
    }
}
