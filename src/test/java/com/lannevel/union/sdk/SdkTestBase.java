/*
 * Base class for SDK tests run under Robolectric. Before each test it initialises the union tool
 * with app ids for gdt and ks, the adx AdTool with the SETTINGS JSON, and the Baidu SDK. It then
 * clears reported events and builds a resumed Activity. Subclasses load ads against the slots in
 * SETTINGS and call settle() so asynchronous loads deliver their callbacks.
 */
package com.lannevel.union.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.union.sdk.ssp.SspAdHelper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** Starts the SDK as an app does, with settings for slots 1001 (feed) to 1006 (mep splash). */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    /**
     * Slots 1001 and 1005 give unit ids per network under units, while 1003, 1004 and 1006 give
     * ordered waterfall entries under wf.so. FeedAdTest turns the taskFeed switch on by replacing
     * its exact text, so "taskFeed":false must stay spelled as it is.
     */
    static final String SETTINGS = "{\"data\":{\"biddingCacheSize\":2,\"switches\":{\"taskFeed\":false},"
            + "\"fullScreenBackup\":{\"default\":[\"__sdk__gdt\",\"__sdk__ks\"]},\"as\":["
            + "{\"slotId\":1001,\"units\":{\"tt\":\"tt-feed\",\"gdt\":\"gdt-feed\",\"ssp\":\"ssp-feed\"}},"
            + "{\"slotId\":1002,\"units\":{\"gdt_fs\":\"gdt-fs\",\"ks_fs\":\"2002\",\"tt_fs\":\"tt-fs\"}},"
            + "{\"slotId\":1003,\"wf\":{\"so\":[{\"id\":\"tt\",\"si\":\"\",\"pos\":1,\"vt\":\"1\",\"st\":1,\"cpm\":\"9\"},"
            + "{\"id\":\"gdt\",\"si\":\"gdt-inter\",\"pos\":2,\"vt\":\"1\",\"st\":1,\"cpm\":\"8\"}]}},"
            + "{\"slotId\":1004,\"wf\":{\"so\":[{\"id\":\"ks\",\"si\":\"3003\",\"pos\":1,\"vt\":\"1800\",\"st\":1,\"cpm\":\"7\"}]}},"
            + "{\"slotId\":1005,\"units\":{\"tt\":\"tt-draw\"}},"
            + "{\"slotId\":1006,\"wf\":{\"so\":[{\"id\":\"mep\",\"si\":\"\",\"pos\":1,\"vt\":\"1800\",\"st\":1,\"cpm\":\"9\"},"
            + "{\"id\":\"mep\",\"si\":\"mep-splash\",\"pos\":2,\"vt\":\"1800\",\"st\":1,\"cpm\":\"6\"}]}}]}}";

    Application app;
    Activity activity;

    @Before
    public void startSdk() {
        app = RuntimeEnvironment.getApplication();
        Map<String, String> ids = new HashMap<>();
        ids.put("gdt", "gdt-app");
        ids.put("ks", "ks-app");
        AdUnionTool.getAdTool().init(app, ids);
        AdTool.getAdTool().init(app, SETTINGS);
        SspAdHelper.initBaiduSdk(app, "ssp-app", false);
        // clearEvents() is static, so without this call events reported in an earlier test would
        // still be held when this test starts.
        ReportHandler.clearEvents();
        // setup() takes the Activity through create, start and resume before the test runs.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Runs what the loaders posted to the main looper and their thread pools. */
    static void settle() {
        // Fifteen rounds of idling the main looper, each followed by a 20 ms sleep, take about 300
        // ms in all. Pool threads get that time to finish and post back, and each round runs what
        // they posted. A load slower than this leaves the test seeing no callback.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException ignored) {
            }
        }
    }
}
