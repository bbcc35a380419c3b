// Stand-in for the Baidu ad SDK (an ad service, not rebuilt): a full-screen video; load and show answer on the calling thread.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.text.TextUtils;

import java.util.LinkedHashMap;

public class FullScreenVideoAd {
    public interface FullScreenVideoAdListener {
        void onAdClick();

        void onAdClose(float playScale);

        void onAdFailed(String msg);

        void onAdLoaded();

        void onAdShow();

        void onAdSkip(float playScale);

        void onVideoDownloadFailed();

        void onVideoDownloadSuccess();

        void playCompletion();
    }

    private final Context context;
    private final String adPlaceId;
    private final FullScreenVideoAdListener listener;
    private final BiddingRecord bidding = new BiddingRecord();
    private boolean loaded;
    private boolean shown;

    public FullScreenVideoAd(Context context, String adPlaceId, FullScreenVideoAdListener listener) {
        this.context = context;
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public String getAdPlaceId() {
        return adPlaceId;
    }

    /** onAdLoaded then onVideoDownloadSuccess, or onAdFailed for an empty ad place id. */
    public void load() {
        // Answers at once on the calling thread, whereas the Baidu SDK requests the ad over the
        // network and reports later.
        if (TextUtils.isEmpty(adPlaceId)) {
            loaded = false;
            if (listener != null) {
                listener.onAdFailed("ad place id is empty");
            }
            return;
        }
        loaded = true;
        shown = false;
        if (listener != null) {
            listener.onAdLoaded();
            listener.onVideoDownloadSuccess();
        }
    }

    public boolean isReady() {
        return loaded && !shown;
    }

    /** Shows a loaded ad once (onAdShow); does nothing otherwise. */
    public void show() {
        if (!isReady()) {
            return;
        }
        // Only onAdShow is ever reported here, and no click, skip, completion or close follows,
        // unlike the Baidu SDK during play.
        shown = true;
        if (listener != null) {
            listener.onAdShow();
        }
    }

    public void biddingSuccess(LinkedHashMap<String, Object> params, BiddingListener listener) {
        bidding.record(true, params, listener);
    }

    public void biddingFail(LinkedHashMap<String, Object> params, BiddingListener listener) {
        bidding.record(false, params, listener);
    }

    public BiddingRecord getBiddingRecord() {
        return bidding;
    }
}
