/*
 * Reports tt feed download progress for the scene 1 to 3 layout. The first active callback reports
 * the download start, and the first finished callback reports completion to AdEventReporter and,
 * when adInfo exists, to DownloadReporter with the slot id.
 */
package com.lannevel.union.sdk.ads;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.ssp.DownloadReporter;

final class TTFeedDownloadListener implements TTAppDownloadListener {

    /**
     * 当前外部类的实例
     */
    private final UnionDrawVideoAdImpl impl;

    /**
     * Flags limit each report to one per listener, however often the SDK repeats the callback.
     */
    private boolean activeReported = false;
    private boolean finishReported = false;

    TTFeedDownloadListener(UnionDrawVideoAdImpl impl) {
        this.impl = impl;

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
        // The flag is set even when adInfo is null, so completion is never reported twice.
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

    @Override
    public void onIdle() {
    }


}
