/*
 * The example app: starts the SDK as an app does and drives each of its jobs, printing what came
 * back. Run by `mvn -B test -Pexample`, on Robolectric as the Android host.
 */
import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.mobads.sdk.api.DislikeEvent;
import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.ads.AdInfo;
import com.lannevel.union.sdk.ads.AdRequest;
import com.lannevel.union.sdk.ads.AdWrapper;
import com.lannevel.union.sdk.ads.SplashAdWrapper;
import com.lannevel.union.sdk.ads.UnionDrawVideoAdImpl;
import com.lannevel.union.sdk.cache.AdCacheUtil;
import com.lannevel.union.sdk.cache.AdPreloadManager;
import com.lannevel.union.sdk.ssp.DownloadReporter;
import com.lannevel.union.sdk.ssp.KsAdLoader;
import com.lannevel.union.sdk.ssp.SspAdHelper;
import com.lannevel.union.sdk.waterfall.AdChain;
import com.lannevel.union.sdk.waterfall.FeedWaterfall;
import com.lannevel.union.sdk.waterfall.InteractionWaterfall;
import com.lannevel.union.sdk.waterfall.RewardVideoWaterfall;
import com.lannevel.union.sdk.waterfall.SplashWaterfall;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * A single JUnit test on Robolectric whose run() starts the SDK with made-up network app ids and
 * the SETTINGS JSON, builds an Activity, then works through ten numbered jobs in order and prints
 * every callback under its job tag. After each step, settle() or idleFor runs the main looper so
 * callbacks posted there arrive before the next step reads them. Several things are shared across
 * jobs: the feeds list, the activity, the SDK singletons re-initialised with edited settings, and
 * the ReportHandler event log. reports(from) and the inline sublists read only the events added
 * after an index taken just before a step.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleApp {
    /**
     * Slot ids that match the slotId entries in SETTINGS. Job 9's slot 9999 has no entry there.
     */
    static final long FEED = 1001, FULL = 1002, INTER = 1003, SPLASH = 1004, DRAW = 1005, MEP_SPLASH = 1006;
    /**
     * Slots 1001, 1002 and 1005 give a units map from network key to unit id. Slots 1003, 1004 and
     * 1006 give a wf list whose so entries each carry an id, a unit in si, a pos, vt, st and a
     * cpm; in slot 1003 the tt entry's si is empty. Jobs 2 and 10 edit this text with
     * String.replace on the exact substrings "\"taskFeed\":false" and "\"as\":[". If either
     * substring changes, replace matches nothing and those jobs silently run on unedited settings.
     */
    static final String SETTINGS = "{\"data\":{\"switches\":{\"taskFeed\":false},"
            + "\"fullScreenBackup\":{\"default\":[\"__sdk__gdt\",\"__sdk__ks\",\"__sdk__ssp\"]},\"as\":["
            + "{\"slotId\":1001,\"units\":{\"tt\":\"tt-feed\",\"gdt\":\"gdt-feed\",\"ssp\":\"ssp-feed\"}},"
            + "{\"slotId\":1002,\"units\":{\"gdt_fs\":\"gdt-fs\",\"ks_fs\":\"2002\",\"ssp_fs\":\"ssp-fs\",\"tt_fs\":\"tt-fs\"}},"
            + "{\"slotId\":1003,\"wf\":{\"so\":[{\"id\":\"tt\",\"si\":\"\",\"pos\":1,\"vt\":\"1800\",\"st\":1,\"cpm\":\"9\"},"
            + "{\"id\":\"gdt\",\"si\":\"gdt-inter\",\"pos\":2,\"vt\":\"1800\",\"st\":1,\"cpm\":\"8\"}]}},"
            + "{\"slotId\":1004,\"wf\":{\"so\":[{\"id\":\"ks\",\"si\":\"3003\",\"pos\":1,\"vt\":\"1800\",\"st\":1,\"cpm\":\"7\"}]}},"
            + "{\"slotId\":1005,\"units\":{\"tt\":\"tt-draw\"}},"
            + "{\"slotId\":1006,\"wf\":{\"so\":[{\"id\":\"mep\",\"si\":\"mep-splash\",\"pos\":1,\"vt\":\"1800\",\"st\":1,\"cpm\":\"6\"}]}}]}}";

    /**
     * Null until run() builds it. It then hosts every setContentView and every show call that
     * needs an Activity.
     */
    Activity activity;

    /**
     * Twenty rounds of idling the main looper and sleeping 20 ms, about 400 ms in all. The sleeps
     * give other threads time to post work to the looper, and the next idle runs it.
     */
    static void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // An interrupt is dropped and the loop keeps going, so settle always makes all twenty
            // rounds.
            try { Thread.sleep(20); } catch (InterruptedException ignored) { }
        }
    }

    static void print(String job, Object what) {
        // Prints the tag in brackets before the value, for example "[7 splash] error 1 x" for job
        // "7 splash".
        System.out.println("[" + job + "] " + what);
    }

    /** The info an app gives a draw ad it built from the network's own load. */
    static AdInfo drawInfo(String unitId, String source) {
        // The network key goes into adSource after create, because create here only takes the
        // slot, the unit and a null third argument.
        AdInfo info = AdInfo.create(DRAW, unitId, null);
        info.adSource = source;
        return info;
    }

    /** A card's bound texts, as the user sees them. */
    static String texts(View view) {
        // A depth-first walk. A TextView with non-empty text adds its text in quotes and a
        // trailing space, a ViewGroup adds its children's results in index order, and any other
        // view adds nothing. For example, a FrameLayout holding TextViews "A" and "" yields "\"A\"
        // ".
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            if (t != null && t.length() > 0) sb.append('"').append(t).append("\" ");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }

    /** A slot whose network's own bid prices the ad (wf_switch "2"). */
    static UnionAdSlot bidSlot(long slotId, String unitId) {
        // Slot type is always 1. Job 10 passes "" as the unit for its feed loads and a concrete
        // unit id for the other formats.
        UnionAdSlot slot = new UnionAdSlot(slotId, 1);
        slot.setUnitId(unitId);
        slot.setWf_switch("2");
        return slot;
    }

    /** Names of the reports made since there were `from`. */
    static String reports(int from) {
        // Takes the log's tail from index from, so from must not exceed the current size or
        // subList throws. It prints the names as a list, like "[a, b]".
        return ReportHandler.getEvents().subList(from, ReportHandler.getEvents().size()).stream().map(e -> e.name).toList().toString();
    }

    /**
     * Every ad delivered to onLoad is rendered, printed and appended to into. Job 3 and job 8
     * later walk the list filled here. An error adds nothing and only prints the code and message.
     */
    UnionFeedAd.UnionFeedAdListener feedListener(final String job, final List<UnionFeedAd> into) {
        return new UnionFeedAd.UnionFeedAdListener() {
            @Override public void onLoad(List<UnionFeedAd> ads) {
                for (UnionFeedAd ad : ads) {
                    // Rendered before getFeedAdView is read, so the printed card is the rendered
                    // one; a null card prints as "null".
                    ad.render();
                    View card = ad.getFeedAdView();
                    print(job, ad.source() + " ad \"" + ad.getTitle() + "\" cpm " + ad.getCpm() + " card " + (card == null ? null : texts(card)));
                    into.add(ad);
                }
            }
            @Override public void onError(int code, String message) { print(job, "error " + code + " " + message); }
        };
    }

    /** What the app's own chain sees of loads that deliver through AdRequest.adInfo. */
    static AdChain printingChain(final String job) {
        // Only onAdLoaded, loadNext and onLoadError print; the other methods do nothing.
        // isExhausted and onLoadError both answer false every time.
        return new AdChain() {
            public void reset() { }
            public void onNextSdk(String sdk) { }
            public void onAdLoaded(Object data) { print(job, "loaded " + data); }
            public void loadNext(String sdk) { print(job, "next network after " + sdk); }
            public void loadAd(String sdk, String scene) { }
            public void onRewardVideoLoaded(List<String> monitorList, UnionRewardVideoAd data) { }
            public boolean isExhausted() { return false; }
            public boolean onLoadError(int code, String message) { print(job, "load error " + code + " " + message); return false; }
        };
    }

    @Test
    public void run() {
        Application app = RuntimeEnvironment.getApplication();
        Map<String, String> appIds = new HashMap<>();
        // Maps each of eight network keys to "<key>-app". AdUnionTool.getAppId returns the stored
        // value, so the start line prints "app id gdt = gdt-app".
        for (String net : new String[] {"tt", "gdt", "ks", "ssp", "smb", "noah", "gm", "mep"}) appIds.put(net, net + "-app");
        // AdUnionTool keeps the application context and these ids and starts activity tracking.
        // Both calls come before the Activity is built.
        AdUnionTool.getAdTool().init(app, appIds);
        AdTool.getAdTool().init(app, SETTINGS);
        SspAdHelper.initBaiduSdk(app, "ssp-app", false);
        // Robolectric's setup() takes the Activity through create, start and resume before get()
        // returns it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        print("start", "app id gdt = " + AdUnionTool.getAdTool().getAppId("gdt"));

        // 1. feed ads
        List<UnionFeedAd> feeds = new ArrayList<>();
        // Each load uses a fresh FeedWaterfall on slot 1001 and names one network in the "__sdk__"
        // form also used by fullScreenBackup in SETTINGS; the scene argument is empty. The second
        // UnionAdSlot argument, the slot type, is 1, 2 or 0 across these five calls.
        new FeedWaterfall(new UnionAdSlot(FEED, 1), feedListener("1 feed tt", feeds)).loadAd("__sdk__tt", "");
        new FeedWaterfall(new UnionAdSlot(FEED, 1), feedListener("1 feed gdt type 1", feeds)).loadAd("__sdk__gdt", "");
        new FeedWaterfall(new UnionAdSlot(FEED, 2), feedListener("1 feed gdt type 2", feeds)).loadAd("__sdk__gdt", "");
        new FeedWaterfall(new UnionAdSlot(FEED, 1), feedListener("1 feed ssp", feeds)).loadAd("__sdk__ssp", "");
        new FeedWaterfall(new UnionAdSlot(FEED, 0), feedListener("1 feed ssp type 0", feeds)).loadAd("__sdk__ssp", ""); // the SDK's own FeedNativeView
        // Runs the looper so the five waterfall loads can deliver before the helper calls below.
        settle();
        UnionAdSlot ssp = new UnionAdSlot(FEED, 1);
        // Sets the unit directly to the ssp unit that SETTINGS lists for slot 1001. The same slot
        // object then goes to all four helper calls.
        ssp.setUnitId("ssp-feed");
        SspAdHelper.loadFeedAds(ssp, feedListener("1 ssp loadFeedAds", feeds), null, "", false);
        SspAdHelper.loadExpressFeedAd(ssp, feedListener("1 ssp loadExpressFeedAd", feeds), null, "", false);
        AdRequest feedRequest = new AdRequest();
        feedRequest.adInfo = printingChain("1 ssp loadNativeFeedAd");
        SspAdHelper.loadNativeFeedAd(ssp, feedRequest);
        // One AdRequest serves both calls. Replacing adInfo before the second call gives that
        // call's output its own tag, and anything that reads adInfo after the swap sees the second
        // chain.
        feedRequest.adInfo = printingChain("1 ssp loadExpressNativeAd");
        SspAdHelper.loadExpressNativeAd(ssp, feedRequest);
        settle();

        // 2. task reward feed (GDT task card, counts down after the click, grants on return)
        AdTool.getAdTool().init(app, SETTINGS.replace("\"taskFeed\":false", "\"taskFeed\":true"));
        List<UnionFeedAd> tasks = new ArrayList<>();
        UnionFeedAd.UnionFeedAdListener taskLoad = new UnionFeedAd.UnionFeedAdListener() {
            @Override public void onLoad(List<UnionFeedAd> ads) { tasks.addAll(ads); }
            @Override public void onError(int code, String message) { print("2 task", "error " + code); }
        };
        // Two GDT loads feed one list in delivery order. Together they must deliver at least two
        // ads, or tasks.get(1) below throws IndexOutOfBoundsException.
        new FeedWaterfall(new UnionAdSlot(FEED, 1), taskLoad).loadAd("__sdk__gdt", "");
        new FeedWaterfall(new UnionAdSlot(FEED, 1), taskLoad).loadAd("__sdk__gdt", "");
        settle();
        UnionFeedAd task = tasks.get(0);
        UnionFeedAd.TaskRewardListener rewards = new UnionFeedAd.TaskRewardListener() {
            @Override public void onTaskRewardCompleted(String json) { print("2 task", "granted " + json); }
            @Override public void onTaskRewardNotCompleted(String json) { print("2 task", "not completed " + json); }
        };
        // The reward listener is in place before render and before the click, so every outcome of
        // this task reaches it.
        task.setTaskRewardListener(rewards);
        task.render(2, "0.5元");
        View taskCard = task.getFeedAdView();
        print("2 task", "card " + texts(taskCard));
        // The card may lack a view with this id; the null check then skips the simulated click
        // instead of throwing.
        View title = taskCard.findViewById(com.lannevel.union.sdk.R.id.title);
        if (title != null) title.performClick();
        task.pause();
        // Between pause and resume, Robolectric advances the main looper's clock by 3 s and runs
        // whatever falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        task.resume();
        // the second is a download task: the install the GDT ad tells of grants on return
        UnionFeedAd download = tasks.get(1);
        download.setTaskRewardListener(rewards);
        // Both extras go into the GDT data's extra-info map before render and before
        // downloadAndInstall are called on this ad.
        download.getGdtFeedAd().getExtraInfo().put("task_action_name", "下载并安装应用");
        download.getGdtFeedAd().getExtraInfo().put("pkg_name", "com.example.game");
        download.render(5, "1元");
        download.getGdtFeedAd().downloadAndInstall();
        download.pause();
        download.resume();
        settle();
        // Restores the original settings, taskFeed false again, for every later job.
        AdTool.getAdTool().init(app, SETTINGS);

        // 3. feed controls
        for (UnionFeedAd ad : feeds) {
            ad.pause();
            ad.resume();
            ad.setDislikeCallback(new UnionFeedAd.DislikeCallback() {
                @Override public void onSelected(int position, String value, boolean enforce) { print("3 controls", "dislike " + value); }
                @Override public void onCancel() { }
                @Override public void onShow() { }
            });
            print("3 controls", ad.source() + " valid " + ad.isValid() + " cpm " + ad.getCpm());
            // Only ads whose SSP object is an XAdNativeResponse get the simulated dislike. The
            // others just print their state.
            if (ad.getSspFeedAd() instanceof XAdNativeResponse) {
                ((XAdNativeResponse) ad.getSspFeedAd()).dislikeClick(new DislikeEvent("不感兴趣", 1)); // the user's dislike in the SDK's view
            }
        }
        // The first delivered feed ad; feeds must not be empty here. It stays in the list, so job
        // 8's isValid filter decides whether it is cached.
        UnionFeedAd released = feeds.get(0);
        released.release();
        print("3 controls", "after release valid " + released.isValid());

        // 4. draw video ads
        UnionAdSlot drawSlot = new UnionAdSlot(DRAW, 1);
        List<UnionDrawVideoAd> draws = new ArrayList<>();
        // Built straight from a tt draw object with its AdInfo, not loaded through a waterfall.
        draws.add(new UnionDrawVideoAdImpl(new TTDrawFeedAd(app, "tt-draw"), drawInfo("tt-draw", "tt"), drawSlot));
        UnionAdSlot sceneSlot = new UnionAdSlot(DRAW, 1);
        sceneSlot.setScene(1); // the reward scene: the tt layout with the reward text and the time left
        AdPreloadManager.getInstance().preloadDrawAdWf(sceneSlot); // the SDK's own tt load, which takes the video's duration
        // drawCache must already hold a list for slot 1005 with at least one ad, or get(DRAW) or
        // remove(0) fails. Removing the ad takes it out of the cache that job 8 preloads again.
        final UnionDrawVideoAd cachedDraw = AdPreloadManager.drawCache.get(DRAW).remove(0);
        draws.add(cachedDraw);
        draws.add(new UnionDrawVideoAdImpl(new KsDrawAd(5005L), drawInfo("5005", "ks"), 1, drawSlot));
        draws.add(new UnionDrawVideoAdImpl(new LiquidDrawVideoAd(app, "liq-1", "Liquid draw", 15, 1), drawInfo("liq", "adx"), drawSlot));
        final NativeUnifiedADData gdtDrawData = new NativeUnifiedADData("gdt-draw");
        // Marked as a video pattern before being wrapped.
        gdtDrawData.setAdPatternType(NativeUnifiedADData.PATTERN_VIDEO);
        draws.add(new UnionDrawVideoAdImpl(gdtDrawData, drawInfo("gdt-draw", "gdt"), 1, drawSlot));
        // For each draw: set the listener, render, make its view the content, settle and print.
        // The cached draw is also checked after 3 s; tt and gdt draws go through a pause and
        // resume; then each is released and destroyed.
        for (UnionDrawVideoAd draw : draws) {
            draw.setInteractionListener(new UnionDrawVideoAd.InteractionListener() {
                public void onAdClick(View view, int type) { print("4 draw", "click"); }
                public void onAdShow(View view, int type) { print("4 draw", "show"); }
                public void onRenderFail(View view, String message, int code) { print("4 draw", "render fail " + message); }
                public void onRenderSuccess(View view, float w, float h) { print("4 draw", "rendered"); }
            });
            draw.render();
            View view = draw.getDrawView();
            // A null view leaves the previous content in place and is printed as null.
            if (view != null) activity.setContentView(view);
            settle();
            print("4 draw", draw.source() + " \"" + draw.getTitle() + "\" view " + (view == null ? null : texts(view)));
            // A reference comparison: only the ad taken from the preload cache is checked here.
            if (draw == cachedDraw) {
                shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
                // Assumes view is non-null and holds an ad_video_time TextView. Otherwise the
                // lookup or the cast fails.
                print("4 draw", "3 s later the time label shows " + ((TextView) view.findViewById(R.id.ad_video_time)).getText());
            }
            if ("tt".equals(draw.source()) || "gdt".equals(draw.source())) {
                // The user leaves the video and comes back: leaving the window pauses a tt video;
                // the gdt one is paused through its data and resumed through the ad's resume().
                Runnable pause = "gdt".equals(draw.source()) ? gdtDrawData::pauseVideo : () -> activity.setContentView(new FrameLayout(activity));
                Runnable resume = "gdt".equals(draw.source()) ? draw::resume : () -> activity.setContentView(view);
                // Only the gdt video is started first, so its first pause has a playing video to
                // stop.
                if ("gdt".equals(draw.source())) gdtDrawData.startVideo();
                // Marks where this draw's events start, so only its own pause reports are read.
                int from = ReportHandler.getEvents().size();
                pause.run();
                shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
                resume.run();
                shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
                TextView time = view.findViewById(R.id.ad_video_time);
                // The label is appended only when the time view exists and is visible; otherwise
                // nothing is added.
                String label = time != null && time.getVisibility() == View.VISIBLE ? ", time label " + time.getText() : "";
                // The second pause ends the 2 s play stretch before the events are read.
                pause.run();
                // Keeps only the ad_video_pause events logged since from and lists each one's
                // played_ms value.
                print("4 draw", "paused, 1 s away, resumed, 2 s, paused: played ms " + ReportHandler.getEvents().subList(from, ReportHandler.getEvents().size())
                        .stream().filter(e -> e.name.equals("ad_video_pause")).map(e -> e.params.get("played_ms")).toList() + label);
            }
            draw.release();
            // release comes before destroy for every draw, the tt, cached, ks, adx and gdt ones
            // alike.
            draw.destroy();
        }

        // 5. full-screen and reward video
        final AdRequest full = new AdRequest();
        // onLoad prints the wrapper's source, attaches the interaction listener before any show,
        // then drives whichever object the wrapper holds. That is the full-screen video, a
        // KsInterstitialAd, or a UnifiedInterstitialAD, and the last two go through show, click
        // and close.
        full.fullScreenListener = new UnionFullScreenVideoAd.UnionFullScreenVideoAdListener() {
            @Override public void onLoad(UnionFullScreenVideoAd ad) {
                print("5 full screen", "loaded " + ((AdWrapper) ad).source + " cpm " + ad.getCpm());
                ad.setAdInteractionListener(new UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener() {
                    public void onAdShow() { print("5 full screen", "shown"); }
                    public void onAdVideoBarClick() { print("5 full screen", "clicked"); }
                    public void onAdClose() { print("5 full screen", "closed"); }
                    public void onVideoComplete() { print("5 full screen", "complete"); }
                    public void onSkippedVideo() { }
                    public void onVideoError() { }
                    public void onRewardVerify(boolean verified, int amount, String name) { print("5 full screen", "reward " + verified); }
                });
                // Assumes every delivered ad is an AdWrapper; another type would throw
                // ClassCastException on the casts here and on the print above.
                AdWrapper w = (AdWrapper) ad;
                if (w.fullScreenVideoAd != null) w.fullScreenVideoAd.show();
                if (w.ad instanceof KsInterstitialAd) {
                    KsInterstitialAd ks = (KsInterstitialAd) w.ad;
                    int from = ReportHandler.getEvents().size();
                    ks.showInterstitialAd(activity);
                    ks.click();
                    ks.playToEnd();
                    ks.close();
                    // Prints the names of the events logged while the ks interstitial was shown,
                    // clicked, played to the end and closed.
                    print("5 full screen", "ks reports " + ReportHandler.getEvents().subList(from, ReportHandler.getEvents().size()).stream().map(e -> e.name).toList());
                }
                if (w.ad instanceof UnifiedInterstitialAD gdt) {
                    int from = ReportHandler.getEvents().size();
                    gdt.showFullScreenAD(activity);
                    gdt.click();
                    gdt.close();
                    print("5 full screen", "gdt reports " + reports(from));
                }
            }
            @Override public void onError(int code, String message) { print("5 full screen", "error " + code + " " + message); }
        };
        // The "tt" argument names a network key, like the loadNext calls after it.
        RewardVideoWaterfall fullWf = new RewardVideoWaterfall(new UnionAdSlot(FULL, 1), full, "tt");
        // The waterfall becomes the request's chain before any load starts, so anything that reads
        // full.adInfo during the loads finds it.
        full.adInfo = fullWf;
        // loadNext is called three times in a row with the keys tt, gdt and ks, with no settle in
        // between.
        fullWf.loadNext("tt");
        fullWf.loadNext("gdt");
        fullWf.loadNext("ks");
        settle();
        UnionAdSlot sspFull = new UnionAdSlot(FULL, 1);
        sspFull.setUnitId("ssp-fs");
        // Reuses the request, so an ad loaded here also reaches the listener above and is driven
        // the same way.
        SspAdHelper.loadFullScreenInterstitial(sspFull, full);
        AdRequest reward = new AdRequest();
        reward.adInfo = printingChain("5 reward");
        reward.rewardListener = new UnionRewardVideoAd.UnionRewardVideoAdListener() {
            @Override public void onLoad(UnionRewardVideoAd ad) { print("5 reward", "loaded cpm " + ad.getCpm()); }
            @Override public void onError(int code, String message) { print("5 reward", "error " + code); }
        };
        // The same slot and unit as the full-screen load, but on its own request, with a printing
        // chain and a reward listener.
        SspAdHelper.loadRewardVideoAd(sspFull, reward);
        settle();
        // Shows a freshly built RewardVideoAd for unit "ssp-rv". That unit does not appear under
        // slot 1002 in SETTINGS, and nothing in this example loaded the ad.
        SspAdHelper.showRewardVideo(new RewardVideoAd(app, "ssp-rv", null, false), AdInfo.create(FULL, "ssp-rv", null));
        SspAdHelper.showInterstitial(null, AdInfo.create(FULL, "ssp-in", null), activity);

        // 6. interaction ads (first network has an empty unit: job 9 as well)
        UnionInteractionAd.UnionInteractionAdListener interListener = new UnionInteractionAd.UnionInteractionAdListener() {
            @Override public void onLoad(List<UnionInteractionAd> ads) {
                for (UnionInteractionAd ad : ads) print("6 interaction", "loaded cpm " + ad.getCpm() + " valid " + ad.isValid());
            }
            @Override public void onError(int code, String message) { print("6 interaction", "error " + code + " " + message); }
        };
        // Slot 1003's wf entry in SETTINGS lists tt with an empty si at pos 1 and gdt with unit
        // gdt-inter at pos 2. loadNext starts with an empty key.
        new InteractionWaterfall(new UnionAdSlot(INTER, 1), AdTool.getAdTool().getAdxManager().getSoList(INTER), interListener).loadNext("");
        settle();
        UnionAdSlot sspInter = new UnionAdSlot(INTER, 1);
        sspInter.setUnitId("ssp-inter");
        // Uses the same listener, so direct SSP interaction loads print under job 6 as well.
        SspAdHelper.loadInteractionAd(sspInter, interListener, null, "", false);
        settle();

        // 7. splash ads
        UnionSplashAd.UnionSplashAdListener splashListener = new UnionSplashAd.UnionSplashAdListener() {
            @Override public void onLoad(UnionSplashAd ad) { print("7 splash", "loaded " + ad + " cpm " + ad.getCpm()); }
            @Override public void onError(int code, String message) { print("7 splash", "error " + code + " " + message); }
        };
        // Slot 1004's wf entry lists a single ks source with unit 3003. The 3000 argument is
        // passed unchanged, here and in the direct SSP call below.
        new SplashWaterfall(new UnionAdSlot(SPLASH, 1), AdTool.getAdTool().getAdxManager().getSoList(SPLASH), splashListener, 3000).loadNext("");
        settle();
        UnionAdSlot sspSplash = new UnionAdSlot(SPLASH, 1);
        sspSplash.setUnitId("ssp-splash");
        SspAdHelper.loadSplashAd(sspSplash, splashListener, null, "", 3000, false);
        AdRequest splashRequest = new AdRequest();
        splashRequest.adInfo = printingChain("7 splash loadSplash");
        SspAdHelper.loadSplash(sspSplash, splashRequest);
        settle();
        // a mep splash, shown in the app's container, clicked, then left to time out
        final FrameLayout splashBox = new FrameLayout(activity);
        // The container is made the content first, so the mep splash shows in a view attached to
        // the Activity.
        activity.setContentView(splashBox);
        // Slot 1006 lists only a mep source. onLoad casts the wrapper's ad to the mep SplashAd and
        // shows it in splashBox, and the listener prints the container's texts on show and its
        // child count on time-over.
        new SplashWaterfall(new UnionAdSlot(MEP_SPLASH, 1), AdTool.getAdTool().getAdxManager().getSoList(MEP_SPLASH), new UnionSplashAd.UnionSplashAdListener() {
            @Override public void onLoad(UnionSplashAd ad) {
                print("7 splash mep", "loaded " + ((SplashAdWrapper) ad).source + " cpm " + ad.getCpm());
                ad.setInteractionListener(new UnionSplashAd.InteractionListener() {
                    public void onAdShow(View view) { print("7 splash mep", "shown " + texts(splashBox)); }
                    public void onAdClick(View view) { print("7 splash mep", "clicked"); }
                    public void onAdSkip() { print("7 splash mep", "skipped"); }
                    public void onAdTimeOver() { print("7 splash mep", "time over, container views " + splashBox.getChildCount()); }
                });
                ((com.mep.api.SplashAd) ((SplashAdWrapper) ad).ad).show(splashBox);
            }
            @Override public void onError(int code, String message) { print("7 splash mep", "error " + code + " " + message); }
        }, 3000).loadNext("");
        settle();
        // Needs the show to have added a child to splashBox during the settle above; an empty
        // container gives a null child and a NullPointerException.
        splashBox.getChildAt(0).performClick();
        // Five seconds of looper time pass after the click, with no further action from the user.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);

        // 8. cache and bidding
        AdInfo info = AdInfo.create(FULL, "ssp-fs", null);
        info.cpm = "12.5";
        // Caches the AdInfo under the request key "req-1" with cpm "12.5".
        SspAdHelper.cacheAd("req-1", info);
        SspAdHelper.updateBidInfo(info);
        // Pops the same key twice in one line, so the output shows what a second pop returns once
        // the first has taken the entry.
        print("8 cache", "pop " + SspAdHelper.popCachedAd("req-1", 1) + ", again " + SspAdHelper.popCachedAd("req-1", 1));
        AdPreloadManager.getInstance().preloadInteractionAdWf(new UnionAdSlot(INTER, 1));
        // Preloads with drawSlot, whose scene stays 0, unlike the scene-1 slot used in job 4.
        AdPreloadManager.getInstance().preloadDrawAdWf(drawSlot);
        settle();
        // Only feed ads still valid are put in the feed cache under slot 1001, so the ad released
        // in job 3 goes in only if it still reports valid.
        for (UnionFeedAd ad : feeds) if (ad.isValid()) AdPreloadManager.put(AdPreloadManager.feedCache, FEED, ad);
        print("8 cache", "interaction cached " + AdCacheUtil.hasValidInterstitialAd(INTER) + " max cpm " + AdCacheUtil.getMaxInteractionCpm(INTER));
        print("8 cache", "draw cached " + AdCacheUtil.hasValidSplashCachedAd(DRAW) + ", feed cached " + AdCacheUtil.hasValidFeedAd(FEED)
                + " max draw/feed cpm " + AdCacheUtil.getMaxDrawFeedCpm(FEED));
        AdCacheUtil.trimFeedBiddingCache(FEED);
        // The same AdInfo is passed as the win argument here and as the loss argument below, with
        // null in the other position.
        SspAdHelper.reportBiddingWin(FULL, info, null);
        SspAdHelper.reportBiddingLoss(FULL, null, info);
        // get(size - 1) needs at least one logged event, or it throws.
        print("8 reports", ReportHandler.getEvents().size() + " events, last " + ReportHandler.getEvents().get(ReportHandler.getEvents().size() - 1));

        // 9. an empty unit id
        new FeedWaterfall(new UnionAdSlot(9999, 1), feedListener("9 empty unit", new ArrayList<>())).loadNext("gdt");
        settle();

        // 10. wf_switch "2": each network's bid prices its ad ("bids" in the settings, cents per unit id);
        // the user then taps, watches and closes the full-screen, reward and splash ads
        AdTool.getAdTool().init(app, SETTINGS.replace("\"as\":[", "\"bids\":{\"tt-feed\":1234,\"gdt-feed\":980,\"ssp-feed\":850,"
                + "\"tt-fs\":1500,\"ssp-fs\":1100,\"ssp-rv\":1300,\"3003\":700,\"ssp-splash\":600},\"as\":["));
        // Each network's feed load uses a bid slot with an empty unit. Read as cents, tt-feed's
        // 1234 is 12.34 and gdt-feed's 980 is 9.80.
        for (String sdk : new String[] {"__sdk__tt", "__sdk__gdt", "__sdk__ssp"}) {
            new FeedWaterfall(bidSlot(FEED, ""), feedListener("10 bid", new ArrayList<>())).loadAd(sdk, "");
        }
        AdRequest watched = new AdRequest();
        watched.fullScreenListener = new UnionFullScreenVideoAd.UnionFullScreenVideoAdListener() {
            @Override public void onLoad(UnionFullScreenVideoAd ad) {
                int from = ReportHandler.getEvents().size();
                AdWrapper w = (AdWrapper) ad;
                // A tt full-screen ad is shown, clicked, played to the end and closed, in that
                // order, before the events are read.
                if (w.ad instanceof TTFullScreenVideoAd tt) { tt.showFullScreenVideoAd(activity); tt.click(); tt.playToEnd(); tt.close(); }
                var bd = w.expressInterstitialAd;
                // The express interstitial is shown through the helper with the ad's own AdInfo,
                // then clicked and closed.
                if (bd != null) { SspAdHelper.showInterstitial(bd, ad.getAdInfo(), activity); bd.click(); bd.close(); }
                print("10 bid", w.source + " full screen cpm " + ad.getCpm() + ", watched: " + reports(from));
            }
            @Override public void onError(int code, String message) { print("10 bid", "error " + code + " " + message); }
        };
        // Two loaders deliver into the same request: the tt-fs unit, bid 1500, then the ssp-fs
        // unit, bid 1100.
        DownloadReporter.loadFullScreenInterstitial(bidSlot(FULL, "tt-fs"), watched);
        SspAdHelper.loadFullScreenInterstitial(bidSlot(FULL, "ssp-fs"), watched);
        AdRequest rewarded = new AdRequest();
        rewarded.rewardListener = new UnionRewardVideoAd.UnionRewardVideoAdListener() {
            @Override public void onLoad(UnionRewardVideoAd ad) {
                int from = ReportHandler.getEvents().size();
                // Assumes the AdInfo carries a RewardVideoAd; any other object makes the cast
                // throw ClassCastException.
                RewardVideoAd bd = (RewardVideoAd) ad.getAdInfo().ad;
                SspAdHelper.showRewardVideo(bd, ad.getAdInfo()); bd.click(); bd.playToEnd(); bd.close();
                print("10 bid", "ssp reward cpm " + ad.getCpm() + ", watched: " + reports(from));
            }
            @Override public void onError(int code, String message) { print("10 bid", "error " + code); }
        };
        SspAdHelper.loadRewardVideoAd(bidSlot(FULL, "ssp-rv"), rewarded);
        final FrameLayout bidBox = new FrameLayout(activity);
        UnionSplashAd.UnionSplashAdListener splashBid = new UnionSplashAd.UnionSplashAdListener() {
            @Override public void onLoad(UnionSplashAd ad) {
                int from = ReportHandler.getEvents().size();
                var bd = ad.getBdSplashAd();
                // Only a splash with an SSP object is shown in bidBox, clicked and closed;
                // otherwise just the unit and cpm are printed.
                if (bd != null) { bd.show(bidBox); bd.click(); bd.close(); }
                print("10 bid", "splash " + ad.getAdInfo().unitId + " cpm " + ad.getCpm() + (bd == null ? "" : ", watched: " + reports(from)));
            }
            @Override public void onError(int code, String message) { print("10 bid", "error " + code + " " + message); }
        };
        // Unit 3003 is also slot 1004's ks unit in SETTINGS and carries a bid of 700.
        KsAdLoader.loadSplashAd(bidSlot(SPLASH, "3003"), splashBid, null, "", false);
        SspAdHelper.loadSplashAd(bidSlot(SPLASH, "ssp-splash"), splashBid, null, "", 3000, false);
        // Runs the looper once more, so callbacks from the last bid loads arrive before run()
        // returns.
        settle();
    }
}
