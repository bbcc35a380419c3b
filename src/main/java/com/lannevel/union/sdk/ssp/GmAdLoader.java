/*
 * Splash loads for Pangle mediation ("gm"): the same Pangle splash request as DownloadReporter,
 * reported and tagged under "gm".
 */
package com.lannevel.union.sdk.ssp;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.waterfall.AdChain;

public final class GmAdLoader {
    private GmAdLoader() {
    }

    public static void loadSplashAd(UnionAdSlot slot, UnionSplashAd.UnionSplashAdListener listener, AdChain chain,
            String slotKey, long timeout, boolean isRewardVideo) {
        DownloadReporter.loadSplash("gm", slot, listener, chain, slotKey, timeout, isRewardVideo);
    }
}
