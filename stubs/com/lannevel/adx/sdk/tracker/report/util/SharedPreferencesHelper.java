// Small working replacement of the ADX SDK: a thin wrapper over the app's SharedPreferences file "adx_sdk".
package com.lannevel.adx.sdk.tracker.report.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesHelper {
    private static final String NAME = "adx_sdk";
    private static SharedPreferencesHelper instance;

    private final Context appContext;
    private final SharedPreferences prefs;

    private SharedPreferencesHelper(Context appContext) {
        this.appContext = appContext;
        this.prefs = appContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** One helper per application context (a new one if the app context changed, as in tests). */
    public static synchronized SharedPreferencesHelper getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (app == null) {
            app = context;
        }
        if (instance == null || instance.appContext != app) {
            instance = new SharedPreferencesHelper(app);
        }
        return instance;
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }
}
