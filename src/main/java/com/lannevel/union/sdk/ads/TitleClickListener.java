/*
 * Title tap handler for tt download ads in scenes 1 to 3. It builds the download confirmation
 * dialog, tells the host listener which interaction type was tapped, and shows the dialog only
 * while the current activity is alive.
 */
package com.lannevel.union.sdk.ads;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.lannevel.union.sdk.ui.UnionSDKDialog;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

final class TitleClickListener implements View.OnClickListener {

    final UnionDrawVideoAdImpl impl;

    final Context context;

    final TTDrawFeedAd ad;
    //传入的外部对象

    TitleClickListener(UnionDrawVideoAdImpl impl, Context context, TTDrawFeedAd ad) {
        this.ad = ad;
        this.impl = impl;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        //显示内置dialog
        Dialog dialog = UnionSDKDialog.showDownloadSureDialog(context, new DownloadDialogListener(this)
                , impl.adInfo);
        // The host is told about the tap even when the dialog is not shown.
        if (impl.customItemClickListener != null) {
            impl.customItemClickListener.onTitleClick(ad.getInteractionType());
        }
        // Shows the dialog only when the current activity exists and is neither destroyed nor
        // finishing; otherwise the built dialog is left unshown.
        if (UnionActivityUtils.getInstance().getCurrentActivity() == null ||
                UnionActivityUtils.getInstance().getCurrentActivity().isDestroyed() ||
                UnionActivityUtils.getInstance().getCurrentActivity().isFinishing()) {
        } else {
            dialog.show();
        }
    }
}
