package com.amap.api.maps;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the AMap map SDK's MapsInitializer: records that the app showed its privacy terms
 * (with the map provider named in them) and that the user agreed. The answer is kept in the
 * app's private preferences, as the SDK keeps it across restarts; the location and navigation
 * stand-ins refuse to start until both were given.
 */
public class MapsInitializer {

    private static final String PREFS = "amap_standin_privacy";
    private static final String KEY_SHOWN = "shown";
    private static final String KEY_AGREED = "agreed";

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        prefs(context).edit().putBoolean(KEY_SHOWN, isContains && isShow).apply();
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        prefs(context).edit().putBoolean(KEY_AGREED, isAgree).apply();
    }

    /** True once the terms were shown and agreed to; read by the location and navigation stand-ins. */
    public static boolean isPrivacyAgreed(Context context) {
        SharedPreferences p = prefs(context);
        return p.getBoolean(KEY_SHOWN, false) && p.getBoolean(KEY_AGREED, false);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
