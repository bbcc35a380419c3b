// Stand-in for the Pangle ad SDK (an ad service, not rebuilt): a self-rendered ad; the app draws it and registers its views.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

public class TTNativeAd extends BaseAd {

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }

    private final String iconUrl;
    private final String imageUrl;
    private int imageMode = 3;
    private ComplianceInfo complianceInfo;
    private Bitmap adLogo;
    TTAppDownloadListener downloadListener;

    public TTNativeAd(Context context, String codeId) {
        super(context, codeId);
        this.iconUrl = StandIn.image(this.codeId, 48, 48);
        this.imageUrl = StandIn.image(this.codeId, 160, 90);
    }

    public String getTitle() {
        return "Ad " + codeId;
    }

    public String getDescription() {
        return "Description of ad " + codeId;
    }

    public String getButtonText() {
        return "View " + codeId;
    }

    public TTImage getIcon() {
        return new TTImage(iconUrl);
    }

    public List<TTImage> getImageList() {
        List<TTImage> images = new ArrayList<>();
        images.add(new TTImage(imageUrl));
        return images;
    }

    /** 2 small image, 3 large image (default), 4 group, 5 video, 15 vertical video, 16 vertical image. */
    public int getImageMode() {
        return imageMode;
    }

    public void setImageMode(int imageMode) {
        this.imageMode = imageMode;
    }

    public ComplianceInfo getComplianceInfo() {
        return complianceInfo;
    }

    /** Null unless set: the stand-in has no logo of its own. */
    public Bitmap getAdLogo() {
        return adLogo;
    }

    public void setAdLogo(Bitmap adLogo) {
        this.adLogo = adLogo;
    }

    public TTAdDislike getDislikeDialog(Activity activity) {
        return new TTAdDislike(activity);
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        this.downloadListener = listener;
    }

    /**
     * Click views report onAdClicked, creative views onAdCreativeClick (a view in both lists counts
     * as creative); onAdShow comes once the container is in a window.
     */
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
            AdInteractionListener listener) {
        if (listener == null) {
            return;
        }
        if (clickViews != null) {
            for (View v : clickViews) {
                if (v != null) {
                    v.setOnClickListener(view -> listener.onAdClicked(view, this));
                }
            }
        }
        if (creativeViews != null) {
            for (View v : creativeViews) {
                if (v != null) {
                    v.setOnClickListener(view -> listener.onAdCreativeClick(view, this));
                }
            }
        }
        boolean[] shown = {false};
        onAttach(container, () -> {
            if (!shown[0]) {
                shown[0] = true;
                listener.onAdShow(this);
            }
        }, null);
    }

    public void destroy() {
        downloadListener = null;
    }
}
