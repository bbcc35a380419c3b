// Stand-in for the Baidu ad SDK (an ad service, not rebuilt): privacy permission switches, kept in static fields.
package com.baidu.mobads.sdk.api;

public class MobadsPermissionSettings {
    private static boolean storage;
    private static boolean readDeviceID;
    private static boolean location;
    private static boolean appList;
    private static boolean deviceInfo;

    public static void setPermissionStorage(boolean allow) {
        storage = allow;
    }

    public static void setPermissionReadDeviceID(boolean allow) {
        readDeviceID = allow;
    }

    public static void setPermissionLocation(boolean allow) {
        location = allow;
    }

    public static void setPermissionAppList(boolean allow) {
        appList = allow;
    }

    public static void setPermissionDeviceInfo(boolean allow) {
        deviceInfo = allow;
    }
}
