/*
 * Handles the buttons of the tt download confirmation dialog, forwarding cancel and download to
 * the host's custom click listener.
 */
package com.lannevel.union.sdk.ads;

import com.lannevel.union.sdk.ui.UnionSDKDialog;

final class DownloadDialogListener implements UnionSDKDialog.OnDownloadDialogBtnClickListener {

    final TitleClickListener outer;
    //传入的外部对象

    DownloadDialogListener(TitleClickListener outer) {

        this.outer = outer;
    }

    @Override
    public void onCancel() {
        if (outer.impl.customItemClickListener != null) {
            outer.impl.customItemClickListener.onCancel();
        }
    }

    @Override
    public void onDownload() {
        // Clicks the registered action layout so that the tt SDK starts the download, then
        // notifies the host.
        outer.impl.ttHolder.layoutAction.performClick();
        if (outer.impl.customItemClickListener != null) {
            outer.impl.customItemClickListener.onDownload();
        }

    }
}
