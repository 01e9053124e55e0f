package com.hm.ztiancloud.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * The application (named in the manifest): holds the global context and counts the activities.
 * activityAount is the number of activities created and not yet destroyed; isForeground tells
 * whether one of them is started (visible).
 */
public class App extends Application {

    public static Context context;
    public static int activityAount = 0;
    private static App instance;
    private static int startedCount = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        // a new App counts from none, also when one is made again in the same process
        activityAount = 0;
        startedCount = 0;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activityAount++;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                MyActivityManager.getInstance().setCurrentActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedCount--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activityAount--;
            }
        });
    }

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * true while at least one activity of the app is started.
     */
    public static boolean isForeground() {
        return startedCount > 0;
    }
}
