// Stand-in for the Pangle ad SDK (an ad service, not rebuilt): data shared by the stand-in ad objects.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import standin.StandIn;

abstract class BaseAd {
    final Context context;
    final String codeId;
    private final String ecpm;
    private int interactionType = 3;

    BaseAd(Context context, String codeId) {
        this.context = context;
        this.codeId = codeId == null ? "" : codeId;
        this.ecpm = String.valueOf(StandIn.bid(this.codeId));
    }

    public String getCodeId() {
        return codeId;
    }

    /** The bid in cents the settings give the code id, as text; "0" without one. */
    public String getEcpm() {
        return ecpm;
    }

    /** 4 = app download, 3 = landing page (the default). */
    public int getInteractionType() {
        return interactionType;
    }

    public void setInteractionType(int interactionType) {
        this.interactionType = interactionType;
    }

    /** Runs onShow when the view is in a window (now if it already is), onHide when it leaves. */
    static void onAttach(View view, Runnable onShow, Runnable onHide) {
        if (view == null) {
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                onShow.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (onHide != null) {
                    onHide.run();
                }
            }
        });
        if (view.isAttachedToWindow()) {
            onShow.run();
        }
    }
}
