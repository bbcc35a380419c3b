/*
 * Orders cached ads by price, highest cpm first, so that element 0 of a sorted list is the best
 * ad. Works on each of the Union* ad types the caches hold; an unparsable cpm counts as 0.
 */
package com.lannevel.union.sdk.utils;

import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.ads.AdInfo;

import java.util.Comparator;

public class ComparatorSort implements Comparator<Object> {

    @Override
    public int compare(Object a, Object b) {
        return Double.compare(cpmOf(b), cpmOf(a));
    }

    private static double cpmOf(Object ad) {
        AdInfo info = adInfoOf(ad);
        try {
            return info == null ? 0 : Double.parseDouble(info.cpm);
        } catch (Exception e) {
            return 0;
        }
    }

    /** The AdInfo of any Union* ad, or null. */
    public static AdInfo adInfoOf(Object ad) {
        if (ad instanceof UnionRewardVideoAd) return ((UnionRewardVideoAd) ad).getAdInfo();
        if (ad instanceof UnionFullScreenVideoAd) return ((UnionFullScreenVideoAd) ad).getAdInfo();
        if (ad instanceof UnionInteractionAd) return ((UnionInteractionAd) ad).getAdInfo();
        if (ad instanceof UnionSplashAd) return ((UnionSplashAd) ad).getAdInfo();
        if (ad instanceof UnionFeedAd) return ((UnionFeedAd) ad).getAdInfo();
        if (ad instanceof UnionDrawVideoAd) return ((UnionDrawVideoAd) ad).getAdInfo();
        if (ad instanceof AdInfo) return (AdInfo) ad;
        return null;
    }
}
