// Stand-in for the Kuaishou ad SDK (an ad service, not rebuilt): loads answer at once on the calling thread with ads built from the scene.
package com.kwad.sdk.api;

import java.util.ArrayList;
import java.util.List;

public class KsLoadManager {
    /** Code passed to onError when the scene has no position id (0 or below). */
    public static final int ERROR_EMPTY_POS_ID = 40003;

    public interface InterstitialAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onInterstitialAdLoad(List<KsInterstitialAd> adList);
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd splashScreenAd);
    }

    /** onRequestResult then onInterstitialAdLoad with adNum ads (at least one), or onError for an empty position id. */
    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        if (listener == null) {
            return;
        }
        if (scene == null || scene.getPosId() <= 0) {
            listener.onError(ERROR_EMPTY_POS_ID, "pos id is empty");
            return;
        }
        int count = Math.max(1, scene.getAdNum());
        List<KsInterstitialAd> ads = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ads.add(new KsInterstitialAd(scene.getPosId()));
        }
        listener.onRequestResult(count);
        listener.onInterstitialAdLoad(ads);
    }

    /** onRequestResult(1) then onSplashScreenAdLoad, or onError for an empty position id. */
    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        if (listener == null) {
            return;
        }
        if (scene == null || scene.getPosId() <= 0) {
            listener.onError(ERROR_EMPTY_POS_ID, "pos id is empty");
            return;
        }
        listener.onRequestResult(1);
        listener.onSplashScreenAdLoad(new KsSplashScreenAd(scene.getPosId()));
    }
}
