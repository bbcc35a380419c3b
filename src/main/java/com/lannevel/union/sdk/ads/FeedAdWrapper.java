/*
 * Wraps one feed ad from any of several ad SDKs behind the UnionFeedAd interface. Each ad is
 * tagged with a source key ("ssp", "tt", "ks", "gdt", "smb", "noah", "adx"), and the constructor
 * fills the one SDK field that matches it. getFeedAdView picks a view by source: either the SDK's
 * own view, or a card inflated and filled by a build method and cached in cardView or gdtCardView.
 * render then binds text, action hints, dislike dialogs and click tracking, and forwards SDK
 * callbacks to the shared interactionListener and dislikeCallback; it does its work only once.
 * resume, pause and release drive the GDT task-reward tracker and free the SDK objects.
 */
package com.lannevel.union.sdk.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobads.sdk.api.DislikeEvent;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.FeedNativeView;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.baidu.mobads.sdk.api.XNativeView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bytedance.sdk.openadsdk.ComplianceInfo;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidFeedAd;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.cache.AdUserConfig;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.ui.AdViewHolder;
import com.lannevel.union.sdk.ui.GDTAdViewHolder;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.noah.api.NativeAd;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.sigmob.sdk.base.models.SigImage;
import com.sigmob.windad.natives.WindNativeAdData;

import java.util.ArrayList;
import java.util.List;

public final class FeedAdWrapper implements UnionFeedAd {

    /**
     * Slot this ad was requested for. Its slot type picks the ssp view path, and render(int,
     * String) writes task duration and reward overrides into it. The adx and NativeExpressADView
     * constructors never set it, so it stays null for those ads.
     */
    UnionAdSlot adSlot;

    /**
     * Reporting and pricing data for the ad. The two GDT constructors leave it null until
     * setAdInfo is called. While it is null, getCpm returns "0", getWfSort returns "", getTitle
     * returns "" and buildGdtView falls back to a wrap-content task card height.
     */
    AdInfo adInfo;

    /**
     * Whether the ad came from a cache. The TTFeedAd, adx and both GDT constructors do not take
     * it, so it stays false for them.
     */
    boolean isCached;

    /**
     * Wall-clock creation time in ms, set by every constructor. getCacheTime and isValid measure
     * the ad's age from it.
     */
    private long createTimeMs = 0;

    //渲染过
    private boolean rendered;

    //广告来源
    private String adSource;

    //可点击的视图
    private List<View> clickViews;

    //自渲染卡片的 ViewHolder
    private AdViewHolder viewHolder;

    //交互事件监听
    UnionFeedAd.InteractionListener interactionListener;

    //不喜欢原因的回调
    UnionFeedAd.DislikeCallback dislikeCallback;

    //自渲染广告卡片
    private ViewGroup cardView;

    /**
     * Video view taken from the KsNativeAd and placed into the card's video_root by buildKsView.
     */
    private View videoView;

    /**
     * View returned by KsFeedAd.getFeedView; getFeedAdView overwrites it on every call for a KS
     * template ad.
     */
    View ksFeedView;

    /**
     * Video player created for video-type ssp native responses. resumeVideo, pauseVideo and
     * setVideoMute fall back to it when no GDT, smb or KS object is held.
     */
    private XNativeView xNativeView;

    /**
     * Each constructor fills one of the SDK ad fields from here down. The setters near the end can
     * fill others later, and most methods test these fields in a fixed order, so the first
     * non-null one decides.
     */
    private WindNativeAdData sigmobData;

    /**
     * Own-platform ad used when adSource is "adx"; release drops the reference.
     */
    private LiquidFeedAd adxFeedAd;


    /**
     * Template ssp ad whose view is built by the SDK. getFeedAdView uses it only when sspResponse
     * is null.
     */
    private ExpressResponse sspExpressResponse;

    /**
     * Native ssp response. It is shown through FeedNativeView for slot type 0, and through the
     * card from buildSspView otherwise.
     */
    private NativeResponse sspResponse;

    /**
     * GDT template view. getFeedAdView returns it as is, and render only calls its own render.
     */
    private NativeExpressADView gdtExpressView;

    /**
     * Self-rendered GDT data. buildGdtView builds gdtCardView for it and render binds it. resume
     * destroys and nulls it once the reward tracker reports completion.
     */
    private NativeUnifiedADData gdtFeedData;

    /**
     * GDT cards are cached here instead of in cardView, so the GDT branch of render reads
     * gdtCardView and gdtViewHolder.
     */
    private ViewGroup gdtCardView;

    /**
     * Holder that matches gdtCardView's layout: the Video, Group, Large or TaskFeed variant.
     * render casts according to the variant chosen in buildGdtView.
     */
    private GDTAdViewHolder gdtViewHolder;

    /**
     * Template TT ad. render attaches its dislike, interaction and download listeners and then
     * calls its render.
     */
    private TTNativeExpressAd ttExpressAd;

    /**
     * Self-rendered TT ad, drawn into cardView by buildTtView and bound in render.
     */
    private TTFeedAd ttFeedAd;

    /**
     * KS template ad whose view comes from the SDK. render only sets its interaction listener.
     */
    private KsFeedAd ksFeedAd;

    /**
     * KS native ad, built and fully bound inside buildKsView.
     */
    private KsNativeAd ksNativeAd;

    /**
     * Ad for the "noah" source. getFeedAdView asks it for a view on the current activity, and
     * isValid defers to it.
     */
    private NativeAd noahAd;

    /**
     * Listener passed to the RewardTaskTracker that render creates for GDT task feeds. It must be
     * set before render to reach the tracker.
     */
    private UnionFeedAd.TaskRewardListener taskRewardListener;

    /**
     * Reward task state for the current GDT task-feed ad. render creates it, pause and resume
     * adjust it, and release resets and drops it. It is null outside task feeds and after a
     * failure while it is being set up.
     */
    RewardTaskTracker rewardTracker;

    /**
     * Turns an action label plus app info into "open", "download", "unknown" or "browse" for
     * setActionHint. Keywords in the label are checked first: open words (打开, 启动, 立即体验, open) win
     * over download words, and a download word becomes "open" when the package is installed.
     * Without a keyword, an app ad or a known package decides by install state. Otherwise an empty
     * or browse-like label gives "unknown" and any other label "browse". Example: "立即下载" with an
     * installed package returns "open"; "Buy now" with no package and isApp false returns
     * "browse".
     */
    private static String resolveAction(Context context, String rawText, String packageName, boolean isApp) {
        if (!TextUtils.isEmpty(rawText)) {
            String t = rawText.trim();
            // Open words are tested before download words, so a label holding both, such as 下载并打开,
            // returns "open" without checking installation.
            if (t.contains("打开") || t.contains("启动") || t.contains("立即体验") || t.toLowerCase().contains("open")) {
                return "open";
            }
            if (t.contains("下载") || t.contains("安装") || t.toLowerCase().contains("download") || t.toLowerCase().contains("install")) {
                // A download label for an app that is already on the device is shown as an open
                // task.
                if (isAppInstalled(context, packageName)) return "open";
                return "download";
            }
        }
        if (isApp) {
            if (isAppInstalled(context, packageName)) return "open";
            return "download";
        }
        // Non-app ads that still carry a package name are also judged by install state.
        if (!TextUtils.isEmpty(packageName)) {
            if (isAppInstalled(context, packageName)) return "open";
            return "download";
        }
        // Reached only without a package name. An empty or browse-like label such as 查看详情 gives
        // "unknown"; any other label, including a plain purchase label, gives "browse".
        if (isBrowseText(rawText)) return "unknown";
        return "browse";
    }

    /**
     * Probes the PackageManager for the package. Any Throwable, including NameNotFoundException
     * for a missing package, counts as not installed. A null context or empty name returns false
     * without probing.
     */
    private static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) return false;
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Fills the task_hint TextView inside container with an instruction for the given action type.
     * The hint is hidden when a user stage is set and is not MATURE; a null stage still shows it.
     * A missing hint view, or one that is not a TextView, makes the call a no-op, so layouts
     * without the view are unaffected.
     */
    private static void setActionHint(ViewGroup container, String actionType) {
        if (container == null) return;
        View v;
        try {
            v = container.findViewById(R.id.task_hint);
        } catch (Throwable t) {
            return;
        }
        if (!(v instanceof TextView)) return;

        TextView tip = (TextView) v;
        // Stage is read from static state on every call, so hints set later reflect the stage at
        // that moment.
        AdUserConfig.UserStage stage = AdUserConfig.currentStage;
        if (stage != null && stage != AdUserConfig.UserStage.MATURE) {
            tip.setVisibility(View.GONE);
            return;
        }
        // The seconds come from the HABIT stage config when it is positive, otherwise 15. For
        // example, a HABIT viewSeconds of 20 makes "open" read 打开应用浏览 20 秒即可完成任务.
        int viewSeconds = 15;
        try {
            AdUserConfig.StageConfig sc = AdUserConfig.getStageConfig(AdUserConfig.UserStage.HABIT);
            if (sc != null && sc.viewSeconds > 0) viewSeconds = sc.viewSeconds;
        } catch (Throwable ignored) {}

        String hint;
        if ("download".equalsIgnoreCase(actionType)) {
            hint = "下载安装即可完成任务";
        } else if ("install".equalsIgnoreCase(actionType)) {
            hint = "安装即可完成任务";
        } else if ("open".equalsIgnoreCase(actionType)) {
            hint = "打开应用浏览 " + viewSeconds + " 秒即可完成任务";
        } else if ("unknown".equalsIgnoreCase(actionType)) {
            hint = "查看广告完成任务即可领奖";
        } else {
            // Any other type, including "browse", gets the generic timed browse hint with the same
            // seconds value.
            hint = "浏览 " + viewSeconds + " 秒即可完成任务";
        }
        tip.setText(hint);
        tip.setVisibility(View.VISIBLE);
    }

    /**
     * True for an empty label, or for a trimmed label containing view, detail, learn, click, read,
     * query or more style words in Chinese or English. English matching is case-insensitive and by
     * substring, so "overview" matches through "view". resolveAction uses it only after the
     * package checks have failed.
     */
    private static boolean isBrowseText(String rawText) {
        if (TextUtils.isEmpty(rawText)) return true;
        String t = rawText.trim();
        if (t.contains("查看") || t.contains("详情") || t.contains("了解") || t.contains("点击")
                || t.contains("阅读") || t.contains("查询") || t.contains("更多")) {
            return true;
        }
        t = t.toLowerCase();
        return t.contains("learn") || t.contains("more") || t.contains("view") ||
                t.contains("detail") || t.contains("read");
    }

    /**
     * Template ssp ad. The NativeResponse constructor below differs only in which response field
     * it fills.
     */
    public FeedAdWrapper(ExpressResponse adResponse, AdInfo adInfo, boolean isCached, UnionAdSlot slot) {
        this.adSource = "ssp";
        this.sspExpressResponse = adResponse;
        this.adInfo = adInfo;
        this.isCached = isCached;
        this.adSlot = slot;
        this.createTimeMs = System.currentTimeMillis();
    }

    public FeedAdWrapper(NativeResponse adResponse, AdInfo adInfo, boolean isCached, UnionAdSlot slot) {
        this.adSource = "ssp";
        this.sspResponse = adResponse;
        this.adInfo = adInfo;
        this.isCached = isCached;
        this.adSlot = slot;
        this.createTimeMs = System.currentTimeMillis();
    }

    /**
     * Self-rendered TT ad. No cache flag is taken, so isCached stays false.
     */
    public FeedAdWrapper(TTFeedAd ttFeedAd, AdInfo adInfo, UnionAdSlot slot) {
        this.adSource = "tt";
        this.ttFeedAd = ttFeedAd;
        this.adInfo = adInfo;
        this.createTimeMs = System.currentTimeMillis();
        this.adSlot = slot;
    }

    /**
     * Template TT ad. Its view comes from getExpressAdView, and render calls the SDK render.
     */
    public FeedAdWrapper(TTNativeExpressAd ttAd, AdInfo adInfo, boolean isCached, UnionAdSlot s) {
        this.adSource = "tt";
        this.ttExpressAd = ttAd;
        this.adInfo = adInfo;
        this.createTimeMs = System.currentTimeMillis();
        this.isCached = isCached;
        this.adSlot = s;
    }

    /**
     * KS template ad. getFeedAdView asks the SDK for its view with the current activity.
     */
    public FeedAdWrapper(KsFeedAd ksAd, AdInfo adInfo, boolean isCached, UnionAdSlot s) {
        this.adSource = "ks";
        this.ksFeedAd = ksAd;
        this.adInfo = adInfo;
        this.createTimeMs = System.currentTimeMillis();
        this.isCached = isCached;
        this.adSlot = s;
    }

    /**
     * KS native ad, built and bound by buildKsView on the first getFeedAdView call.
     */
    public FeedAdWrapper(KsNativeAd ksAd, AdInfo adInfo, boolean isCached, UnionAdSlot s) {
        this.adSource = "ks";
        this.ksNativeAd = ksAd;
        this.adInfo = adInfo;
        this.createTimeMs = System.currentTimeMillis();
        this.isCached = isCached;
        this.adSlot = s;
    }

    /**
     * Own-platform ad with no slot and no cache flag, so adSlot stays null and isCached false.
     */
    public FeedAdWrapper(LiquidFeedAd liquidFeedAd, AdInfo adInfo) {
        this.adSource = "adx";
        this.adxFeedAd = liquidFeedAd;
        this.adInfo = adInfo;
        this.createTimeMs = System.currentTimeMillis();
    }

    /**
     * "noah" source. Its view and its validity both come from NativeAd itself.
     */
    public FeedAdWrapper(NativeAd nativeAd, AdInfo adInfo, boolean isCached, UnionAdSlot s) {
        this.adSource = "noah";
        this.noahAd = nativeAd;
        this.adInfo = adInfo;
        this.isCached = isCached;
        this.adSlot = s;
        this.createTimeMs = System.currentTimeMillis();
    }

    /**
     * GDT template view. adInfo starts null and can be filled later through setAdInfo.
     */
    public FeedAdWrapper(NativeExpressADView gdtExpressAd) {
        this.adSource = "gdt";
        this.gdtExpressView = gdtExpressAd;
        this.adInfo = null;
        this.createTimeMs = System.currentTimeMillis();
    }

    /**
     * Self-rendered GDT data. Like the template constructor, it leaves adInfo null, so the task
     * card height stays unknown until setAdInfo is called.
     */
    public FeedAdWrapper(NativeUnifiedADData gdtFeedAd, UnionAdSlot slot) {
        this.adSource = "gdt";
        this.gdtFeedData = gdtFeedAd;
        this.adInfo = null;
        this.createTimeMs = System.currentTimeMillis();
        this.adSlot = slot;
    }

    /**
     * Data for the "smb" source. After the age test, isValid only checks that it is non-null.
     */
    public FeedAdWrapper(WindNativeAdData sigmobFeedAd, AdInfo adInfo, boolean isCached, UnionAdSlot slot) {
        this.adSource = "smb";
        this.sigmobData = sigmobFeedAd;
        this.adInfo = adInfo;
        this.isCached = isCached;
        this.adSlot = slot;
        this.createTimeMs = System.currentTimeMillis();
    }

    /**
     * Builds and caches the self-rendered card for an ssp native response. Later calls return the
     * cached cardView, and a null response returns null. Video material gets the video card with
     * an XNativeView player in video_root. Three or more multi-pics with no main image give the
     * group card; anything else gets the large card, whose image falls back to the first
     * multi-pic. Text, hints and click registration are added later in render.
     */
    private View buildSspView(NativeResponse response) {
        if (cardView != null) return cardView;
        if (response == null) return null;
        Context context = AdUnionTool.getAdTool().getContext();
        boolean isVideo;
        try {
            // A getMaterialType call that throws is treated as non-video, so the image paths still
            // run.
            isVideo = response.getMaterialType() == NativeResponse.MaterialType.VIDEO;
        } catch (Throwable t) {
            isVideo = false;
        }
        if (isVideo) {
            // 视频广告: 用 XNativeView 播放
            ViewGroup videoCard = (ViewGroup) LayoutInflater.from(context)
                    .inflate(R.layout.union_feed_video_card, null);
            videoCard.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            cardView = videoCard;
            // Setting viewHolder here lets render treat the video card like the image cards.
            viewHolder = new AdViewHolder.VideoAdViewHolder(videoCard);
            ViewGroup videoRoot = videoCard.findViewById(R.id.video_root);
            if (videoRoot != null) {
                // Player setup errors are swallowed. The card is still returned without a playing
                // video, and xNativeView keeps whatever was assigned before the error, so
                // pauseVideo and resumeVideo still target it.
                try {
                    xNativeView = new XNativeView(context);
                    xNativeView.setNativeItem(response);
                    xNativeView.setVideoMute(true);
                    xNativeView.setShowProgress(true);
                    xNativeView.setBackgroundColor(0xFFFFFFFF);
                    videoRoot.addView(xNativeView, new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT));
                    xNativeView.render();
                } catch (Throwable t) {
                }
            }
            // Video cards return here, so the logo step further down applies only to image cards.
            loadIcon(response.getIconUrl());
            return cardView;
        }
        // The group layout needs three images because exactly the first three fill its three
        // slots. Example: a main image URL plus four multi-pics still takes the large-card path,
        // because isGroup also needs the main image to be empty.
        boolean isGroup = response.getMultiPicUrls() != null && response.getMultiPicUrls().size() >= 3
                && TextUtils.isEmpty(response.getImageUrl());
        if (isGroup) {
            // 组图广告
            createGroupCard(context);
            try {
                // The cast holds because createGroupCard has just set viewHolder. Image load
                // errors are swallowed and leave empty slots.
                AdViewHolder.GroupAdViewHolder holder = (AdViewHolder.GroupAdViewHolder) viewHolder;
                List<String> multiPicUrls = response.getMultiPicUrls();
                Glide.with(context).load(multiPicUrls.get(0)).into(holder.mGroupImage1);
                Glide.with(context).load(multiPicUrls.get(1)).into(holder.mGroupImage2);
                Glide.with(context).load(multiPicUrls.get(2)).into(holder.mGroupImage3);
            } catch (Throwable ignored) {}
        } else {
            // 单图广告
            createLargeCard(context);
            String imageUrl = response.getImageUrl();
            if (TextUtils.isEmpty(imageUrl) && response.getMultiPicUrls() != null
                    && !response.getMultiPicUrls().isEmpty()) {
                // With no main image and fewer than three pictures, the first multi-pic becomes
                // the large image.
                imageUrl = response.getMultiPicUrls().get(0);
            }
            if (!TextUtils.isEmpty(imageUrl)) {
                Glide.with(context).load(imageUrl).into(((AdViewHolder.LargeAdViewHolder) viewHolder).mLargeImage);
            }
        }
        loadIcon(response.getIconUrl());
        // The logo view is shown only when the response supplies a logo URL and the layout
        // contains a logo view.
        if (!TextUtils.isEmpty(response.getBaiduLogoUrl()) && viewHolder.mLogo != null) {
            Glide.with(context).load(response.getBaiduLogoUrl()).into(viewHolder.mLogo);
            viewHolder.mLogo.setVisibility(View.VISIBLE);
        }
        return cardView;
    }

    /**
     * Builds, fills and binds the whole card for a KS native ad in one pass; for other sources the
     * binding is done in render. Material types 1 and 8 get the video card with the SDK video view
     * in video_root; other types get the large card with a fixed-height image. The card then gets
     * its title, description, action text, icon, source flag and action hint, plus a feedback
     * button and SDK click registration. Finally a play listener starts the video once the SDK
     * reports it ready. Repeat calls return the cached cardView untouched.
     */
    private View buildKsView(KsNativeAd ksNativeAd) {
        if (cardView != null) return cardView;
        if (ksNativeAd == null) return null;
        Context context = AdUnionTool.getAdTool().getContext();

        boolean isVideo = ksNativeAd.getMaterialType() == 1
                || ksNativeAd.getMaterialType() == 8;

        if (isVideo) {
            // 视频: 使用 union_feed_video_card.xml, 视频放入 R.id.video_root
            cardView = (ViewGroup) LayoutInflater.from(context)
                    .inflate(R.layout.union_feed_video_card, null);
            cardView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            ViewGroup videoRoot = cardView.findViewById(R.id.video_root);
            if (videoRoot != null) {
                // 优先用当前 Activity 创建视频 view
                Activity activity = UnionActivityUtils.getInstance().getCurrentActivity();
                Context viewContext = activity != null ? activity : context;
                videoView = getKsVideoView(viewContext, ksNativeAd);
                if (videoView != null) {
                    // A View can have only one parent, so the video view is detached from any
                    // previous container before it is added here.
                    ViewGroup old = videoView.getParent() instanceof ViewGroup
                            ? (ViewGroup) videoView.getParent() : null;
                    if (old != null) old.removeView(videoView);
                    videoRoot.addView(videoView, new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT));
                }
            }
        } else {
            // 非视频: 使用大图卡片
            createLargeCard(context);
            try {
                AdViewHolder holder = viewHolder;
                if (holder instanceof AdViewHolder.LargeAdViewHolder) {
                    ImageView img = ((AdViewHolder.LargeAdViewHolder) holder).mLargeImage;
                    if (img != null) {
                        // The image height is fixed at 180dp converted to pixels: at density 3.0
                        // that is 540 px. The letterbox background fills the space that FIT_CENTER
                        // leaves around the image.
                        float density = context.getResources().getDisplayMetrics().density;
                        ViewGroup.LayoutParams lp = img.getLayoutParams();
                        if (lp != null) {
                            lp.height = (int) (180 * density);
                            img.setLayoutParams(lp);
                        }
                        img.setAdjustViewBounds(false);
                        img.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        img.setBackgroundColor(0xFFF4EFE6);
                    }
                }
                List<KsImage> ksImageList = ksNativeAd.getImageList();
                if (ksImageList != null && !ksImageList.isEmpty()) {
                    KsImage ksImage = ksImageList.get(0);
                    // Only the first image is used, and only when the SDK reports it valid.
                    if (ksImage != null && ksImage.isValid() && viewHolder instanceof AdViewHolder.LargeAdViewHolder) {
                        String imageUrl = ksImage.getImageUrl();
                        Glide.with(context).load(imageUrl).fitCenter()
                                .into(((AdViewHolder.LargeAdViewHolder) viewHolder).mLargeImage);
                    }
                }
            } catch (Throwable ignored) {}
        }

        // ----- 绑定数据到布局 -----
        if (cardView != null && ksNativeAd != null) {
            try {
                TextView titleTv = cardView.findViewById(R.id.title);
                TextView descTv = cardView.findViewById(R.id.desc);
                TextView actionTv = cardView.findViewById(R.id.action);
                ImageView adIcon = cardView.findViewById(R.id.ad_icon);

                if (titleTv != null) {
                    // The title falls back from app name to product name to ad source, and finally
                    // to an empty string.
                    String title = ksNativeAd.getAppName();
                    if (TextUtils.isEmpty(title)) title = ksNativeAd.getProductName();
                    if (TextUtils.isEmpty(title)) title = ksNativeAd.getAdSource();
                    titleTv.setText(TextUtils.isEmpty(title) ? "" : title);
                }
                if (descTv != null) {
                    String desc = ksNativeAd.getAdDescription();
                    descTv.setText(TextUtils.isEmpty(desc) ? "" : desc);
                }
                boolean isAppAd = false;
                try {
                    // Interaction type 1 is treated as an app ad. It picks the default action
                    // label and is passed to resolveAction; a throwing getter counts as not an app
                    // ad.
                    isAppAd = ksNativeAd.getInteractionType() == 1;
                } catch (Throwable ignored) {}
                if (actionTv != null) {
                    String actionText = ksNativeAd.getActionDescription();
                    // Default action label when the SDK gives none: 立即下载 for app ads, 查看详情
                    // otherwise.
                    if (TextUtils.isEmpty(actionText)) {
                        actionText = isAppAd ? "立即下载" : "查看详情";
                    }
                    actionTv.setText(actionText);
                }
                if (adIcon != null) {
                    loadIcon(ksNativeAd.getAppIconUrl());
                }

                // 广告来源标识
                setAdFlag(cardView, "ks", ksNativeAd);

                // The raw SDK action text, not the defaulted label, goes to resolveAction. An
                // empty description therefore falls through to the app and package checks.
                String btnName = ksNativeAd.getActionDescription();
                String ksPackage = ksNativeAd.getAppPackageName();
                String ksAction = resolveAction(cardView.getContext(), btnName, ksPackage, isAppAd);
                setActionHint(cardView, ksAction);

                // The feedback button opens the generic two-reason dislike dialog with the "KS"
                // tag.
                bindClick(cardView.findViewById(R.id.feedback_btn), this::showKsDislike);
                // 点击事件
                List<View> clickViewList = new ArrayList<>();
                if (actionTv != null) clickViewList.add(actionTv);
                if (titleTv != null) clickViewList.add(titleTv);
                if (descTv != null) clickViewList.add(descTv);
                if (adIcon != null) clickViewList.add(adIcon);
                // The media click target is video_root on the video card, and the image view
                // otherwise.
                View mediaTarget = cardView.findViewById(R.id.video_root);
                if (mediaTarget == null) mediaTarget = cardView.findViewById(R.id.image);
                if (mediaTarget != null) clickViewList.add(mediaTarget);
                Activity currentActivity = UnionActivityUtils.getInstance().getCurrentActivity();
                // Without a current activity the SDK registration is skipped, so this listener is
                // never attached and interactionListener gets no clicks or shows from this card.
                if (currentActivity != null) {
                    ksNativeAd.registerViewForInteraction(currentActivity, cardView, clickViewList,
                            new KsNativeAd.AdInteractionListener() {
                                @Override
                                public void onAdClicked(View view, KsNativeAd ad) {
                                    if (interactionListener != null) interactionListener.onAdClicked();
                                }

                                @Override
                                public void onAdShow(KsNativeAd ad) {
                                    if (interactionListener != null) interactionListener.onAdShow();
                                }

                                @Override
                                public boolean handleDownloadDialog(DialogInterface.OnClickListener listener) {
                                    return false;
                                }

                                public void onDownloadTipsDialogShow() {}

                                public void onDownloadTipsDialogDismiss() {}
                            });
                }
            } catch (Throwable e) {
                // If binding fails, the already built card is returned and the video play listener
                // is never set.
                return cardView;
            }

            // 视频播放
            try {
                // The video starts only when the SDK reports it ready, through startKsVideo; the
                // other playback events are ignored.
                ksNativeAd.setVideoPlayListener(new KsNativeAd.VideoPlayListener() {
                    @Override
                    public void onVideoPlayReady() {
                        startKsVideo(ksNativeAd);
                    }

                    @Override
                    public void onVideoPlayStart() {}

                    @Override
                    public void onVideoPlayComplete() {}

                    @Override
                    public void onVideoPlayError(int what, int extra) {}

                    @Override
                    public void onVideoPlayPause() {}

                    @Override
                    public void onVideoPlayResume() {}
                });
            } catch (Throwable ignored) {}
        }
        return cardView;
    }

    /**
     * Starts KS video playback and swallows any error; a null ad is ignored.
     */
    private static void startKsVideo(KsNativeAd ksNativeAd) {
        if (ksNativeAd != null) {
            try {
                ksNativeAd.startVideo();
            } catch (Throwable ignored) {}
        }
    }

    /**
     * Asks the SDK for a video view with true as the second argument, then retries with false if
     * that returns null or throws. Returns null when both attempts fail or either input is null.
     */
    private static View getKsVideoView(Context context, KsNativeAd ksNativeAd) {
        if (context == null || ksNativeAd == null) return null;
        try {
            View v = ksNativeAd.getVideoView(context, true);
            if (v != null) return v;
        } catch (Throwable ignored) {}
        try {
            return ksNativeAd.getVideoView(context, false);
        } catch (Throwable ignored) {}
        return null;
    }

    /**
     * Builds and caches the card for a self-rendered TT ad according to its image mode. Modes 5,
     * 15 and 166 get the TT video card with a video holder. Mode 4 with three or more images gets
     * the group card. Everything else gets the large card with the first image. The icon and the
     * SDK logo bitmap are then applied to whichever card was built. render's video cast relies on
     * this same set of three modes.
     */
    private View buildTtView(TTFeedAd ttFeedAd) {
        if (cardView != null) return cardView;
        if (ttFeedAd == null) return null;
        Context context = AdUnionTool.getAdTool().getContext();
        TTImage image;
        if (ttFeedAd.getImageMode() == 15
                || ttFeedAd.getImageMode() == 166
                || ttFeedAd.getImageMode() == 5) {
            // 视频广告
            cardView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.union_feed_video_card_tt, null);
            cardView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            viewHolder = new AdViewHolder.VideoAdViewHolder(cardView);
        } else if (ttFeedAd.getImageMode() == 4
                && ttFeedAd.getImageList() != null
                && ttFeedAd.getImageList().size() >= 3) {
            // 组图广告
            createGroupCard(context);
            try {
                AdViewHolder.GroupAdViewHolder holder = (AdViewHolder.GroupAdViewHolder) viewHolder;
                Glide.with(context).load(ttFeedAd.getImageList().get(0).getImageUrl()).into(holder.mGroupImage1);
                Glide.with(context).load(ttFeedAd.getImageList().get(1).getImageUrl()).into(holder.mGroupImage2);
                Glide.with(context).load(ttFeedAd.getImageList().get(2).getImageUrl()).into(holder.mGroupImage3);
            } catch (Throwable e) {}
        } else {
            // 单图广告
            createLargeCard(context);
            try {
                if (ttFeedAd.getImageList() != null && !ttFeedAd.getImageList().isEmpty()) {
                    image = ttFeedAd.getImageList().get(0);
                    String imageUrl = image.getImageUrl();
                    Glide.with(context).load(imageUrl).into(((AdViewHolder.LargeAdViewHolder) viewHolder).mLargeImage);
                }
            } catch (Throwable e) {}
        }
        if (ttFeedAd.getIcon() != null) {
            loadIcon(ttFeedAd.getIcon().getImageUrl());
        }
        // The logo is a bitmap from the SDK rather than a URL, so it is set on the view directly.
        if (ttFeedAd.getAdLogo() != null && viewHolder.mLogo != null) {
            viewHolder.mLogo.setImageBitmap(ttFeedAd.getAdLogo());
            viewHolder.mLogo.setVisibility(View.VISIBLE);
        }
        return cardView;
    }

    /**
     * Builds and caches gdtCardView and gdtViewHolder for self-rendered GDT data, using one of
     * three layouts. Outside task feeds, pattern type 2 gets the video card; other types get the
     * group card (type 3 with three or more images) or the large card, and each loads a rounded
     * icon. In a task feed the dedicated task card is used whatever the pattern, with its height
     * taken from adInfo. render later relies on the holder type chosen here.
     */
    private View buildGdtView(NativeUnifiedADData gdtFeedAd) {
        if (gdtCardView != null) return gdtCardView;
        if (gdtFeedAd == null) return null;
        Context context = AdUnionTool.getAdTool().getContext();
        int height = 0;
        if (adInfo != null) {
            // Converts dp to px as heightDp times densityDpi/160: 100dp at 480 dpi gives 300 px.
            // The value stays 0 while adInfo is null, which is the case after the GDT constructors
            // until setAdInfo is called.
            height = (int) (adInfo.heightDp * (context.getResources().getDisplayMetrics().densityDpi / 160f));
        }
        // 根据广告创意类型判断是否为视频广告
        boolean isVideoCreative = gdtFeedAd.getAdPatternType() == 2;

        // isTaskFeed is read again at each branch. A task feed always gets the task card, and
        // otherwise the creative pattern decides.
        if (!isTaskFeed() && isVideoCreative) {
            // 视频广告
            gdtCardView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.union_feed_video_card, null);
            gdtCardView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            gdtViewHolder = new GDTAdViewHolder.VideoAdViewHolder(gdtCardView);
            String iconUrl = gdtFeedAd.getIconUrl();
            if (!TextUtils.isEmpty(iconUrl)) {
                ImageView iv = gdtCardView.findViewById(R.id.ad_icon);
                if (iv != null) {
                    iv.setVisibility(View.VISIBLE);
                    try {
                        // Icon corners are rounded to 8dp in pixels, e.g. 24 px at density 3.0. If
                        // the styled request throws, a plain load is tried instead.
                        Glide.with(context).load(iconUrl).centerCrop().transform(new RoundedCorners((int)(8 * context.getResources().getDisplayMetrics().density))).into(iv);
                    } catch (Throwable t1) {
                        try { Glide.with(context).load(iconUrl).into(iv); } catch (Throwable t2) {}
                    }
                }
            }
            return gdtCardView;
        }
        if (!isTaskFeed() && !isVideoCreative) {
            // 普通广告
            boolean isGroup = gdtFeedAd.getAdPatternType() == 3 && gdtFeedAd.getImgList() != null && gdtFeedAd.getImgList().size() >= 3;
            if (isGroup) {
                gdtCardView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.union_feed_card_group, null);
                gdtCardView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                gdtViewHolder = new GDTAdViewHolder.GroupAdViewHolder(gdtCardView);
                //三张图
                try {
                    GDTAdViewHolder.GroupAdViewHolder holder = (GDTAdViewHolder.GroupAdViewHolder) gdtViewHolder;
                    List<String> imgList = gdtFeedAd.getImgList();
                    Glide.with(context).load(imgList.get(0)).into(holder.mGroupImage1);
                    Glide.with(context).load(imgList.get(1)).into(holder.mGroupImage2);
                    Glide.with(context).load(imgList.get(2)).into(holder.mGroupImage3);
                } catch (Throwable t) {}
            } else {
                gdtCardView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.union_feed_card, null);
                gdtCardView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                gdtViewHolder = new GDTAdViewHolder.LargeAdViewHolder(gdtCardView);
                String imgUrl = gdtFeedAd.getImgUrl();
                if (!TextUtils.isEmpty(imgUrl)) Glide.with(context).load(imgUrl).into(((GDTAdViewHolder.LargeAdViewHolder) gdtViewHolder).mLargeImage);
            }
            String iconUrl = gdtFeedAd.getIconUrl();
            if (!TextUtils.isEmpty(iconUrl)) {
                ImageView iv = gdtCardView.findViewById(R.id.ad_icon);
                if (iv != null) {
                    iv.setVisibility(View.VISIBLE);
                    try {
                        Glide.with(context).load(iconUrl).centerCrop().transform(new RoundedCorners((int)(8 * context.getResources().getDisplayMetrics().density))).into(iv);
                    } catch (Throwable t1) {
                        try { Glide.with(context).load(iconUrl).into(iv); } catch (Throwable t2) {}
                    }
                }
            }
            return gdtCardView;
        }
        if (isTaskFeed()) {
            // 任务流广告 - 使用专用布局
            gdtCardView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.union_gdt_task_card, null);
            // A height of 0 means none was known, so the task card wraps its content.
            gdtCardView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height));
            gdtViewHolder = new GDTAdViewHolder.TaskFeedAdViewHolder(gdtCardView);
        }
        return gdtCardView;
    }

    /**
     * Inflates the large single-image card with match-parent width and wrap-content height, and
     * replaces both cardView and viewHolder. Callers rely on viewHolder being a LargeAdViewHolder
     * right after this call.
     */
    private void createLargeCard(Context context) {
        cardView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.union_feed_card, null);
        cardView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        viewHolder = new AdViewHolder.LargeAdViewHolder(cardView);
    }

    /**
     * Same as createLargeCard but with the three-image group layout, leaving viewHolder a
     * GroupAdViewHolder.
     */
    private void createGroupCard(Context context) {
        cardView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.union_feed_card_group, null);
        cardView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        viewHolder = new AdViewHolder.GroupAdViewHolder(cardView);
    }

    /**
     * Builds and caches a large card for "smb" data and fills it right away. Title and description
     * fall back on each other; CTA text, icon and logo are set. Pattern type 1 shows the video
     * container, and other types load the first image. The SDK video view is attached later in
     * render. Each step has its own catch, so one failing getter leaves the rest of the card
     * filled.
     */
    private View buildSigmobView(WindNativeAdData sigmobData) {
        if (cardView != null) return cardView;
        if (sigmobData == null) return null;
        Context context = AdUnionTool.getAdTool().getContext();
        // Sigmob 用大图布局(标题+描述+按钮+大图)
        createLargeCard(context);
        AdViewHolder.LargeAdViewHolder holder = (AdViewHolder.LargeAdViewHolder) viewHolder;
        // 标题+描述
        try {
            String title = sigmobData.getTitle();
            String desc = sigmobData.getDesc();
            if (holder.mTitle != null) {
                // An empty title is replaced by the description, and vice versa below, so both
                // fields show the same text when one of them is missing.
                holder.mTitle.setText(TextUtils.isEmpty(title) ? desc : title);
            }
            if (holder.mDescription != null) {
                holder.mDescription.setText(TextUtils.isEmpty(desc) ? title : desc);
            }
        } catch (Throwable ignored) {}
        // 行动按钮(Sigmob的按钮文案)
        try {
            String ctaText = sigmobData.getCTAText();
            if (holder.mAction != null && !TextUtils.isEmpty(ctaText)) {
                holder.mAction.setText(ctaText);
            }
        } catch (Throwable ignored) {}
        // Icon
        try {
            String iconUrl = sigmobData.getIconUrl();
            loadIcon(iconUrl);
        } catch (Throwable ignored) {}
        // 品牌logo
        try {
            Bitmap logo = sigmobData.getAdLogo();
            if (holder.mLogo != null && logo != null) {
                holder.mLogo.setVisibility(View.VISIBLE);
                holder.mLogo.setImageBitmap(logo);
            }
        } catch (Throwable ignored) {}
        // 视频或图片(大图广告)
        boolean isVideo = false;
        try {
            isVideo = (sigmobData.getAdPatternType() == 1);
        } catch (Throwable ignored) {}
        android.view.ViewGroup videoContainer = cardView.findViewById(R.id.video);
        if (isVideo) {
            // 视频广告: 显示视频容器
            if (holder.mLargeImage != null) holder.mLargeImage.setVisibility(View.GONE);
            // Only the container is made visible here; render puts the SDK video view inside it.
            if (videoContainer != null) {
                videoContainer.setVisibility(View.VISIBLE);
                // 视频 view 在 render 阶段绑定
            }
        } else if (holder.mLargeImage != null) {
            // 图文广告: 静态图
            try {
                List<SigImage> images = sigmobData.getImageList();
                if (images != null && !images.isEmpty()) {
                    String imgUrl = images.get(0).getImageUrl();
                    if (!TextUtils.isEmpty(imgUrl)) {
                        Glide.with(context).load(imgUrl).into(holder.mLargeImage);
                    }
                }
            } catch (Throwable ignored) {}
        }
        return cardView;
    }

    /**
     * Opens the TT compliance function-description page through openUrl when a URL is present.
     */
    private void openFunctionDesc(ComplianceInfo complianceInfo, View view) {
        String url = complianceInfo.getFunctionDescUrl();
        if (!TextUtils.isEmpty(url)) {
            openUrl(url);
        }
    }

    /**
     * Opens the TT compliance privacy page through openUrl when a URL is present.
     */
    private void openPrivacyPage(ComplianceInfo complianceInfo, View view) {
        String url = complianceInfo.getPrivacyUrl();
        if (!TextUtils.isEmpty(url)) {
            openUrl(url);
        }
    }

    /**
     * Opens the TT compliance permission page through openUrl when a URL is present.
     */
    private void openPermissionPage(ComplianceInfo complianceInfo, View view) {
        String url = complianceInfo.getPermissionUrl();
        if (!TextUtils.isEmpty(url)) {
            openUrl(url);
        }
    }

    /**
     * Loads url into cardView's ad_icon with center crop and 8dp rounded corners, making the icon
     * visible first. Falls back to a plain load if the styled request throws. Does nothing before
     * a card exists, for an empty URL, or when the layout has no ad_icon. Example: density 2.75
     * gives a 22 px corner radius after int truncation.
     */
    private void loadIcon(String url) {
        if (cardView == null || TextUtils.isEmpty(url)) return;
        ImageView iconView = cardView.findViewById(R.id.ad_icon);
        if (iconView == null) return;
        iconView.setVisibility(View.VISIBLE);
        try {
            com.bumptech.glide.Glide.with(AdUnionTool.getAdTool().getContext())
                    .load(url)
                    .centerCrop()
                    .transform(new com.bumptech.glide.load.resource.bitmap.RoundedCorners(
                            (int) (8 * AdUnionTool.getAdTool().getContext().getResources().getDisplayMetrics().density)))
                    .into(iconView);
        } catch (Throwable t) {
            try {
                com.bumptech.glide.Glide.with(AdUnionTool.getAdTool().getContext()).load(url).into(iconView);
            } catch (Throwable t2) {}
        }
    }

    /**
     * Shows the TT SDK dislike dialog over the current non-ad activity and relays cancel, select
     * and show to dislikeCallback. If the SDK returns no dialog, or an Exception is thrown,
     * dislikeCallback receives onSelected(0, "用户反馈", false) directly, so the host still hears
     * about the feedback. Used by the video card's own feedback button.
     */
    private void showTtFeedback(TTFeedAd ttFeedAd, View v) {
        try {
            Activity activity = UnionActivityUtils.getInstance().getCurrentNotAdActivity();
            TTAdDislike dislike = ttFeedAd.getDislikeDialog(activity);
            if (dislike != null) {
                dislike.setDislikeInteractionCallback(new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onCancel() {
                        if (dislikeCallback != null) dislikeCallback.onCancel();
                    }

                    @Override
                    public void onSelected(int pos, String value, boolean enforce) {
                        if (dislikeCallback != null) dislikeCallback.onSelected(pos, value, enforce);
                    }

                    @Override
                    public void onShow() {
                        if (dislikeCallback != null) dislikeCallback.onShow();
                    }
                });
                dislike.showDislikeDialog();
            } else {
                if (dislikeCallback != null) dislikeCallback.onSelected(0, "用户反馈", false);
            }
        } catch (Exception e) {
            if (dislikeCallback != null) dislikeCallback.onSelected(0, "用户反馈", false);
        }
    }

    /**
     * Same dialog flow as showTtFeedback, bound to the card's feedback_btn. A Throwable here is
     * swallowed and no fallback callback is sent.
     */
    private void showTtDislike(TTFeedAd ttFeedAd) {
        try {
            Activity activity = UnionActivityUtils.getInstance().getCurrentNotAdActivity();
            TTAdDislike dislike = ttFeedAd.getDislikeDialog(activity);
            if (dislike != null) {
                dislike.setDislikeInteractionCallback(new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onCancel() {
                        if (dislikeCallback != null) dislikeCallback.onCancel();
                    }

                    @Override
                    public void onSelected(int pos, String value, boolean enforce) {
                        if (dislikeCallback != null) dislikeCallback.onSelected(pos, value, enforce);
                    }

                    @Override
                    public void onShow() {
                        if (dislikeCallback != null) dislikeCallback.onShow();
                    }
                });
                dislike.showDislikeDialog();
            } else {
                if (dislikeCallback != null) dislikeCallback.onSelected(0, "用户反馈", false);
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Builds a dislike dialog from the ssp response's own reasons. Each label is the event's name,
     * or 不感兴趣 when the event or its name is null. An empty or null list falls back to the generic
     * dialog tagged "SSP-fallback". With no current non-ad activity, or on any Throwable,
     * onSelected(0, "用户反馈", false) is sent at once. onShow fires before the dialog opens; a pick
     * goes to onSspDislikeSelected and a cancel to onNativeDislikeCancel.
     */
    private void showNativeDislike(NativeResponse response) {
        try {
            Activity activity = UnionActivityUtils.getInstance().getCurrentNotAdActivity();
            if (activity == null) {
                if (dislikeCallback != null) dislikeCallback.onSelected(0, "用户反馈", false);
                return;
            }
            List<DislikeEvent> dislikeList = response.getDislikeList();
            if (dislikeList == null || dislikeList.isEmpty()) {
                showDislikeDialog("SSP-fallback");
                return;
            }
            String[] labels = new String[dislikeList.size()];
            for (int i = 0; i < dislikeList.size(); i++) {
                DislikeEvent event = dislikeList.get(i);
                labels[i] = event != null ? event.getDislikeName() : null;
                if (labels[i] == null) labels[i] = "不感兴趣";
            }
            if (dislikeCallback != null) dislikeCallback.onShow();
            new AlertDialog.Builder(activity)
                    .setTitle("为什么不喜欢此广告？")
                    .setItems(labels, (d, w) -> onSspDislikeSelected(dislikeList, response, labels, d, w))
                    .setOnCancelListener(this::onNativeDislikeCancel)
                    .show();
        } catch (Throwable t) {
            if (dislikeCallback != null) dislikeCallback.onSelected(0, "用户反馈", false);
        }
    }

    /**
     * Generic dislike dialog with two fixed reasons. It is used by the KS and GDT feedback
     * buttons, by the smb button when the SDK dislike is not set up, and as the ssp fallback. It
     * has the same no-activity and error fallback as showNativeDislike, and it passes the source
     * tag on to onDislikeItemSelected.
     */
    private void showDislikeDialog(String source) {
        try {
            Activity activity = UnionActivityUtils.getInstance().getCurrentNotAdActivity();
            if (activity == null) {
                if (dislikeCallback != null) dislikeCallback.onSelected(0, "用户反馈", false);
                return;
            }
            final String[] reasons = new String[]{"广告不感兴趣", "广告内容质量差"};
            if (dislikeCallback != null) dislikeCallback.onShow();
            new AlertDialog.Builder(activity)
                    .setTitle("为什么不喜欢此广告？")
                    .setItems(reasons, (dialog, which) -> onDislikeItemSelected(source, reasons, dialog, which))
                    .setOnCancelListener(this::onDislikeCancel)
                    .show();
        } catch (Throwable t) {
            if (dislikeCallback != null) dislikeCallback.onSelected(0, "用户反馈", false);
        }
    }

    /**
     * Runs a click action and swallows any Throwable, so a failing handler does not propagate out
     * of the click listener.
     */
    private static void runSafely(Runnable action, View target) {
        try {
            action.run();
        } catch (Throwable t) {
        }
    }

    /**
     * Feedback button handler for KS native cards.
     */
    private void showKsDislike() {
        showDislikeDialog("KS");
    }

    /**
     * Feedback button handler for GDT self-rendered cards.
     */
    private void showGdtDislike() {
        showDislikeDialog("GDT");
    }

    /**
     * True only when the ADX manager reports task-feed mode; a null tool or manager gives false.
     * It is read fresh on each call, so buildGdtView's layout choice and render's binding each see
     * the mode current at their own call.
     */
    private static boolean isTaskFeed() {
        return AdTool.getAdTool() != null
                && AdTool.getAdTool().getAdxManager() != null
                && AdTool.getAdTool().getAdxManager().isTaskFeed();
    }

    /**
     * Sets the ad_flag ImageView to the source badge. "tt", "gdt" and "ks" use bundled drawables,
     * "ssp" uses the logo URL of a NativeResponse, and "smb" uses the SDK bitmap. An ssp or smb
     * source without a logo, or any other source, hides the flag. adData is inspected only for ssp
     * and smb, by instanceof, so an object of another type just hides the flag.
     */
    private static void setAdFlag(ViewGroup container, String adSource, Object adData) {
        if (container == null) return;
        View v;
        try {
            v = container.findViewById(R.id.ad_flag);
        } catch (Throwable t) {
            return;
        }
        if (!(v instanceof ImageView)) return;
        ImageView adFlag = (ImageView) v;
        try {
            if ("tt".equals(adSource)) {
                adFlag.setImageResource(R.drawable.tt_ad_logo);
                adFlag.setVisibility(View.VISIBLE);
            } else if ("gdt".equals(adSource)) {
                adFlag.setImageResource(R.drawable.gdt_ad_logo);
                adFlag.setVisibility(View.VISIBLE);
            } else if ("ks".equals(adSource)) {
                adFlag.setImageResource(R.drawable.ks_ad_logo);
                adFlag.setVisibility(View.VISIBLE);
            } else if ("ssp".equals(adSource)) {
                String logoUrl = null;
                try {
                    if (adData instanceof NativeResponse) logoUrl = ((NativeResponse) adData).getBaiduLogoUrl();
                } catch (Throwable ignored) {}
                if (!TextUtils.isEmpty(logoUrl)) {
                    adFlag.setVisibility(View.VISIBLE);
                    Glide.with(container.getContext()).load(logoUrl).into(adFlag);
                } else {
                    adFlag.setVisibility(View.GONE);
                }
            } else if ("smb".equals(adSource)) {
                Bitmap logoBmp = null;
                try {
                    if (adData instanceof WindNativeAdData) logoBmp = ((WindNativeAdData) adData).getAdLogo();
                } catch (Throwable ignored) {}
                if (logoBmp != null) {
                    adFlag.setImageBitmap(logoBmp);
                    adFlag.setVisibility(View.VISIBLE);
                } else {
                    adFlag.setVisibility(View.GONE);
                }
            } else {
                adFlag.setVisibility(View.GONE);
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Sets the title, falling back to desc when the title is empty. desc is then shown only if it
     * is non-empty and differs from the title after trimming. Example: title "Foo" with desc " Foo
     * " hides the description; an empty title with desc "Bar" shows "Bar" as both title and
     * description.
     */
    private static void setTitleAndDesc(AdViewHolder holder, String title, String desc) {
        if (holder == null) return;
        if (holder.mTitle != null) {
            holder.mTitle.setText(TextUtils.isEmpty(title) ? desc : title);
        }
        if (holder.mDescription == null) return;
        if (TextUtils.isEmpty(desc)) {
            holder.mDescription.setVisibility(View.GONE);
            return;
        }
        // title 和 desc 内容相同，隐藏 desc 防重复。
        if (!TextUtils.isEmpty(title) && title.trim().equals(desc.trim())) {
            holder.mDescription.setVisibility(View.GONE);
            return;
        }
        holder.mDescription.setVisibility(View.VISIBLE);
        holder.mDescription.setText(desc);
    }

    /**
     * Hides mWatchVideoBtn on either video holder type. Any other holder object, including null,
     * is ignored.
     */
    private static void hideWatchButton(Object holder) {
        try {
            Button btn = null;
            if (holder instanceof AdViewHolder.VideoAdViewHolder) {
                btn = ((AdViewHolder.VideoAdViewHolder) holder).mWatchVideoBtn;
            } else if (holder instanceof GDTAdViewHolder.VideoAdViewHolder) {
                btn = ((GDTAdViewHolder.VideoAdViewHolder) holder).mWatchVideoBtn;
            }
            if (btn != null) btn.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }

    /**
     * Returns the trimmed action-button text of the ssp response, or null when it is empty or the
     * getter throws.
     */
    private static String getSspActionText(NativeResponse response) {
        try {
            String text = response.getActButtonString();
            if (!TextUtils.isEmpty(text)) return text.trim();
        } catch (Throwable ignored) {}
        return null;
    }

    /**
     * Returns the trimmed GDT CTA text, or null when it is empty or the getter throws.
     */
    private static String getGdtCtaText(NativeUnifiedADData gdtFeedAd) {
        try {
            String text = gdtFeedAd.getCTAText();
            if (!TextUtils.isEmpty(text)) return text.trim();
        } catch (Throwable ignored) {}
        return null;
    }

    /**
     * Makes the view visible and routes its clicks through runSafely. A missing view, such as a
     * layout without feedback_btn, or a null action is skipped, and the view's visibility is left
     * as it is.
     */
    private static void bindClick(View view, Runnable action) {
        if (view == null || action == null) return;
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(v -> runSafely(action, v));
    }

    /**
     * Opens url with an ACTION_VIEW intent from the current activity. Nothing happens when there
     * is no activity, and an Exception such as ActivityNotFoundException is swallowed.
     */
    private static void openUrl(String url) {
        try {
            Activity activity = UnionActivityUtils.getInstance().getCurrentActivity();
            if (activity != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(intent);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Opens the GDT app's privacy agreement URL when present. A null AppMiitInfo throws inside the
     * try and is swallowed.
     */
    private void openGdtPrivacy(NativeUnifiedADData gdtAd, View v) {
        try {
            String privacyUrl = gdtAd.getAppMiitInfo().getPrivacyAgreement();
            if (!TextUtils.isEmpty(privacyUrl)) {
                openUrl(privacyUrl);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Opens the GDT app's permission page URL when present, with the same swallowing of errors as
     * openGdtPrivacy.
     */
    private void openGdtPermission(NativeUnifiedADData gdtAd, View v) {
        try {
            String permissionUrl = gdtAd.getAppMiitInfo().getPermissionsUrl();
            if (!TextUtils.isEmpty(permissionUrl)) {
                openUrl(permissionUrl);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reports the chosen ssp reason to the SDK via dislikeClick, then to dislikeCallback with the
     * index and the label shown. which indexes both dislikeList and labels, which have the same
     * length.
     */
    private void onSspDislikeSelected(List<DislikeEvent> dislikeList, NativeResponse response, String[] labels, DialogInterface dialog, int which) {
        try {
            DislikeEvent event = dislikeList.get(which);
            response.dislikeClick(event);
            if (dislikeCallback != null) {
                dislikeCallback.onSelected(which, labels[which], false);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Cancel of the generic dialog, forwarded to dislikeCallback.onCancel.
     */
    private void onDislikeCancel(DialogInterface dialog) {
        if (dislikeCallback != null) {
            dislikeCallback.onCancel();
        }
    }

    /**
     * Cancel of the ssp reason dialog, forwarded to dislikeCallback.onCancel.
     */
    private void onNativeDislikeCancel(DialogInterface dialog) {
        if (dislikeCallback != null) {
            dislikeCallback.onCancel();
        }
    }

    /**
     * Forwards the chosen fixed reason, as index and text, to dislikeCallback with enforce false.
     */
    private void onDislikeItemSelected(String source, String[] reasons, DialogInterface dialog, int which) {
        if (dislikeCallback != null) {
            dislikeCallback.onSelected(which, reasons[which], false);
        }
    }

    /**
     * When the smb SDK dislike callback was set up, this clicks the hidden trigger view registered
     * with the SDK. Otherwise it shows the generic dialog tagged "Sigmob".
     */
    private void onSigmobFeedbackClick(boolean supported, ImageView dislikeTrigger, View v) {
        if (supported) {
            dislikeTrigger.performClick();
        } else {
            showDislikeDialog("Sigmob");
        }
    }

    /**
     * 返回广告事件相关的信息
     */
    @Override
    public final AdInfo getAdInfo() {
        return adInfo;
    }

    /**
     * Age in whole seconds as a string, truncated: an ad created 95,400 ms ago gives "95".
     */
    @Override
    public final String getCacheTime() {
        return ((System.currentTimeMillis() - createTimeMs) / 1000) + "";
    }

    @Override
    public final String getCpm() {
        // A missing adInfo reports a CPM of "0".
        if (adInfo != null) {
            return adInfo.cpm;
        }
        return "0";
    }

    @Override
    public final UnionFeedAd.DislikeCallback getDislikeCallback() {
        if (dislikeCallback != null) {
            return dislikeCallback;
        }
        return null;
    }

    /**
     * 获取信息流广告View
     */
    @Override
    public final View getFeedAdView() {
        // Returns the view to place in the host layout, chosen by adSource. Self-rendered sources
        // (adx, tt feed, ks native, gdt data, ssp native outside slot type 0, smb) get a card that
        // is built once and cached. Template sources return the SDK's view. noah and ks template
        // ads ask the SDK with the current activity on each call. Any Throwable yields null.
        // render calls this itself while no card exists, except for ks and noah.
        if (TextUtils.isEmpty(adSource)) return null;

        try {
            View renderView = null;
            switch (adSource) {
                case "adx":
                    if (adxFeedAd != null) {
                        // The adx card is built on the first call only; its text and button are
                        // filled in render.
                        if (cardView == null) {
                            // 使用大图卡片展示
                            Context context = AdUnionTool.getAdTool().getContext();
                            createLargeCard(context);
                            String imageUrl = adxFeedAd.getImageUrl();
                            if (!TextUtils.isEmpty(imageUrl)) {
                                Glide.with(context).load(imageUrl).into(((AdViewHolder.LargeAdViewHolder) viewHolder).mLargeImage);
                            }
                            // The adx logo is shown only when the ADX manager enables logos.
                            if (adxFeedAd.getLogo() != null && AdTool.getAdTool().getAdxManager().isLogoEnable()) {
                                viewHolder.mLogo.setImageBitmap(adxFeedAd.getLogo());
                                viewHolder.mLogo.setVisibility(View.VISIBLE);
                            }
                        }
                        renderView = cardView;
                    }
                    break;
                case "noah":
                    if (noahAd != null) {
                        Activity activity = UnionActivityUtils.getInstance().getCurrentActivity();
                        // The noah view is requested on every call and is not cached.
                        renderView = noahAd.getView(activity);
                    }
                    break;
                case "tt":
                    if (ttFeedAd != null) {
                        renderView = buildTtView(ttFeedAd);
                    } else if (ttExpressAd != null) {
                        renderView = ttExpressAd.getExpressAdView();
                    }
                    break;
                case "ks":
                    if (ksNativeAd != null) {
                        renderView = buildKsView(ksNativeAd);
                    } else if (ksFeedAd != null) {
                        Activity activity = UnionActivityUtils.getInstance().getCurrentActivity();
                        // The KS template view is fetched again on each call and remembered in
                        // ksFeedView.
                        renderView = ksFeedAd.getFeedView(activity);
                        ksFeedView = renderView;
                    }
                    break;
                case "gdt":
                    if (gdtFeedData != null) {
                        renderView = buildGdtView(gdtFeedData);
                    } else if (gdtExpressView != null) {
                        renderView = gdtExpressView;
                    }
                    break;
                case "ssp":
                    if (sspResponse != null) {
                        // Slot type 0 uses the SDK's FeedNativeView bound to the response. It is
                        // created fresh on each call and not stored, while other slot types use
                        // the wrapper's own cached card.
                        if (adSlot != null && adSlot.getSlotType() == 0) {
                            FeedNativeView feedNativeView = new FeedNativeView(UnionActivityUtils.getInstance().getCurrentActivity());
                            if (feedNativeView.getParent() != null) {
                                ((ViewGroup) feedNativeView.getParent()).removeView(feedNativeView);
                            }
                            // setAdData needs the concrete XAdNativeResponse type, so the response
                            // is cast.
                            feedNativeView.setAdData((XAdNativeResponse) (sspResponse));
                            renderView = feedNativeView;
                        } else {
                            renderView = buildSspView(sspResponse);
                        }
                    } else if (sspExpressResponse != null) {
                        // The template ssp view comes straight from the SDK.
                        renderView = sspExpressResponse.getExpressAdView();
                    }
                    break;
                case "smb":
                    if (sigmobData != null) {
                        renderView = buildSigmobView(sigmobData);
                    }
                    break;
                default:
                    break;
            }
            return renderView;
        } catch (Throwable e) {
        }
        return null;
    }

    @Override
    public final NativeExpressADView getGdtExpressFeedAd() {
        return gdtExpressView;
    }

    @Override
    public final NativeUnifiedADData getGdtFeedAd() {
        return gdtFeedData;
    }

    @Override
    public final InteractionListener getInteractionListener() {
        if (interactionListener != null) {
            return interactionListener;
        }
        return null;
    }

    @Override
    public final KsFeedAd getKsFeedAd() {
        return ksFeedAd;
    }

    @Override
    public final KsNativeAd getKsNativeAd() {
        return ksNativeAd;
    }

    /**
     * Maps the SDK's own type code to a MaterialType, checking sources in the order tt, gdt, ssp,
     * smb, ks. Only self-rendered data and KS objects are inspected, so TT, GDT and ssp template
     * ads, adx and noah give UNKNOWN, as does any thrown error. Codes: tt modes 5/15/166 video and
     * 4 group whatever the image count; gdt pattern 2 video and 3 group; ssp group whenever there
     * are three or more multi-pics; smb 1 video and 3 group; ks 1/8 video and 3/5 group. Any other
     * code is SINGLE_IMAGE.
     */
    @Override
    public final MaterialType getMaterialType() {
        try {
            // 穿山甲
            if ("tt".equalsIgnoreCase(adSource) && ttFeedAd != null) {
                int imageMode = ttFeedAd.getImageMode();
                if (imageMode == 5
                        || imageMode == 15
                        || imageMode == 166) {
                    return MaterialType.VIDEO;
                }
                if (imageMode == 4) {
                    return MaterialType.GROUP_IMAGE;
                }
                return MaterialType.SINGLE_IMAGE;
            }
            // 优量汇
            if ("gdt".equalsIgnoreCase(adSource) && gdtFeedData != null) {
                int adPatternType = gdtFeedData.getAdPatternType();
                if (adPatternType == 2) {
                    return MaterialType.VIDEO;
                }
                if (adPatternType == 3) {
                    return MaterialType.GROUP_IMAGE;
                }
                return MaterialType.SINGLE_IMAGE;
            }
            // 百度
            if ("ssp".equalsIgnoreCase(adSource) && sspResponse != null) {
                if (sspResponse.getMaterialType() == NativeResponse.MaterialType.VIDEO) {
                    return MaterialType.VIDEO;
                }
                if (sspResponse.getMultiPicUrls() != null && sspResponse.getMultiPicUrls().size() >= 3) {
                    return MaterialType.GROUP_IMAGE;
                }
                return MaterialType.SINGLE_IMAGE;
            }
            // Sigmob
            if ("smb".equalsIgnoreCase(adSource) && sigmobData != null) {
                int adPatternType = sigmobData.getAdPatternType();
                if (adPatternType == 1) {
                    return MaterialType.VIDEO;
                }
                if (adPatternType == 3) {
                    return MaterialType.GROUP_IMAGE;
                }
                return MaterialType.SINGLE_IMAGE;
            }
            // 快手
            if ("ks".equalsIgnoreCase(adSource)) {
                // -1 marks that neither KS object exists, which falls through to UNKNOWN.
                int materialType = -1;
                if (ksNativeAd != null) {
                    materialType = ksNativeAd.getMaterialType();
                } else if (ksFeedAd != null) {
                    materialType = ksFeedAd.getMaterialType();
                }
                if (materialType >= 0) {
                    if (materialType == 1
                            || materialType == 8) {
                        return MaterialType.VIDEO;
                    }
                    if (materialType == 3
                            || materialType == 5) {
                        return MaterialType.GROUP_IMAGE;
                    }
                    // 其它默认单张图
                    return MaterialType.SINGLE_IMAGE;
                }
            }
        } catch (Throwable ignored) {
        }
        return MaterialType.UNKNOWN;
    }

    @Override
    public final NativeAd getNoahFeedAd() {
        return noahAd;
    }

    @Override
    public final String getSource() {
        return adSource;
    }

    @Override
    public final ExpressResponse getSspExpressFeedAd() {
        return sspExpressResponse;
    }

    @Override
    public final NativeResponse getSspFeedAd() {
        return sspResponse;
    }

    @Override
    public final TTFeedAd getTTFeedAd() {
        return ttFeedAd;
    }

    @Override
    public final UnionFeedAd.TaskRewardListener getTaskRewardListener() {
        return taskRewardListener;
    }

    /**
     * adx ads supply their own title; all others use adInfo.title, or "" without adInfo.
     */
    @Override
    public final String getTitle() {
        if ("adx".equalsIgnoreCase(adSource) && adxFeedAd != null) {
            return adxFeedAd.getTitle();
        }
        return adInfo != null ? adInfo.title : "";
    }

    @Override
    public final TTNativeExpressAd getTtNativeExpressAd() {
        return ttExpressAd;
    }

    /**
     * Returns a source-specific code: the adx type, the TT template interaction type, or the GDT
     * data pattern type. Everything else, including TT feed ads, returns 0.
     */
    @Override
    public final int getType() {
        if ("adx".equalsIgnoreCase(adSource) && adxFeedAd != null) {
            return adxFeedAd.getType();
        }
        if ("tt".equalsIgnoreCase(adSource) && ttExpressAd != null) {
            return ttExpressAd.getInteractionType();
        }
        if ("gdt".equalsIgnoreCase(adSource) && gdtFeedData != null) {
            return gdtFeedData.getAdPatternType();
        }
        return 0;
    }

    @Override
    public final String getWfSort() {
        if (adInfo == null) {
            return "";
        }
        return adInfo.wfSort;
    }

    /**
     * First applies an age limit: adInfo.validDurationMs() when positive, otherwise 20 minutes
     * (1,200,000 ms). An ad created exactly 1,200,000 ms ago is already invalid. Within the limit,
     * gdt defers to whichever GDT object exists and is invalid with neither; noah and ssp template
     * ads defer to their SDK; smb needs non-null data. Every other case returns true.
     */
    @Override
    public final boolean isValid() {
        long durationMs = UnionRewardVideoAd.DEFAULT_VALID_MS;
        if (adInfo != null && adInfo.validDurationMs() > 0) {
            durationMs = adInfo.validDurationMs();
        }

        // The comparison is >=, so reaching the limit exactly counts as expired.
        if (System.currentTimeMillis() - createTimeMs >= durationMs) {
            return false;
        }
        if ("gdt".equals(adSource)) {
            if (gdtExpressView != null) {
                return gdtExpressView.isValid();
            }
            if (gdtFeedData != null) {
                return gdtFeedData.isValid();
            }
            return false;
        } else if ("noah".equals(adSource)) {
            if (noahAd != null) {
                return noahAd.isValid();
            }
        } else if ("ssp".equals(adSource)) {
            if (sspExpressResponse != null) {
                return sspExpressResponse.isAdAvailable();
            }
        } else if ("smb".equals(adSource)) {
            return sigmobData != null;
        }
        return true;
    }

    /**
     * Touches no SDK object. It only clears the tracker's timeoutCompletesTask, which resume sets
     * back to true.
     */
    @Override
    public final void pause() {
        if (rewardTracker != null) rewardTracker.timeoutCompletesTask = false;
    }

    /**
     * Drops cached views and SDK references, destroying the TT template ad, both GDT objects and
     * the smb data. The reward tracker is marked completed before its timer is cancelled and its
     * counters are zeroed, then released, so any code still holding it sees a finished task.
     */
    @Override
    public final void release() {
        if (adxFeedAd != null) {
            adxFeedAd = null;
        }
        if (cardView != null) {
            cardView = null;
        }
        if (viewHolder != null) {
            viewHolder = null;
        }
        if (ttExpressAd != null) {
            ttExpressAd.destroy();
            ttExpressAd = null;
        }
        if (gdtFeedData != null) {
            gdtFeedData.destroy();
            gdtFeedData = null;
        }
        if (gdtExpressView != null) {
            gdtExpressView.destroy();
            gdtExpressView = null;
        }
        if (gdtCardView != null) {
            gdtCardView = null;
        }
        if (gdtViewHolder != null) {
            gdtViewHolder = null;
        }
        if (clickViews != null) {
            clickViews = null;
        }
        if (rewardTracker != null) {
            rewardTracker.completed = true;
            rewardTracker.cancelTimer();
            rewardTracker.leaveTimeMs = 0;
            rewardTracker.elapsedMs = 0;
            rewardTracker.pendingReport = false;
            rewardTracker.deferredComplete = false;
            rewardTracker.videoEnded = false;
            rewardTracker.timeoutCompletesTask = true;
            rewardTracker = null;
        }
        if (sigmobData != null) {
            sigmobData.destroy();
            sigmobData = null;
        }
    }

    /**
     * Binds the built view to its SDK. The rendered flag makes later calls no-ops. A missing card
     * is first built through getFeedAdView, except for ks and noah; since KS native binding
     * happens inside buildKsView, getFeedAdView must run before a KS native ad is shown.
     * reportShow fires here before any binding. Each branch then fills text and hints, wires
     * dislike to dislikeCallback, and registers clicks, so SDK click and exposure callbacks reach
     * interactionListener. The flag is set only at the end, so a throw leaves it false and the
     * next call repeats everything, including reportShow.
     */
    @Override
    public final void render() {
        if (rendered) {
            return;
        }
        // GDT data cards live in gdtCardView, so cardView stays null for gdt and this call always
        // runs; buildGdtView then returns its cached card.
        if (cardView == null && !"ks".equalsIgnoreCase(adSource) && !"noah".equalsIgnoreCase(adSource)) {
            // 自定义样式
            getFeedAdView();
        }
        AdEventReporter.reportShow(adInfo);
        if ("adx".equalsIgnoreCase(adSource) && adxFeedAd != null) {
            ViewGroup adView = cardView;
            AdViewHolder holder = viewHolder;
            if (holder != null && adxFeedAd != null) {
                // The adx title view gets getDescreption and the description view gets getTitle.
                if (holder.mTitle != null) holder.mTitle.setText(adxFeedAd.getDescreption());
                if (holder.mDescription != null) holder.mDescription.setText(adxFeedAd.getTitle());
                if (holder.mAction != null) {
                    // Type 5 counts as a download ad, both for the button label and for attaching
                    // the download listener below.
                    holder.mAction.setText(adxFeedAd.getType() == 5 ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                }
                // The whole card serves as both the container and the click view.
                adxFeedAd.registerInteraction(adView, adView, new LiquidFeedAd.LiquidFeedAdInteractionListener() {
                    @Override
                    public void onClick() {
                        if (interactionListener != null) interactionListener.onAdClicked();
                    }
                    @Override
                    public void onShow() {
                        if (interactionListener != null) interactionListener.onAdShow();
                    }
                });
                if (adxFeedAd.getType() == 5) {
                    adxFeedAd.setDownloadListener(new LiquidFeedAd.LiquidDownloadListener() {
                        @Override
                        public void onDownloadStarted() {}
                        @Override
                        public void onInstalled() {}
                    });
                }
            }
        } else if ("tt".equalsIgnoreCase(adSource) && ttFeedAd != null) {
            ViewGroup adView = cardView;
            AdViewHolder holder = viewHolder;
            if (holder != null && ttFeedAd != null) {
                String title = null;
                try {
                    // The compliance app name, when present, replaces the ad title; any error
                    // keeps the ad title.
                    ComplianceInfo ci = ttFeedAd.getComplianceInfo();
                    if (ci != null && !TextUtils.isEmpty(ci.getAppName())) title = ci.getAppName();
                } catch (Throwable ignored) {}
                setTitleAndDesc(holder, TextUtils.isEmpty(title) ? ttFeedAd.getTitle() : title, ttFeedAd.getDescription());
                if (holder.mAction != null) holder.mAction.setText(ttFeedAd.getButtonText());
                setAdFlag(adView, "tt", ttFeedAd);
                boolean ttIsAppAd = false;
                // TT interaction type 4 marks an app ad here and also selects the download
                // listener further down.
                try { ttIsAppAd = ttFeedAd.getInteractionType() == 4; } catch (Throwable ignored) {}
                String ttPkg = adInfo != null ? adInfo.packageName : null;
                // The hint uses the text the button now shows, falling back to the SDK button text
                // when there is no button view.
                String ttAction = (holder.mAction != null && holder.mAction.getText() != null) ? holder.mAction.getText().toString() : ttFeedAd.getButtonText();
                setActionHint(adView, resolveAction(adView.getContext(), ttAction, ttPkg, ttIsAppAd));
                bindClick(adView.findViewById(R.id.feedback_btn), () -> showTtDislike(ttFeedAd));
                // 点击区域与创意区域
                List<View> clickViews = new ArrayList<>();
                // This local clickViews shadows the field, which stays untouched.
                clickViews.add(adView);
                List<View> creativeViews = new ArrayList<>();
                boolean isVideoType = ttFeedAd.getImageMode() == 5 || ttFeedAd.getImageMode() == 15 || ttFeedAd.getImageMode() == 166;
                if (isVideoType) {
                    // The cast holds because buildTtView creates a VideoAdViewHolder for the same
                    // three image modes.
                    AdViewHolder.VideoAdViewHolder videoHolder = (AdViewHolder.VideoAdViewHolder) holder;
                    //获取广告的视频view
                    View ttAdView = ttFeedAd.getAdView();
                    // The SDK video view is detached from any old parent and replaces the
                    // container's content. The container then counts as both a click area and a
                    // creative area.
                    if (ttAdView != null && videoHolder.mVideo instanceof ViewGroup) {
                        ViewGroup videoLayout = (ViewGroup) videoHolder.mVideo;
                        if (ttAdView.getParent() instanceof ViewGroup) {
                            ((ViewGroup) ttAdView.getParent()).removeView(ttAdView);
                        }
                        videoLayout.removeAllViews();
                        videoLayout.addView(ttAdView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        clickViews.add(videoLayout);
                        creativeViews.add(videoLayout);
                    }
                    try {
                        ComplianceInfo complianceInfo = ttFeedAd.getComplianceInfo();
                        if (videoHolder.mDescription != null) {
                            videoHolder.mDescription.setText(ttFeedAd.getDescription());
                        }
                        if (videoHolder.mIcon != null && ttFeedAd.getIcon() != null) {
                            Glide.with(adView.getContext())
                                    .load(ttFeedAd.getIcon().getImageUrl())
                                    .centerCrop()
                                    .transform(new RoundedCorners(10))
                                    .into(videoHolder.mIcon);
                        }
                        LinearLayout developLayout = adView.findViewById(R.id.develop_ll);
                        // The compliance block is filled only when a developer name exists.
                        // Otherwise develop_ll becomes INVISIBLE, which hides it but keeps its
                        // layout space.
                        if (complianceInfo != null && !TextUtils.isEmpty(complianceInfo.getDeveloperName())) {
                            if (videoHolder.mTitle != null) {
                                String adTitle = ttFeedAd.getTitle();
                                // 优先使用应用名称
                                String appName = complianceInfo.getAppName();
                                // The app name again wins over the ad title for the video card's
                                // title.
                                videoHolder.mTitle.setText(TextUtils.isEmpty(appName) ? adTitle : appName);
                            }
                            // 开发者名。
                            if (videoHolder.mDeveloperInfo != null) {
                                String developerName = complianceInfo.getDeveloperName();
                                if (!TextUtils.isEmpty(developerName)) {
                                    videoHolder.mDeveloperInfo.setVisibility(View.VISIBLE);
                                    videoHolder.mDeveloperInfo.setText(String.format("开发者: %s", developerName));
                                }
                            }
                            if (videoHolder.mVersionInfo != null) {
                                String versionName = complianceInfo.getAppVersion();
                                if (!TextUtils.isEmpty(versionName)) {
                                    videoHolder.mVersionInfo.setVisibility(View.VISIBLE);
                                    videoHolder.mVersionInfo.setText(String.format("版本号: %s", versionName));
                                }
                            }
                            // 功能介绍链接。
                            if (videoHolder.mFunctionLink != null) {
                                videoHolder.mFunctionLink.setOnClickListener(v -> openFunctionDesc(complianceInfo, v));
                            }
                            // 权限说明链接。
                            if (videoHolder.mPermissionLink != null) {
                                videoHolder.mPermissionLink.setOnClickListener(v -> openPermissionPage(complianceInfo, v));
                            }
                            // 隐私协议链接。
                            if (videoHolder.mPrivacyLink != null) {
                                videoHolder.mPrivacyLink.setOnClickListener(v -> openPrivacyPage(complianceInfo, v));
                            }
                        } else {
                            // 无合规信息时隐藏区域。
                            if (developLayout != null) {
                                developLayout.setVisibility(View.INVISIBLE);
                            }
                        }
                    } catch (Exception e) {
                    }
                    // 操作按钮。
                    try {
                        if (videoHolder.mAction != null) {
                            videoHolder.mAction.setVisibility(View.VISIBLE);
                            String buttonText = ttFeedAd.getButtonText();
                            if (!TextUtils.isEmpty(buttonText)) {
                                videoHolder.mAction.setText(buttonText);
                            }
                        }
                        // 反馈按钮。
                        try {
                            if (videoHolder.mFeedbackBtn != null) {
                                videoHolder.mFeedbackBtn.setVisibility(View.VISIBLE);
                                videoHolder.mFeedbackBtn.setOnClickListener(v -> showTtFeedback(ttFeedAd, v));
                            }
                        } catch (Exception e) {
                        }
                        // 隐藏观看视频按钮。
                        hideWatchButton(videoHolder);
                    } catch (Exception e) {
                    }
                    // 视频行动按钮加入创意点击
                    if (videoHolder.mAction != null) {
                        creativeViews.add(videoHolder.mAction);
                    }
                }
                // The card itself is registered in both lists.
                creativeViews.add(adView);
                // Both onAdClicked and onAdCreativeClick map to interactionListener.onAdClicked,
                // so plain and creative clicks are reported the same way.
                ttFeedAd.registerViewForInteraction(adView, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, TTNativeAd ad) {
                        if (interactionListener != null) interactionListener.onAdClicked();
                    }
                    @Override
                    public void onAdCreativeClick(View view, TTNativeAd ad) {
                        if (interactionListener != null) interactionListener.onAdClicked();
                    }
                    @Override
                    public void onAdShow(TTNativeAd ad) {
                        if (interactionListener != null) interactionListener.onAdShow();
                    }
                });
                if (isVideoType) {
                    ttFeedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                        @Override
                        public void onVideoLoad(TTFeedAd ad) {}
                        @Override
                        public void onVideoError(int errorCode, int extraCode) {}
                        @Override
                        public void onVideoAdStartPlay(TTFeedAd ad) {}
                        @Override
                        public void onVideoAdPaused(TTFeedAd ad) {}
                        @Override
                        public void onVideoAdContinuePlay(TTFeedAd ad) {}
                        @Override
                        public void onProgressUpdate(long current, long duration) {}
                        @Override
                        public void onVideoAdComplete(TTFeedAd ad) {}
                    });
                }
                // For app ads the hint follows the download state: idle resets the button to the
                // download label, a finished download switches the hint to "install", and
                // installation switches it to "open".
                if (ttFeedAd.getInteractionType() == 4) {
                    // The button reference is captured now, so the listener later updates the same
                    // view.
                    TextView actionView = holder.mAction;
                    ttFeedAd.setDownloadListener(new TTAppDownloadListener() {
                        @Override
                        public void onIdle() {
                            if (actionView != null) actionView.setText(R.string.feed_ad_action_download);
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {}

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {}

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {}

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            setActionHint(adView, "install");
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                            setActionHint(adView, "open");
                        }
                    });
                }
            }
        } else if ("tt".equalsIgnoreCase(adSource) && ttExpressAd != null) {
            if (ttExpressAd != null) {
                // The dislike callback is tied to the activity that is current at render time.
                ttExpressAd.setDislikeCallback(UnionActivityUtils.getInstance().getCurrentActivity(), new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        if (dislikeCallback != null) {
                            dislikeCallback.onSelected(position, value, enforce);
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (dislikeCallback != null) {
                            dislikeCallback.onCancel();
                        }
                    }

                    @Override
                    public void onShow() {
                        if (dislikeCallback != null) {
                            dislikeCallback.onShow();
                        }
                    }
                });
                ttExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        if (interactionListener != null) {
                            interactionListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        if (interactionListener != null) {
                            interactionListener.onAdShow();
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {}

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {}
                });
                if (ttExpressAd.getInteractionType() == 4)
                    ttExpressAd.setDownloadListener(new TTAppDownloadListener() {
                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {

                        }
                    });
            }
            // The listeners are attached before the SDK render call, so they are in place for the
            // events it triggers.
            ttExpressAd.render();
        } else if ("gdt".equalsIgnoreCase(adSource) && gdtFeedData != null) {
                ViewGroup adView = gdtCardView;
                GDTAdViewHolder holder = gdtViewHolder;
                if (holder != null && gdtFeedData != null) {
                    // The title may be replaced by the GDT app name; an error from AppMiitInfo
                    // keeps the ad title.
                    String title = gdtFeedData.getTitle();
                    String desc = gdtFeedData.getDesc();
                    try {
                        if (gdtFeedData.getAppMiitInfo() != null && !TextUtils.isEmpty(gdtFeedData.getAppMiitInfo().getAppName())) {
                            title = gdtFeedData.getAppMiitInfo().getAppName();
                        }
                    } catch (Throwable ignored) {}
                    String displayTitle;
                    String displayDesc;
                    // Swaps title and description only when both exist, no app name was found, and
                    // the title is at least 10 chars long and at least 1.5 times the description
                    // length (integer maths). Example: a 30-char title and a 12-char description
                    // give 12*3/2 = 18, so 30 ≥ 18 and they swap. A 15-char title with the same
                    // description does not swap.
                    if (!TextUtils.isEmpty(title)
                            && !TextUtils.isEmpty(desc)
                            && (gdtFeedData.getAppMiitInfo() == null || TextUtils.isEmpty(gdtFeedData.getAppMiitInfo().getAppName()))
                            && !(title.length() < 10 || title.length() < desc.length() * 3 / 2)) {
                        // 标题明显长于描述时互换
                        displayTitle = desc;
                        displayDesc = title;
                    } else {
                        displayTitle = title;
                        displayDesc = desc;
                    }
                    if (holder != null) {
                        if (holder.mTitle != null) holder.mTitle.setText(TextUtils.isEmpty(displayTitle) ? displayDesc : displayTitle);
                        if (holder.mDescription != null) {
                            // The description is hidden when empty or equal to the title after
                            // trimming, the same rule as setTitleAndDesc.
                            if (TextUtils.isEmpty(displayDesc) || (!TextUtils.isEmpty(displayTitle) && displayTitle.trim().equals(displayDesc.trim()))) {
                                holder.mDescription.setVisibility(View.GONE);
                            } else {
                                holder.mDescription.setVisibility(View.VISIBLE);
                                holder.mDescription.setText(displayDesc);
                            }
                        }
                    }
                    // 任务流不改行动按钮文案
                    if (!isTaskFeed()) {
                        // In a task feed the button keeps its layout text. Elsewhere it shows the
                        // CTA text, 立即打开 for app ads with app status 1, or else a download or
                        // landing label by app type.
                        if (holder.mAction != null) {
                            String ctaText = getGdtCtaText(gdtFeedData);
                            try {
                                if (gdtFeedData.isAppAd() && gdtFeedData.getAppStatus() == 1) ctaText = "立即打开";
                            } catch (Throwable ignored) {}
                            if (!TextUtils.isEmpty(ctaText)) {
                                holder.mAction.setText(ctaText);
                            } else {
                                holder.mAction.setText(gdtFeedData.isAppAd() ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                            }
                        }
                    }
                    setAdFlag(adView, "gdt", gdtFeedData);
                    String gdtAction;
                    // The GDT hint comes from the SDK, not from resolveAction: non-app ads browse,
                    // and app ads open when the app status is 1 and download otherwise.
                    if (!gdtFeedData.isAppAd()) {
                        gdtAction = "browse";
                    } else {
                        boolean gdtInstalled = false;
                        try { gdtInstalled = gdtFeedData.getAppStatus() == 1; } catch (Throwable ignored) {}
                        gdtAction = gdtInstalled ? "open" : "download";
                    }
                    setActionHint(adView, gdtAction);
                    bindClick(adView.findViewById(R.id.feedback_btn), () -> showGdtDislike());
                    // Both conditions must hold: the mode is read again here, while the holder
                    // type was fixed when buildGdtView ran.
                    boolean gdtIsTaskFeed = isTaskFeed() && holder instanceof GDTAdViewHolder.TaskFeedAdViewHolder;
                    GDTAdViewHolder.TaskFeedAdViewHolder taskFeedHolder = gdtIsTaskFeed
                            ? (GDTAdViewHolder.TaskFeedAdViewHolder) holder : null;
                    if (gdtIsTaskFeed) {
                        String iconUrl = gdtFeedData.getIconUrl();
                        if (!TextUtils.isEmpty(iconUrl)) {
                            // The task icon falls back to a bundled drawable when the ad has no
                            // icon URL.
                            Glide.with(adView.getContext()).load(iconUrl).centerCrop().into(taskFeedHolder.mTaskIcon);
                        } else if (taskFeedHolder.mTaskIcon != null) {
                            taskFeedHolder.mTaskIcon.setImageResource(R.drawable.union_ad_task_icon);
                        }
                        if (taskFeedHolder.mAdFlag != null) taskFeedHolder.mAdFlag.setImageResource(R.drawable.gdt_ad_logo);
                        if (taskFeedHolder.mTitle != null) taskFeedHolder.mTitle.setText(gdtFeedData.getTitle());
                    }
                    // 任务奖励追踪
                    if (!isTaskFeed()) {
                        // Outside task feeds any earlier tracker is dropped, so resume and pause
                        // skip reward handling.
                        rewardTracker = null;
                    } else {
                    try {
                        // The tracker receives the ad data, slot, reward listener and adInfo. If
                        // anything in this block throws, the catch drops the tracker.
                        rewardTracker = new RewardTaskTracker(
                                gdtFeedData, adSlot, taskRewardListener, adInfo);
                        if (rewardTracker.hasTaskReward) {
                            String actionName = rewardTracker.taskActionName;
                            if (gdtIsTaskFeed) {
                                String badge;
                                // Browse tasks show a verb plus the seconds: 试玩 for mini-game
                                // trial actions, 观看 for short-drama or live actions, else 浏览.
                                // Example: action 试玩小游戏 with a 30-second minimum gives 试玩30秒.
                                // Other tasks show the action name, and an empty badge hides the
                                // view.
                                if (rewardTracker.isBrowseTask()) {
                                    long seconds = rewardTracker.getMinViewDurationSeconds();
                                    String verb = "浏览";
                                    if (rewardTracker.taskActionName != null) {
                                        if (rewardTracker.taskActionName.contains("试玩小游戏")) {
                                            verb = "试玩";
                                        } else if (rewardTracker.taskActionName.contains("观看短剧")
                                                || rewardTracker.taskActionName.contains("观看直播")) {
                                            verb = "观看";
                                        }
                                    }
                                    badge = verb + seconds + "秒";
                                } else {
                                    badge = TextUtils.isEmpty(rewardTracker.taskActionName) ? "" : rewardTracker.taskActionName;
                                }
                                if (taskFeedHolder.mTaskDuration != null) {
                                    taskFeedHolder.mTaskDuration.setText(badge);
                                    taskFeedHolder.mTaskDuration.setVisibility(TextUtils.isEmpty(badge) ? View.GONE : View.VISIBLE);
                                }
                                // The reward amount comes from the slot, possibly overridden by
                                // render(int, String). A null slot or empty value shows nothing.
                                String rewardAmount = rewardTracker.adSlot == null
                                        ? "" : rewardTracker.adSlot.getTaskRewardValue();
                                if (TextUtils.isEmpty(rewardAmount)) rewardAmount = "";
                                if (taskFeedHolder.mTvCash != null) taskFeedHolder.mTvCash.setText(rewardAmount);
                                if (taskFeedHolder.mDescGo != null) taskFeedHolder.mDescGo.setVisibility(View.GONE);
                                if (taskFeedHolder.mDescription != null) {
                                    // The task description reads 去 + action name + ad name. Browse
                                    // tasks use the ad description instead of the title when it is
                                    // non-empty.
                                    String adName = rewardTracker.adData == null
                                            ? "" : rewardTracker.adData.getTitle();
                                    if (rewardTracker.isBrowseTask()) {
                                        String adDesc = rewardTracker.adData == null
                                                ? "" : rewardTracker.adData.getDesc();
                                        if (!TextUtils.isEmpty(adDesc)) adName = adDesc;
                                    }
                                    taskFeedHolder.mDescription.setText("去"
                                            + rewardTracker.taskActionName
                                            + (TextUtils.isEmpty(adName) ? "" : adName));
                                }
                            } else {
                                // On a non-task holder the tracker receives the description view
                                // and writes the reward text there itself; the button shows the
                                // task action name.
                                rewardTracker.rewardTextView = holder.mDescription;
                                rewardTracker.updateRewardText();
                                if (holder.mAction != null && !TextUtils.isEmpty(actionName)) {
                                    holder.mAction.setText(actionName);
                                }
                            }
                        }
                    } catch (Exception e) {
                        rewardTracker = null;
                    }
                    }
                    gdtFeedData.setNativeAdEventListener(new com.qq.e.ads.nativ.NativeADEventListener() {
                        @Override
                        public void onADExposed() {
                            if (interactionListener != null) interactionListener.onAdShow();
                        }

                        @Override
                        public void onADClicked() {
                            if (interactionListener != null) interactionListener.onAdClicked();
                            // A browse task starts counting when the user leaves for the ad.
                            if (rewardTracker != null && rewardTracker.hasTaskReward && !rewardTracker.completed
                                    && "3".equals(rewardTracker.taskAction)) {
                                rewardTracker.leaveTimeMs = SystemClock.elapsedRealtime();
                                rewardTracker.startTimer();
                            }
                        }

                        @Override
                        public void onADError(com.qq.e.comm.util.AdError error) {}

                        // When the app status becomes 1, the hint switches to the open wording and
                        // a download task completes at the next resume; errors are ignored.
                        @Override
                        public void onADStatusChanged() {
                            try {
                                if (gdtFeedData != null && gdtFeedData.isAppAd() && gdtFeedData.getAppStatus() == 1) {
                                    setActionHint(adView, "open");
                                    if (rewardTracker != null && rewardTracker.hasTaskReward && !rewardTracker.completed
                                            && !"3".equals(rewardTracker.taskAction)) rewardTracker.pendingReport = true;
                                }
                            } catch (Throwable ignored) {}
                        }
                    });
                    // 收集所有可点击 view
                    List<View> clickList = new ArrayList<>();
                    // Clickable views are the action, ad group, title and description, plus the
                    // media views of the holder type. Task holders also add their task views, so
                    // some views may appear twice.
                    if (holder != null) {
                        if (holder.mAction != null) clickList.add(holder.mAction);
                        if (holder.mAdGroup != null) clickList.add(holder.mAdGroup);
                        if (holder.mTitle != null) clickList.add(holder.mTitle);
                        if (holder.mDescription != null) clickList.add(holder.mDescription);
                        if (holder instanceof GDTAdViewHolder.VideoAdViewHolder) {
                            GDTAdViewHolder.VideoAdViewHolder vh = (GDTAdViewHolder.VideoAdViewHolder) holder;
                            if (vh.mIcon != null) clickList.add(vh.mIcon);
                        } else if (holder instanceof GDTAdViewHolder.LargeAdViewHolder) {
                            GDTAdViewHolder.LargeAdViewHolder lh = (GDTAdViewHolder.LargeAdViewHolder) holder;
                            if (lh.mLargeImage != null) clickList.add(lh.mLargeImage);
                        } else if (holder instanceof GDTAdViewHolder.GroupAdViewHolder) {
                            GDTAdViewHolder.GroupAdViewHolder gh = (GDTAdViewHolder.GroupAdViewHolder) holder;
                            if (gh.mGroupImage1 != null) clickList.add(gh.mGroupImage1);
                            if (gh.mGroupImage2 != null) clickList.add(gh.mGroupImage2);
                            if (gh.mGroupImage3 != null) clickList.add(gh.mGroupImage3);
                        }
                        // 任务流布局：附加任务信息 view
                        if (isTaskFeed() && holder instanceof GDTAdViewHolder.TaskFeedAdViewHolder) {
                            GDTAdViewHolder.TaskFeedAdViewHolder th = (GDTAdViewHolder.TaskFeedAdViewHolder) holder;
                            if (th.mTaskActionName != null) clickList.add(th.mTaskActionName);
                            if (th.mTitle != null) clickList.add(th.mTitle);
                            if (th.mDescription != null) clickList.add(th.mDescription);
                            if (th.mTaskIcon != null) clickList.add(th.mTaskIcon);
                        }
                    }
                    // Layout params passed to the SDK for holder.mContainer: wrap content,
                    // top-left gravity, and -1000/-1000 margins that place the view outside the
                    // visible area.
                    FrameLayout.LayoutParams offscreenParams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                    offscreenParams.gravity = android.view.Gravity.LEFT | android.view.Gravity.TOP;
                    // 置于屏幕外（-1000,-1000）
                    offscreenParams.leftMargin = -1000;
                    offscreenParams.topMargin = -1000;
                    // Binding uses the current activity and the holder's container. Clicks on the
                    // listed views are then reported through the event listener set above.
                    gdtFeedData.bindAdToView(UnionActivityUtils.getInstance().getCurrentActivity(), holder.mContainer, offscreenParams, clickList);
                    // 只有普通信息流（非任务流）的视频才绑定原生视频
                    boolean isTaskContainer = holder instanceof GDTAdViewHolder.TaskFeedAdViewHolder;
                    // Native video is bound only for pattern 2 outside task feeds. The cast relies
                    // on buildGdtView having built the video holder for exactly that case.
                    if (gdtFeedData.getAdPatternType() == 2
                            && !isTaskContainer && !isTaskFeed()) {
                        GDTAdViewHolder.VideoAdViewHolder videoHolder = (GDTAdViewHolder.VideoAdViewHolder) holder;
                        VideoOption.Builder builder = new VideoOption.Builder();
                        // Muted playback with cover image, progress bar and detail page, and user
                        // control off; policy value 1 is passed to the SDK unchanged.
                        builder.setAutoPlayPolicy(1);
                        builder.setAutoPlayMuted(true);
                        builder.setNeedCoverImage(true);
                        builder.setNeedProgressBar(true);
                        builder.setEnableDetailPage(true);
                        builder.setEnableUserControl(false);
                        VideoOption option = builder.build();
                        gdtFeedData.bindMediaView(videoHolder.mVideo, option, new com.qq.e.ads.nativ.NativeADMediaListener() {
                            @Override
                            public void onVideoInit() {}
                            @Override
                            public void onVideoLoading() {}
                            @Override
                            public void onVideoReady() {}
                            @Override
                            public void onVideoLoaded(int videoDuration) {}
                            @Override
                            public void onVideoStart() {}
                            @Override
                            public void onVideoPause() {}
                            @Override
                            public void onVideoResume() {}
                            @Override
                            public void onVideoCompleted() {}
                            @Override
                            public void onVideoError(com.qq.e.comm.util.AdError error) {}
                            @Override
                            public void onVideoStop() {}
                            @Override
                            public void onVideoClicked() {}
                        });
                        // Playback is started right after the media view is bound instead of
                        // waiting for a ready callback.
                        gdtFeedData.startVideo();
                        // 图标加圆角
                        try {
                            if (videoHolder.mIcon != null && !TextUtils.isEmpty(gdtFeedData.getIconUrl())) {
                                Glide.with(adView.getContext()).load(gdtFeedData.getIconUrl()).centerCrop().transform(new RoundedCorners(10)).into(videoHolder.mIcon);
                            }
                            hideWatchButton(videoHolder);
                            // 静音并隐藏声音按钮
                            if (videoHolder.mAudioBtn != null) {
                                // Mute is applied only when the layout has a sound button, which
                                // is hidden at the same time.
                                videoHolder.mAudioBtn.setVisibility(View.GONE);
                                gdtFeedData.setVideoMute(true);
                            }
                            LinearLayout developLayout = adView.findViewById(R.id.develop_ll);
                            // Without app info the developer block becomes INVISIBLE but keeps its
                            // space. With app info the title becomes the app name, the developer
                            // and version lines are filled, and the permission and privacy links
                            // are wired.
                            if (gdtFeedData.getAppMiitInfo() == null) {
                                if (developLayout != null) developLayout.setVisibility(View.INVISIBLE);
                            } else {
                                if (videoHolder.mTitle != null) {
                                    String appName = gdtFeedData.getAppMiitInfo().getAppName();
                                    if (!TextUtils.isEmpty(appName)) videoHolder.mTitle.setText(appName);
                                }
                                if (videoHolder.mDeveloperInfo != null) {
                                    String authorName = gdtFeedData.getAppMiitInfo().getAuthorName();
                                    if (!TextUtils.isEmpty(authorName)) {
                                        videoHolder.mDeveloperInfo.setVisibility(View.VISIBLE);
                                        videoHolder.mDeveloperInfo.setText(String.format("开发者: %s", authorName));
                                    }
                                }
                                if (videoHolder.mVersionInfo != null) {
                                    String versionName = gdtFeedData.getAppMiitInfo().getVersionName();
                                    if (!TextUtils.isEmpty(versionName)) {
                                        videoHolder.mVersionInfo.setVisibility(View.VISIBLE);
                                        videoHolder.mVersionInfo.setText(String.format("版本号: %s", versionName));
                                    }
                                }
                                if (videoHolder.mPermissionLink != null) videoHolder.mPermissionLink.setOnClickListener(v -> openGdtPermission(gdtFeedData, v));
                                if (videoHolder.mPrivacyLink != null) videoHolder.mPrivacyLink.setOnClickListener(v -> openGdtPrivacy(gdtFeedData, v));
                            }
                        } catch (Exception e) {
                        }
                    }
                }
        } else if ("gdt".equalsIgnoreCase(adSource) && gdtExpressView != null) {// 优量汇
                // Template GDT views are rendered by the SDK; no callbacks are wired in this
                // branch.
                gdtExpressView.render();
        } else if ("ssp".equalsIgnoreCase(adSource) && sspResponse != null) {
                ViewGroup adView = cardView;
                AdViewHolder holder = viewHolder;
                if ((adView != null && holder != null || adSlot != null && adSlot.getSlotType() == 0) && sspResponse != null) {
                // For slot type 0, shown in the SDK's FeedNativeView without the wrapper's card,
                // only the SDK dislike is forwarded, as onSelected(0, "用户反馈", false). The other
                // slot types need the wrapper's own card and holder.
                if (adSlot != null && adSlot.getSlotType() == 0) {
                    ((XAdNativeResponse) sspResponse).setAdDislikeListener(() -> {
                        if (dislikeCallback != null) {
                            dislikeCallback.onSelected(0, "用户反馈", false);
                        }
                    });
                } else {
                // The title prefers the brand name, then adInfo.brandName, then the response
                // description. The description prefers the response title, then adInfo.title, then
                // the response description.
                String displayTitle = !TextUtils.isEmpty(sspResponse.getBrandName())
                        ? sspResponse.getBrandName()
                        : (adInfo != null && !TextUtils.isEmpty(adInfo.brandName)) ? adInfo.brandName : sspResponse.getDesc();
                String displayDesc = !TextUtils.isEmpty(sspResponse.getTitle())
                        ? sspResponse.getTitle()
                        : (adInfo != null && !TextUtils.isEmpty(adInfo.title)) ? adInfo.title : sspResponse.getDesc();
                setTitleAndDesc(holder, displayTitle, displayDesc);
                if (holder.mAction != null) {
                    String actionText = getSspActionText(sspResponse);
                    if (!TextUtils.isEmpty(actionText)) {
                        holder.mAction.setText(actionText);
                    } else {
                        // Action type 2 gets the download label and, below, also counts as an app
                        // ad.
                        holder.mAction.setText(sspResponse.getAdActionType() == 2 ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                    }
                }
                setAdFlag(adView, "ssp", sspResponse);
                boolean sspIsAppAd = false;
                try { sspIsAppAd = sspResponse.getAdActionType() == 2; } catch (Throwable ignored) {}
                String sspPkg = adInfo != null ? adInfo.packageName : null;
                String sspAction = getSspActionText(sspResponse);
                // The raw action text may be null, in which case resolveAction decides from the
                // app type and package.
                setActionHint(adView, resolveAction(adView.getContext(), sspAction, sspPkg, sspIsAppAd));
                bindClick(adView.findViewById(R.id.feedback_btn), () -> showNativeDislike(sspResponse));
                List<View> clickViews = new ArrayList<>();
                clickViews.add(adView);
                if (holder.mAction != null) clickViews.add(holder.mAction);
                if (holder.mTitle != null) clickViews.add(holder.mTitle);
                if (holder.mDescription != null) clickViews.add(holder.mDescription);
                List<View> creativeViews = new ArrayList<>();
                if (holder.mAction != null) {
                    creativeViews.add(holder.mAction);
                }
                if (holder instanceof AdViewHolder.LargeAdViewHolder
                        && ((AdViewHolder.LargeAdViewHolder) holder).mLargeImage != null) {
                    creativeViews.add(((AdViewHolder.LargeAdViewHolder) holder).mLargeImage);
                } else if (holder instanceof AdViewHolder.SmallAdViewHolder
                        && ((AdViewHolder.SmallAdViewHolder) holder).mSmallImage != null) {
                    creativeViews.add(((AdViewHolder.SmallAdViewHolder) holder).mSmallImage);
                }
                // Action, media and the whole card are creative views, while title and description
                // are plain click views.
                creativeViews.add(adView);
                sspResponse.registerViewForInteraction(adView, clickViews, creativeViews, new NativeResponse.AdInteractionListener() {
                    @Override
                    public void onADExposed() {
                        if (interactionListener != null) interactionListener.onAdShow();
                    }

                    @Override
                    public void onADExposureFailed(int reason) {}

                    @Override
                    public void onADStatusChanged() {}

                    @Override
                    public void onAdClick() {
                        if (interactionListener != null) interactionListener.onAdClicked();
                    }

                    @Override
                    public void onAdUnionClick() {}
                });
                }
                }
        } else if ("ssp".equalsIgnoreCase(adSource) && sspExpressResponse != null) {// 百度
                if (sspExpressResponse != null) {
                    // Closing the template ad is reported as onSelected(0, "用户反馈", false).
                    sspExpressResponse.setAdCloseListener(new ExpressResponse.ExpressCloseListener() {
                        @Override
                        public void onAdClose(ExpressResponse response) {
                            if (dislikeCallback != null) {
                                dislikeCallback.onSelected(0, "用户反馈", false);
                            }
                        }
                    });
                    sspExpressResponse.setAdPrivacyListener(new ExpressResponse.ExpressAdPrivacyListener() {
                        @Override
                        public void onADPrivacyClick() {}

                        @Override
                        public void onADPermissionShow() {}

                        @Override
                        public void onADPermissionClose() {}
                    });

                    sspExpressResponse.setAdDislikeListener(new ExpressResponse.ExpressDislikeListener() {
                        @Override
                        public void onDislikeWindowShow() {
                            if (dislikeCallback != null) {
                                dislikeCallback.onShow();
                            }
                        }

                        // Template dislike reasons carry only text, so index 0 is always passed.
                        @Override
                        public void onDislikeItemClick(String reason) {
                            if (dislikeCallback != null) {
                                dislikeCallback.onSelected(0, reason, false);
                            }
                        }

                        @Override
                        public void onDislikeWindowClose() {
                            if (dislikeCallback != null) {
                                dislikeCallback.onCancel();
                            }
                        }
                    });
                    sspExpressResponse.setInteractionListener(new ExpressResponse.ExpressInteractionListener() {
                        @Override
                        public void onAdClick() {
                            if (interactionListener != null) {
                                interactionListener.onAdClicked();
                            }
                        }

                        @Override
                        public void onAdExposed() {
                            if (interactionListener != null) {
                                interactionListener.onAdShow();
                            }
                        }

                        @Override
                        public void onAdRenderFail(View view, String msg, int code) {}

                        @Override
                        public void onAdRenderSuccess(View view, float width, float height) {}

                        @Override
                        public void onAdUnionClick() {}
                    });
                }
                // The SDK render runs after the listeners are set, outside the null check.
                sspExpressResponse.render();
        } else if ("ks".equalsIgnoreCase(adSource) && ksFeedAd != null) {
            if (ksFeedAd != null) {
                // KS template ads only relay clicks, shows and dislikes; a dislike arrives as
                // onSelected(0, "用户反馈", false).
                ksFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        if (interactionListener != null) {
                            interactionListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdShow() {
                        if (interactionListener != null) {
                            interactionListener.onAdShow();
                        }
                    }

                    @Override
                    public void onDislikeClicked() {
                        if (dislikeCallback != null) {
                            dislikeCallback.onSelected(0, "用户反馈", false);
                        }
                    }

                    @Override
                    public void onDownloadTipsDialogShow() {}

                    @Override
                    public void onDownloadTipsDialogDismiss() {}
                });
            }
        } else if ("smb".equalsIgnoreCase(adSource) && sigmobData != null) {// Sigmob
                ViewGroup adView = cardView;
                if (adView != null && sigmobData != null) {
                TextView actionButton = adView.findViewById(R.id.action);
                TextView titleText = adView.findViewById(R.id.title);
                // The image view (R.id.image) is both a click view and a creative view, and
                // for non-video ads it receives the SDK images.
                ImageView imageView = adView.findViewById(R.id.image);
                ViewGroup videoContainer = adView.findViewById(R.id.video);
                setAdFlag(adView, "smb", sigmobData);
                boolean smbIsAppAd = false;
                try { smbIsAppAd = sigmobData.getInteractionType() == 1; } catch (Throwable ignored) {}
                String smbPkg = adInfo != null ? adInfo.packageName : null;
                String smbAction = null;
                try { smbAction = sigmobData.getCTAText(); } catch (Throwable ignored) {}
                setActionHint(adView, resolveAction(adView.getContext(), smbAction, smbPkg, smbIsAppAd));
                View feedbackBtn = adView.findViewById(R.id.feedback_btn);
                if (feedbackBtn != null) feedbackBtn.setVisibility(View.VISIBLE);
                // A 1x1 invisible ImageView is added to the card as the dislike trigger handed to
                // the SDK. The feedback button clicks it when the SDK dislike callback is set up.
                ImageView dislikeTrigger = new ImageView(adView.getContext());
                dislikeTrigger.setLayoutParams(new ViewGroup.LayoutParams(1, 1));
                dislikeTrigger.setVisibility(View.INVISIBLE);
                adView.addView(dislikeTrigger);
                // dislikeReady becomes true only after the SDK dislike callback was set with a current
                // activity. Otherwise the trigger is not handed to the SDK, and feedback uses the
                // generic dialog.
                boolean dislikeReady = false;
                try {
                    Activity currentActivity = UnionActivityUtils.getInstance().getCurrentActivity();
                    if (currentActivity != null) {
                        sigmobData.setDislikeInteractionCallback(currentActivity, new WindNativeAdData.DislikeInteractionCallback() {
                            @Override
                            public void onShow() {
                                if (dislikeCallback != null) {
                                    dislikeCallback.onShow();
                                }
                            }

                            @Override
                            public void onSelected(int position, String value, boolean enforce) {
                                if (dislikeCallback != null) {
                                    dislikeCallback.onSelected(position, value, enforce);
                                }
                            }

                            @Override
                            public void onCancel() {
                                if (dislikeCallback != null) {
                                    dislikeCallback.onCancel();
                                }
                            }
                        });
                        dislikeReady = true;
                    }
                } catch (Throwable t) {
                }
                final boolean dislikeReadyFinal = dislikeReady;
                if (feedbackBtn != null) {
                    feedbackBtn.setOnClickListener(v -> onSigmobFeedbackClick(dislikeReadyFinal, dislikeTrigger, v));
                }
                List<View> sigmobClick = new ArrayList<>();
                if (titleText != null) sigmobClick.add(titleText);
                if (actionButton != null) sigmobClick.add(actionButton);
                if (imageView != null) sigmobClick.add(imageView);
                List<View> creativeViews = new ArrayList<>();
                if (actionButton != null) {
                    creativeViews.add(actionButton);
                }
                if (imageView != null) {
                    creativeViews.add(imageView);
                }
                boolean sigmobIsVideo = false;
                try {
                    sigmobIsVideo = (sigmobData.getAdPatternType() == 1);
                } catch (Throwable ignored) {}
                // Video ads move the SDK video view into the video container and bind media. Image
                // ads bind the image view, with 0 as the second argument.
                if (sigmobIsVideo && videoContainer != null) {
                    try {
                        View sigmobVideoView = sigmobData.getAdView();
                        if (sigmobVideoView != null) {
                            if (sigmobVideoView.getParent() instanceof ViewGroup) {
                                ((ViewGroup) sigmobVideoView.getParent()).removeView(sigmobVideoView);
                            }
                            videoContainer.removeAllViews();
                            videoContainer.addView(sigmobVideoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            creativeViews.add(videoContainer);
                        }
                        sigmobData.bindMediaView(videoContainer, new WindNativeAdData.NativeADMediaListener() {
                            @Override
                            public void onVideoLoad() {}

                            @Override
                            public void onVideoError(com.sigmob.windad.WindAdError error) {}

                            @Override
                            public void onVideoStart() {}

                            @Override
                            public void onVideoPause() {}

                            @Override
                            public void onVideoResume() {}

                            @Override
                            public void onVideoCompleted() {}
                        });
                    } catch (Throwable t) {
                    }
                } else if (imageView != null) {
                    try {
                        List<ImageView> imgList = new ArrayList<>();
                        imgList.add(imageView);
                        sigmobData.bindImageViews(imgList, 0);
                    } catch (Throwable e) {}
                }
                // The hidden trigger is passed as the dislike view only when the callback is
                // ready; otherwise null is passed.
                View dislikeView = dislikeReady ? dislikeTrigger : null;
                try {
                    sigmobData.bindViewForInteraction(adView, sigmobClick, creativeViews, dislikeView, new com.sigmob.windad.natives.NativeADEventListener() {
                        @Override
                        public void onAdExposed() {
                            if (interactionListener != null) {
                                interactionListener.onAdShow();
                            }
                        }

                        @Override
                        public void onAdClicked() {
                            if (interactionListener != null) {
                                interactionListener.onAdClicked();
                            }
                        }

                        @Override
                        public void onAdDetailShow() {}

                        @Override
                        public void onAdDetailDismiss() {}

                        @Override
                        public void onAdError(com.sigmob.windad.WindAdError error) {}
                    });
                } catch (Throwable t) {
                }
                }
        }
        // Reached only if no branch threw; an exception escapes render and leaves the flag false.
        rendered = true;
    }

    /**
     * 覆盖任务最短浏览时长与奖励值后渲染
     *
     * @param minDurationSeconds >0 才覆盖
     * @param taskRewardValue    非空才覆盖
     */
    @Override
    public final void render(int minDurationSeconds, String taskRewardValue) {
        // Writes overrides into the slot before rendering: minDurationSeconds only when positive,
        // and taskRewardValue only when non-empty. Both are ignored when there is no slot. Because
        // render() returns early once done, overrides given after the first render still reach the
        // slot but do not refill the card.
        if (adSlot != null) {
            if (minDurationSeconds > 0) {
                adSlot.setTaskMinRewardViewDurationMs(minDurationSeconds);
            }
            if (!TextUtils.isEmpty(taskRewardValue)) {
                adSlot.setTaskRewardValue(taskRewardValue);
            }
        }
        render();
    }

    /**
     * For GDT data, destroys the ad once the tracker reports completion and resumes it otherwise.
     * It then settles the reward task: timeoutCompletesTask is set back to true, and at most one
     * step runs, in this priority order. A deferred completion is completed. A download or install
     * task (action "1" or "2") flagged pendingReport is completed. Such a task whose video ended
     * reports INSTALL_CANCELLED. A browse task (action "3") adds the time spent away, then
     * completes or reports RETURN_BEFORE_MIN_DURATION. Each step clears the flag it used.
     */
    @Override
    public final void resume() {
        if ("adx".equalsIgnoreCase(adSource) && adxFeedAd != null) {

        } else if ("tt".equalsIgnoreCase(adSource) && ttExpressAd != null) {

        } else if ("gdt".equalsIgnoreCase(adSource) && gdtFeedData != null) {
            // 任务已完成则销毁，否则恢复
            if (rewardTracker != null && rewardTracker.completed) {
                // The destroyed data is nulled, so later isValid, getGdtFeedAd and video calls see
                // no GDT data.
                gdtFeedData.destroy();
                gdtFeedData = null;
            } else {
                gdtFeedData.resume();
            }
        }
        if (rewardTracker != null) {
            rewardTracker.timeoutCompletesTask = true;
            // 离开期间已到达完成条件，此时完成
            if (rewardTracker.hasTaskReward && !rewardTracker.completed
                    && rewardTracker.deferredComplete) {
                rewardTracker.deferredComplete = false;
                rewardTracker.completeTask();
            } else {
                // 下载/安装类任务
                boolean isDownload = "1".equals(rewardTracker.taskAction)
                        || "2".equals(rewardTracker.taskAction);
                if (rewardTracker.hasTaskReward && !rewardTracker.completed
                        && isDownload && rewardTracker.pendingReport) {
                    rewardTracker.pendingReport = false;
                    rewardTracker.completeTask();
                } else if (rewardTracker.hasTaskReward && !rewardTracker.completed
                        && isDownload && rewardTracker.videoEnded) {
                    rewardTracker.videoEnded = false;
                    rewardTracker.reportNotCompleted("INSTALL_CANCELLED");
                } else if (rewardTracker.hasTaskReward && !rewardTracker.completed
                        && "3".equals(rewardTracker.taskAction)
                        && rewardTracker.leaveTimeMs > 0) {
                    // 浏览时长任务：累积离开期间的时长
                    long paused = SystemClock.elapsedRealtime() - rewardTracker.leaveTimeMs;
                    rewardTracker.elapsedMs += Math.max(0, paused);
                    rewardTracker.leaveTimeMs = 0;
                    // The mark is cleared and the timer cancelled before the decision, so the away
                    // time is added only once.
                    rewardTracker.cancelTimer();
                    if (rewardTracker.elapsedMs >= rewardTracker.minViewDurationMs) {
                        rewardTracker.completeTask();
                    } else {
                        // 上报 RETURN_BEFORE_MIN_DURATION
                        rewardTracker.reportNotCompleted("RETURN_BEFORE_MIN_DURATION");
                        // After reporting the shortfall, the tracker refreshes its reward text.
                        rewardTracker.updateRewardText();
                    }
                }
            }
        }

    }

    @Override
    public final void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    /**
     * Null or empty input is ignored. The first non-empty list is stored by reference, so later
     * calls addAll into that same caller-owned list, and an unmodifiable first list makes the next
     * call throw.
     */
    @Override
    public final void setClickViews(List<View> views) {
        if (views != null && views.size() != 0) {
            if (clickViews != null && clickViews.size() != 0) {
                clickViews.addAll(views);
            } else {
                this.clickViews = views;
            }
        }
    }

    /**
     * Every relay reads this field when its event fires, so a replacement also applies to dialogs
     * and listeners that were set up earlier.
     */
    @Override
    public final void setDislikeCallback(UnionFeedAd.DislikeCallback callback) {
        this.dislikeCallback = callback;
    }

    /**
     * Setting an SDK object after construction does not change adSource, so the view path still
     * follows the constructor's source.
     */
    @Override
    public final void setGdtExpressFeedAd(NativeExpressADView gdt) {
        gdtExpressView = gdt;
    }

    /**
     * All SDK listeners read this field when an event fires, so it may be set before or after
     * render.
     */
    @Override
    public final void setInteractionListener(InteractionListener listener) {
        interactionListener = listener;
    }

    @Override
    public final void setKsFeedAd(KsFeedAd ks) {
        ksFeedAd = ks;
    }

    @Override
    public final void setKsNativeAd(KsNativeAd ks) {
        ksNativeAd = ks;
    }

    /**
     * Replacing the response does not clear a cached cardView, so getFeedAdView keeps returning
     * the card built for the earlier response.
     */
    @Override
    public final void setSspFeedAd(NativeResponse ssp) {
        sspResponse = ssp;
    }

    /**
     * Must be set before render, which passes it to the tracker it creates.
     */
    @Override
    public final void setTaskRewardListener(UnionFeedAd.TaskRewardListener listener) {
        this.taskRewardListener = listener;
    }

    @Override
    public final void setTtNativeExpressAd(TTNativeExpressAd tt) {
        ttExpressAd = tt;
    }

    /**
     * Returns the source string from adInfo, unlike getSource, which returns the wrapper's own
     * adSource key.
     */
    @Override
    public final String source() {
        return adInfo != null ? adInfo.adSource : null;
    }

    /**
     * 获取封面图 URL
     */
    public final String getCoverImageUrl() {
        // Finds a cover image by checking ad objects in the order gdt data, tt feed, smb, ssp
        // native, ks native, ks template. The first object present decides, except that a
        // non-video ssp response falls through to the KS checks. Where the SDK has a video cover
        // it comes first, then the first image. KS template ads, and any thrown error, give null.
        try {
            if (gdtFeedData != null) {
                String url = gdtFeedData.getImgUrl();
                if (!TextUtils.isEmpty(url)) return url;
                List<String> imgList = gdtFeedData.getImgList();
                if (imgList != null && !imgList.isEmpty()) return imgList.get(0);
                return null;
            }
            if (ttFeedAd != null) {
                TTImage cover = ttFeedAd.getVideoCoverImage();
                if (cover != null && cover.isValid()) return cover.getImageUrl();
                if (ttFeedAd.getImageList() != null && !ttFeedAd.getImageList().isEmpty()) {
                    TTImage img = ttFeedAd.getImageList().get(0);
                    return (img != null && img.isValid()) ? img.getImageUrl() : null;
                }
                return null;
            }
            if (sigmobData != null) {
                String cover = sigmobData.getVideoCoverImageUrl();
                if (!TextUtils.isEmpty(cover)) return cover;
                List<SigImage> list = sigmobData.getImageList();
                return (list != null && !list.isEmpty() && list.get(0) != null)
                        ? list.get(0).getImageUrl() : null;
            }
            if (sspResponse != null) {
                // SSP NativeResponse 视频
                try {
                    // Only video ssp responses give a cover here; image responses fall through.
                    if (sspResponse.getMaterialType() == NativeResponse.MaterialType.VIDEO) {
                        String cover = sspResponse.getImageUrl();
                        if (!TextUtils.isEmpty(cover)) return cover;
                        List<String> urls = sspResponse.getMultiPicUrls();
                        if (urls != null && !urls.isEmpty()) return urls.get(0);
                        return null;
                    }
                } catch (Throwable ignored) {}
            }
            if (ksNativeAd != null) {
                // 快手封面图
                KsImage ksImage = ksNativeAd.getVideoCoverImage();
                if (ksImage != null && ksImage.isValid()) return ksImage.getImageUrl();
                List<KsImage> list = ksNativeAd.getImageList();
                return (list != null && !list.isEmpty() && list.get(0) != null && list.get(0).isValid())
                        ? list.get(0).getImageUrl() : null;
            }
            if (ksFeedAd != null) {
                return null;
            }
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * 广告是否是原生视频类型
     */
    public final boolean isVideoMaterial() {
        // Uses the same video codes as getMaterialType, checked in the order gdt data, tt feed,
        // smb, ssp native, ks native, ks template. TT, GDT and ssp template ads, adx, noah and any
        // error give false.
        try {
            if (gdtFeedData != null) {
                return gdtFeedData.getAdPatternType() == 2;
            }
            if (ttFeedAd != null) {
                int mode = ttFeedAd.getImageMode();
                return mode == 5
                        || mode == 15
                        || mode == 166;
            }
            if (sigmobData != null) {
                return sigmobData.getAdPatternType() == 1;
            }
            if (sspResponse != null) {
                try {
                    return sspResponse.getMaterialType() == NativeResponse.MaterialType.VIDEO;
                } catch (Throwable ignored) {}
                return false;
            }
            if (ksNativeAd != null) {
                int mt = ksNativeAd.getMaterialType();
                return mt == 1
                        || mt == 8;
            }
            if (ksFeedAd != null) {
                int mt = ksFeedAd.getMaterialType();
                return mt == 1
                        || mt == 8;
            }
            return false;
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * 恢复视频播放
     *
     * @return true 已发起恢复；false 不支持
     */
    public final boolean resumeVideo() {
        // Resumes the first video-capable object found: GDT data, smb data, KS native, then the
        // ssp XNativeView. GDT and smb fall back to startVideo when resumeVideo throws. Any other
        // error, or no matching object, returns false.
        try {
            if (gdtFeedData != null) {
                try {
                    gdtFeedData.resumeVideo();
                } catch (Throwable ignored) {
                    gdtFeedData.startVideo();
                }
                return true;
            }
            if (sigmobData != null) {
                try {
                    sigmobData.resumeVideo();
                } catch (Throwable ignored) {
                    sigmobData.startVideo();
                }
                return true;
            }
            if (ksNativeAd != null) {
                ksNativeAd.startVideo();
                return true;
            }
            if (xNativeView != null) {
                xNativeView.resume();
                return true;
            }
        } catch (Throwable e) {e.getMessage();}
        return false;
    }

    /**
     * 暂停视频播放
     */
    public final boolean pauseVideo() {
        // Uses the same lookup order as resumeVideo. Returns true once a pause call returns, and
        // false when nothing applies or the call throws.
        try {
            if (gdtFeedData != null) {
                gdtFeedData.pauseVideo();
                return true;
            }
            if (sigmobData != null) {
                sigmobData.pauseVideo();
                return true;
            }
            if (ksNativeAd != null) {
                ksNativeAd.pauseVideo();
                return true;
            }
            if (xNativeView != null) {
                xNativeView.pause();
                return true;
            }
        } catch (Throwable e) {e.getMessage();}
        return false;
    }

    /**
     * 设置视频静音
     *
     * @param muted true 静音；false 取消静音
     * @return true 已应用；false 当前广告不支持
     */
    public final boolean setVideoMute(boolean muted) {
        // Applies mute to GDT data, smb data, the KS template ad (by disabling its sound) or the
        // XNativeView, first match winning. KS native ads and TT ads are not handled and give
        // false.
        try {
            if (gdtFeedData != null) {
                gdtFeedData.setVideoMute(muted);
                return true;
            }
            if (sigmobData != null) {
                sigmobData.setVideoMute(muted);
                return true;
            }
            // KsFeedAd 以声音开关取反实现静音
            if (ksFeedAd != null) {
                ksFeedAd.setVideoSoundEnable(!muted);
                return true;
            }
            if (xNativeView != null) {
                xNativeView.setVideoMute(muted);
                return true;
            }
        } catch (Throwable e) {
        }
        return false;
    }

}
