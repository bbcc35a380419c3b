// Stand-in for the Pangle ad SDK (an ad service, not rebuilt): the dislike dialog of an ad; the user picks a reason or cancels.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.AlertDialog;

public class TTAdDislike {

    public interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }

    private static final String[] REASONS = {"Not interested", "Seen too often"};

    private final Activity activity;
    private DislikeInteractionCallback callback;

    TTAdDislike(Activity activity) {
        this.activity = activity;
    }

    public void setDislikeInteractionCallback(DislikeInteractionCallback callback) {
        this.callback = callback;
    }

    /** Shows the reasons over the activity (onShow); picking one gives onSelected, dismissing the dialog onCancel. */
    public void showDislikeDialog() {
        new AlertDialog.Builder(activity)
                .setItems(REASONS, (dialog, which) -> {
                    if (callback != null) {
                        callback.onSelected(which, REASONS[which], false);
                    }
                })
                .setOnCancelListener(dialog -> {
                    if (callback != null) {
                        callback.onCancel();
                    }
                })
                .show();
        if (callback != null) {
            callback.onShow();
        }
    }
}
