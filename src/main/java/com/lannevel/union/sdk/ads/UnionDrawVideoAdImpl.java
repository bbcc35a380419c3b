/*
 * Wraps one draw-style video ad from one of five sources (tt feed, tt express, ks, gdt or adx),
 * chosen by which constructor ran, and serves it through the UnionDrawVideoAd interface. The host
 * calls setInteractionListener first. That call builds or renders the view for the active source
 * and reports onRenderSuccess; after it, getDrawView returns the view and render() starts adx
 * playback or replays the tt detail-card animation. SDK callbacks arrive through the package-level
 * listener classes, which read and write this object's package-private fields to forward events,
 * report them through AdEventReporter, trigger a preload and drive an on-screen countdown. The
 * countdown timer is static, so all instances share it. release() drops views, listeners and most
 * SDK objects, while destroy() frees only the gdt and tt feed objects.
 */
package com.lannevel.union.sdk.ads;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.cache.AdPreloadManager;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.ui.DrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.GDTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.KSDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.TTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.UnionSDKDialog;
import com.lannevel.union.sdk.utils.UIUtils;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息流广告
 */
public final class UnionDrawVideoAdImpl implements UnionDrawVideoAd {

    /**
     * Creation time in milliseconds; getCacheTime and isValid measure the ad's age from it.
     */
    private long createTime = 0L;

    /**
     * Each constructor sets only one of these five SDK objects; every source-dependent method
     * tests both the source tag and the matching field before using one.
     */
    private NativeUnifiedADData gdtAd;
    private TTDrawFeedAd ttFeedAd;
    private TTNativeExpressAd ttExpressAd;
    private KsDrawAd ksDrawAd;
    private LiquidDrawVideoAd adxDrawAd;

    /**
     * Source tag, one of "tt", "ks", "gdt" or "adx". It is compared case-insensitively, and every
     * constructor overwrites the default.
     */
    private String source = "tt";
    /**
     * adInfo and adSlot are package-private so the helper listener classes can report events with
     * them and trigger preloads for the same slot.
     */
    AdInfo adInfo;
    UnionAdSlot adSlot;
    /**
     * View built in setInteractionListener for tt feed and gdt ads and returned by getDrawView for
     * those sources; it stays null before that call and is null again after release.
     */
    private View drawView;

    /**
     * Views of the tt feed layout used outside scenes 1 to 3; render and the detail-card listeners
     * and tasks reach it through this field.
     */
    DrawVideoAdViewHolder holder;
    /** Runs the detail animation's delayed button tasks; release removes them. */
    final Handler detailHandler = new Handler(Looper.getMainLooper());

    /**
     * Detail-card animator; it is cancelled before render restarts it and again in release, so two
     * copies never run at once.
     */
    private Animator detailAnimator;

    /**
     * Views of the tt feed layout for scenes 1 to 3; the tt countdown timer and the download
     * dialog listener write through it.
     */
    TTDrawVideoAdViewHolder ttHolder;

    private GDTDrawVideoAdViewHolder gdtHolder;

    /**
     * Read by both ks countdown timers when they update the remaining-time label.
     */
    KSDrawVideoAdViewHolder ksHolder;

    /**
     * Host callbacks. The helper listeners null-check each one before use, because release sets
     * all three back to null.
     */
    UnionDrawVideoAd.InteractionListener interactionListener;

    UnionDrawVideoAd.VideoListener videoListener;

    UnionDrawVideoAd.CustomItemClickListener customItemClickListener;

    /**
     * Wall-clock time in milliseconds when playback last started. Pause handlers report the
     * current time minus this value, then reset it to 0.
     */
    long videoStartTime = 0;

    /**
     * Layout variant. The tt feed constructor copies it from adSlot, ks and gdt receive it as an
     * argument, and the express and adx constructors leave it at 0.
     */
    int scene;


    /**
     * Static, so one countdown is shared by every instance; starting, cancelling or releasing it
     * from one ad affects whichever ad last started it.
     */
    static CountDownTimer videoCountDownTimer;
    /**
     * Milliseconds of video left for the countdown label. It starts at adInfo.videoDuration and
     * each tick sets it to the timer's time left so that a resume can restart from there: 15000
     * becomes 12000 after four ticks, the first of which comes at the start.
     */
    long remainingVideoTime;


    /**
     * tt feed ad; the scene comes from adSlot, so adSlot must not be null here.
     */
    public UnionDrawVideoAdImpl(TTDrawFeedAd ttFeedAd, AdInfo adInfo, UnionAdSlot adSlot) {
        source = "tt";
        this.ttFeedAd = ttFeedAd;
        this.adInfo = adInfo;
        createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
        this.scene = adSlot.getScene();
    }

    /**
     * tt express ad; scene keeps its default of 0.
     */
    public UnionDrawVideoAdImpl(TTNativeExpressAd ttExpressAd, AdInfo adInfo, UnionAdSlot adSlot) {
        source = "tt";
        this.ttExpressAd = ttExpressAd;
        this.adInfo = adInfo;
        createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
    }

    public UnionDrawVideoAdImpl(KsDrawAd nativeAd, AdInfo adInfo, int scene, UnionAdSlot adSlot) {
        source = "ks";
        this.ksDrawAd = nativeAd;
        this.adInfo = adInfo;
        this.scene = scene;
        createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
    }

    public UnionDrawVideoAdImpl(LiquidDrawVideoAd nativeAd, AdInfo adInfo, UnionAdSlot adSlot) {
        source = "adx";
        this.adxDrawAd = nativeAd;
        this.adInfo = adInfo;
        createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
    }


    public UnionDrawVideoAdImpl(NativeUnifiedADData nativeAd, AdInfo adInfo, int scene, UnionAdSlot adSlot) {
        source = "gdt";
        this.gdtAd = nativeAd;
        this.adInfo = adInfo;
        this.scene = scene;
        this.adSlot = adSlot;
        createTime = System.currentTimeMillis();
    }

    /**
     * Converts dp to pixels, rounding to nearest by adding 0.5 before truncating. For example, 28
     * dp at density 2.75 gives 77.0 + 0.5, which truncates to 77.
     */
    private static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Inflates the gdt layout and fills it for the current scene. It binds click and creative
     * views, binds the media view for video ads, and installs the event listener. Returns null
     * only when data is null, and assigns gdtHolder as a side effect.
     */
    private View createGdtView(NativeUnifiedADData data) {
        if (data == null) {
            return null;
        }
        final Context context = AdUnionTool.getAdTool().getContext();
        //加载view
        View view = LayoutInflater.from(context).inflate(R.layout.listitem_gdt_ad_draw_video, null);
        gdtHolder = new GDTDrawVideoAdViewHolder(view);
        try {
            // Scene 3 starts with the info container hidden; the exposure callback slides it back
            // in after a delay.
            if (scene == 3) {
                gdtHolder.adInfoContainer.setVisibility(View.GONE);

            }

            // Scene 1 shows the fixed reward description, and shows the time label only when
            // adInfo carries a positive video duration. Other scenes show the ad title instead.
            if (scene == 1) {
                gdtHolder.adInfoContainer.setVisibility(View.VISIBLE);
                if (adInfo == null || adInfo.videoDuration <= 0) {
                    gdtHolder.ad_video_time.setVisibility(View.GONE);
                } else {
                    gdtHolder.ad_video_time.setVisibility(View.VISIBLE);

                }
                gdtHolder.tv_ad_desc.setText(context.getResources().getString(R.string.ad_draw_reward_desc));
            } else {
                gdtHolder.ad_video_time.setVisibility(View.GONE);
                gdtHolder.tv_ad_desc.setText(data.getTitle());

            }

            // Views in clickViews and creativeViews are both handed to bindAdToView so that taps
            // on them go to the SDK.
            List<View> clickViews = new ArrayList<>();
            List<View> creativeViews = new ArrayList<>();
            // Scene 0 uses the detail card instead of the info container, which is hidden even if
            // an earlier branch showed it.
            if (scene == 0) {

                gdtHolder.adInfoContainer.setVisibility(View.GONE);
                gdtHolder.rl_ad_detail_card.setVisibility(View.VISIBLE);

                // The app name comes from getAppMiitInfo when that is present; if the result is
                // empty, adInfo.appName is used instead.
                String appName = "";
                if (data.getAppMiitInfo() != null) {
                    appName = data.getAppMiitInfo().getAppName();
                }
                if (TextUtils.isEmpty(appName) && adInfo != null) {
                    appName = adInfo.appName;
                }

                gdtHolder.tv_app_name.setText(appName);
                gdtHolder.tv_app_desc.setText(data.getTitle());


                // Initial action label is the download label for app ads and the landing label
                // otherwise; onADStatusChanged rewrites it as the app status changes.
                gdtHolder.tv_video_ad_action.setText(data.isAppAd() ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);

                creativeViews.add(gdtHolder.iv_app_icon);
                clickViews.add(gdtHolder.tv_video_ad_action);
                Glide.with(context)
                        .load(data.getIconUrl())
                        .into(gdtHolder.iv_app_icon);

                // The close button only hides the card. There is no slide-out here, unlike the tt
                // detail card.
                gdtHolder.iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gdtHolder.rl_ad_detail_card.setVisibility(View.GONE);

                    }
                });
            } else {
                gdtHolder.ad_title.setText(data.getTitle());
                gdtHolder.ad_action.setText(data.isAppAd() ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);

                // Stores the icon URL in adInfo, which is later handed to the download
                // confirmation dialog. This line assumes adInfo is not null.
                adInfo.iconUrl = data.getIconUrl();

                if (!data.isAppAd()) {// 非下载类广告，注册title区域的view用于快速点击
                    creativeViews.add(gdtHolder.layoutTitle);

                } else {
                    // For app ads the title is not registered with the SDK. Tapping it opens a
                    // confirmation dialog instead, and confirming performs a click on
                    // layoutAction, which is registered as a click view, so the SDK still handles
                    // the download.
                    gdtHolder.layoutTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            //显示内置dialog
                            Dialog dialog = UnionSDKDialog.showDownloadSureDialog(context, new UnionSDKDialog.OnDownloadDialogBtnClickListener() {
                                        @Override
                                        public void onCancel() {
                                            if (customItemClickListener != null) {
                                                customItemClickListener.onCancel();
                                            }
                                        }

                                        @Override
                                        public void onDownload() {
                                            gdtHolder.layoutAction.performClick();
                                            if (customItemClickListener != null) {
                                                customItemClickListener.onDownload();
                                            }
                                        }
                                    }
                                    , adInfo);
                            // The gdt path reports the ad pattern type to onTitleClick, whereas
                            // the tt path reports the interaction type.
                            if (customItemClickListener != null) {
                                customItemClickListener.onTitleClick(data.getAdPatternType());
                            }
                            // The dialog is always built but shown only while the current activity
                            // exists and is neither destroyed nor finishing.
                            if (UnionActivityUtils.getInstance().getCurrentActivity() == null ||
                                    UnionActivityUtils.getInstance().getCurrentActivity().isDestroyed() ||
                                    UnionActivityUtils.getInstance().getCurrentActivity().isFinishing()) {
                            } else {
                                dialog.show();
                            }
                        }
                    });
                }
                clickViews.add(gdtHolder.layoutAction);

            }


            data.bindAdToView(context, gdtHolder.layout_container_ad, null, clickViews, creativeViews);
        } catch (Exception e) {
        }

        // 2: 视频广告
        if (data.getAdPatternType() == 2) {
            VideoOption.Builder builder = new VideoOption.Builder();
            builder.setAutoPlayPolicy(1);//设置自动播放策略
            builder.setAutoPlayMuted(false);//设置是否为静音播放
            builder.setDetailPageMuted(true);//设置是否为进入详情页后为静音播放
            builder.setNeedProgressBar(false);//设置是否显示进度条
            //注册视频view
            data.bindMediaView(gdtHolder.video_layout, builder.build(), new NativeADMediaListener() {
                @Override
                public void onVideoInit() {
                }

                @Override
                public void onVideoLoading() {

                }

                @Override
                public void onVideoReady() {
                }

                @Override
                public void onVideoStart() {
                    // Records the start time so the next pause can report how long the video
                    // played.
                    videoStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }
                    // The countdown runs only in scene 1 with a known duration. Any running static
                    // timer, possibly another ad's, is cancelled first.
                    if (scene == 1 && adInfo != null && adInfo.videoDuration > 0) {
                        if (videoCountDownTimer != null) {
                            videoCountDownTimer.cancel();
                            videoCountDownTimer = null;
                        }
                        remainingVideoTime = adInfo.videoDuration;

                        // Counts down from the full duration in 1-second steps. The label uses
                        // integer seconds, so 9999 ms left shows "9s".
                        videoCountDownTimer = new CountDownTimer(remainingVideoTime, 1000) {

                            @Override
                            public void onTick(long millisUntilFinished) {
                                try {
                                    remainingVideoTime = millisUntilFinished;
                                    if (millisUntilFinished < 0) {
                                        gdtHolder.ad_video_time.setText("0s");

                                    } else {
                                        gdtHolder.ad_video_time.setText((millisUntilFinished / 1000) + "s");

                                    }
                                } catch (Exception ignored) {
                                }
                            }

                            @Override
                            public void onFinish() {

                            }
                        };
                        videoCountDownTimer.start();


                    }
                }

                @Override
                public void onVideoLoaded(int videoDuration) {
                    if (videoListener != null) {
                        videoListener.onVideoLoad();
                    }
                }

                @Override
                public void onVideoPause() {
                    // Reports the time played since start or resume in milliseconds; for example,
                    // pausing 8000 ms after start reports 8000.
                    AdEventReporter.reportVideoPause(adInfo, System.currentTimeMillis() - videoStartTime);
                    videoStartTime = 0;

                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }
                    // Cancels without clearing remainingVideoTime, so a resume can continue from
                    // where the countdown stopped.
                    if (videoCountDownTimer != null) {
                        videoCountDownTimer.cancel();
                    }

                }

                @Override
                public void onVideoResume() {

                    // Restarts the play time that the next pause reports.
                    videoStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }

                    // Resume discards any timer and builds a new one from remainingVideoTime. If
                    // nothing is left, no timer starts; this branch does not check the scene.
                    if (videoCountDownTimer != null) {
                        videoCountDownTimer.cancel();
                        videoCountDownTimer = null;
                    }
                    if (remainingVideoTime > 0) {

                        videoCountDownTimer = new CountDownTimer(remainingVideoTime, 1000) {

                            @Override
                            public void onTick(long millisUntilFinished) {
                                try {
                                    remainingVideoTime = millisUntilFinished;
                                    if (millisUntilFinished < 0) {
                                        gdtHolder.ad_video_time.setText("0s");

                                    } else {
                                        gdtHolder.ad_video_time.setText((millisUntilFinished / 1000) + "s");

                                    }
                                } catch (Exception ignored) {
                                }
                            }

                            @Override
                            public void onFinish() {

                            }
                        };
                        videoCountDownTimer.start();


                    }

                }

                @Override
                public void onVideoCompleted() {
                    AdEventReporter.reportVideoComplete(adInfo);
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                    // Completion forces the label to "0s", whatever the timer last showed; a released
                    // ad has no label.
                    if (gdtHolder != null && gdtHolder.ad_video_time != null) {
                        gdtHolder.ad_video_time.setText("0s");
                    }
                }

                @Override
                public void onVideoStop() {
                }

                @Override
                public void onVideoClicked() {

                }

                @Override
                public void onVideoError(AdError adError) {
                    if (videoListener != null) {
                        videoListener.onVideoError(adError.getErrorCode(), adError.getErrorCode());
                    }
                    // Playback errors are reported under code 60009 with "code:message" as the
                    // detail.
                    AdEventReporter.reportError(adInfo.requestId, "gdt", 60009, adError.getErrorCode() + ":" + adError.getErrorMsg());
                }
            });
        }
        // The event listener is installed for every pattern type, not only video ads.
        data.setNativeAdEventListener(new NativeADEventListener() {

            @Override
            public void onADError(AdError error) {
                if (interactionListener != null) {
                    interactionListener.onRenderFail(null, error.getErrorMsg(), error.getErrorCode());

                }

            }

            @Override
            public void onADExposed() {
                if (interactionListener != null) {
                    interactionListener.onAdShow(null, 0);

                }
                AdEventReporter.reportShow(adInfo);
                AdEventReporter.reportExpose(adInfo);
                //单独触发预请求
                AdPreloadManager.getInstance().preloadDrawAdWf(adSlot);
                RelativeLayout slideView = null;
                if (gdtHolder != null) {
                    slideView = gdtHolder.adInfoContainer;
                }
                // In scene 3 the hidden info container slides in 3000 ms after exposure;
                // DelayedSlideInTask adds its own further delay.
                if (slideView != null) {
                    try {
                        if (scene == 3) {
                            slideView.postDelayed(new DelayedSlideInTask(UnionDrawVideoAdImpl.this, slideView), 3000);
                        }
                    } catch (Exception e) {

                    }

                }

            }

            @Override
            public void onADClicked() {
                if (interactionListener != null) {
                    interactionListener.onAdClick(null, 0);

                }
                AdEventReporter.reportClick(adInfo);

            }

            @Override
            public void onADStatusChanged() {
                try {
                    if (!data.isAppAd()) {
                        gdtHolder.ad_action.setText(R.string.feed_ad_action_landing);
                        return;
                    }
                    switch (data.getAppStatus()) {
                        case 0:
                            gdtHolder.ad_action.setText(R.string.feed_ad_action_download);
                            gdtHolder.tv_video_ad_action.setText(R.string.feed_ad_action_download);
                            break;
                        case 1:
                            gdtHolder.ad_action.setText(R.string.draw_ad_action_open);
                            gdtHolder.tv_video_ad_action.setText(R.string.draw_ad_action_open);
                            break;
                        case 2:
                            gdtHolder.ad_action.setText(R.string.feed_ad_action_landing);
                            gdtHolder.tv_video_ad_action.setText(R.string.feed_ad_action_landing);
                            break;
                        case 4:
                            // Shows download progress in percent; for example, a progress of 37
                            // shows "下载37%".
                            gdtHolder.ad_action.setText("下载" + data.getProgress() + "%");
                            gdtHolder.tv_video_ad_action.setText("下载" + data.getProgress() + "%");
                            break;
                        case 8:
                            gdtHolder.ad_action.setText("安装");
                            gdtHolder.tv_video_ad_action.setText("安装");
                            break;
                        case 16:
                            gdtHolder.ad_action.setText("下载失败，重新下载");
                            gdtHolder.tv_video_ad_action.setText("下载失败，重新下载");
                            break;
                        case 32:
                            gdtHolder.ad_action.setText(R.string.feed_ad_action_download);
                            gdtHolder.tv_video_ad_action.setText(R.string.feed_ad_action_download);

                            break;
                        default:
                            gdtHolder.ad_action.setText(R.string.feed_ad_action_landing);
                            gdtHolder.tv_video_ad_action.setText(R.string.feed_ad_action_landing);
                            break;
                    }
                } catch (Exception ignored) {

                }

            }

        });
        return view;
    }

    @Override
    public void destroy() {

        if (null != gdtAd) {
            gdtAd.destroy();
        }

        if (null != ttFeedAd) {
            ttFeedAd.destroy();
        }

    }

    @Override
    public AdInfo getAdInfo() {
        return adInfo;
    }

    @Override
    public String getCacheTime() {
        return "" + (System.currentTimeMillis() - createTime) / 1000;
    }

    @Override
    public String getCpm() {
        if (adInfo != null) {
            return adInfo.cpm;
        } else {
            return "0";
        }
    }

    @Override
    public View getDrawView() {
        if ("adx".equalsIgnoreCase(source) && null != adxDrawAd) {
            return adxDrawAd.getView();
        }
        if ("tt".equalsIgnoreCase(source) && null != ttFeedAd) {
            return drawView;
        }
        if ("tt".equalsIgnoreCase(source) && null != ttExpressAd) {
            return ttExpressAd.getExpressAdView();
        }
        if ("ks".equalsIgnoreCase(source) && null != ksDrawAd) {
            return ksDrawAd.getDrawView(UnionActivityUtils.getInstance().getCurrentActivity());
        }
        if ("gdt".equalsIgnoreCase(source) && null != gdtAd) {
            return drawView;
        }
        return null;
    }

    @Override
    public String getId() {
        if ("adx".equalsIgnoreCase(source) && null != adxDrawAd) {
            return adxDrawAd.getId();
        }
        if ("tt".equalsIgnoreCase(source) && null != adInfo) {
            return adInfo.id;
        }
        if ("ks".equalsIgnoreCase(source) && null != adInfo) {
            return adInfo.id;
        }
        if ("gdt".equalsIgnoreCase(source) && null != adInfo) {
            return adInfo.id;
        }
        return "";
    }

    @Override
    public int getProType() {

        if (null == adInfo) {
            return -1;
        }
        return adInfo.proType;
    }

    @Override
    public String getSource() {
        return source;
    }

    @Override
    public String getTitle() {
        if ("adx".equalsIgnoreCase(source) && null != adxDrawAd) {
            return adxDrawAd.getTitle();
        }
        if ("tt".equalsIgnoreCase(source) && null != adInfo) {
            return adInfo.title;
        }
        if ("ks".equalsIgnoreCase(source) && null != adInfo) {
            return adInfo.title;
        }
        if ("gdt".equalsIgnoreCase(source) && null != adInfo) {
            return adInfo.title;
        }
        return "";
    }

    @Override
    public double getVideoDuration() {
        if ("adx".equalsIgnoreCase(source) && null != adxDrawAd) {
            return adxDrawAd.getDuration();
        }
        if ("tt".equalsIgnoreCase(source) && null != adInfo) {
            return adInfo.videoDuration / 1000.0;
        }
        if ("ks".equalsIgnoreCase(source) && null != adInfo) {
            return adInfo.videoDuration / 1000.0;
        }
        if ("gdt".equalsIgnoreCase(source) && null != adInfo) {
            return adInfo.videoDuration / 1000.0;
        }
        return 0;
    }

    @Override
    public String getWfSort() {
        if (null == adInfo) {
            return "";
        }
        return adInfo.wfSort;
    }

    @Override
    public boolean isValid() {
        long validDuration;
        if (adInfo != null && adInfo.validDurationMs() > 0) {
            validDuration = adInfo.validDurationMs();
        } else {
            validDuration = UnionRewardVideoAd.DEFAULT_VALID_MS;
        }
        return System.currentTimeMillis() - createTime < validDuration;
    }

    @Override
    public void release() {
        if (null != adxDrawAd) {
            adxDrawAd.destroy();
            adxDrawAd = null;
        }
        if (null != ttFeedAd) {
            ttFeedAd = null;
        }
        if (null != ttExpressAd) {
            ttExpressAd.destroy();
        }
        if (null != ksDrawAd) {
            ksDrawAd = null;
        }
        if (null != detailAnimator) {
            detailAnimator.cancel();
            detailAnimator = null;
        }
        detailHandler.removeCallbacksAndMessages(null);
        if (null != holder) {
            // The card's animator keeps DetailCloseAnimatorListener, which reads holder.
            holder.rl_ad_detail_card.animate().setListener(null).cancel();
        }
        holder = null;
        gdtHolder = null;
        drawView = null;
        // Because the timer is static, this cancels whichever ad's countdown is currently running.
        if (null != videoCountDownTimer) {
            videoCountDownTimer.cancel();
            videoCountDownTimer = null;
        }
        interactionListener = null;
        videoListener = null;
        customItemClickListener = null;
    }

    @Override
    public void render() {
        if ("adx".equalsIgnoreCase(source) && null != adxDrawAd) {
            // Playback is posted to the main looper, so render may be called from any thread.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    adxDrawAd.startVideo();
                }
            });
            return;
        }
        if ("tt".equalsIgnoreCase(source) && null != ttFeedAd) {
            // Only the detail layout built outside scenes 1 to 3 has the detail card. That layout
            // must already exist, which needs setInteractionListener to have run first.
            if (scene != 1 && scene != 2 && scene != 3) {
                if (null != detailAnimator) {
                    detailAnimator.cancel();
                    detailAnimator = null;

                }
                // Resets the button, the card and the detail strip to their starting positions
                // before replaying. The card is parked 1000 px to the left, ready for the slide-in
                // that DetailOpenAnimatorListener starts.
                holder.btn_video_ad_action.setVisibility(View.GONE);
                holder.rl_ad_detail_card.setVisibility(View.GONE);
                holder.rl_ad_detail_card.setTranslationX(-1000);
                holder.rl_ad_detail_card.clearAnimation();
                holder.ll_ad_detail.setTranslationX(0);
                holder.ll_ad_detail.clearAnimation();
                holder.btn_video_ad_action.setSelected(false);
                detailAnimator = AnimatorInflater.loadAnimator(AdTool.getAdTool().getContext(), R.animator.draw_video_detail_anim);
                detailAnimator.setTarget(holder.ll_ad_detail);
                detailAnimator.addListener(new DetailOpenAnimatorListener(this));
                detailAnimator.start();
            }
        }
    }

    @Override
    public void resume() {
        if (null != gdtAd) {
            gdtAd.resume();
        }

    }

    @Override
    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public void setCustomItemClickListener(CustomItemClickListener customItemClickListener) {
        this.customItemClickListener = customItemClickListener;
    }

    @Override
    public void setInteractionListener(InteractionListener listener) {
        // Only the first listener is kept; later calls return at once without rebuilding anything.
        if (null != interactionListener) {
            return;
        }
        this.interactionListener = listener;
        if ("adx".equalsIgnoreCase(source) && null != adxDrawAd) {
            // For adx ads only render success is forwarded to the host. Clicks, shows and failures
            // from that SDK are not passed on.
            adxDrawAd.setInteractionListener(new LiquidDrawVideoAd.InteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {

                }

                @Override
                public void onAdShow(View view, int type) {

                }

                @Override
                public void onRenderFail(View view, String msg, int code) {

                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    listener.onRenderSuccess(view, width, height);
                }
            });
            adxDrawAd.render();
            return;
        }
        if ("tt".equalsIgnoreCase(source) && null != ttFeedAd) {

            // Scenes 1 to 3 use the tt layout with its info container and title strip; every other
            // scene uses the detail layout with its icon, progress bar and detail card.
            if (scene == 1 || scene == 2 || scene == 3) {

                final Context context = AdUnionTool.getAdTool().getContext();
                //加载view
                ttFeedAd.setCanInterruptVideoPlay(true);
                drawView = LayoutInflater.from(context).inflate(R.layout.listitem_tt_ad_draw_video, null);
                ttHolder = new TTDrawVideoAdViewHolder(drawView);
                if (scene == 3) {
                    ttHolder.adInfoContainer.setVisibility(View.GONE);


                } else {
                    ttHolder.adInfoContainer.setVisibility(View.VISIBLE);

                }
                ttHolder.video_layout.setVisibility(View.VISIBLE);

                // The SDK's own video view is added into video_layout at the end of this branch.
                View videoView = ttFeedAd.getAdView();
                ttFeedAd.setCanInterruptVideoPlay(true);


                if (ttFeedAd.getVideoCoverImage() != null && ttFeedAd.getVideoCoverImage().getImageUrl() != null) {
                    Glide.with(context)
                            .load(ttFeedAd.getVideoCoverImage().getImageUrl())
                            .into(ttHolder.img_thumb);
                }
                ttHolder.ad_title.setText(ttFeedAd.getTitle());
                // 4: 下载类广告
                ttHolder.ad_action.setText(ttFeedAd.getInteractionType() == 4 ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                List<View> clickViews = new ArrayList<>();

                // Scene 1 shows the reward description and, when adInfo has a positive duration,
                // the countdown label driven by TTFeedCountDownTimer.
                if (scene == 1) {
                    if (adInfo == null || adInfo.videoDuration <= 0) {
                        ttHolder.ad_video_time.setVisibility(View.GONE);
                    } else {
                        ttHolder.ad_video_time.setVisibility(View.VISIBLE);

                    }
                    ttHolder.tv_ad_desc.setText(context.getResources().getString(R.string.ad_draw_reward_desc));
                } else {
                    ttHolder.ad_video_time.setVisibility(View.GONE);
                    ttHolder.tv_ad_desc.setText(ttFeedAd.getTitle());

                }

                // The whole container and the action layout are always SDK click views. The title
                // is one too, except for download ads (interaction type 4), where it opens the
                // confirmation dialog instead.
                clickViews.add(ttHolder.layout_container_ad);
                ArrayList<View> creativeViews = new ArrayList<>();
                if (ttFeedAd.getInteractionType() != 4) {
                    clickViews.add(ttHolder.layoutTitle);
                } else {

                    ttHolder.layoutTitle.setOnClickListener(new TitleClickListener(this, context, ttFeedAd));
                }

                clickViews.add(ttHolder.layoutAction);

                // Registers the views with the tt SDK. The listeners set here add the scene-3
                // slide-in and the scene-1 countdown.
                ttFeedAd.registerViewForInteraction(ttHolder.layout_container_ad,
                        clickViews,
                        creativeViews,
                        new TTNativeFeedInteractionListener(this));
                ttFeedAd.setVideoAdListener(new TTFeedVideoListener(this));
                if (ttFeedAd.getInteractionType() == 4) {
                    ttFeedAd.setDownloadListener(new TTFeedDownloadListener(this));
                }
                // Clears the container before adding the SDK video view, so it holds only that
                // view.
                ttHolder.video_layout.removeAllViews();
                ttHolder.video_layout.addView(videoView);
            } else {

                final Context context = AdUnionTool.getAdTool().getContext();
                //加载view
                ttFeedAd.setCanInterruptVideoPlay(true);
                drawView = LayoutInflater.from(context).inflate(R.layout.listitem_ad_draw_video, null);
                holder = new DrawVideoAdViewHolder(drawView);
                holder.video_layout.setVisibility(View.VISIBLE);
                View videoView = ttFeedAd.getAdView();
                ttFeedAd.setCanInterruptVideoPlay(true);

                // Both icons load from the SDK icon URL; when there is none, they fall back to the
                // ad logo bitmap.
                if (ttFeedAd.getIcon() != null && ttFeedAd.getIcon().getImageUrl() != null) {
                    Glide.with(context)
                            .load(ttFeedAd.getIcon().getImageUrl())
                            .into(holder.iv_head_icon);
                    Glide.with(context)
                            .load(ttFeedAd.getIcon().getImageUrl())
                            .into(holder.iv_app_icon);
                } else {
                    holder.iv_head_icon.setImageBitmap(ttFeedAd.getAdLogo());
                    holder.iv_app_icon.setImageBitmap(ttFeedAd.getAdLogo());

                }

                if (ttFeedAd.getVideoCoverImage() != null && ttFeedAd.getVideoCoverImage().getImageUrl() != null) {
                    Glide.with(context)
                            .load(ttFeedAd.getVideoCoverImage().getImageUrl())
                            .into(holder.img_thumb);

                }
                holder.user_nick_name.setText(ttFeedAd.getTitle());
                holder.tv_app_name.setText(ttFeedAd.getTitle());
                holder.tv_desc.setText(ttFeedAd.getDescription());
                holder.tv_app_desc.setText(ttFeedAd.getDescription());

                //append ad 图标
                Drawable drawable = context.getResources().getDrawable(R.mipmap.draw_video_ad_logo_icon);
                // Appends " ad" to the description and replaces characters 1 to 3 ("ad") with the
                // logo drawable sized 28 by 16 dp, leaving the space as a gap.
                drawable.setBounds(0, 0, dpToPx(context, 28), dpToPx(context, 16));
                ImageSpan span = new ImageSpan(drawable);
                SpannableString spanString = new SpannableString(" ad");
                spanString.setSpan(span, 1, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.tv_desc.append(spanString);
                //播放器代码
                holder.video_layout.removeAllViews();
                holder.video_layout.addView(videoView);
                //pb

                int duration = (int) (ttFeedAd.getVideoDuration() * 1000.0);
                // The progress bar range is in milliseconds; a 15.5-second video gives a maximum
                // of 15500.
                holder.pb_ad.setMax(duration);

                // The close button slides the card away through DetailCloseListener and
                // DetailCloseAnimatorListener.
                holder.iv_close.setOnClickListener(new DetailCloseListener(this));


                holder.tv_video_ad_action.setSelected(true);
                // When the SDK button text equals the view-detail string, " >" is appended on both
                // action views.
                if (context.getResources().getString(R.string.view_detail).equals(ttFeedAd.getButtonText())) {
                    holder.btn_video_ad_action.setText(ttFeedAd.getButtonText() + " >");
                    holder.tv_video_ad_action.setText(ttFeedAd.getButtonText() + " >");
                } else {
                    holder.btn_video_ad_action.setText(ttFeedAd.getButtonText());
                    holder.tv_video_ad_action.setText(ttFeedAd.getButtonText());
                }

                // Container, floating button and card button are all click views; creativeViews
                // stays empty.
                List<View> ttFeedClickViews = new ArrayList<>();
                ttFeedClickViews.add(holder.layout_container_ad);
                ArrayList<View> creativeViews = new ArrayList<>();
                ttFeedClickViews.add(holder.btn_video_ad_action);
                ttFeedClickViews.add(holder.tv_video_ad_action);
                ttFeedAd.registerViewForInteraction(holder.layout_container_ad,
                        ttFeedClickViews,
                        creativeViews,
                        new TTNativeInteractionListener(this));
                ttFeedAd.setVideoAdListener(new TTDrawFeedVideoListener(this));
                if (ttFeedAd.getInteractionType() == 4) {
                    ttFeedAd.setDownloadListener(new TTDrawDownloadListener(this));
                }
            }
            // Both tt feed layouts report success synchronously with the built view and a size of
            // 0 by 0.
            interactionListener.onRenderSuccess(drawView, 0, 0);

            return;
        }

        if ("gdt".equalsIgnoreCase(source) && null != gdtAd) {
            // gdt ads build their view synchronously and report it with a size of 0 by 0.
            drawView = createGdtView(gdtAd);
            interactionListener.onRenderSuccess(drawView, 0, 0);
            return;
        }

        // Express ads render asynchronously; success or failure reaches the host through
        // TTExpressInteractionListener.
        if ("tt".equalsIgnoreCase(source) && null != ttExpressAd) {
            ttExpressAd.setCanInterruptVideoPlay(true);

            ttExpressAd.setExpressInteractionListener(new TTExpressInteractionListener(this));
            // 监听视频状态
            ttExpressAd.setVideoAdListener(new TTExpressVideoListener(this));

            if (ttExpressAd.getInteractionType() == 4) {
                ttExpressAd.setDownloadListener(new TTExpressDownloadListener(this));
            }

            ttExpressAd.render();

            return;
        }

        if ("ks".equalsIgnoreCase(source) && null != ksDrawAd) {
            // ks ads report success at once, with the draw view for the current activity, the
            // screen width in dp, and the height from UIUtils.
            if (listener != null) {
                float width = UIUtils.getScreenWidthDp(UnionActivityUtils.getInstance().getCurrentActivity());
                float height = UIUtils.getHeight(UnionActivityUtils.getInstance().getCurrentActivity());
                listener.onRenderSuccess(ksDrawAd.getDrawView(UnionActivityUtils.getInstance().getCurrentActivity()), width, height);

            }

            // The ks interaction listener is set after success has already been reported.
            ksDrawAd.setAdInteractionListener(new KsInteractionListener(this));
            return;
        }

    }

    @Override
    public void setVideoListener(VideoListener videoListener) {

        this.videoListener = videoListener;
    }

    @Override
    public String source() {
        if (null != adInfo) {
            return adInfo.adSource;
        }
        return null;
    }


}
