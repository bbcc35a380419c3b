// Stand-in for the Pangle ad SDK (an ad service, not rebuilt): a full-screen video / interstitial ad; once shown the user taps, watches and closes it.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;

public class TTFullScreenVideoAd extends BaseAd {

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private FullScreenVideoAdInteractionListener listener;
    private boolean shown;
    private boolean closed;

    public TTFullScreenVideoAd(Context context, String codeId) {
        super(context, codeId);
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Shows the ad once (onAdShow). */
    public void showFullScreenVideoAd(Activity activity) {
        if (!shown) {
            shown = true;
            if (listener != null) {
                listener.onAdShow();
            }
        }
    }

    /** A tap on the shown ad's bar: onAdVideoBarClick. */
    public void click() {
        if (shown && !closed && listener != null) {
            listener.onAdVideoBarClick();
        }
    }

    /** The shown video plays to its end: onVideoComplete. */
    public void playToEnd() {
        if (shown && !closed && listener != null) {
            listener.onVideoComplete();
        }
    }

    /** The user closes the shown ad once: onAdClose. */
    public void close() {
        if (shown && !closed) {
            closed = true;
            if (listener != null) {
                listener.onAdClose();
            }
        }
    }
}
