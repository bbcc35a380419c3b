// Stand-in for the Baidu ad SDK (an ad service, not rebuilt): SDK init config; init() answers success for a non-empty app sid, fail otherwise.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class BDAdConfig {
    public interface BDAdInitListener {
        void fail();

        void success();
    }

    private final Context context;
    private final String appName;
    private final String appsid;
    private final Map<String, String> extras;
    private final BDDialogParams dialogParams;
    private final boolean debug;
    private final BDAdInitListener initListener;

    private BDAdConfig(Builder builder, Context context) {
        this.context = context;
        this.appName = builder.appName;
        this.appsid = builder.appsid;
        this.extras = new HashMap<>(builder.extras);
        this.dialogParams = builder.dialogParams;
        this.debug = builder.debug;
        this.initListener = builder.initListener;
    }

    public void init() {
        if (initListener == null) {
            return;
        }
        if (TextUtils.isEmpty(appsid)) {
            initListener.fail();
        } else {
            initListener.success();
        }
    }

    public Context getContext() {
        return context;
    }

    public String getAppName() {
        return appName;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    public static class Builder {
        private String appName;
        private String appsid;
        private final Map<String, String> extras = new HashMap<>();
        private BDDialogParams dialogParams;
        private boolean debug;
        private BDAdInitListener initListener;

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setAppsid(String appsid) {
            this.appsid = appsid;
            return this;
        }

        public Builder putExtraParam(String key, String value) {
            extras.put(key, value);
            return this;
        }

        public Builder setDialogParams(BDDialogParams params) {
            this.dialogParams = params;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setBDAdInitListener(BDAdInitListener listener) {
            this.initListener = listener;
            return this;
        }

        public BDAdConfig build(Context context) {
            return new BDAdConfig(this, context);
        }
    }
}
