/*
 * Relays the KsInterstitialAd interaction callbacks of a full-screen ad into event reports on
 * AdEventReporter and into the optional app listener held with the ad's AdWrapper. onAdShow stamps
 * wrapper.showTimeMillis, and the close path later subtracts it to get the viewing time that
 * decides reward eligibility. Both onAdClosed and onPageDismiss end in one guarded close routine,
 * so the close, reward and release work runs once per listener even when both fire.
 * Keyboard-status checking is started on show and stopped on close.
 */
package com.lannevel.union.sdk.ads;

import com.kwad.sdk.api.KsInterstitialAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.cache.AdLifecycleHelper;
import com.lannevel.union.sdk.cache.BiddingSelector;
import com.lannevel.union.sdk.guard.NativeAdGuard;
import com.lannevel.union.sdk.ssp.KsAdLoader;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.utils.SoftKeyboardUtil;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

final class FullScreenAdListener implements KsInterstitialAd.AdInteractionListener {

    /**
     * Set on the first tracked click, so the download-click report and the reward-task load happen
     * once, while plain click reports repeat on every click.
     */
    private boolean clickReported;
    private boolean closeReported;

    final AdWrapper wrapper;
    final UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener listener;

    FullScreenAdListener(AdWrapper wrapper,
            UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener listener) {
        this.wrapper = wrapper;
        this.listener = listener;
    }

    /**
     * Runs once thanks to closeReported. Example: shown at 1000 ms and closed at 16000 ms gives a
     * 15000 ms stay, which is reported and passed to BiddingSelector to decide the reward; the
     * listener hears onRewardVerify before onAdClose. Any exception is swallowed and ends the
     * remaining steps silently.
     */
    private void notifyClosedOnce() {
        if (closeReported) {
            return;
        }
        closeReported = true;
        try {
            long stayDurationMs = System.currentTimeMillis() - wrapper.showTimeMillis;
            AdEventReporter.reportCloseDuration(wrapper.adInfo, stayDurationMs);
            AdEventReporter.reportClose(wrapper.adInfo);
            final boolean reward = BiddingSelector.isRewardEligible(wrapper.adInfo, stayDurationMs);
            if (reward) {
                AdEventReporter.reportRewardGranted(wrapper.adInfo);
            }
            if (listener != null) {
                listener.onRewardVerify(reward, 0, "");
                listener.onAdClose();
            }
            // 关闭时释放该广告实例
            AdLifecycleHelper.release(wrapper.adInfo);

            //关闭弹出键盘检测
            SoftKeyboardUtil.getInstance().stopCheckKeyboardStatus();
        } catch (Exception e) {
        }
    }

    @Override
    public final void onAdClicked() {
        AdEventReporter.reportClick(wrapper.adInfo);
        if (listener != null) {
            listener.onAdVideoBarClick();
        }

        if (wrapper.adInfo != null && wrapper.adInfo.trackClick) {
            if (!clickReported) {
                AdEventReporter.reportDownloadClick(wrapper.adInfo);
                KsAdLoader.loadRewardTask(wrapper.adInfo.taskId,wrapper.adInfo);
                clickReported = true;
            }

        }
    }

    @Override
    public final void onAdClosed() {
        notifyClosedOnce();
    }

    @Override
    public final void onAdShow() {
        AdEventReporter.reportShow(wrapper.adInfo);
        // Must be set before close, since notifyClosedOnce measures the stay time from it.
        wrapper.showTimeMillis = System.currentTimeMillis();
        if (listener != null) {
            listener.onAdShow();
        }

        if (wrapper.adInfo != null) {
            BiddingSelector.markRequest(wrapper.adInfo.requestId);
            NativeAdGuard.initialize(wrapper.adInfo.taskId);
        }

        //打开弹出键盘检测
        SoftKeyboardUtil.getInstance().startCheckKeyboardStatus();
    }

    @Override
    public final void onPageDismiss() {
        notifyClosedOnce();
    }

    @Override
    public final void onSkippedAd() {

        AdEventReporter.reportSkip(wrapper.adInfo);
        if (listener != null) {
            listener.onSkippedVideo();
        }
        // When the ADX manager enables this path, a skip also finishes whatever activity
        // UnionActivityUtils reports as current.
        if (AdTool.getAdTool().getAdxManager().isVivoEnable()){
            UnionActivityUtils.getInstance().getCurrentActivity().finish();
        }
    }

    @Override
    public final void onVideoPlayStart() {
    }

    @Override
    public final void onVideoPlayEnd() {
        AdEventReporter.reportPlayComplete(wrapper.adInfo);
        if (listener != null) {
            listener.onVideoComplete();
        }
        // Finishing on completion needs both that flag and isClose from the ADX manager.
        if (AdTool.getAdTool().getAdxManager().isVivoEnable()  && AdTool.getAdTool().getAdxManager().isClose()){
            UnionActivityUtils.getInstance().getCurrentActivity().finish();
        }
    }

    @Override
    public final void onVideoPlayError(int what, int extra) {
        // Reports slot id 0 when adInfo is missing; what and extra are joined, for example into
        // 1:-1004.
        AdEventReporter.reportError(
                wrapper.adInfo == null ? 0L : wrapper.adInfo.slotId,
                "ks",
                60009,
                what + ":" + extra);
        if (listener != null) {
            listener.onVideoError();
        }
    }
}
