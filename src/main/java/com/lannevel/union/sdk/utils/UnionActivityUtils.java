/*
 * Tracks the app's activities through the application's lifecycle callbacks, so that the SDK can
 * show dialogs and full-screen ads over the activity in front. getCurrentNotAdActivity skips the
 * activities that the ad networks' SDKs open themselves.
 */
package com.lannevel.union.sdk.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class UnionActivityUtils implements Application.ActivityLifecycleCallbacks {

    /** Packages of the ad networks whose own activities are not the app's. */
    private static final String[] AD_PACKAGES = {
            "com.baidu.mobads", "com.bytedance", "com.qq.e", "com.kwad", "com.sigmob", "com.noah"
    };

    private static final UnionActivityUtils INSTANCE = new UnionActivityUtils();

    /** Live activities, the one most recently resumed last. */
    private final List<Activity> activities = new ArrayList<>();
    private Application application;

    public static UnionActivityUtils getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Application app) {
        if (app == null || app == application) {
            return;
        }
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(this);
        }
        application = app;
        app.registerActivityLifecycleCallbacks(this);
    }

    public synchronized Activity getCurrentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public synchronized Activity getCurrentNotAdActivity() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (!isAdActivity(activity)) {
                return activity;
            }
        }
        return null;
    }

    private static boolean isAdActivity(Activity activity) {
        String name = activity.getClass().getName();
        for (String pkg : AD_PACKAGES) {
            if (name.startsWith(pkg)) {
                return true;
            }
        }
        return false;
    }

    private synchronized void moveToFront(Activity activity) {
        activities.remove(activity);
        activities.add(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        moveToFront(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        moveToFront(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }
}
