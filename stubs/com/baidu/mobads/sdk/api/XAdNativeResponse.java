// Stand-in for the Baidu ad SDK (an ad service, not rebuilt): the NativeResponse built by BaiduNativeManager.loadFeedAd.
package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import standin.StandIn;

public class XAdNativeResponse implements NativeResponse {
    /** Code passed to onADExposureFailed when no container view is given. */
    public static final int EXPOSURE_FAIL_NO_VIEW = 1;

    private final String adPlaceId;
    private final String ecpmLevel;
    private final String iconUrl;
    private final String imageUrl;
    private final List<String> multiPicUrls = new ArrayList<>();
    private final List<DislikeEvent> dislikeList = new ArrayList<>();
    private final BiddingRecord bidding = new BiddingRecord();
    private AdInteractionListener interactionListener;
    private AdDislikeListener dislikeListener;
    private DislikeEvent lastDislike;

    public XAdNativeResponse(String adPlaceId) {
        this.adPlaceId = adPlaceId;
        this.ecpmLevel = String.valueOf(StandIn.bid(adPlaceId));
        this.iconUrl = StandIn.image(adPlaceId, 48, 48);
        this.imageUrl = StandIn.image(adPlaceId, 160, 90);
    }

    public String getAdPlaceId() {
        return adPlaceId;
    }

    @Override
    public String getTitle() {
        // Text fields are built from the ad place id, where the Baidu SDK returns the served ad's
        // material.
        return "Ad " + adPlaceId;
    }

    @Override
    public String getDesc() {
        return "Ad description " + adPlaceId;
    }

    @Override
    public String getBrandName() {
        return "Brand " + adPlaceId;
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public List<String> getMultiPicUrls() {
        return multiPicUrls;
    }

    @Override
    public String getBaiduLogoUrl() {
        return "";
    }

    @Override
    public String getActButtonString() {
        return "View " + adPlaceId;
    }

    /**
     * Fixed to a landing-page ad with plain image material, whatever the Baidu SDK would report
     * for the served ad.
     */
    @Override
    public int getAdActionType() {
        return 1;
    }

    @Override
    public MaterialType getMaterialType() {
        return MaterialType.NORMAL;
    }

    /** The bid in cents the settings give the ad place ("0" without one). */
    @Override
    public String getECPMLevel() {
        return ecpmLevel;
    }

    /** Mutable: add reasons here to give the dislike dialog entries. */
    @Override
    public List<DislikeEvent> getDislikeList() {
        return dislikeList;
    }

    @Override
    public void dislikeClick(DislikeEvent event) {
        lastDislike = event;
        if (dislikeListener != null) {
            dislikeListener.onDislikeClick();
        }
    }

    public void setAdDislikeListener(AdDislikeListener listener) {
        this.dislikeListener = listener;
    }

    /** Reports the exposure at once and makes every click view and creative view report onAdClick. */
    @Override
    public void registerViewForInteraction(View container, List<View> clickViews, List<View> creativeViews, AdInteractionListener listener) {
        this.interactionListener = listener;
        if (listener == null) {
            return;
        }
        if (container == null) {
            listener.onADExposureFailed(EXPOSURE_FAIL_NO_VIEW);
            return;
        }
        View.OnClickListener click = v -> {
            if (interactionListener != null) {
                interactionListener.onAdClick();
            }
        };
        if (clickViews != null) {
            for (View v : clickViews) {
                if (v != null) v.setOnClickListener(click);
            }
        }
        if (creativeViews != null) {
            for (View v : creativeViews) {
                if (v != null) v.setOnClickListener(click);
            }
        }
        // Exposure is reported at registration, not when the ad is seen on screen as in the Baidu
        // SDK.
        listener.onADExposed();
    }

    @Override
    public void biddingSuccess(LinkedHashMap<String, Object> params, BiddingListener listener) {
        bidding.record(true, params, listener);
    }

    @Override
    public void biddingFail(LinkedHashMap<String, Object> params, BiddingListener listener) {
        bidding.record(false, params, listener);
    }

    public BiddingRecord getBiddingRecord() {
        return bidding;
    }
}
