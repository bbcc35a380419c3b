/*
 * Gives feed ads a single fallback attempt instead of a configured list. loadNext marks the chain
 * as used and calls loadAd with an "__sdk__" key. loadAd sets the unit id from the adx manager for
 * the slot and dispatches to the matching loader. isExhausted turns true after the first loadNext,
 * so a caller that checks it asks for the fallback only once.
 */
package com.lannevel.union.sdk.waterfall;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.ssp.DownloadReporter;
import com.lannevel.union.sdk.ssp.GdtAdLoader;
import com.lannevel.union.sdk.ssp.SspAdHelper;

import java.util.List;

public final class FeedWaterfall implements AdChain {
    private UnionAdSlot adSlot;
    /**
     * Set only by loadNext and never cleared; it is the chain's whole exhaustion state.
     */
    private boolean loaded;
    private UnionFeedAd.UnionFeedAdListener listener;

    public FeedWaterfall(UnionAdSlot unionAdSlot, UnionFeedAd.UnionFeedAdListener unionFeedAdListener) {
        this.adSlot = unionAdSlot;
        this.listener = unionFeedAdListener;
    }

    @Override
    public final void reset() {
    }

    @Override
    public final void onNextSdk(String sdk) {
    }

    @Override
    public final void onAdLoaded(Object data) {
    }

    @Override
    public final void loadNext(String sdkKey) {
        // Set before loading, so isExhausted already reports true while the fallback is in flight.
        // The network key is also passed on as loadAd's scene argument.
        this.loaded = true;
        // a single fallback: gdt after tt, tt after anything else
        loadAd("tt".equalsIgnoreCase(sdkKey) ? "__sdk__gdt" : "__sdk__tt", sdkKey);
    }

    @Override
    public final void loadAd(String sdk, String scene) {
        if (this.adSlot != null && this.listener != null) {
            this.adSlot.setAdCount(1);
            if ("__sdk__gdt".equals(sdk)) {
                this.adSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                this.adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(this.adSlot.getSlotId(), "gdt"));
                // Slot type 1 uses the non-express feed loader; any other value uses the express
                // loader.
                if (this.adSlot.getSlotType() == 1) {
                    GdtAdLoader.loadFeedAds(this.adSlot, this.listener, null, "", false);
                } else {
                    GdtAdLoader.loadExpressFeedAd(this.adSlot, this.listener, null, "", false);
                }
            } else if ("__sdk__ssp".equals(sdk)) {
                this.adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(this.adSlot.getSlotId(), "ssp"));
                SspAdHelper.loadFeedAds(this.adSlot, this.listener, null, scene, false);
            } else {
                this.adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(this.adSlot.getSlotId(), "tt"));
                DownloadReporter.loadFeedAds(this.adSlot, this.listener, null, scene, false);
            }
        }
    }

    @Override
    public final void onRewardVideoLoaded(List<String> monitorList, UnionRewardVideoAd data) {
    }

    @Override
    public final boolean isExhausted() {
        return this.loaded;
    }

    @Override
    public final boolean onLoadError(int code, String message) {
        return false;
    }
}
