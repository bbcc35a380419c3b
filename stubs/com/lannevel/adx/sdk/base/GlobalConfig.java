// Small working replacement of the ADX SDK: device and app facts for ad requests.
package com.lannevel.adx.sdk.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

public class GlobalConfig {
    private static volatile String oaid = "";

    private GlobalConfig() {
    }

    /** The ANDROID_ID of the device, "" when unknown. */
    public static String getDeviceId(Context context) {
        if (context == null) {
            return "";
        }
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /** The OAID given in the settings ("oaid"), "" when none. */
    public static String getOAID() {
        return oaid;
    }

    public static void setOAID(String value) {
        oaid = value == null ? "" : value;
    }

    /** The app's label, else its package name, "" without a context. */
    public static String getAppName(Context context) {
        if (context == null) {
            return "";
        }
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = context.getApplicationInfo();
            CharSequence label = info == null ? null : pm.getApplicationLabel(info);
            if (label != null && label.length() > 0) {
                return label.toString();
            }
        } catch (Exception ignored) {
        }
        String pkg = context.getPackageName();
        return pkg == null ? "" : pkg;
    }
}
