/*
 * Logs the "reason" extra of each broadcast it receives, such as homekey, recentapps or assist.
 * Any other reason, or a missing one, logs only the receipt line.
 */
package com.hm.ztiancloud.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class RecentlyReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        String reason = intent.getStringExtra("reason");
        UtilityTool.Logcat("收到广播");
        if (reason != null) {

            switch (reason) {
                case "homekey":
                    //表示按了home键,程序到了后台   
                    UtilityTool.Logcat(reason);

                    break;
                case "recentapps":
                    //表示长按home键,显示最近使用的程序列表   
                    UtilityTool.Logcat(reason);
                    break;
                case "assist":
                    UtilityTool.Logcat(reason);
                    break;
            }
        }
    }

}
