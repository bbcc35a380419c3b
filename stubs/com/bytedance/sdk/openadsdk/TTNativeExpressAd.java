// Stand-in for the Pangle ad SDK (an ad service, not rebuilt): a template ad that renders its own view.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class TTNativeExpressAd extends BaseAd {

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface ExpressVideoAdListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();

        void onClickRetry();
    }

    private final float width;
    private final float height;
    private View expressView;
    private ExpressAdInteractionListener interactionListener;
    private ExpressVideoAdListener videoListener;
    private TTAppDownloadListener downloadListener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private boolean canInterruptVideoPlay;
    private boolean rendered;
    private boolean shown;
    private boolean started;

    /** width and height: the accepted template size in dp. */
    public TTNativeExpressAd(Context context, String codeId, float width, float height) {
        super(context, codeId);
        this.width = width;
        this.height = height;
    }

    /** The template view; null without a context. */
    public View getExpressAdView() {
        if (expressView == null && context != null) {
            // The template view is an empty FrameLayout with no ad content, while Pangle's view
            // holds the rendered creative.
            expressView = new FrameLayout(context);
        }
        return expressView;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.interactionListener = listener;
    }

    public void setVideoAdListener(ExpressVideoAdListener listener) {
        this.videoListener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        this.downloadListener = listener;
    }

    /**
     * The activity is ignored and the callback is only stored and never called, while Pangle shows
     * its dislike dialog over that activity.
     */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislikeCallback = callback;
    }

    public void setCanInterruptVideoPlay(boolean canInterrupt) {
        this.canInterruptVideoPlay = canInterrupt;
    }

    /**
     * Renders the template: onRenderSuccess with the view and size (onRenderFail without a
     * context). The view then reports onAdShow (and video start) once in a window, clicks on it
     * report onAdClicked, and leaving the window pauses the video.
     */
    public void render() {
        View view = getExpressAdView();
        if (view == null) {
            if (interactionListener != null) {
                interactionListener.onRenderFail(null, "render failed: no context", 107);
            }
            return;
        }
        if (interactionListener != null) {
            // Success is reported at once inside render, with the accepted size as passed in,
            // while Pangle renders the template first and reports later.
            interactionListener.onRenderSuccess(view, width, height);
        }
        if (rendered) {
            return;
        }
        rendered = true;
        view.setOnClickListener(v -> {
            if (interactionListener != null) {
                interactionListener.onAdClicked(v, getInteractionType());
            }
        });
        onAttach(view, () -> {
            if (!shown) {
                shown = true;
                if (interactionListener != null) {
                    interactionListener.onAdShow(view, getInteractionType());
                }
            }
            if (videoListener != null) {
                if (!started) {
                    started = true;
                    videoListener.onVideoLoad();
                    videoListener.onVideoAdStartPlay();
                } else {
                    videoListener.onVideoAdContinuePlay();
                }
            }
        }, () -> {
            if (videoListener != null && started) {
                videoListener.onVideoAdPaused();
            }
        });
    }

    public void destroy() {
        interactionListener = null;
        videoListener = null;
        downloadListener = null;
        dislikeCallback = null;
        expressView = null;
    }
}
