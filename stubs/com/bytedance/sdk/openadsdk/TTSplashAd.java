// Stand-in for the Pangle ad SDK (an ad service, not rebuilt): a splash ad the app puts into its container.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class TTSplashAd extends BaseAd {

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    /** How long the splash stays once shown. */
    static final long SHOW_MILLIS = 5000;

    private AdInteractionListener listener;
    private View splashView;
    private boolean shown;

    public TTSplashAd(Context context, String codeId) {
        super(context, codeId);
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The splash view (null without a context). Once in a window it reports onAdShow and, after
     * SHOW_MILLIS, onAdTimeOver; a click on it reports onAdClicked.
     */
    public View getSplashView() {
        if (splashView == null && context != null) {
            View view = new FrameLayout(context);
            splashView = view;
            Runnable timeOver = () -> {
                if (listener != null) {
                    listener.onAdTimeOver();
                }
            };
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked(v, getInteractionType());
                }
            });
            onAttach(view, () -> {
                if (shown) {
                    return;
                }
                shown = true;
                if (listener != null) {
                    listener.onAdShow(view, getInteractionType());
                }
                view.postDelayed(timeOver, SHOW_MILLIS);
            }, () -> view.removeCallbacks(timeOver));
        }
        return splashView;
    }
}
