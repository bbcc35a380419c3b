/*
 * Runs a waterfall for interaction ads. Each loadNext call takes the head entry of the configured
 * list, copies its position, validity, slot type and price into the shared slot, and removes it.
 * It then hands the slot, the listener and this object (as the chain argument) to the loader
 * picked by the entry's id. Reading and removing the head happen on a pool thread, while the
 * loader call is posted to the main looper. loadAd skips the list and loads one network by an
 * "__sdk__" key with no chain. Every attempt mutates the same adSlot, so each load overwrites the
 * previous attempt's settings.
 */
package com.lannevel.union.sdk.waterfall;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.ssp.DownloadReporter;
import com.lannevel.union.sdk.ssp.GdtAdLoader;
import com.lannevel.union.sdk.ssp.KsAdLoader;
import com.lannevel.union.sdk.ssp.SspAdHelper;
import com.lannevel.union.sdk.utils.ExecutorServiceFactory;

import java.util.List;

public final class InteractionWaterfall implements AdChain {
    Handler mainHandler;
    /**
     * Ordered waterfall entries, consumed from the head one per loadNext. The constructor stores
     * the caller's reference, so removals also show in the caller's list.
     */
    List<AdSetting.Data.As.Wf.So> adList;
    UnionAdSlot adSlot;
    UnionInteractionAd.UnionInteractionAdListener listener;
    /**
     * Set true in the constructor and not changed here. It is forwarded as the last loader
     * argument from loadNext and on the tt path of loadAd.
     */
    boolean enabled;

    public InteractionWaterfall(UnionAdSlot unionAdSlot, List<AdSetting.Data.As.Wf.So> list, UnionInteractionAd.UnionInteractionAdListener unionInteractionAdListener) {
        this.adSlot = unionAdSlot;
        this.listener = unionInteractionAdListener;
        this.adList = list;
        this.enabled = true;
        // Bound to the main looper, so posted loader calls run on the UI thread whichever thread
        // called loadNext.
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * This hook and the two below have no effect for interaction ads; the waterfall advances only
     * through loadNext.
     */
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
    public final void loadNext(final String scene) {
        // Without a slot and a listener nothing loads, which matches isExhausted reporting true in
        // that case.
        if (this.adSlot != null && this.listener != null) {
            if (this.adList != null && this.adList.size() != 0) {
                // The emptiness check runs on the caller's thread, but reading and removing the
                // head run later inside this pool task.
                ExecutorServiceFactory.getThreadPool(6).submit(new Runnable() {
                    @Override
                    public final void run() {
                        // The id and si are captured before remove(0) because the posted runnable
                        // runs after the entry is gone. The id picks the loader and si becomes the
                        // unit id.
                        final String adn = InteractionWaterfall.this.adList.get(0).getId();
                        final String unitId = InteractionWaterfall.this.adList.get(0).getSi();
                        InteractionWaterfall.this.adSlot.setAdCount(1);
                        // The position is stored as a string, so pos 3 becomes "3". wf_switch is
                        // set to "1" on every waterfall attempt; loadAd never sets it.
                        InteractionWaterfall.this.adSlot.setWf_sort("" + InteractionWaterfall.this.adList.get(0).getPos());
                        InteractionWaterfall.this.adSlot.setWf_switch("1");
                        InteractionWaterfall.this.adSlot.setValid_time(InteractionWaterfall.this.adList.get(0).getVt());
                        InteractionWaterfall.this.adSlot.setSlotType(InteractionWaterfall.this.adList.get(0).getSt());
                        InteractionWaterfall.this.adSlot.setCpm(InteractionWaterfall.this.adList.get(0).getCpm());
                        // Removing the head is what advances the waterfall. With entries [A, B],
                        // the first call loads A and leaves [B], the second loads B and leaves [],
                        // and then isExhausted returns true.
                        InteractionWaterfall.this.adList.remove(0);
                        InteractionWaterfall waterfall = InteractionWaterfall.this;
                        final String pendingScene = scene;
                        // The handler is recreated if it was cleared, so the post below never runs
                        // on a null handler.
                        if (waterfall.mainHandler == null) {
                            waterfall.mainHandler = new Handler(Looper.getMainLooper());
                        }
                        // the next network is loaded on the main thread
                        waterfall.mainHandler.post(new Runnable() {
                            @Override
                            public final void run() {
                                InteractionWaterfall.this.adSlot.setUnitId(unitId);
                                // Only gdt, ssp, tt and ks have loaders. Any other id, whose entry
                                // is already removed, goes on to the next entry, or to the
                                // listener's error once none is left.
                                if ("gdt".equals(adn)) {
                                    InteractionWaterfall.this.adSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                                    UnionAdSlot slot = InteractionWaterfall.this.adSlot;
                                    UnionInteractionAd.UnionInteractionAdListener adListener = InteractionWaterfall.this.listener;
                                    InteractionWaterfall chain = InteractionWaterfall.this;
                                    GdtAdLoader.loadInteractionAd(slot, adListener, chain, pendingScene, InteractionWaterfall.this.enabled);
                                } else if ("ssp".equals(adn)) {
                                    InteractionWaterfall.this.adSlot.setAppId(AdUnionTool.getAdTool().getAppId("ssp"));
                                    UnionAdSlot slot = InteractionWaterfall.this.adSlot;
                                    UnionInteractionAd.UnionInteractionAdListener adListener = InteractionWaterfall.this.listener;
                                    InteractionWaterfall chain = InteractionWaterfall.this;
                                    SspAdHelper.loadInteractionAd(slot, adListener, chain, pendingScene, InteractionWaterfall.this.enabled);
                                } else if ("tt".equals(adn)) {
                                    InteractionWaterfall.this.adSlot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
                                    UnionAdSlot slot = InteractionWaterfall.this.adSlot;
                                    UnionInteractionAd.UnionInteractionAdListener adListener = InteractionWaterfall.this.listener;
                                    InteractionWaterfall chain = InteractionWaterfall.this;
                                    // The tt and ks loaders get an empty scene instead of the one
                                    // given to loadNext.
                                    DownloadReporter.loadInteractionAd(slot, adListener, chain, "", InteractionWaterfall.this.enabled);
                                } else if ("ks".equals(adn)) {
                                    InteractionWaterfall.this.adSlot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                                    UnionAdSlot slot = InteractionWaterfall.this.adSlot;
                                    UnionInteractionAd.UnionInteractionAdListener adListener = InteractionWaterfall.this.listener;
                                    InteractionWaterfall chain = InteractionWaterfall.this;
                                    KsAdLoader.loadInteractionAd(slot, adListener, chain, "", InteractionWaterfall.this.enabled);
                                } else if (!InteractionWaterfall.this.isExhausted()) {
                                    InteractionWaterfall.this.loadNext(pendingScene);
                                } else {
                                    InteractionWaterfall.this.listener.onError(60001, "请求插屏广告错误 " + adn);
                                }
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Loads one network directly. The "__sdk__" key chooses the loader, and the unit id comes from
     * the adx manager for this slot id. No chain is passed and adList is untouched. Any unmatched
     * key, null included, falls to the tt branch.
     */
    @Override
    public final void loadAd(String sdk, String scene) {
        if (this.adSlot != null && this.listener != null) {
            this.adSlot.setAdCount(1);
            if ("__sdk__gdt".equals(sdk)) {
                this.adSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                this.adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(this.adSlot.getSlotId(), "gdt"));
                GdtAdLoader.loadInteractionAd(this.adSlot, this.listener, null, "", true);
            } else if ("__sdk__ks".equals(sdk)) {
                this.adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(this.adSlot.getSlotId(), "ks"));
                KsAdLoader.loadInteractionAd(this.adSlot, this.listener, null, "", true);
            } else if ("__sdk__ssp".equals(sdk)) {
                this.adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(this.adSlot.getSlotId(), "ssp"));
                SspAdHelper.loadInteractionAd(this.adSlot, this.listener, null, "", true);
            } else {
                this.adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(this.adSlot.getSlotId(), "tt"));
                DownloadReporter.loadInteractionAd(this.adSlot, this.listener, null, "", this.enabled);
            }
        }
    }

    @Override
    public final void onRewardVideoLoaded(List<String> monitorList, UnionRewardVideoAd data) {
    }

    @Override
    public final boolean isExhausted() {
        // Reports true when nothing can be tried: a missing slot or listener, or a null or empty
        // list. Removal happens inside the pool task, so right after loadNext this can still count
        // the entry being loaded.
        if (this.adSlot == null || this.listener == null) {
            return true;
        }
        if (this.adList == null || this.adList.size() == 0) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean onLoadError(int code, String message) {
        return false;
    }
}
