/*
 * The "mep" network has no SDK in this build: every load fails at once, reported as 60006, and
 * goes on like a load failure in SspAdHelper.loadSplashAd (the chain's loadNext while it is not
 * exhausted, otherwise the listener's onError).
 */
package com.lannevel.union.sdk.ssp;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.waterfall.AdChain;

public final class MepAdLoader {
    private static final String NETWORK = "mep";
    static final int ERROR_NOT_PRESENT = 60006;
    static final String MSG_NOT_PRESENT = "mep 广告网络不存在: the mep ad network is not present in this build";

    private MepAdLoader() {
    }

    public static void loadSplashAd(UnionAdSlot unionAdSlot, UnionSplashAd.UnionSplashAdListener unionSplashAdListener, AdChain adChain, String slotKey, long timeout, boolean isRewardVideo) {
        if (!isRewardVideo) {
            AdEventReporter.reportError(unionAdSlot == null ? 0L : unionAdSlot.getSlotId(), NETWORK, ERROR_NOT_PRESENT, MSG_NOT_PRESENT);
        }
        if (adChain != null && !adChain.isExhausted()) {
            adChain.loadNext(NETWORK);
        } else if (unionSplashAdListener != null) {
            unionSplashAdListener.onError(ERROR_NOT_PRESENT, MSG_NOT_PRESENT);
        }
    }
}
