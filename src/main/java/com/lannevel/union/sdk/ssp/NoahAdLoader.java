/*
 * Loads Noah splash ads under the source tag "noah", in the shape of SspAdHelper.loadSplashAd:
 * the slot is cloned, the loaded com.noah.api.SplashAd is kept in a SplashAdWrapper (field ad)
 * that goes to the listener's onLoad, and a failure moves the chain on (loadNext) while it is not
 * exhausted, otherwise it reaches the listener's onError. The app shows the ad with
 * ((com.noah.api.SplashAd) wrapper.ad).show(container); show, click, skip and time-over then
 * reach the wrapper's InteractionListener and the reporter.
 */
package com.lannevel.union.sdk.ssp;

import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.waterfall.AdChain;
import com.noah.api.AdError;
import com.noah.api.SplashAd;

public final class NoahAdLoader {
    private static final String NETWORK = "noah";

    private NoahAdLoader() {
    }

    public static void loadSplashAd(final UnionAdSlot unionAdSlot, final UnionSplashAd.UnionSplashAdListener unionSplashAdListener, final AdChain adChain, final String slotKey, final long timeout, final boolean isRewardVideo) {
        final SplashEvents events = SplashEvents.start(NETWORK, "Noah", unionAdSlot, unionSplashAdListener, adChain, slotKey, isRewardVideo);
        if (events == null) {
            return;
        }
        SplashAd.getAd(AdUnionTool.getAdTool().getContext(), events.slot.getUnitId(), timeout, new SplashAd.SplashAdListener() {
            @Override
            public void onAdLoaded(SplashAd ad) {
                events.loaded(ad);
            }

            @Override
            public void onAdError(AdError error) {
                events.failed(error == null ? -1 : error.getErrorCode(), error == null ? "" : error.getErrorMessage());
            }

            @Override
            public void onAdShown(SplashAd ad) {
                events.shown();
            }

            @Override
            public void onAdClicked(SplashAd ad) {
                events.clicked();
            }

            @Override
            public void onAdSkip(SplashAd ad) {
                events.skipped(true);
            }

            @Override
            public void onAdTimeOver(SplashAd ad) {
                events.ended();
            }
        });
    }
}
