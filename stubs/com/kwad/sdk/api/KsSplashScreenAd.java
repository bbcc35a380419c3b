// Stand-in for the Kuaishou ad SDK (an ad service, not rebuilt): a splash ad; getView shows it (onAdShowStart) and a tap on the view is a click.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import standin.StandIn;

public class KsSplashScreenAd {
    /** Code passed to onAdShowError when there is no context to build the view with. */
    public static final int ERROR_NO_CONTEXT = 1;

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowStart();

        void onAdShowEnd();

        void onAdShowError(int code, String msg);

        void onSkippedAd();
    }

    private final long posId;
    private final int ecpm;
    private SplashScreenAdInteractionListener listener;
    private View view;

    public KsSplashScreenAd(long posId) {
        this.posId = posId;
        this.ecpm = StandIn.bid(String.valueOf(posId));
    }

    public long getPosId() {
        return posId;
    }

    /** The bid in cents the settings give the position id; 0 without one. */
    public int getECPM() {
        return ecpm;
    }

    public void setAdInteractionListener(SplashScreenAdInteractionListener listener) {
        this.listener = listener;
    }

    public SplashScreenAdInteractionListener getAdInteractionListener() {
        return listener;
    }

    /** Builds the splash view once and reports onAdShowStart; a null context gives onAdShowError and null. */
    public View getView(Context context) {
        if (view != null) {
            return view;
        }
        if (context == null) {
            if (listener != null) {
                listener.onAdShowError(ERROR_NO_CONTEXT, "context is null");
            }
            return null;
        }
        view = new FrameLayout(context);
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked();
            }
        });
        if (listener != null) {
            listener.onAdShowStart();
        }
        return view;
    }
}
