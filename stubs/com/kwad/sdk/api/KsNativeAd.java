// Stand-in for the Kuaishou ad SDK (an ad service, not rebuilt): a self-rendered ad's material; registering views shows it and routes their taps as clicks, the video view plays through the play listener.
package com.kwad.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class KsNativeAd {
    /** getMaterialType values. */
    public static final int MATERIAL_TYPE_UNKNOWN = 0, MATERIAL_TYPE_VIDEO = 1, MATERIAL_TYPE_SINGLE_IMAGE = 2,
            MATERIAL_TYPE_GROUP_IMAGE = 3;
    /** getInteractionType values. */
    public static final int INTERACTION_TYPE_DOWNLOAD = 1, INTERACTION_TYPE_H5 = 2;

    public interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);

        boolean handleDownloadDialog(DialogInterface.OnClickListener listener);

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }

    public interface VideoPlayListener {
        void onVideoPlayReady();

        void onVideoPlayStart();

        void onVideoPlayComplete();

        void onVideoPlayError(int what, int extra);

        void onVideoPlayPause();

        void onVideoPlayResume();
    }

    private final long posId;
    private String productName;
    private String adDescription;
    private String adSource = "";
    private String appName = "";
    private String appIconUrl = "";
    private String appPackageName = "";
    private String actionDescription = "";
    private int interactionType = INTERACTION_TYPE_H5;
    private int materialType = MATERIAL_TYPE_SINGLE_IMAGE;
    private List<KsImage> imageList = new ArrayList<>();
    private KsImage videoCoverImage;
    private AdInteractionListener interactionListener;
    private VideoPlayListener videoPlayListener;
    private View videoView;
    private boolean videoMuted;
    private boolean shown;
    private boolean started;
    private boolean playing;

    public KsNativeAd(long posId) {
        this.posId = posId;
        this.productName = "Kuaishou ad " + posId;
        this.adDescription = "Kuaishou ad for position " + posId;
    }

    public long getPosId() {
        return posId;
    }

    public String getProductName() {
        return productName;
    }

    public String getAdDescription() {
        return adDescription;
    }

    public String getAdSource() {
        return adSource;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppIconUrl() {
        return appIconUrl;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public String getActionDescription() {
        return actionDescription;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public void setInteractionType(int interactionType) {
        this.interactionType = interactionType;
    }

    public int getMaterialType() {
        return materialType;
    }

    public void setMaterialType(int materialType) {
        this.materialType = materialType;
    }

    public List<KsImage> getImageList() {
        return imageList;
    }

    public void setImageList(List<KsImage> imageList) {
        this.imageList = imageList == null ? new ArrayList<>() : imageList;
    }

    public KsImage getVideoCoverImage() {
        return videoCoverImage;
    }

    /**
     * Makes each given view report a click through the listener and reports the show once. The
     * container is where the ad is displayed; it is not changed.
     */
    public void registerViewForInteraction(Activity activity, ViewGroup container, List<View> clickViews,
            AdInteractionListener listener) {
        this.interactionListener = listener;
        if (clickViews != null) {
            for (View view : clickViews) {
                if (view != null) {
                    view.setOnClickListener(v -> {
                        if (interactionListener != null) {
                            interactionListener.onAdClicked(v, this);
                        }
                    });
                }
            }
        }
        if (!shown && listener != null) {
            shown = true;
            listener.onAdShow(this);
        }
    }

    /**
     * A view standing in for the player, built once for video material (null otherwise or without
     * a context); the play listener hears onVideoPlayReady when it is built.
     */
    public View getVideoView(Context context, boolean muted) {
        if (videoView == null && context != null && materialType == MATERIAL_TYPE_VIDEO) {
            videoView = new FrameLayout(context);
            videoMuted = muted;
            if (videoPlayListener != null) {
                videoPlayListener.onVideoPlayReady();
            }
        }
        return videoView;
    }

    public boolean isVideoMuted() {
        return videoMuted;
    }

    /** Sets the play listener; it hears onVideoPlayReady at once when the video view already exists. */
    public void setVideoPlayListener(VideoPlayListener listener) {
        this.videoPlayListener = listener;
        if (listener != null && videoView != null && !started) {
            listener.onVideoPlayReady();
        }
    }

    /** Starts (onVideoPlayStart) or, after a pause, resumes (onVideoPlayResume) the video. */
    public void startVideo() {
        if (videoView == null || playing) {
            return;
        }
        playing = true;
        boolean resumed = started;
        started = true;
        if (videoPlayListener != null) {
            if (resumed) {
                videoPlayListener.onVideoPlayResume();
            } else {
                videoPlayListener.onVideoPlayStart();
            }
        }
    }

    public void pauseVideo() {
        if (!playing) {
            return;
        }
        playing = false;
        if (videoPlayListener != null) {
            videoPlayListener.onVideoPlayPause();
        }
    }
}
