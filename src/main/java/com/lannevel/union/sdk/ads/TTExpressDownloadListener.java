/*
 * Reports tt express download progress. The first active callback reports the download start, and
 * the first finished callback reports completion both to AdEventReporter and, when adInfo exists,
 * to DownloadReporter with the slot id. The other callbacks do nothing.
 */
package com.lannevel.union.sdk.ads;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.ssp.DownloadReporter;

final class TTExpressDownloadListener implements TTAppDownloadListener {

    /**
     * 当前外部类的实例
     */
    private final UnionDrawVideoAdImpl impl;

    /**
     * Per-listener flags, so repeated SDK callbacks report each event at most once.
     */
    private boolean activeReported = false;
    private boolean finishReported = false;

    TTExpressDownloadListener(UnionDrawVideoAdImpl impl) {
        this.impl = impl;

    }

    @Override
    public void onIdle() {
    }


    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        if (!activeReported) {
            AdEventReporter.reportDownloadActive(impl.adInfo);
            activeReported = true;
        }
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        // DownloadReporter is skipped when adInfo is null, but the flag is still set so nothing is
        // reported twice.
        if (!finishReported) {
            AdEventReporter.reportDownloadFinished(impl.adInfo);
            if (null != impl.adInfo) {
                DownloadReporter.report(impl.adInfo.slotId, impl.adInfo);

            }
            finishReported = true;
        }
    }

    @Override
    public void onInstalled(String fileName, String appName) {
    }

}
