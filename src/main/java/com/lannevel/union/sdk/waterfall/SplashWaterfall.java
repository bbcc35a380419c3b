/*
 * Runs a splash-ad waterfall over a configured entry list. loadNext takes the head entry, writes
 * its position, validity and price into the shared slot, and removes it. It then posts a call to
 * the loader named by the entry's id, passing the slot, the listener, this object as chain, the
 * scene, the timeout and the fallback flag. List handling runs synchronously on the caller's
 * thread, so isExhausted reflects the removal as soon as loadNext returns; only the loader call is
 * deferred to the main looper. loadAd bypasses the list and loads one network chosen by an
 * "__sdk__" key.
 */
package com.lannevel.union.sdk.waterfall;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.ssp.DownloadReporter;
import com.lannevel.union.sdk.ssp.GdtAdLoader;
import com.lannevel.union.sdk.ssp.GmAdLoader;
import com.lannevel.union.sdk.ssp.KsAdLoader;
import com.lannevel.union.sdk.ssp.MepAdLoader;
import com.lannevel.union.sdk.ssp.NoahAdLoader;
import com.lannevel.union.sdk.ssp.SmbAdLoader;
import com.lannevel.union.sdk.ssp.SspAdHelper;

import java.util.List;

public final class SplashWaterfall implements AdChain {
    /**
     * Taken from the constructor and forwarded unchanged to every loader except ks, whose splash
     * call takes no timeout.
     */
    long timeoutMs;
    UnionAdSlot adSlot;
    /**
     * Set true in the constructor and never changed here; forwarded as the final loader argument.
     */
    boolean useFallback;
    UnionSplashAd.UnionSplashAdListener listener;
    /**
     * Consumed from the head, one entry per loadNext. Because the constructor keeps the caller's
     * reference, removals are visible to the caller as well.
     */
    private List<AdSetting.Data.As.Wf.So> adList;
    /**
     * Main-looper handler used to defer each loader call onto the UI thread.
     */
    private Handler mainHandler;

    public SplashWaterfall(UnionAdSlot unionAdSlot, List<AdSetting.Data.As.Wf.So> list, UnionSplashAd.UnionSplashAdListener unionSplashAdListener, long timeout) {
        this.adSlot = unionAdSlot;
        this.listener = unionSplashAdListener;
        this.adList = list;
        this.useFallback = true;
        this.timeoutMs = timeout;
        this.mainHandler = new Handler(Looper.getMainLooper());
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
    public final void loadNext(final String scene) {
        // Missing slot or listener stops the waterfall silently, matching isExhausted returning
        // true for the same case.
        if (this.adSlot != null && this.listener != null) {
            if (this.adList != null && this.adList.size() != 0) {
                // The id and si are captured before remove(0) because the posted runnable runs
                // after the entry is gone.
                final String adn = this.adList.get(0).getId();
                final String unitId = this.adList.get(0).getSi();
                this.adSlot.setAdCount(1);
                // The position is stored as text, so pos 2 becomes "2". Slot type is not copied
                // from the entry here, unlike the interaction waterfall.
                this.adSlot.setWf_sort("" + this.adList.get(0).getPos());
                this.adSlot.setWf_switch("1");
                this.adSlot.setValid_time(this.adList.get(0).getVt());
                this.adSlot.setCpm(this.adList.get(0).getCpm());
                // Advances the waterfall. With [A, B, C], three calls load A, B and C in turn,
                // leaving [B, C], [C] and [].
                this.adList.remove(0);
                // The handler is recreated if it was cleared, so the post cannot run on a null
                // handler.
                if (this.mainHandler == null) {
                    this.mainHandler = new Handler(Looper.getMainLooper());
                }
                // Posting defers the loader call to the main thread. The slot fields written above
                // are already in place when it runs, except the unit id, which is set inside.
                this.mainHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        SplashWaterfall.this.adSlot.setUnitId(unitId);
                        // Eight ids are handled: gdt, tt, ks, noah, ssp, smb, gm and mep. Any
                        // other id, whose entry was already consumed, goes on to the next entry,
                        // or to the listener's error once none is left.
                        if ("gdt".equals(adn)) {
                            SplashWaterfall.this.adSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                            UnionAdSlot slot = SplashWaterfall.this.adSlot;
                            UnionSplashAd.UnionSplashAdListener adListener = SplashWaterfall.this.listener;
                            SplashWaterfall chain = SplashWaterfall.this;
                            GdtAdLoader.loadSplashAd(slot, adListener, chain, scene, chain.timeoutMs, SplashWaterfall.this.useFallback);
                        } else if ("tt".equals(adn)) {
                            SplashWaterfall.this.adSlot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
                            UnionAdSlot slot = SplashWaterfall.this.adSlot;
                            UnionSplashAd.UnionSplashAdListener adListener = SplashWaterfall.this.listener;
                            SplashWaterfall chain = SplashWaterfall.this;
                            DownloadReporter.loadSplashAd(slot, adListener, chain, scene, chain.timeoutMs, SplashWaterfall.this.useFallback);
                        } else if ("ks".equals(adn)) {
                            SplashWaterfall.this.adSlot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                            UnionAdSlot slot = SplashWaterfall.this.adSlot;
                            UnionSplashAd.UnionSplashAdListener adListener = SplashWaterfall.this.listener;
                            SplashWaterfall chain = SplashWaterfall.this;
                            KsAdLoader.loadSplashAd(slot, adListener, chain, scene, chain.useFallback);
                        } else if ("noah".equals(adn)) {
                            SplashWaterfall.this.adSlot.setAppId(AdUnionTool.getAdTool().getAppId("noah"));
                            UnionAdSlot slot = SplashWaterfall.this.adSlot;
                            UnionSplashAd.UnionSplashAdListener adListener = SplashWaterfall.this.listener;
                            SplashWaterfall chain = SplashWaterfall.this;
                            NoahAdLoader.loadSplashAd(slot, adListener, chain, scene, chain.timeoutMs, SplashWaterfall.this.useFallback);
                        } else if ("ssp".equals(adn)) {
                            SplashWaterfall.this.adSlot.setAppId(AdUnionTool.getAdTool().getAppId("ssp"));
                            UnionAdSlot slot = SplashWaterfall.this.adSlot;
                            UnionSplashAd.UnionSplashAdListener adListener = SplashWaterfall.this.listener;
                            SplashWaterfall chain = SplashWaterfall.this;
                            SspAdHelper.loadSplashAd(slot, adListener, chain, scene, chain.timeoutMs, SplashWaterfall.this.useFallback);
                        } else if ("smb".equals(adn)) {
                            SplashWaterfall.this.adSlot.setAppId(AdUnionTool.getAdTool().getAppId("smb"));
                            UnionAdSlot slot = SplashWaterfall.this.adSlot;
                            UnionSplashAd.UnionSplashAdListener adListener = SplashWaterfall.this.listener;
                            SplashWaterfall chain = SplashWaterfall.this;
                            SmbAdLoader.loadSplashAd(slot, adListener, chain, scene, chain.timeoutMs, SplashWaterfall.this.useFallback);
                        } else if ("gm".equals(adn)) {
                            SplashWaterfall.this.adSlot.setAppId(AdUnionTool.getAdTool().getAppId("gm"));
                            UnionAdSlot slot = SplashWaterfall.this.adSlot;
                            UnionSplashAd.UnionSplashAdListener adListener = SplashWaterfall.this.listener;
                            SplashWaterfall chain = SplashWaterfall.this;
                            GmAdLoader.loadSplashAd(slot, adListener, chain, scene, chain.timeoutMs, SplashWaterfall.this.useFallback);
                        } else if ("mep".equals(adn)) {
                            SplashWaterfall.this.adSlot.setAppId(AdUnionTool.getAdTool().getAppId("mep"));
                            UnionAdSlot slot = SplashWaterfall.this.adSlot;
                            UnionSplashAd.UnionSplashAdListener adListener = SplashWaterfall.this.listener;
                            SplashWaterfall chain = SplashWaterfall.this;
                            MepAdLoader.loadSplashAd(slot, adListener, chain, scene, chain.timeoutMs, SplashWaterfall.this.useFallback);
                        } else if (!SplashWaterfall.this.isExhausted()) {
                            SplashWaterfall.this.loadNext(scene);
                        } else {
                            SplashWaterfall.this.listener.onError(60001, "请求开屏广告错误 " + adn);
                        }
                    }
                });
            }
        }
    }

    /**
     * Direct load without the list or a chain. Only "__sdk__gdt" and "__sdk__ks" are matched.
     * Every other key, including "__sdk__ssp" and null, goes to the tt branch with the unit id
     * from the adx manager.
     */
    @Override
    public final void loadAd(String sdk, String scene) {
        if (this.adSlot != null && this.listener != null) {
            this.adSlot.setAdCount(1);
            if ("__sdk__gdt".equals(sdk)) {
                this.adSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                this.adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(this.adSlot.getSlotId(), "gdt"));
                GdtAdLoader.loadSplashAd(this.adSlot, this.listener, null, scene, this.timeoutMs, this.useFallback);
            } else if ("__sdk__ks".equals(sdk)) {
                this.adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(this.adSlot.getSlotId(), "ks"));
                KsAdLoader.loadSplashAd(this.adSlot, this.listener, null, scene, this.useFallback);
            } else {
                this.adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(this.adSlot.getSlotId(), "tt"));
                DownloadReporter.loadSplashAd(this.adSlot, this.listener, null, scene, this.timeoutMs, this.useFallback);
            }
        }
    }

    @Override
    public final void onRewardVideoLoaded(List<String> adUnitIds, UnionRewardVideoAd ad) {
    }

    /**
     * True when a slot or listener is missing or the entry list is null or empty. With one entry
     * left it returns false; the next loadNext removes that entry and it then returns true.
     */
    @Override
    public final boolean isExhausted() {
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
