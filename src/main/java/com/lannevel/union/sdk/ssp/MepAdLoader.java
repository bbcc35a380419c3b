/*
 * Loads mep splash ads under the source tag "mep", in the shape of NoahAdLoader.loadSplashAd:
 * the slot is cloned, the loaded com.mep.api.SplashAd is kept in a SplashAdWrapper (field ad)
 * that goes to the listener's onLoad, and a failure moves the chain on (loadNext) while it is not
 * exhausted, otherwise it reaches the listener's onError. The app shows the ad with
 * ((com.mep.api.SplashAd) wrapper.ad).show(container); show, click, skip and time-over then
 * reach the wrapper's InteractionListener and the reporter.
 */
package com.lannevel.union.sdk.ssp;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.waterfall.AdChain;
import com.mep.api.SplashAd;

public final class MepAdLoader {
    private static final String NETWORK = "mep";

    private MepAdLoader() {
    }

    public static void loadSplashAd(final UnionAdSlot unionAdSlot, final UnionSplashAd.UnionSplashAdListener unionSplashAdListener, final AdChain adChain, final String slotKey, final long timeout, final boolean isRewardVideo) {
        final SplashEvents events = SplashEvents.start(NETWORK, "mep", unionAdSlot, unionSplashAdListener, adChain, slotKey, isRewardVideo);
        if (events == null) {
            return;
        }
        SplashAd.load(events.slot.getUnitId(), new SplashAd.SplashAdListener() {
            @Override
            public void onAdLoaded(SplashAd ad) {
                events.loaded(ad);
            }

            @Override
            public void onAdError(int code, String msg) {
                events.failed(code, msg);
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
