// Small working replacement of the ADX SDK: one ADX feed ad's material; the host renders the card and registers it here for show/click callbacks.
package com.lannevel.adx.sdk;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

public class LiquidFeedAd {
    /** getType value of an app-download ad. */
    public static final int TYPE_DOWNLOAD = 5;

    public interface LiquidFeedAdInteractionListener {
        void onClick();

        void onShow();
    }

    public interface LiquidDownloadListener {
        void onDownloadStarted();

        void onInstalled();
    }

    private final String title;
    private final String description;
    private final String imageUrl;
    private final Bitmap logo;
    private final int type;
    private LiquidDownloadListener downloadListener;
    private boolean shown;

    public LiquidFeedAd(String title, String description, String imageUrl, Bitmap logo, int type) {
        this.title = title;
        this.description = description;
        this.imageUrl = imageUrl;
        this.logo = logo;
        this.type = type;
    }

    public String getTitle() { return title; }
    // Spelling kept as the callers use it.
    public String getDescreption() { return description; }
    public String getImageUrl() { return imageUrl; }
    public Bitmap getLogo() { return logo; }
    public int getType() { return type; }

    public void setDownloadListener(LiquidDownloadListener listener) {
        this.downloadListener = listener;
    }

    /**
     * onShow fires once, when the container is (or becomes) attached to a window; each click on
     * clickView fires onClick and, for a download ad, onDownloadStarted.
     */
    public void registerInteraction(ViewGroup container, View clickView, final LiquidFeedAdInteractionListener listener) {
        if (clickView != null) {
            clickView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick();
                }
                if (type == TYPE_DOWNLOAD && downloadListener != null) {
                    downloadListener.onDownloadStarted();
                }
            });
        }
        if (container == null) {
            return;
        }
        if (container.isAttachedToWindow()) {
            fireShow(listener);
        } else {
            container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    fireShow(listener);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    private void fireShow(LiquidFeedAdInteractionListener listener) {
        if (!shown) {
            shown = true;
            if (listener != null) {
                listener.onShow();
            }
        }
    }
}
