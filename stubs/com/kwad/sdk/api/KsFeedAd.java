// Stand-in for the Kuaishou ad SDK (an ad service, not rebuilt): a template feed ad; its view is shown once the view and the listener both exist, and a tap on it is a click.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class KsFeedAd {
    /** getMaterialType values. */
    public static final int MATERIAL_TYPE_UNKNOWN = 0, MATERIAL_TYPE_VIDEO = 1, MATERIAL_TYPE_SINGLE_IMAGE = 2,
            MATERIAL_TYPE_GROUP_IMAGE = 3;

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }

    private final long posId;
    private int materialType = MATERIAL_TYPE_SINGLE_IMAGE;
    private boolean videoSoundEnable = true;
    private AdInteractionListener listener;
    private View feedView;
    private boolean shown;

    public KsFeedAd(long posId) {
        this.posId = posId;
    }

    public long getPosId() {
        return posId;
    }

    public int getMaterialType() {
        return materialType;
    }

    public void setMaterialType(int materialType) {
        this.materialType = materialType;
    }

    public void setVideoSoundEnable(boolean enable) {
        this.videoSoundEnable = enable;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
        notifyShow();
    }

    /** The ad's view, built once; null without a context. */
    public View getFeedView(Context context) {
        if (feedView == null && context != null) {
            feedView = new FrameLayout(context);
            feedView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked();
                }
            });
        }
        notifyShow();
        return feedView;
    }

    private void notifyShow() {
        if (!shown && feedView != null && listener != null) {
            shown = true;
            listener.onAdShow();
        }
    }
}
