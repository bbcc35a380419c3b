// Stand-in for the GDT ad SDK (an ad service, not rebuilt): an interstitial or full-screen ad; load and show answer at once on the calling thread.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

import standin.StandIn;

public class UnifiedInterstitialAD {
    /** Code passed to onNoAD when the position id is empty. */
    public static final int ERROR_EMPTY_POS_ID = 4001;

    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private final int ecpm;
    private boolean fullScreen;
    private boolean loaded;
    private boolean shown;
    private boolean closed;
    private boolean destroyed;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
        this.ecpm = StandIn.bid(posId);
    }

    public String getPosId() {
        return posId;
    }

    public UnifiedInterstitialADListener getListener() {
        return listener;
    }

    /** The bid in cents the settings give the position; 0 without one. */
    public int getECPM() {
        return ecpm;
    }

    /** Loads a half-screen interstitial: onADReceive then onRenderSuccess, or onNoAD for an empty position id. */
    public void loadAD() {
        load(false);
    }

    /** Loads a full-screen interstitial, answered like loadAD. */
    public void loadFullScreenAD() {
        load(true);
    }

    private void load(boolean fullScreen) {
        this.fullScreen = fullScreen;
        if (TextUtils.isEmpty(posId)) {
            loaded = false;
            if (listener != null) {
                listener.onNoAD(new AdError(ERROR_EMPTY_POS_ID, "pos id is empty"));
            }
            return;
        }
        loaded = true;
        shown = false;
        closed = false;
        if (listener != null) {
            listener.onADReceive();
            listener.onRenderSuccess();
        }
    }

    /** True once loaded, until shown or destroyed. */
    public boolean isValid() {
        return loaded && !shown && !destroyed;
    }

    /** Shows a valid ad once (onADOpened, onADExposure); otherwise nothing happens. */
    public void show() {
        if (!isValid()) {
            return;
        }
        shown = true;
        if (listener != null) {
            listener.onADOpened();
            listener.onADExposure();
        }
    }

    public void show(Activity activity) {
        show();
    }

    public void showFullScreenAD(Activity activity) {
        show();
    }

    /** A tap on the shown ad: onADClicked. */
    public void click() {
        if (shown && !closed && listener != null) {
            listener.onADClicked();
        }
    }

    /** Closes a shown ad once (onADClosed). */
    public void close() {
        if (shown && !closed) {
            closed = true;
            if (listener != null) {
                listener.onADClosed();
            }
        }
    }

    public void destroy() {
        destroyed = true;
    }
}
