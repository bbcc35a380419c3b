// Stand-in for the Baidu ad SDK (an ad service, not rebuilt): a template interstitial; load and show answer on the calling thread, the user then taps and closes it.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.util.LinkedHashMap;

import standin.StandIn;

public class ExpressInterstitialAd {
    /** Code passed to onAdFailed when the ad place id is empty. */
    public static final int ERROR_EMPTY_AD_PLACE_ID = 1;

    private final Context context;
    private final String adPlaceId;
    private final String ecpmLevel;
    private final BiddingRecord bidding = new BiddingRecord();
    private ExpressInterstitialListener listener;
    private boolean ready;
    private boolean shown;
    private boolean closed;

    public ExpressInterstitialAd(Context context, String adPlaceId) {
        this.context = context;
        this.adPlaceId = adPlaceId;
        this.ecpmLevel = String.valueOf(StandIn.bid(adPlaceId));
    }

    public String getAdPlaceId() {
        return adPlaceId;
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    /** onADLoaded then onAdCacheSuccess, or onAdFailed for an empty ad place id. */
    public void load() {
        if (TextUtils.isEmpty(adPlaceId)) {
            ready = false;
            if (listener != null) {
                listener.onAdFailed(ERROR_EMPTY_AD_PLACE_ID, "ad place id is empty");
            }
            return;
        }
        ready = true;
        shown = false;
        if (listener != null) {
            listener.onADLoaded();
            listener.onAdCacheSuccess();
        }
    }

    public boolean isReady() {
        return ready && !shown;
    }

    /** Shows a ready ad once (onADExposed); otherwise onADExposureFailed. */
    public void show(Activity activity) {
        if (!isReady()) {
            if (listener != null) {
                listener.onADExposureFailed();
            }
            return;
        }
        shown = true;
        if (listener != null) {
            listener.onADExposed();
        }
    }

    public boolean isShown() {
        return shown;
    }

    /** A tap on the shown ad: onAdClick. */
    public void click() {
        if (shown && !closed && listener != null) {
            listener.onAdClick();
        }
    }

    /** The user closes the shown ad once: onAdClose. */
    public void close() {
        if (shown && !closed) {
            closed = true;
            if (listener != null) {
                listener.onAdClose();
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
