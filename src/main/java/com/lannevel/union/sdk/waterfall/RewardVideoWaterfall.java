/*
 * Steps through backup networks for full-screen ads. The constructor fetches the backup list from
 * the adx manager for the starting network. loadNext and onNextSdk each take the list's head,
 * count the attempt and call loadSdk, which posts the load to the main looper with the slot and
 * the shared request. A loaded ad passed to onAdLoaded goes to the request's reward listener.
 * onLoadError reports whether backups are used up and, once they are, forwards the error to the
 * full-screen listener.
 */
package com.lannevel.union.sdk.waterfall;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.ssp.DownloadReporter;
import com.lannevel.union.sdk.ssp.GdtAdLoader;
import com.lannevel.union.sdk.ssp.KsAdLoader;
import com.lannevel.union.sdk.ssp.SspAdHelper;
import com.lannevel.union.sdk.ads.AdRequest;

import java.util.List;

public final class RewardVideoWaterfall implements AdChain {
    AdRequest request;
    UnionAdSlot adSlot;
    /**
     * Incremented once for every backup load started by loadNext or onNextSdk.
     */
    private int attemptCount = 0;
    /**
     * Keys of the form "__sdk__gdt", consumed from the head one per attempt.
     */
    private List<String> sdkList;
    private Handler mainHandler;

    public RewardVideoWaterfall(UnionAdSlot unionAdSlot, AdRequest adRequest, String sdk) {
        this.adSlot = unionAdSlot;
        this.request = adRequest;
        this.sdkList = AdTool.getAdTool().getAdxManager().getFullScreenBackupSdkList(sdk);
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Posts the load to the main thread. It looks up a unit id of type "fs" for the slot and calls
     * the matching full-screen loader with the shared request.
     */
    private void loadSdk(final String sdk) {
        if (this.mainHandler == null) {
            this.mainHandler = new Handler(Looper.getMainLooper());
        }
        this.mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                // "__sdk__tt", null or any unrecognized key skip these branches and reach the tt
                // load after the if.
                if (!"__sdk__tt".equals(sdk)) {
                    if ("__sdk__gdt".equals(sdk)) {
                        RewardVideoWaterfall.this.adSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                        RewardVideoWaterfall.this.adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(RewardVideoWaterfall.this.adSlot.getSlotId(), "gdt", "fs"));
                        GdtAdLoader.loadFullScreenInterstitial(RewardVideoWaterfall.this.adSlot, RewardVideoWaterfall.this.request);
                        return;
                    } else if ("__sdk__ssp".equals(sdk)) {
                        RewardVideoWaterfall.this.adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(RewardVideoWaterfall.this.adSlot.getSlotId(), "ssp", "fs"));
                        SspAdHelper.loadFullScreenInterstitial(RewardVideoWaterfall.this.adSlot, RewardVideoWaterfall.this.request);
                        return;
                    } else if ("__sdk__ks".equals(sdk)) {
                        RewardVideoWaterfall.this.adSlot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                        RewardVideoWaterfall.this.adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(RewardVideoWaterfall.this.adSlot.getSlotId(), "ks", "fs"));
                        KsAdLoader.loadFullScreenInterstitial(RewardVideoWaterfall.this.adSlot, RewardVideoWaterfall.this.request);
                        return;
                    }
                }
                RewardVideoWaterfall.this.adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(RewardVideoWaterfall.this.adSlot.getSlotId(), "tt", "fs"));
                DownloadReporter.loadFullScreenInterstitial(RewardVideoWaterfall.this.adSlot, RewardVideoWaterfall.this.request);
            }
        });
    }

    @Override
    public final void reset() {
    }

    @Override
    public final void onNextSdk(String sdk) {
        // Takes the head as is, without loadNext's same-network skip and without writing
        // request.slotId.
        if (this.adSlot != null && this.request.fullScreenListener != null) {
            if (this.sdkList != null && this.sdkList.size() != 0) {
                String nextSdk = this.sdkList.get(0);
                this.sdkList.remove(0);
                this.attemptCount++;
                this.adSlot.setAdCount(1);
                loadSdk(nextSdk);
            }
        }
    }

    @Override
    public final void onAdLoaded(Object data) {
        if (this.request != null && this.request.rewardListener != null) {
            // The cast assumes data is a UnionRewardVideoAd; any other type throws
            // ClassCastException.
            this.request.rewardListener.onLoad((UnionRewardVideoAd) data);
        }
    }

    @Override
    public final void loadNext(String actualSdk) {
        // Does nothing unless a request, slot, full-screen listener and at least one backup are
        // present.
        if (this.request != null && this.adSlot != null && this.request.fullScreenListener != null && this.sdkList != null && this.sdkList.size() != 0) {
            String nextSdk = this.sdkList.get(0);
            this.sdkList.remove(0);
            // skip a backup for the same network as the given one while others remain
            if ("__sdk__gdt".equalsIgnoreCase(nextSdk) && "gdt".equals(actualSdk) && this.sdkList.size() > 0
                    || "__sdk__tt".equalsIgnoreCase(nextSdk) && "tt".equals(actualSdk) && this.sdkList.size() > 0) {
                // With [__sdk__gdt, __sdk__ks] and actualSdk "gdt", gdt is dropped and ks loads,
                // leaving []. With [__sdk__gdt] alone the size check fails, so gdt still loads.
                nextSdk = this.sdkList.get(0);
                this.sdkList.remove(0);
            }
            this.attemptCount++;
            this.adSlot.setAdCount(1);
            // Records on the request the network that just ran before the backup load starts.
            this.request.slotId = actualSdk;
            loadSdk(nextSdk);
        }
    }

    @Override
    public final void loadAd(String sdk, String scene) {
    }

    @Override
    public final void onRewardVideoLoaded(List<String> monitorList, UnionRewardVideoAd data) {
    }

    @Override
    public final boolean isExhausted() {
        if (this.adSlot == null || this.request.fullScreenListener == null) {
            return true;
        }
        if (this.sdkList == null || this.sdkList.size() == 0) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean onLoadError(int code, String message) {
        // Returns false while backups remain, so the caller can keep going. For example,
        // [__sdk__ks] gives false. When none remain, or the slot or listener is missing, the error
        // goes once to the full-screen listener if it exists and true is returned.
        if (this.adSlot != null && this.request.fullScreenListener != null && this.sdkList != null && this.sdkList.size() != 0) {
            return false;
        }
        if (this.request.fullScreenListener != null) {
            this.request.fullScreenListener.onError(code, message);
        }
        return true;
    }
}
