// Stand-in for the Baidu ad SDK (an ad service, not rebuilt): a splash ad; load and show answer on the calling thread, the user then taps and closes it.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import java.util.LinkedHashMap;

import standin.StandIn;

public class SplashAd {
    private final Context context;
    private final String adPlaceId;
    private final SplashInteractionListener listener;
    private final String ecpmLevel;
    private final BiddingRecord bidding = new BiddingRecord();
    private boolean loaded;
    private boolean shown;
    private boolean closed;

    public SplashAd(Context context, String adPlaceId, RequestParameters parameters, SplashInteractionListener listener) {
        this.context = context;
        this.adPlaceId = adPlaceId;
        this.listener = listener;
        this.ecpmLevel = String.valueOf(StandIn.bid(adPlaceId));
    }

    public String getAdPlaceId() {
        return adPlaceId;
    }

    /** onADLoaded then onAdCacheSuccess, or onAdFailed for an empty ad place id. */
    public void load() {
        if (TextUtils.isEmpty(adPlaceId)) {
            loaded = false;
            if (listener != null) {
                listener.onAdFailed("ad place id is empty");
            }
            return;
        }
        loaded = true;
        shown = false;
        if (listener != null) {
            listener.onADLoaded();
            listener.onAdCacheSuccess();
        }
    }

    public boolean isReady() {
        return loaded && !shown;
    }

    /** Shows a loaded ad once in the container: onAdPresent then onAdExposed; does nothing otherwise. */
    public void show(ViewGroup container) {
        if (!isReady()) {
            return;
        }
        shown = true;
        if (listener != null) {
            listener.onAdPresent();
            listener.onAdExposed();
        }
    }

    /** A tap on the shown splash: onAdClick. */
    public void click() {
        if (shown && !closed && listener != null) {
            listener.onAdClick();
        }
    }

    /** The shown splash ends once, closed by the user or at its time: onAdDismissed. */
    public void close() {
        if (shown && !closed) {
            closed = true;
            if (listener != null) {
                listener.onAdDismissed();
            }
        }
    }

    /** The bid in cents the settings give the ad place ("0" without one). */
    public String getECPMLevel() {
        return ecpmLevel;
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
