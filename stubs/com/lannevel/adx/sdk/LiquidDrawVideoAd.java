// Small working replacement of the ADX SDK: one ADX draw (full-screen vertical) video ad; render builds its view and reports through InteractionListener.
package com.lannevel.adx.sdk;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class LiquidDrawVideoAd {
    public interface InteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public static final int ERROR_NO_CONTEXT = 1001;

    private final Context context;
    private final String id;
    private final String title;
    private final double duration;
    private final int interactionType;
    private InteractionListener listener;
    private FrameLayout view;
    private boolean shown;
    private boolean playing;

    /** context may be null, then AdTool's context is used; duration in seconds. */
    public LiquidDrawVideoAd(Context context, String id, String title, double duration, int interactionType) {
        this.context = context;
        this.id = id;
        this.title = title;
        this.duration = duration;
        this.interactionType = interactionType;
    }

    public String getId() { return id; }
    public String getTitle() { return title; }
    public double getDuration() { return duration; }
    public boolean isPlaying() { return playing; }

    public void setInteractionListener(InteractionListener listener) {
        this.listener = listener;
    }

    /** The ad's view, built on first use; null without any context. */
    public View getView() {
        if (view == null) {
            Context ctx = context != null ? context : AdTool.getAdTool().getContext();
            if (ctx == null) {
                return null;
            }
            FrameLayout root = new FrameLayout(ctx);
            root.setBackgroundColor(Color.BLACK);
            TextView label = new TextView(ctx);
            label.setText(title);
            label.setTextColor(Color.WHITE);
            root.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
            root.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked(v, interactionType);
                }
            });
            view = root;
        }
        return view;
    }

    /** Builds the view and reports its size (the screen, in px) or a failure. */
    public void render() {
        View v = getView();
        if (v == null) {
            if (listener != null) {
                listener.onRenderFail(null, "no context to render the draw ad", ERROR_NO_CONTEXT);
            }
            return;
        }
        DisplayMetrics dm = v.getResources().getDisplayMetrics();
        if (listener != null) {
            listener.onRenderSuccess(v, dm.widthPixels, dm.heightPixels);
        }
    }

    /** Starts (or resumes) playback; the first start counts as the ad's show. */
    public void startVideo() {
        View v = getView();
        if (v == null) {
            return;
        }
        playing = true;
        if (!shown) {
            shown = true;
            if (listener != null) {
                listener.onAdShow(v, interactionType);
            }
        }
    }

    public void destroy() {
        playing = false;
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
        listener = null;
    }
}
