// Stand-in for the mep ad SDK (an ad service, not rebuilt): a splash ad; load answers at once, show adds a view with a skip button and a 5 s countdown.
package com.mep.api;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import standin.StandIn;

public class SplashAd {
    static final int ERROR_NO_UNIT = 2001;
    static final long SHOW_MILLIS = 5000;

    public interface SplashAdListener {
        void onAdLoaded(SplashAd ad);

        void onAdError(int code, String message);

        void onAdShown(SplashAd ad);

        void onAdClicked(SplashAd ad);

        void onAdSkip(SplashAd ad);

        /** When the countdown ends (not after a skip). */
        void onAdTimeOver(SplashAd ad);
    }

    private final String unitId;
    private final SplashAdListener listener;
    private boolean closed;
    private FrameLayout view;

    private SplashAd(String unitId, SplashAdListener listener) {
        this.unitId = unitId;
        this.listener = listener;
    }

    /** Requests a splash ad for unitId; an empty id fails through onAdError. */
    public static void load(String unitId, SplashAdListener listener) {
        if (TextUtils.isEmpty(unitId)) {
            listener.onAdError(ERROR_NO_UNIT, "unit id is empty");
            return;
        }
        listener.onAdLoaded(new SplashAd(unitId, listener));
    }

    /** Shows the splash in container (fills it); clicking it fires onAdClicked. */
    public void show(ViewGroup container) {
        view = StandIn.splashView(container, "mep splash " + unitId, v -> close(true), v -> {
            if (!closed) {
                listener.onAdClicked(this);
            }
        });
        listener.onAdShown(this);
        view.postDelayed(() -> close(false), SHOW_MILLIS);
    }

    private void close(boolean skipped) {
        if (closed) {
            return;
        }
        closed = true;
        ((ViewGroup) view.getParent()).removeView(view);
        if (skipped) {
            listener.onAdSkip(this);
        } else {
            listener.onAdTimeOver(this);
        }
    }
}
