// Stand-in for the Baidu ad SDK (an ad service, not rebuilt): a reward video; load and show answer on the calling thread.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class RewardVideoAd {
    public interface RewardVideoAdListener {
        void onAdClick();

        void onAdClose(float playScale);

        void onAdFailed(String msg);

        void onAdLoaded();

        void onAdShow();

        void onAdSkip(float playScale);

        void onRewardVerify(boolean verified, Map<String, Object> extra);

        void onVideoDownloadFailed();

        void onVideoDownloadSuccess();

        void playCompletion();
    }

    private final Context context;
    private final String adPlaceId;
    private final RewardVideoAdListener listener;
    private final boolean useSurfaceView;
    private String ecpmLevel = "0";
    private final BiddingRecord bidding = new BiddingRecord();
    private String userId;
    private String extraInfo;
    private RequestParameters requestParameters;
    private boolean showDialogOnSkip = true;
    private boolean loaded;
    private boolean shown;

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener, boolean useSurfaceView) {
        this.context = context;
        this.adPlaceId = adPlaceId;
        this.listener = listener;
        this.useSurfaceView = useSurfaceView;
    }

    public String getAdPlaceId() {
        return adPlaceId;
    }

    /** onAdLoaded then onVideoDownloadSuccess, or onAdFailed for an empty ad place id. */
    public void load() {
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
        shown = true;
        if (listener != null) {
            listener.onAdShow();
        }
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setRequestParameters(RequestParameters requestParameters) {
        this.requestParameters = requestParameters;
    }

    public void setShowDialogOnSkip(boolean show) {
        this.showDialogOnSkip = show;
    }

    public void setECPMLevel(String ecpmLevel) {
        this.ecpmLevel = TextUtils.isEmpty(ecpmLevel) ? "0" : ecpmLevel;
    }

    public String getECPMLevel() {
        return ecpmLevel;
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
