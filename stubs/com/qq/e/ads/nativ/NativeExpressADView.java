// Stand-in for the GDT ad SDK (an ad service, not rebuilt): one template ad view; render reports to its load listener, attaching it to a window is the exposure and a tap is a click.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import standin.StandIn;

public class NativeExpressADView extends FrameLayout {
    private String posId = "";
    private int ecpm;
    private NativeExpressAD.NativeExpressADListener listener;
    private boolean exposed;
    private boolean destroyed;

    public NativeExpressADView(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (listener != null && !destroyed) {
                listener.onADClicked(this);
            }
        });
    }

    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId == null ? "" : posId;
        this.ecpm = StandIn.bid(this.posId);
    }

    /** The bid in cents the settings give the position; 0 without one. */
    public int getECPM() {
        return ecpm;
    }

    void setListener(NativeExpressAD.NativeExpressADListener listener) {
        this.listener = listener;
    }

    /** onRenderSuccess, or onRenderFail once destroyed. */
    public void render() {
        if (listener == null) {
            return;
        }
        if (destroyed) {
            listener.onRenderFail(this);
        } else {
            listener.onRenderSuccess(this);
        }
    }

    /** The user closed the ad (onADClosed). */
    public void close() {
        if (listener != null && !destroyed) {
            listener.onADClosed(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!exposed && !destroyed && listener != null) {
            exposed = true;
            listener.onADExposure(this);
        }
    }

    /** True until destroy. */
    public boolean isValid() {
        return !destroyed;
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
