package com.hm.ztiancloud.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Knows the activity in front: the last one resumed (the application reports each resume through
 * setCurrentActivity). Held weakly, so a finished activity is not kept alive.
 */
public class MyActivityManager {

    private static final MyActivityManager instance = new MyActivityManager();
    private WeakReference<Activity> currentActivity;

    private MyActivityManager() {
    }

    public static MyActivityManager getInstance() {
        return instance;
    }

    public Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }
}
