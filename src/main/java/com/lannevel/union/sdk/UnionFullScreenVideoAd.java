/*
 * A loaded full-screen ad (interstitial, full-screen feed or splash used as full screen) as the
 * app sees it. AdWrapper extends it for every network; the app hears the play through its
 * UnionFullScreenAdInteractionListener.
 */
package com.lannevel.union.sdk;

import com.lannevel.union.sdk.ads.AdInfo;

public abstract class UnionFullScreenVideoAd {

    public interface UnionFullScreenVideoAdListener {
        void onLoad(UnionFullScreenVideoAd ad);

        void onError(int code, String message);
    }

    public interface UnionFullScreenAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();

        void onVideoError();

        void onRewardVerify(boolean verified, int rewardAmount, String rewardName);
    }

    /** Told when a splash shown as full screen ends without being shown to the end. */
    public interface RenderListener {
        void onRenderFail(String message);
    }

    private final long createTimeMs = System.currentTimeMillis();
    public AdInfo adInfo;
    private UnionFullScreenAdInteractionListener adInteractionListener;

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public String getCpm() {
        return adInfo == null ? "0" : adInfo.cpm;
    }

    public boolean isValid() {
        return UnionRewardVideoAd.isValid(createTimeMs, adInfo);
    }

    public UnionFullScreenAdInteractionListener getAdInteractionListener() {
        return adInteractionListener;
    }

    public void setAdInteractionListener(UnionFullScreenAdInteractionListener listener) {
        this.adInteractionListener = listener;
    }
}
