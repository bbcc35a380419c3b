// Stand-in for the Pangle ad SDK (an ad service, not rebuilt): a self-rendered feed ad, with a video view for video modes.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import standin.StandIn;

public class TTFeedAd extends TTNativeAd {

    public interface VideoAdListener {
        void onVideoLoad(TTFeedAd ad);

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay(TTFeedAd ad);

        void onVideoAdPaused(TTFeedAd ad);

        void onVideoAdContinuePlay(TTFeedAd ad);

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete(TTFeedAd ad);
    }

    private VideoAdListener videoListener;
    private final double videoDuration;
    private View adView;
    private boolean started;

    public TTFeedAd(Context context, String codeId) {
        super(context, codeId);
        this.videoDuration = StandIn.videoSeconds(this.codeId);
    }

    public void setVideoAdListener(VideoAdListener listener) {
        this.videoListener = listener;
    }

    /** Seconds, from the code id (15 to 30). */
    public double getVideoDuration() {
        return videoDuration;
    }

    public TTImage getVideoCoverImage() {
        return getImageList().get(0);
    }

    /**
     * The video view (null without a context). Playing starts when it enters a window and pauses
     * when it leaves; each step is told to the video listener.
     */
    public View getAdView() {
        if (adView == null && context != null) {
            adView = new FrameLayout(context);
            onAttach(adView, () -> {
                if (videoListener == null) {
                    return;
                }
                if (!started) {
                    started = true;
                    videoListener.onVideoLoad(this);
                    videoListener.onVideoAdStartPlay(this);
                } else {
                    videoListener.onVideoAdContinuePlay(this);
                }
            }, () -> {
                if (videoListener != null && started) {
                    videoListener.onVideoAdPaused(this);
                }
            });
        }
        return adView;
    }
}
