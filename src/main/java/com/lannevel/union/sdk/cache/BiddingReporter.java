/*
 * Builds the price that a bidding network is told after an auction. The data names a source only
 * when the rival's own price would tell the network something impossible: a win against a price
 * at or above the winner's, or a loss against a price at or below the loser's. Then the price
 * reported is the one that makes the result hold, under the rival's network; otherwise the data
 * is empty and the callers send the rival's own price.
 */
package com.lannevel.union.sdk.cache;

import com.lannevel.adx.sdk.entity.BiddingReportData;
import com.lannevel.union.sdk.UnionRewardVideoAd;

public final class BiddingReporter {

    /** The smallest step between two prices, in yuan. */
    static final double PRICE_STEP = 0.01;

    public static BiddingReportData buildWinData(String source, UnionRewardVideoAd winner, UnionRewardVideoAd rival) {
        double winnerCpm = cpmOf(winner);
        double rivalCpm = cpmOf(rival);
        if (winnerCpm > 0 && rivalCpm >= winnerCpm) {
            return new BiddingReportData(rival.getAdInfo().adSource, Math.max(winnerCpm - PRICE_STEP, 0));
        }
        return new BiddingReportData();
    }

    public static BiddingReportData buildLossData(String source, UnionRewardVideoAd winner, UnionRewardVideoAd loser) {
        double winnerCpm = cpmOf(winner);
        double loserCpm = cpmOf(loser);
        if (loserCpm > 0 && winnerCpm <= loserCpm && winner != null && winner.getAdInfo() != null) {
            return new BiddingReportData(winner.getAdInfo().adSource, loserCpm + PRICE_STEP);
        }
        return new BiddingReportData();
    }

    private static double cpmOf(UnionRewardVideoAd ad) {
        try {
            return Double.parseDouble(ad.getAdInfo().cpm);
        } catch (Exception e) {
            return 0;
        }
    }
}
