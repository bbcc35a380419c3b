// Small working replacement of the ADX SDK (written from its callers): holds the app context and the ad settings the app gives as JSON.
package com.lannevel.adx.sdk;

import android.content.Context;

import com.lannevel.adx.sdk.base.GlobalConfig;

import org.json.JSONException;

public class AdTool {
    private static final AdTool INSTANCE = new AdTool();

    private final AdxManager adxManager = new AdxManager();
    private volatile Context context;

    private AdTool() {
    }

    public static AdTool getAdTool() {
        return INSTANCE;
    }

    /**
     * Keeps the application context and loads the settings JSON (shape in the report / AdxManager.parse).
     * A null or blank JSON leaves every setting at its default; malformed JSON throws IllegalArgumentException.
     * May be called again to replace the settings.
     */
    public void init(Context context, String settingsJson) {
        try {
            adxManager.setAdSetting(AdxManager.parse(settingsJson));
        } catch (JSONException e) {
            throw new IllegalArgumentException("bad ad settings: " + e.getMessage(), e);
        }
        if (context != null) {
            Context app = context.getApplicationContext();
            this.context = app != null ? app : context;
        }
        GlobalConfig.setOAID(adxManager.getAdSetting().getData().getOaid());
    }

    public Context getContext() {
        return context;
    }

    public AdxManager getAdxManager() {
        return adxManager;
    }
}
