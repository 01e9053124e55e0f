/*
 * Posts a report reminder notification when an alarm broadcast arrives, reading the reminder data
 * from the broadcast's action string, and lets a tap open LoginActivity with that same string.
 */
package com.hm.ztiancloud.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.activitys.LoginActivity;

public class AlarmReceiver
        extends BroadcastReceiver
{

    private NotificationManager manager;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The action string is the comma-separated payload; when UtilityTool.isNull reports it
        // empty, nothing is posted.
        String reportKeyCode = intent.getAction();
        if (UtilityTool.isNull(reportKeyCode)){
            return;
        }

        // The third field (index 2) is the reminder name put in the text, so an action with fewer
        // than three fields throws when the text is built.
        String[] splitValue = reportKeyCode.split(",");
        Intent main = new Intent(context, LoginActivity.class);
        main.putExtra("KEY_VALUE",reportKeyCode);

        // 使用PendingIntent作为参数传递
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, main,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // 创建Notification.Builer对象
        String channelId = "report_reminder";
        // Channels are required from Android O on; creating channel id report_reminder again keeps
        // the existing one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(channelId, "汇报提醒",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);

        // 设置PendingIntent
        builder.setContentTitle(App.getContext().getResources().getString(R.string.app_name))
                .setContentText("汇报提醒：您设置的\"" + splitValue[2] + "\"汇报提醒时间已到，快去汇报吧~")
                .setSmallIcon(R.mipmap.ic_launcher).setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(pendingIntent).setAutoCancel(true);
        // 用builder创建Notification
        Notification notification = builder.build();
        // 发送Notification
        manager.notify(1, notification);
    }

}
