package cn.jiguang.api.utils;

import android.content.Context;

/**
 * Stand-in for the JiGuang core SDK's JCollectionAuth: whether the user allowed the push SDK to
 * collect device data. The stand-in collects nothing; the answer is only kept.
 */
public class JCollectionAuth {

    private static boolean auth;

    public static void setAuth(Context context, boolean granted) {
        auth = granted;
    }
}
