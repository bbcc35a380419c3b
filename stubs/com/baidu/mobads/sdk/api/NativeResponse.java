// Stand-in for the Baidu ad SDK (an ad service, not rebuilt): a self-rendered feed ad; XAdNativeResponse is the implementation loads return.
package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.LinkedHashMap;
import java.util.List;

public interface NativeResponse {
    enum MaterialType {
        NORMAL, VIDEO, HTML
    }

    interface AdInteractionListener {
        void onADExposed();

        void onADExposureFailed(int reason);

        void onADStatusChanged();

        void onAdClick();

        void onAdUnionClick();
    }

    interface AdDislikeListener {
        void onDislikeClick();
    }

    String getTitle();

    String getDesc();

    String getBrandName();

    String getIconUrl();

    String getImageUrl();

    List<String> getMultiPicUrls();

    String getBaiduLogoUrl();

    String getActButtonString();

    /** 1 opens a landing page, 2 downloads an app. */
    int getAdActionType();

    MaterialType getMaterialType();

    String getECPMLevel();

    List<DislikeEvent> getDislikeList();

    void dislikeClick(DislikeEvent event);

    void registerViewForInteraction(View container, List<View> clickViews, List<View> creativeViews, AdInteractionListener listener);

    void biddingSuccess(LinkedHashMap<String, Object> params, BiddingListener listener);

    void biddingFail(LinkedHashMap<String, Object> params, BiddingListener listener);
}
