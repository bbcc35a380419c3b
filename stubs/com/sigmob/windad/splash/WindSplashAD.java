// Stand-in for the Sigmob ad SDK (an ad service, not rebuilt): a splash ad; loadAd answers at once, show adds a view with a skip button and a 5 s countdown.
package com.sigmob.windad.splash;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sigmob.windad.WindAdError;

import standin.StandIn;

/**
 * loadAd only checks for a non-empty placement id and marks the ad ready. show fills the container
 * through StandIn.splashView and posts a close after SHOW_MILLIS. close acts once, from either the
 * skip button or that timer, and only a skip sends onSplashAdSkip before onSplashAdClose.
 */
public class WindSplashAD {
    public static final int ERROR_NO_PLACEMENT = 600100;
    public static final int ERROR_NOT_READY = 600101;
    public static final long SHOW_MILLIS = 5000;

    private final WindSplashAdRequest request;
    private final WindSplashADListener listener;
    private boolean ready;
    private boolean closed;
    private FrameLayout view;

    public WindSplashAD(WindSplashAdRequest request, WindSplashADListener listener) {
        this.request = request;
        this.listener = listener;
    }

    public String getPlacementId() {
        return request == null ? null : request.getPlacementId();
    }

    public void loadAd() {
        String pid = getPlacementId();
        if (TextUtils.isEmpty(pid)) {
            if (listener != null) {
                listener.onSplashAdLoadFail(new WindAdError(ERROR_NO_PLACEMENT, "placement id is empty"), pid);
            }
            return;
        }
        ready = true;
        if (listener != null) {
            listener.onSplashAdLoadSuccess(pid);
        }
    }

    public boolean isReady() {
        return ready && !closed;
    }

    /** Shows the splash in container (fills it); clicking it fires onSplashAdClick. */
    public void show(ViewGroup container) {
        String pid = getPlacementId();
        if (!isReady() || container == null) {
            if (listener != null) {
                listener.onSplashAdLoadFail(new WindAdError(ERROR_NOT_READY, "splash ad not ready or no container"), pid);
            }
            return;
        }
        view = StandIn.splashView(container, "Sigmob splash " + pid, v -> close(true), v -> {
            if (listener != null && !closed) {
                listener.onSplashAdClick(pid);
            }
        });
        if (listener != null) {
            listener.onSplashAdShow(pid);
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
                listener.onSplashAdSkip(getPlacementId());
            }
            listener.onSplashAdClose(getPlacementId());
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
