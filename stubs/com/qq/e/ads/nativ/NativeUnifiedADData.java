// Stand-in for the GDT ad SDK (an ad service, not rebuilt): a self-rendered ad's material; binding views shows it (onADExposed) and routes their taps as clicks, the bound media view plays through the media listener.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.StandIn;

public class NativeUnifiedADData {
    /** getAdPatternType values. */
    public static final int PATTERN_2IMAGE_2TEXT = 1, PATTERN_VIDEO = 2, PATTERN_3IMAGE = 3, PATTERN_1IMAGE_2TEXT = 4;
    /** getAppStatus values. */
    public static final int APP_STATUS_NOT_INSTALLED = 0, APP_STATUS_INSTALLED = 1, APP_STATUS_UPDATABLE = 2,
            APP_STATUS_DOWNLOADING = 4, APP_STATUS_DOWNLOADED = 8, APP_STATUS_DOWNLOAD_FAILED = 16,
            APP_STATUS_DOWNLOAD_PAUSED = 32;

    private final String posId;
    private String title;
    private String desc;
    private final String iconUrl;
    private final String imgUrl;
    private List<String> imgList = new ArrayList<>();
    private final String ctaText;
    private int adPatternType = PATTERN_2IMAGE_2TEXT;
    private int appStatus = APP_STATUS_NOT_INSTALLED;
    private int progress;
    private final int ecpm;
    private final int videoDuration; // ms, from the position id
    private final Map<String, Object> extraInfo = new HashMap<>();
    private NativeUnifiedADAppMiitInfo appMiitInfo;
    private NativeADEventListener eventListener;
    private NativeADMediaListener mediaListener;
    private View mediaView;
    private boolean videoMuted;
    private boolean bound;
    private boolean exposed;
    private boolean started;
    private boolean playing;
    private boolean destroyed;

    public NativeUnifiedADData(String posId) {
        this.posId = posId;
        this.title = "GDT ad " + posId;
        this.desc = "GDT ad for position " + posId;
        this.iconUrl = StandIn.image(posId, 48, 48);
        this.imgUrl = StandIn.image(posId, 160, 90);
        this.ctaText = "View " + posId;
        this.ecpm = StandIn.bid(posId);
        this.videoDuration = StandIn.videoSeconds(posId) * 1000;
    }

    public String getPosId() {
        return posId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public String getCTAText() {
        return ctaText;
    }

    public int getAdPatternType() {
        return adPatternType;
    }

    public void setAdPatternType(int adPatternType) {
        this.adPatternType = adPatternType;
    }

    /** An app ad is one whose extra info names the app's package ("pkg_name"). */
    public boolean isAppAd() {
        Object packageName = extraInfo.get("pkg_name");
        return packageName != null && !TextUtils.isEmpty(packageName.toString());
    }

    public int getAppStatus() {
        return appStatus;
    }

    /** Download progress in percent. */
    public int getProgress() {
        return progress;
    }

    /**
     * The user downloads and installs an app ad's app: the status moves through downloading,
     * downloaded (progress 100) and installed, each change told through onADStatusChanged. Does
     * nothing for an ad that is not an app ad or was destroyed.
     */
    public void downloadAndInstall() {
        if (!isAppAd() || destroyed) {
            return;
        }
        changeAppStatus(APP_STATUS_DOWNLOADING);
        progress = 100;
        changeAppStatus(APP_STATUS_DOWNLOADED);
        changeAppStatus(APP_STATUS_INSTALLED);
    }

    private void changeAppStatus(int status) {
        appStatus = status;
        if (eventListener != null) {
            eventListener.onADStatusChanged();
        }
    }

    /** Price in cents: the settings' bid for the position, 0 without one. */
    public int getECPM() {
        return ecpm;
    }

    /** The ad's extra fields; the returned map is the ad's own and may be filled by the caller. */
    public Map<String, Object> getExtraInfo() {
        return extraInfo;
    }

    public NativeUnifiedADAppMiitInfo getAppMiitInfo() {
        return appMiitInfo;
    }

    /** True until destroy. */
    public boolean isValid() {
        return !destroyed;
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.eventListener = listener;
        notifyExposed();
    }

    public void bindAdToView(Context context, ViewGroup container, FrameLayout.LayoutParams logoParams,
            List<View> clickViews) {
        bindAdToView(context, container, logoParams, clickViews, null);
    }

    /**
     * Makes the click and creative views report clicks (onADClicked) and marks the ad bound; the
     * event listener hears onADExposed once both the binding and the listener exist. The container
     * is where the ad is displayed; it is not changed.
     */
    public void bindAdToView(Context context, ViewGroup container, FrameLayout.LayoutParams logoParams,
            List<View> clickViews, List<View> creativeViews) {
        if (destroyed) {
            return;
        }
        setClickTargets(clickViews);
        setClickTargets(creativeViews);
        bound = true;
        notifyExposed();
    }

    private void setClickTargets(List<View> views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(v -> {
                    if (eventListener != null) {
                        eventListener.onADClicked();
                    }
                });
            }
        }
    }

    private void notifyExposed() {
        if (bound && !exposed && eventListener != null) {
            exposed = true;
            eventListener.onADExposed();
        }
    }

    /**
     * Puts a view standing in for the player into the container and reports onVideoInit,
     * onVideoLoaded(duration) and onVideoReady; a tap on it reports onVideoClicked.
     */
    public void bindMediaView(ViewGroup container, VideoOption option, NativeADMediaListener listener) {
        if (destroyed) {
            return;
        }
        this.mediaListener = listener;
        if (option != null) {
            videoMuted = option.getAutoPlayMuted();
        }
        if (container != null) {
            if (mediaView != null && mediaView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mediaView.getParent()).removeView(mediaView);
            }
            mediaView = new FrameLayout(container.getContext());
            mediaView.setOnClickListener(v -> {
                if (mediaListener != null) {
                    mediaListener.onVideoClicked();
                }
            });
            container.addView(mediaView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        if (listener != null) {
            listener.onVideoInit();
            listener.onVideoLoaded(videoDuration);
            listener.onVideoReady();
        }
    }

    /** Starts the bound video (onVideoStart), or resumes it when it was paused. */
    public void startVideo() {
        if (started) {
            resumeVideo();
            return;
        }
        if (destroyed || mediaListener == null) {
            return;
        }
        started = true;
        playing = true;
        mediaListener.onVideoStart();
    }

    public void pauseVideo() {
        if (playing) {
            playing = false;
            if (mediaListener != null) {
                mediaListener.onVideoPause();
            }
        }
    }

    public void resumeVideo() {
        if (started && !playing && !destroyed) {
            playing = true;
            if (mediaListener != null) {
                mediaListener.onVideoResume();
            }
        }
    }

    /** Called when the host page comes back; resumes a paused video. */
    public void resume() {
        resumeVideo();
    }

    public void setVideoMute(boolean mute) {
        this.videoMuted = mute;
    }

    public boolean isVideoMuted() {
        return videoMuted;
    }

    /** Stops the video and drops the listeners; isValid is false afterwards. */
    public void destroy() {
        if (playing && mediaListener != null) {
            mediaListener.onVideoStop();
        }
        playing = false;
        destroyed = true;
        eventListener = null;
        mediaListener = null;
    }
}
