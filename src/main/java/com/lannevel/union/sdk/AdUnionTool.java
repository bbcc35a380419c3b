/*
 * The SDK's start: an app calls init once with its application context and the app id it holds
 * with each ad network ("tt", "gdt", "ks", "ssp", ...). The loaders and waterfalls then read the
 * context and the network app ids from the one instance returned by getAdTool.
 */
package com.lannevel.union.sdk;

import android.app.Application;
import android.content.Context;

import com.lannevel.union.sdk.utils.UnionActivityUtils;

import java.util.HashMap;
import java.util.Map;

public final class AdUnionTool {
    private static final AdUnionTool INSTANCE = new AdUnionTool();

    private Context context;
    private final Map<String, String> appIds = new HashMap<>();

    private AdUnionTool() {
    }

    public static AdUnionTool getAdTool() {
        return INSTANCE;
    }

    /**
     * Keeps the application context and the network app ids, and starts tracking the app's
     * activities, which the loaders need to show ads.
     */
    public final void init(Context context, Map<String, String> networkAppIds) {
        this.context = context.getApplicationContext();
        this.appIds.clear();
        if (networkAppIds != null) {
            this.appIds.putAll(networkAppIds);
        }
        if (this.context instanceof Application) {
            UnionActivityUtils.getInstance().init((Application) this.context);
        }
    }

    public final Context getContext() {
        return this.context;
    }

    /**
     * Returns the app id given for the network, or "" when none was given.
     */
    public final String getAppId(String network) {
        String appId = this.appIds.get(network);
        return appId == null ? "" : appId;
    }
}
