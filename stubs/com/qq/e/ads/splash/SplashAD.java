// Stand-in for the GDT ad SDK (an ad service, not rebuilt): a splash ad; fetch and show answer at once on the calling thread, a tap on the shown view is a click.
package com.qq.e.ads.splash;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

import standin.StandIn;

public class SplashAD {
    /** Code passed to onNoAD when the position id is empty. */
    public static final int ERROR_EMPTY_POS_ID = 4001;
    /** Code passed to onNoAD when showAd runs before a successful fetch or without a container. */
    public static final int ERROR_NOT_READY = 4011;

    private final Context context;
    private final String posId;
    private final SplashADListener listener;
    private final int fetchDelay;
    private final int ecpm;
    private boolean loaded;
    private boolean dismissed;
    private View view;

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
        this.fetchDelay = fetchDelay;
        this.ecpm = StandIn.bid(posId);
    }

    public String getPosId() {
        return posId;
    }

    public SplashADListener getListener() {
        return listener;
    }

    /** The bid in cents the settings give the position; 0 without one. */
    public int getECPM() {
        return ecpm;
    }

    /** onADLoaded(0), or onNoAD for an empty position id. */
    public void fetchAdOnly() {
        if (TextUtils.isEmpty(posId)) {
            loaded = false;
            if (listener != null) {
                listener.onNoAD(new AdError(ERROR_EMPTY_POS_ID, "pos id is empty"));
            }
            return;
        }
        loaded = true;
        if (listener != null) {
            listener.onADLoaded(0L);
        }
    }

    /** Adds the splash view to the container and reports onADPresent then onADExposure. */
    public void showAd(ViewGroup container) {
        if (!loaded || container == null) {
            if (listener != null) {
                listener.onNoAD(new AdError(ERROR_NOT_READY, "ad not ready"));
            }
            return;
        }
        view = new FrameLayout(container.getContext());
        view.setOnClickListener(v -> {
            if (listener != null && !dismissed) {
                listener.onADClicked();
            }
        });
        container.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener != null) {
            listener.onADPresent();
            listener.onADExposure();
        }
    }

    /** Ends a shown splash once: the view is removed and onADDismissed is reported. */
    public void dismiss() {
        if (view == null || dismissed) {
            return;
        }
        dismissed = true;
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (listener != null) {
            listener.onADDismissed();
        }
    }
}
