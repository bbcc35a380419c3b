/*
 * Loads Sigmob splash ads under the source tag "smb", in the shape of SspAdHelper.loadSplashAd:
 * the slot is cloned, the loaded WindSplashAD is kept in a SplashAdWrapper (field ad) that goes to
 * the listener's onLoad, and a failure moves the chain on (loadNext) while it is not exhausted,
 * otherwise it reaches the listener's onError. The app shows the ad with
 * ((WindSplashAD) wrapper.ad).show(container); show, click, skip and close then reach the
 * wrapper's InteractionListener and the reporter.
 */
package com.lannevel.union.sdk.ssp;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.waterfall.AdChain;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.splash.WindSplashAD;
import com.sigmob.windad.splash.WindSplashADListener;
import com.sigmob.windad.splash.WindSplashAdRequest;

public final class SmbAdLoader {
    private static final String NETWORK = "smb";

    private SmbAdLoader() {
    }

    public static void loadSplashAd(final UnionAdSlot unionAdSlot, final UnionSplashAd.UnionSplashAdListener unionSplashAdListener, final AdChain adChain, final String slotKey, final long timeout, final boolean isRewardVideo) {
        final SplashEvents events = SplashEvents.start(NETWORK, "Sigmob", unionAdSlot, unionSplashAdListener, adChain, slotKey, isRewardVideo);
        if (events == null) {
            return;
        }
        WindSplashADListener sdkListener = new WindSplashADListener() {
            @Override
            public void onSplashAdLoadSuccess(String placementId) {
                events.loaded(events.wrapper.ad);
            }

            @Override
            public void onSplashAdLoadFail(WindAdError error, String placementId) {
                events.failed(error == null ? -1 : error.getErrorCode(), error == null ? "" : error.getMessage());
            }

            @Override
            public void onSplashAdShow(String placementId) {
                events.shown();
            }

            @Override
            public void onSplashAdClick(String placementId) {
                events.clicked();
            }

            @Override
            public void onSplashAdSkip(String placementId) {
                events.skipped(false);
            }

            @Override
            public void onSplashAdClose(String placementId) {
                events.ended();
            }
        };
        WindSplashAD splashAd = new WindSplashAD(new WindSplashAdRequest(events.slot.getUnitId(), timeout), sdkListener);
        events.wrapper.ad = splashAd;
        splashAd.loadAd();
    }
}
