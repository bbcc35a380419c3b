// Stand-in for the Pangle ad SDK (an ad service, not rebuilt): the dislike dialog of an ad.
package com.bytedance.sdk.openadsdk;

public class TTAdDislike {

    public interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }

    private DislikeInteractionCallback callback;

    public void setDislikeInteractionCallback(DislikeInteractionCallback callback) {
        this.callback = callback;
    }

    /** No dialog in the stand-in: tells the callback it is shown. */
    public void showDislikeDialog() {
        if (callback != null) {
            callback.onShow();
        }
    }
}
