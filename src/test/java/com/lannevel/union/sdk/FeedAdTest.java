/*
 * Drives the feed ad flow end to end under Robolectric. Loaders are started: FeedWaterfall for a
 * network, or SspAdHelper for the ssp unit. settle() then runs their posted work, and the shared
 * listener collects the resulting ads and error codes. Card views are always read after render(),
 * and their bound title text is checked. The task tests re-initialise AdTool with the taskFeed
 * switch on, then drive clicks, pause and resume to check when task rewards are reported as
 * completed or not. The last test checks that release invalidates an ad and that a dislike reaches
 * the app's callback.
 */
package com.lannevel.union.sdk;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobads.sdk.api.DislikeEvent;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.ssp.SspAdHelper;
import com.lannevel.union.sdk.waterfall.FeedWaterfall;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FeedAdTest extends SdkTestBase {
    /**
     * JUnit builds a fresh test instance per test method, so these lists start empty in every
     * test; tests index into loaded in the order the listener received the ads.
     */
    final List<UnionFeedAd> loaded = new ArrayList<>();
    final List<Integer> errors = new ArrayList<>();
    /**
     * One listener is shared by every loader in a test; onError keeps only the code, so tests can
     * count failures but not check their messages.
     */
    final UnionFeedAd.UnionFeedAdListener listener = new UnionFeedAd.UnionFeedAdListener() {
        @Override
        public void onLoad(List<UnionFeedAd> ads) {
            loaded.addAll(ads);
        }

        @Override
        public void onError(int code, String message) {
            errors.add(code);
        }
    };

    /**
     * Renders first, then reads the text bound into the card's title view; a title view that is
     * not a TextView fails here with a ClassCastException.
     */
    private String boundTitle(UnionFeedAd ad) {
        ad.render();
        View card = ad.getFeedAdView();
        return ((TextView) card.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void feedWaterfallLoadsAndRendersACardPerNetwork() {
        // Slot 1001 maps tt to tt-feed and gdt to gdt-feed in SETTINGS, which is where the
        // expected titles below come from.
        new FeedWaterfall(new UnionAdSlot(1001, 1), listener).loadAd("__sdk__tt", "");
        new FeedWaterfall(new UnionAdSlot(1001, 1), listener).loadAd("__sdk__gdt", "");
        settle();
        assertEquals(2, loaded.size());
        assertEquals("Ad tt-feed", boundTitle(loaded.get(0)));
        // The gdt title is only required to match what the card shows and to contain its unit id.
        assertEquals(loaded.get(1).getTitle(), boundTitle(loaded.get(1)));
        assertTrue(loaded.get(1).getTitle().contains("gdt-feed"));
    }

    @Test
    public void sspLoaderWrapsResponsesAndBindsThem() {
        UnionAdSlot slot = new UnionAdSlot(1001, 1);
        // The unit id set here, ssp-feed, must reappear in the bound title checked below.
        slot.setUnitId("ssp-feed");
        SspAdHelper.loadFeedAds(slot, listener, null, "", false);
        settle();
        assertEquals(1, loaded.size());
        loaded.get(0).render();
        assertTrue(((TextView) loaded.get(0).getFeedAdView().findViewById(R.id.title)).getText().toString()
                .contains("ssp-feed"));
    }

    @Test
    public void emptyUnitReachesTheListenersErrorPath() {
        // Slot 9999 has no entry in SETTINGS, so the gdt step has no unit and the load must end in
        // exactly one onError and no ads.
        UnionAdSlot slot = new UnionAdSlot(9999, 1);
        new FeedWaterfall(slot, listener).loadNext("gdt");
        settle();
        assertTrue(loaded.isEmpty());
        assertEquals(1, errors.size());
    }

    /** A GDT feed ad loaded with the taskFeed switch on, its task results going to the lists. */
    private UnionFeedAd taskAd(final List<String> granted, final List<String> notCompleted) {
        // Replaces the exact text "taskFeed":false from SETTINGS; if that text changes, replace()
        // finds nothing and the switch silently stays off. This runs after the base setup, so it
        // overrides the init done there.
        AdTool.getAdTool().init(app, SETTINGS.replace("\"taskFeed\":false", "\"taskFeed\":true"));
        new FeedWaterfall(new UnionAdSlot(1001, 1), listener).loadAd("__sdk__gdt", "");
        settle();
        // Only one ad is loaded in this helper, so index 0 is the gdt ad.
        UnionFeedAd ad = loaded.get(0);
        ad.setTaskRewardListener(new UnionFeedAd.TaskRewardListener() {
            @Override
            public void onTaskRewardCompleted(String taskJson) {
                granted.add(taskJson);
            }

            @Override
            public void onTaskRewardNotCompleted(String taskJson) {
                notCompleted.add(taskJson);
            }
        });
        return ad;
    }

    @Test
    public void browseTaskGrantsOnlyAfterTheMinimumTime() {
        final List<String> granted = new ArrayList<>();
        final List<String> notCompleted = new ArrayList<>();
        UnionFeedAd ad = taskAd(granted, notCompleted);
        // The test treats the first argument as the minimum browse time: a quick click, pause and
        // resume must give one not-completed report and no grant.
        ad.render(5, "0.5");
        View card = ad.getFeedAdView();
        card.findViewById(R.id.title).performClick();
        ad.pause();
        ad.resume();
        assertTrue(granted.isEmpty());
        assertEquals(1, notCompleted.size());

        card.findViewById(R.id.title).performClick();
        ad.pause();
        // Idling 6 seconds, past the 5 given to render, still grants nothing while paused; the
        // grant is only reported on the next resume.
        shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS);
        assertTrue(granted.isEmpty());
        ad.resume();
        assertEquals(1, granted.size());
        assertTrue(granted.get(0).contains("\"taskAction\":\"3\""));
    }

    @Test
    public void downloadTaskGrantsOnceAfterTheInstall() {
        final List<String> granted = new ArrayList<>();
        final List<String> notCompleted = new ArrayList<>();
        UnionFeedAd ad = taskAd(granted, notCompleted);
        NativeUnifiedADData data = ad.getGdtFeedAd();
        // These two extra-info entries make the task a download of the named package, which the
        // test expects to be reported with taskAction 1.
        data.getExtraInfo().put("task_action_name", "下载并安装应用");
        data.getExtraInfo().put("pkg_name", "com.example.game");
        ad.render(5, "1元");
        ad.getFeedAdView().findViewById(R.id.title).performClick();
        ad.pause();
        // Clicking and coming back without the install grants nothing.
        ad.resume();
        assertTrue(granted.isEmpty());

        data.downloadAndInstall();
        ad.pause();
        ad.resume();
        // A second resume after the install must not grant again: exactly one grant and no
        // not-completed report are expected.
        ad.resume();
        assertEquals(1, granted.size());
        assertTrue(granted.get(0).contains("\"taskAction\":\"1\""));
        assertTrue(notCompleted.isEmpty());
    }

    @Test
    public void controlsDislikeAndRelease() {
        new FeedWaterfall(new UnionAdSlot(1001, 1), listener).loadAd("__sdk__gdt", "");
        settle();
        UnionFeedAd ad = loaded.get(0);
        ad.render();
        assertTrue(ad.isValid());
        ad.pause();
        ad.resume();
        // After release() the ad must report itself invalid.
        ad.release();
        assertFalse(ad.isValid());

        // An ssp ad of slot type 0 is shown in the SDK's own view, whose dislike reaches the app.
        UnionAdSlot slot = new UnionAdSlot(1001, 0);
        slot.setUnitId("ssp-feed");
        SspAdHelper.loadFeedAds(slot, listener, null, "", false);
        settle();
        // Index 1, because the gdt ad loaded earlier in this test is still first in the list.
        UnionFeedAd ssp = loaded.get(1);
        final List<String> disliked = new ArrayList<>();
        ssp.setDislikeCallback(new UnionFeedAd.DislikeCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                disliked.add(value);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onShow() {
            }
        });
        ssp.render();
        ((XAdNativeResponse) ssp.getSspFeedAd()).dislikeClick(new DislikeEvent("不感兴趣", 1));
        // The value the app receives differs from the DislikeEvent's own text; the test pins it to
        // this one string.
        assertEquals(Arrays.asList("用户反馈"), disliked);
    }
}
