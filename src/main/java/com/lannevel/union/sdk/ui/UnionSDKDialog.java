/*
 * Built-in dialogs of the SDK. showDownloadSureDialog builds (but does not show) the confirmation
 * asked before a download ad starts its download; the caller decides whether to show it.
 */
package com.lannevel.union.sdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.lannevel.union.sdk.ads.AdInfo;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

public class UnionSDKDialog {

    public interface OnDownloadDialogBtnClickListener {
        void onCancel();

        void onDownload();
    }

    /**
     * Builds the download confirmation for the app in adInfo. The download button calls
     * onDownload; the cancel button, back and touching outside call onCancel. Each dialog reports
     * once. A non-activity context is swapped for the current activity when there is one, since
     * a dialog needs an activity window.
     */
    public static Dialog showDownloadSureDialog(Context context, OnDownloadDialogBtnClickListener listener, AdInfo adInfo) {
        Context dialogContext = context;
        if (!(dialogContext instanceof Activity)) {
            Activity activity = UnionActivityUtils.getInstance().getCurrentActivity();
            if (activity != null) dialogContext = activity;
        }
        String appName = null;
        if (adInfo != null) {
            appName = !TextUtils.isEmpty(adInfo.appName) ? adInfo.appName : adInfo.title;
        }
        String message = TextUtils.isEmpty(appName)
                ? "确定要下载该应用吗？"
                : "确定要下载「" + appName + "」吗？";

        final boolean[] reported = new boolean[1];
        AlertDialog dialog = new AlertDialog.Builder(dialogContext)
                .setTitle("下载提示")
                .setMessage(message)
                .setNegativeButton("取消", (d, which) -> {
                    if (!reported[0]) {
                        reported[0] = true;
                        if (listener != null) listener.onCancel();
                    }
                })
                .setPositiveButton("下载", (d, which) -> {
                    if (!reported[0]) {
                        reported[0] = true;
                        if (listener != null) listener.onDownload();
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(d -> {
            if (!reported[0]) {
                reported[0] = true;
                if (listener != null) listener.onCancel();
            }
        });
        return dialog;
    }
}
