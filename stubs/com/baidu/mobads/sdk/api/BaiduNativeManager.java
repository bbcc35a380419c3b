// Stand-in for the Baidu ad SDK (an ad service, not rebuilt): loads feed ads for one ad place; answers on the calling thread.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class BaiduNativeManager {
    /** Code passed to onNativeFail when the ad place id is empty. */
    public static final int ERROR_EMPTY_AD_PLACE_ID = 1;

    public interface FeedAdListener {
        void onLpClosed();

        void onNativeFail(int code, String msg, NativeResponse response);

        void onNativeLoad(List<NativeResponse> list);

        void onNoAd(int code, String msg, NativeResponse response);

        void onVideoDownloadFailed();

        void onVideoDownloadSuccess();
    }

    public interface ExpressAdListener {
        void onLpClosed();

        void onNativeFail(int code, String msg, ExpressResponse response);

        void onNativeLoad(List<ExpressResponse> list);

        void onNoAd(int code, String msg, ExpressResponse response);

        void onVideoDownloadFailed();

        void onVideoDownloadSuccess();
    }

    private final Context context;
    private final String adPlaceId;

    public BaiduNativeManager(Context context, String adPlaceId) {
        this.context = context;
        this.adPlaceId = adPlaceId;
    }

    public String getAdPlaceId() {
        return adPlaceId;
    }

    /** Answers onNativeLoad with one XAdNativeResponse, or onNativeFail for an empty ad place id. */
    public void loadFeedAd(RequestParameters params, FeedAdListener listener) {
        if (listener == null) {
            return;
        }
        if (TextUtils.isEmpty(adPlaceId)) {
            listener.onNativeFail(ERROR_EMPTY_AD_PLACE_ID, "ad place id is empty", null);
            return;
        }
        List<NativeResponse> list = new ArrayList<>();
        list.add(new XAdNativeResponse(adPlaceId));
        listener.onNativeLoad(list);
    }

    /** Answers onNativeLoad with one ExpressResponse sized from params, or onNativeFail for an empty ad place id. */
    public void loadExpressAd(RequestParameters params, ExpressAdListener listener) {
        if (listener == null) {
            return;
        }
        if (TextUtils.isEmpty(adPlaceId)) {
            listener.onNativeFail(ERROR_EMPTY_AD_PLACE_ID, "ad place id is empty", null);
            return;
        }
        int width = params == null ? 0 : params.getWidth();
        int height = params == null ? 0 : params.getHeight();
        List<ExpressResponse> list = new ArrayList<>();
        list.add(new ExpressResponse(context, adPlaceId, width, height));
        listener.onNativeLoad(list);
    }
}
