// Stand-in for the Baidu ad SDK (an ad service, not rebuilt): a template feed ad whose view the SDK builds.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.LinkedHashMap;

import standin.StandIn;

public class ExpressResponse {
    /** Code passed to onAdRenderFail when there is no Context to build the view with. */
    public static final int RENDER_FAIL_NO_CONTEXT = 1;

    public interface ExpressInteractionListener {
        void onAdClick();

        void onAdExposed();

        void onAdRenderFail(View view, String msg, int code);

        void onAdRenderSuccess(View view, float width, float height);

        void onAdUnionClick();
    }

    public interface ExpressCloseListener {
        void onAdClose(ExpressResponse response);
    }

    public interface ExpressAdPrivacyListener {
        void onADPrivacyClick();

        void onADPermissionShow();

        void onADPermissionClose();
    }

    public interface ExpressDislikeListener {
        void onDislikeWindowShow();

        void onDislikeItemClick(String reason);

        void onDislikeWindowClose();
    }

    private final Context context;
    private final String adPlaceId;
    private final int width;
    private final int height;
    private final String ecpmLevel;
    private final BiddingRecord bidding = new BiddingRecord();
    private FrameLayout adView;
    private ExpressInteractionListener interactionListener;
    private ExpressCloseListener closeListener;
    private ExpressAdPrivacyListener privacyListener;
    private ExpressDislikeListener dislikeListener;

    /** width and height in dp as requested; 0 means not given. */
    public ExpressResponse(Context context, String adPlaceId, int width, int height) {
        this.context = context;
        this.adPlaceId = adPlaceId;
        this.width = width;
        this.height = height;
        this.ecpmLevel = String.valueOf(StandIn.bid(adPlaceId));
    }

    public String getAdPlaceId() {
        return adPlaceId;
    }

    /** The bid in cents the settings give the ad place ("0" without one). */
    public String getECPMLevel() {
        return ecpmLevel;
    }

    /** The ad's view (clicking it reports onAdClick), or null without a Context. */
    public View getExpressAdView() {
        if (adView == null && context != null) {
            adView = new FrameLayout(context);
            adView.setOnClickListener(v -> {
                if (interactionListener != null) {
                    interactionListener.onAdClick();
                }
            });
        }
        return adView;
    }

    public boolean isAdAvailable() {
        return true;
    }

    /** Builds the view and reports onAdRenderSuccess then onAdExposed, or onAdRenderFail without a Context. */
    public void render() {
        View view = getExpressAdView();
        if (interactionListener == null) {
            return;
        }
        if (view == null) {
            interactionListener.onAdRenderFail(null, "no context to render ad " + adPlaceId, RENDER_FAIL_NO_CONTEXT);
            return;
        }
        interactionListener.onAdRenderSuccess(view, width, height);
        interactionListener.onAdExposed();
    }

    public void setInteractionListener(ExpressInteractionListener listener) {
        this.interactionListener = listener;
    }

    public void setAdCloseListener(ExpressCloseListener listener) {
        this.closeListener = listener;
    }

    public void setAdPrivacyListener(ExpressAdPrivacyListener listener) {
        this.privacyListener = listener;
    }

    public void setAdDislikeListener(ExpressDislikeListener listener) {
        this.dislikeListener = listener;
    }

    public void biddingSuccess(LinkedHashMap<String, Object> params, BiddingListener listener) {
        bidding.record(true, params, listener);
    }

    public void biddingFail(LinkedHashMap<String, Object> params, BiddingListener listener) {
        bidding.record(false, params, listener);
    }

    public BiddingRecord getBiddingRecord() {
        return bidding;
    }
}
