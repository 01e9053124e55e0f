package com.hm.ztiancloud.utils;

/**
 * Turns the lengths (metres) and times (seconds) of navigation routes into short texts, e.g.
 * 856 → "856米", 12345 → "12.3公里", 4500 → "1小时15分钟".
 */
public class AMapUtil {

    public static String getFriendlyLength(int lenMeter) {
        if (lenMeter >= 1000) {
            int dis = lenMeter / 100;
            return (dis / 10) + (dis % 10 == 0 ? "" : "." + (dis % 10)) + "公里";
        }
        return lenMeter + "米";
    }

    public static String getFriendlyTime(int second) {
        if (second >= 3600) {
            int hour = second / 3600;
            int minute = (second % 3600) / 60;
            return hour + "小时" + (minute == 0 ? "" : minute + "分钟");
        }
        if (second >= 60) {
            return second / 60 + "分钟";
        }
        return second + "秒";
    }
}
