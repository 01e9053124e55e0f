package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the JPush SDK's JPushInterface: the app's entry to the push service.
 * <p>
 * init gives the device a registration ID (made once and kept in the app's private preferences)
 * and announces it with the {@link #ACTION_REGISTRATION_ID} broadcast to the app's own package,
 * as the push service does after registering. The alias and tags the app binds are kept in the
 * same preferences. Pushes themselves reach the app through its
 * {@link cn.jpush.android.service.JCommonService} subclass, which turns them into the
 * MESSAGE_RECEIVED / NOTIFICATION_RECEIVED / NOTIFICATION_OPENED broadcasts. There is no push
 * server behind it and nothing leaves the device.
 */
public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";

    private static final String TAG = "JPush";
    private static final String PREFS = "jpush_standin";
    private static final String KEY_REGISTRATION_ID = "registration_id";
    private static final String KEY_ALIAS = "alias";
    private static final String KEY_TAGS = "tags";

    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        SharedPreferences prefs = prefs(app);
        String registrationId = prefs.getString(KEY_REGISTRATION_ID, null);
        if (registrationId == null) {
            registrationId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_REGISTRATION_ID, registrationId).apply();
        }
        log("init, registration id " + registrationId);
        app.sendBroadcast(new Intent(ACTION_REGISTRATION_ID)
                .addCategory(app.getPackageName())
                .setPackage(app.getPackageName())
                .putExtra(EXTRA_REGISTRATION_ID, registrationId));
    }

    /**
     * Binds the device to an alias, replacing the previous one; sequence numbers the request, as
     * the push service asks. The binding is kept in the app's private preferences.
     */
    public static void setAlias(Context context, int sequence, String alias) {
        prefs(context).edit().putString(KEY_ALIAS, alias).apply();
        log("setAlias #" + sequence + ": " + alias);
    }

    public static void deleteAlias(Context context, int sequence) {
        prefs(context).edit().remove(KEY_ALIAS).apply();
        log("deleteAlias #" + sequence);
    }

    /** Replaces the device's tags. */
    public static void setTags(Context context, int sequence, Set<String> tags) {
        prefs(context).edit().putStringSet(KEY_TAGS, tags == null ? new HashSet<String>() : new HashSet<>(tags)).apply();
        log("setTags #" + sequence + ": " + tags);
    }

    public static void cleanTags(Context context, int sequence) {
        prefs(context).edit().remove(KEY_TAGS).apply();
        log("cleanTags #" + sequence);
    }

    /** Usage statistics: an activity came to the front. */
    public static void onResume(Context context) {
        log("onResume " + context.getClass().getName());
    }

    /** Usage statistics: an activity left the front. */
    public static void onPause(Context context) {
        log("onPause " + context.getClass().getName());
    }

    /** Statistics: a notification delivered through a phone maker's channel was opened. */
    public static void reportNotificationOpened(Context context, String messageId, byte platform) {
        log("notification opened, msgId " + messageId + ", platform " + platform);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void log(String message) {
        if (debugMode) {
            Log.d(TAG, message);
        }
    }
}
