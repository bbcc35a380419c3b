/*
 * A loaded interaction (interstitial) ad as the app sees it. InterstitialAdWrapper extends it; the
 * app hears show, click and close through its InteractionListener.
 */
package com.lannevel.union.sdk;

import android.view.View;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.lannevel.union.sdk.ads.AdInfo;

import java.util.List;

/**
 * Holds the state every interaction ad shares: the creation time used for expiry, the AdInfo, the
 * app's listener and a typed slot for a Baidu express interstitial.
 */
public abstract class UnionInteractionAd {

    public interface UnionInteractionAdListener {
        void onLoad(List<UnionInteractionAd> ads);

        void onError(int code, String message);
    }

    public interface InteractionListener {
        void onAdShow(View view);

        void onAdClick(View view);

        void onAdClose();

        void onRenderFail(View view, String message, int code);
    }

    /**
     * Taken when this wrapper is built, not when the network loaded the ad; isValid measures the
     * ad's age from here.
     */
    private final long createTimeMs = System.currentTimeMillis();
    private AdInfo adInfo;
    private InteractionListener interactionListener;
    private ExpressInterstitialAd bdExpressInterstitialAd;

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    /**
     * Without an info this reads "0", the same default AdInfo.cpm starts with, rather than null.
     */
    public String getCpm() {
        return adInfo == null ? "0" : adInfo.cpm;
    }

    /**
     * With validTime "600" the ad expires 600,000 ms after createTimeMs; with no info, or a
     * validTime that is empty, non-numeric or not positive, the limit is the 20-minute default.
     */
    public boolean isValid() {
        return UnionRewardVideoAd.isValid(createTimeMs, adInfo);
    }

    public InteractionListener getInteractionListener() {
        return interactionListener;
    }

    public void setInteractionListener(InteractionListener listener) {
        this.interactionListener = listener;
    }

    /**
     * Stays null until setBdExpressInterstitialAd is called.
     */
    public ExpressInterstitialAd getBdExpressInterstitialAd() {
        return bdExpressInterstitialAd;
    }

    public void setBdExpressInterstitialAd(ExpressInterstitialAd ad) {
        this.bdExpressInterstitialAd = ad;
    }
}
