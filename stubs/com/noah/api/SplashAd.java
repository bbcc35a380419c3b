// Stand-in for the Noah ad SDK (an ad service, not rebuilt): a splash ad; getAd answers at once, show adds a view with a skip button and a 5 s countdown.
package com.noah.api;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import standin.StandIn;

public class SplashAd {
    public static final int ERROR_NO_SLOT = 1001;
    public static final int ERROR_NO_CONTAINER = 1002;
    public static final long SHOW_MILLIS = 5000;

    public interface SplashAdListener {
        void onAdLoaded(SplashAd ad);

        void onAdError(AdError error);

        void onAdShown(SplashAd ad);

        void onAdClicked(SplashAd ad);

        void onAdSkip(SplashAd ad);

        /** When the countdown ends (not after a skip). */
        void onAdTimeOver(SplashAd ad);
    }

    private final String slotKey;
    private final SplashAdListener listener;
    private boolean closed;
    private FrameLayout view;

    public SplashAd(String slotKey, SplashAdListener listener) {
        this.slotKey = slotKey;
        this.listener = listener;
    }

    /** Requests a splash ad for slotKey; an empty key fails through onAdError. */
    public static void getAd(Context context, String slotKey, long timeoutMillis, SplashAdListener listener) {
        if (listener == null) {
            return;
        }
        if (TextUtils.isEmpty(slotKey)) {
            listener.onAdError(new AdError(ERROR_NO_SLOT, "slot key is empty"));
            return;
        }
        listener.onAdLoaded(new SplashAd(slotKey, listener));
    }

    public String getSlotKey() {
        return slotKey;
    }

    /** Shows the splash in container (fills it); clicking it fires onAdClicked. */
    public void show(ViewGroup container) {
        if (container == null || closed) {
            if (listener != null) {
                listener.onAdError(new AdError(ERROR_NO_CONTAINER, "no container or ad closed"));
            }
            return;
        }
        view = StandIn.splashView(container, "Noah splash " + slotKey, v -> close(true), v -> {
            if (listener != null && !closed) {
                listener.onAdClicked(this);
            }
        });
        if (listener != null) {
            listener.onAdShown(this);
        }
        view.postDelayed(() -> close(false), SHOW_MILLIS);
    }

    private void close(boolean skipped) {
        if (closed) {
            return;
        }
        closed = true;
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (listener != null) {
            if (skipped) {
                listener.onAdSkip(this);
            } else {
                listener.onAdTimeOver(this);
            }
        }
    }

    public void destroy() {
        closed = true;
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
    }
}
