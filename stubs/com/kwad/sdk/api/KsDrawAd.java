// Stand-in for the Kuaishou ad SDK (an ad service, not rebuilt): a draw (full-screen video) ad; once the view and the listener both exist it shows and starts playing, and a tap on the view is a click.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class KsDrawAd {

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayEnd();

        void onVideoPlayError();
    }

    private final long posId;
    private AdInteractionListener listener;
    private View drawView;
    private boolean shown;

    public KsDrawAd(long posId) {
        this.posId = posId;
    }

    public long getPosId() {
        return posId;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
        notifyShow();
    }

    /** The ad's view, built once; null without a context. */
    public View getDrawView(Context context) {
        if (drawView == null && context != null) {
            drawView = new FrameLayout(context);
            drawView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked();
                }
            });
        }
        notifyShow();
        return drawView;
    }

    private void notifyShow() {
        if (!shown && drawView != null && listener != null) {
            shown = true;
            listener.onAdShow();
            listener.onVideoPlayStart();
        }
    }
}
