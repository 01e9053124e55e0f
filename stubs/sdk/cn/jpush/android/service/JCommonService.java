package cn.jpush.android.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import cn.jpush.android.api.JPushInterface;

/**
 * Stand-in for the JPush SDK's JCommonService, the service the app declares (as a subclass) for
 * the push connection. Each push is handed to it as a start intent whose extras are the push:
 * {@link JPushInterface#EXTRA_MESSAGE} and {@link JPushInterface#EXTRA_EXTRA} (a JSON object),
 * plus {@link JPushInterface#EXTRA_ALERT} (and optionally {@link JPushInterface#EXTRA_NOTIFICATION_TITLE})
 * when it is a notification. A custom message is broadcast to the app's package as
 * {@link JPushInterface#ACTION_MESSAGE_RECEIVED} (in the category named after the package). A notification is posted in the status bar with
 * a new notification id and broadcast as {@link JPushInterface#ACTION_NOTIFICATION_RECEIVED};
 * tapping it broadcasts {@link JPushInterface#ACTION_NOTIFICATION_OPENED} with the same extras.
 */
public class JCommonService extends Service {

    private static final String CHANNEL_ID = "jpush_standin";
    private static int nextNotificationId = 1;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle push = intent != null ? intent.getExtras() : null;
        if (push != null) {
            if (push.containsKey(JPushInterface.EXTRA_ALERT)) {
                deliverNotification(push);
            } else {
                sendBroadcast(pushIntent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtras(push));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private void deliverNotification(Bundle push) {
        int notificationId;
        synchronized (JCommonService.class) {
            notificationId = nextNotificationId++;
        }
        Bundle extras = new Bundle(push);
        extras.putInt(JPushInterface.EXTRA_NOTIFICATION_ID, notificationId);

        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT));
        Intent opened = pushIntent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtras(extras);
        PendingIntent tap = PendingIntent.getBroadcast(this, notificationId, opened,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        String title = push.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
        Notification notification = new Notification.Builder(this, CHANNEL_ID)
                .setSmallIcon(getApplicationInfo().icon != 0 ? getApplicationInfo().icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(title != null ? title : getApplicationInfo().loadLabel(getPackageManager()))
                .setContentText(push.getString(JPushInterface.EXTRA_ALERT))
                .setContentIntent(tap)
                .setAutoCancel(true)
                .build();
        manager.notify(notificationId, notification);

        sendBroadcast(pushIntent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).putExtras(extras));
    }

    /** A broadcast for the app's own package, in the package-named category as the push SDK sends it. */
    private Intent pushIntent(String action) {
        return new Intent(action).setPackage(getPackageName()).addCategory(getPackageName());
    }
}
