/*
 * Dialog shown when an ssp reward video closes. It tells the user the video ended and hands the
 * close to the host listener when the user leaves it, so onAdClose reaches the host once.
 */
package com.lannevel.union.sdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.ads.AdInfo;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

public class FeedDialogUtils {

    /**
     * Shows the after-close dialog over the current non-ad activity and calls
     * listener.onAdClose() when it is dismissed. Without a live activity, or if the dialog cannot
     * be shown, onAdClose is called at once. Runs on the main thread.
     */
    public static void showAgainDialog(UnionRewardVideoAd.RewardAdInteractionListener listener, AdInfo adInfo) {
        new Handler(Looper.getMainLooper()).post(() -> show(listener, adInfo));
    }

    private static void show(UnionRewardVideoAd.RewardAdInteractionListener listener, AdInfo adInfo) {
        final boolean[] closed = new boolean[1];
        Runnable notifyClose = () -> {
            if (closed[0]) return;
            closed[0] = true;
            if (listener != null) listener.onAdClose();
        };
        Activity activity = UnionActivityUtils.getInstance().getCurrentNotAdActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            notifyClose.run();
            return;
        }
        try {
            String name = adInfo != null && adInfo.appName != null && !adInfo.appName.isEmpty() ? adInfo.appName : null;
            String message = name == null ? "视频已关闭，感谢观看。" : "「" + name + "」视频已关闭，感谢观看。";
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setTitle("提示")
                    .setMessage(message)
                    .setPositiveButton("知道了", (d, which) -> d.dismiss())
                    .create();
            dialog.setOnDismissListener(d -> notifyClose.run());
            dialog.show();
        } catch (Exception e) {
            notifyClose.run();
        }
    }
}
