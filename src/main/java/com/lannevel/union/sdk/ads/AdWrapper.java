/*
 * A loaded full-screen ad of any network: ad is the network's response object, and the typed
 * fields hold the Baidu object that bidding win and loss notices go to.
 */
package com.lannevel.union.sdk.ads;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.baidu.mobads.sdk.api.SplashAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;

public final class AdWrapper extends UnionFullScreenVideoAd implements UnionRewardVideoAd {
    public final Object ad;
    public final String source;
    public ExpressInterstitialAd expressInterstitialAd;
    public FullScreenVideoAd fullScreenVideoAd;
    public SplashAd splashAd;
    public ExpressResponse drawAd;
    public RenderListener renderListener;
    /** Set when the ad is shown; the close path measures the viewing time from it. */
    public long showTimeMillis;

    public AdWrapper(Object ad, String source) {
        this.ad = ad;
        this.source = source;
    }

    public AdWrapper(Object ad, AdInfo adInfo) {
        this(ad, adInfo == null ? "" : adInfo.adSource);
        this.adInfo = adInfo;
    }

    /** A ks full-screen ad reports its events through a FullScreenAdListener that tells the app's listener. */
    @Override
    public void setAdInteractionListener(UnionFullScreenAdInteractionListener listener) {
        super.setAdInteractionListener(listener);
        if (ad instanceof KsInterstitialAd) {
            ((KsInterstitialAd) ad).setAdInteractionListener(new FullScreenAdListener(this, listener));
        }
    }

    /**
     * A reward listener set on a full-screen ad loaded for a reward request hears the full-screen
     * events; the reward has no type on this path (0).
     */
    @Override
    public void setAdInteractionListener(final RewardAdInteractionListener listener) {
        setAdInteractionListener(listener == null ? null : new UnionFullScreenAdInteractionListener() {
            @Override
            public void onAdShow() {
                listener.onAdShow();
            }

            @Override
            public void onAdVideoBarClick() {
                listener.onAdVideoBarClick();
            }

            @Override
            public void onAdClose() {
                listener.onAdClose();
            }

            @Override
            public void onVideoComplete() {
                listener.onVideoComplete();
            }

            @Override
            public void onSkippedVideo() {
                listener.onSkippedVideo();
            }

            @Override
            public void onVideoError() {
            }

            @Override
            public void onRewardVerify(boolean verified, int rewardAmount, String rewardName) {
                listener.onRewardVerify(verified, 0, rewardAmount, rewardName);
            }
        });
    }
}
