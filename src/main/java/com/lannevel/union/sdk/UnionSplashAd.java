/*
 * A loaded splash ad as the app sees it. SplashAdWrapper extends it; the app hears show, click,
 * skip and time-over through its InteractionListener.
 */
package com.lannevel.union.sdk;

import android.view.View;

import com.baidu.mobads.sdk.api.SplashAd;
import com.lannevel.union.sdk.ads.AdInfo;

public abstract class UnionSplashAd {

    public interface UnionSplashAdListener {
        void onLoad(UnionSplashAd ad);

        void onError(int code, String message);
    }

    public interface InteractionListener {
        void onAdShow(View view);

        void onAdClick(View view);

        void onAdSkip();

        void onAdTimeOver();
    }

    /**
     * The ad's age for isValid counts from the construction of this wrapper.
     */
    private final long createTimeMs = System.currentTimeMillis();
    private AdInfo adInfo;
    private InteractionListener interactionListener;
    private SplashAd bdSplashAd;

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    /**
     * Reads "0" when no info is attached, matching AdInfo's own default price.
     */
    public String getCpm() {
        return adInfo == null ? "0" : adInfo.cpm;
    }

    /**
     * A validTime of "300" gives 300 s, so after 5 minutes this turns false; a negative value
     * falls back to the 20-minute default, because only positive durations count.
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
     * The Baidu splash object, kept in its own typed field apart from the generic ad so Baidu
     * calls need no cast; it is null until setBdSplashAd is called.
     */
    public SplashAd getBdSplashAd() {
        return bdSplashAd;
    }

    public void setBdSplashAd(SplashAd ad) {
        this.bdSplashAd = ad;
    }
}
