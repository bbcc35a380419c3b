/*
 * Reports tt feed download progress for the detail layout used outside scenes 1 to 3. The first
 * active callback reports the download start, and the first finished callback reports completion
 * and, when adInfo exists, passes it to DownloadReporter with the slot id.
 */
package com.lannevel.union.sdk.ads;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.ssp.DownloadReporter;

final class TTDrawDownloadListener implements TTAppDownloadListener {

    /**
     * 当前外部类的实例
     */
    private final UnionDrawVideoAdImpl impl;

    /**
     * Per-listener flags keep each event to a single report, even if the SDK repeats callbacks.
     */
    private boolean activeReported = false;
    private boolean finishReported = false;

    TTDrawDownloadListener(UnionDrawVideoAdImpl impl) {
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
        // The finished flag is set even if adInfo is null, so a repeated callback reports nothing.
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
