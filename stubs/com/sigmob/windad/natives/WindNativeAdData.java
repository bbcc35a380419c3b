// Stand-in for the Sigmob ad SDK (an ad service, not rebuilt): one native ad's material; binding views wires exposure/click/video callbacks.
package com.sigmob.windad.natives;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sigmob.sdk.base.models.SigImage;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one native ad's material and wires its views: bindViewForInteraction routes taps on the
 * click and creative views to onAdClicked and reports onAdExposed at once if the container is
 * already attached, or else on its first attach. A tap on the dislike view opens a dialog of two
 * fixed reasons over the activity given to setDislikeInteractionCallback. bindMediaView makes one
 * plain view as the video area and fires onVideoLoad. startVideo acts only on video-pattern ads;
 * the first start is reported as onVideoStart and later ones as onVideoResume. bindImageViews
 * draws nothing, and destroy drops the listeners and the video view without reporting a stop.
 */
public class WindNativeAdData {
    /** getAdPatternType values. */
    public static final int PATTERN_VIDEO = 1, PATTERN_IMAGE = 2, PATTERN_GROUP_IMAGE = 3;
    private static final String[] DISLIKE_REASONS = {"Not interested", "Seen too often"};

    public interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }

    public interface NativeADMediaListener {
        void onVideoLoad();

        void onVideoError(com.sigmob.windad.WindAdError error);

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoCompleted();
    }

    private final String placementId;
    private String title;
    private String desc;
    private String ctaText = "";
    private String iconUrl = "";
    private String videoCoverImageUrl = "";
    private Bitmap adLogo;
    private int adPatternType = PATTERN_IMAGE;
    private int interactionType;
    private List<SigImage> imageList = new ArrayList<>();
    private DislikeInteractionCallback dislikeCallback;
    private Activity dislikeActivity;
    private NativeADMediaListener mediaListener;
    private View adView;
    private boolean muted;
    private boolean playing;
    private boolean started;
    private boolean destroyed;

    public WindNativeAdData(String placementId) {
        this.placementId = placementId;
        this.title = "Sigmob ad " + placementId;
        this.desc = "Sigmob native ad for placement " + placementId;
    }

    public String getPlacementId() { return placementId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getCTAText() { return ctaText; }
    public void setCTAText(String ctaText) { this.ctaText = ctaText; }
    public String getIconUrl() { return iconUrl; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
    public String getVideoCoverImageUrl() { return videoCoverImageUrl; }
    public Bitmap getAdLogo() { return adLogo; }
    public void setAdLogo(Bitmap adLogo) { this.adLogo = adLogo; }
    public int getAdPatternType() { return adPatternType; }
    public void setAdPatternType(int adPatternType) { this.adPatternType = adPatternType; }
    public int getInteractionType() { return interactionType; }
    public void setInteractionType(int interactionType) { this.interactionType = interactionType; }
    public List<SigImage> getImageList() { return imageList; }
    public void setImageList(List<SigImage> imageList) { this.imageList = imageList; }
    public boolean isVideoMute() { return muted; }
    public boolean isPlaying() { return playing; }
    public boolean isDestroyed() { return destroyed; }

    /** The video view of a video ad (a plain view standing in for the player) once bindMediaView made it, else null. */
    public View getAdView() {
        if (adPatternType != PATTERN_VIDEO) {
            return null;
        }
        return adView;
    }

    public void setDislikeInteractionCallback(Activity activity, DislikeInteractionCallback callback) {
        this.dislikeActivity = activity;
        this.dislikeCallback = callback;
    }

    /** Makes container the video area (adds the video view if it has no parent); onVideoLoad fires at once. */
    public void bindMediaView(ViewGroup container, NativeADMediaListener listener) {
        this.mediaListener = listener;
        if (adView == null && container != null) {
            adView = new View(container.getContext());
        }
        if (adView != null && adView.getParent() == null && container != null) {
            container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (listener != null) {
            listener.onVideoLoad();
        }
    }

    /** Nothing is drawn: image URLs are not fetched here. */
    public void bindImageViews(List<ImageView> imageViews, int placeholderResId) {
    }

    /**
     * Clicks on clickViews / creativeViews fire onAdClicked; onAdExposed fires once the ad view is
     * attached to a window; a click on dislikeView shows the dislike reasons over the activity given
     * with the dislike callback (onShow), and picking one gives onSelected, dismissing them onCancel.
     */
    public void bindViewForInteraction(ViewGroup adContainer, List<View> clickViews, List<View> creativeViews, View dislikeView, final NativeADEventListener listener) {
        View.OnClickListener click = v -> {
            if (listener != null) {
                listener.onAdClicked();
            }
        };
        for (List<View> views : java.util.Arrays.asList(clickViews, creativeViews)) {
            if (views != null) {
                for (View v : views) {
                    if (v != null) {
                        v.setOnClickListener(click);
                    }
                }
            }
        }
        if (dislikeView != null) {
            dislikeView.setOnClickListener(v -> {
                if (dislikeCallback == null) {
                    return;
                }
                DislikeInteractionCallback callback = dislikeCallback;
                new AlertDialog.Builder(dislikeActivity)
                        .setItems(DISLIKE_REASONS, (dialog, which) -> callback.onSelected(which, DISLIKE_REASONS[which], false))
                        .setOnCancelListener(dialog -> callback.onCancel())
                        .show();
                callback.onShow();
            });
        }
        if (adContainer == null || listener == null) {
            return;
        }
        if (adContainer.isAttachedToWindow()) {
            listener.onAdExposed();
        } else {
            adContainer.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    listener.onAdExposed();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    public void startVideo() {
        if (adPatternType != PATTERN_VIDEO || playing) {
            return;
        }
        playing = true;
        if (mediaListener != null) {
            if (started) {
                mediaListener.onVideoResume();
            } else {
                mediaListener.onVideoStart();
            }
        }
        started = true;
    }

    public void resumeVideo() {
        startVideo();
    }

    public void pauseVideo() {
        if (playing) {
            playing = false;
            if (mediaListener != null) {
                mediaListener.onVideoPause();
            }
        }
    }

    public void setVideoMute(boolean mute) {
        this.muted = mute;
    }

    public void destroy() {
        destroyed = true;
        playing = false;
        mediaListener = null;
        dislikeCallback = null;
        adView = null;
    }
}
