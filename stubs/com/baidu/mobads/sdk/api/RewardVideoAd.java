// Stand-in for the Baidu ad SDK (an ad service, not rebuilt): a reward video; load and show answer on the calling thread, the user then taps, watches and closes it.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import standin.StandIn;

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
    private final String ecpmLevel;
    private final BiddingRecord bidding = new BiddingRecord();
    private String userId;
    private String extraInfo;
    private RequestParameters requestParameters;
    private boolean showDialogOnSkip = true;
    private boolean loaded;
    private boolean shown;
    private boolean closed;
    private float playScale;

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener, boolean useSurfaceView) {
        this.context = context;
        this.adPlaceId = adPlaceId;
        this.listener = listener;
        this.useSurfaceView = useSurfaceView;
        this.ecpmLevel = String.valueOf(StandIn.bid(adPlaceId));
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

    /** A tap on the shown ad: onAdClick. */
    public void click() {
        if (shown && !closed && listener != null) {
            listener.onAdClick();
        }
    }

    /** The shown video plays to its end: playCompletion, then the reward is verified (onRewardVerify true). */
    public void playToEnd() {
        if (shown && !closed) {
            playScale = 1f;
            if (listener != null) {
                listener.playCompletion();
                listener.onRewardVerify(true, new HashMap<>());
            }
        }
    }

    /** The user closes the shown ad once: onAdClose with the share of the video played (1 after playToEnd, else 0). */
    public void close() {
        if (shown && !closed) {
            closed = true;
            if (listener != null) {
                listener.onAdClose(playScale);
            }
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

    /** The bid in cents the settings give the ad place ("0" without one). */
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
