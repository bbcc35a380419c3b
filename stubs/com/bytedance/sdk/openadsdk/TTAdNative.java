// Stand-in for the Pangle ad SDK (an ad service, not rebuilt): the load entry points. A load answers at once
// through its listener with ads built from the AdSlot; an empty code id fails through onError.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
    /** Error code for a request without a code id. */
    public static final int ERROR_EMPTY_CODE_ID = 40006;

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface DrawFeedAdListener {
        void onError(int code, String message);

        void onDrawFeedAdLoad(List<TTDrawFeedAd> ads);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    private final Context context;

    public TTAdNative(Context context) {
        this.context = context;
    }

    private static boolean invalid(AdSlot slot) {
        return slot == null || slot.getCodeId() == null || slot.getCodeId().isEmpty();
    }

    private static int count(AdSlot slot) {
        return Math.max(1, slot.getAdCount());
    }

    /**
     * This answers before it returns, with ads built locally from the code id, while Pangle
     * requests ads over the network and calls the listener later.
     */
    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        if (invalid(slot)) {
            listener.onError(ERROR_EMPTY_CODE_ID, "code id is empty");
            return;
        }
        List<TTFeedAd> ads = new ArrayList<>();
        for (int i = 0; i < count(slot); i++) {
            ads.add(new TTFeedAd(context, slot.getCodeId()));
        }
        listener.onFeedAdLoad(ads);
    }

    public void loadDrawFeedAd(AdSlot slot, DrawFeedAdListener listener) {
        if (invalid(slot)) {
            listener.onError(ERROR_EMPTY_CODE_ID, "code id is empty");
            return;
        }
        List<TTDrawFeedAd> ads = new ArrayList<>();
        for (int i = 0; i < count(slot); i++) {
            ads.add(new TTDrawFeedAd(context, slot.getCodeId()));
        }
        listener.onDrawFeedAdLoad(ads);
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    private void loadExpress(AdSlot slot, NativeExpressAdListener listener) {
        if (invalid(slot)) {
            listener.onError(ERROR_EMPTY_CODE_ID, "code id is empty");
            return;
        }
        List<TTNativeExpressAd> ads = new ArrayList<>();
        for (int i = 0; i < count(slot); i++) {
            ads.add(new TTNativeExpressAd(context, slot.getCodeId(),
                    slot.getExpressViewAcceptedWidth(), slot.getExpressViewAcceptedHeight()));
        }
        listener.onNativeExpressAdLoad(ads);
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        if (invalid(slot)) {
            listener.onError(ERROR_EMPTY_CODE_ID, "code id is empty");
            return;
        }
        listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd(context, slot.getCodeId()));
        // Cached is reported right after load with nothing downloaded, while Pangle reports it
        // only once the video file is stored.
        listener.onFullScreenVideoCached();
    }

    /** timeoutMillis is accepted for the real call's shape; the stand-in answers at once. */
    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeoutMillis) {
        if (invalid(slot)) {
            listener.onError(ERROR_EMPTY_CODE_ID, "code id is empty");
            return;
        }
        listener.onSplashAdLoad(new TTSplashAd(context, slot.getCodeId()));
    }
}
