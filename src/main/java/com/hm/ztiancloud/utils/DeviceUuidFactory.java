/*
 * Supplies a device UUID that stays the same across calls and restarts. The UUID is held in the
 * enum singleton; failing that it is read from the private device_info.xml preferences; failing
 * that it is derived from a serial string and saved there. getDeviceUuid relies on getSerialId,
 * which builds that string from Build.SERIAL and the ANDROID_ID and saves it under its own key.
 */
package com.hm.ztiancloud.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public enum DeviceUuidFactory {

    Instance;

    private static final String Device_File = "device_info.xml";
    private static final String Device_Id = "device_id";
    private static final String SerialId = "serialId";

    protected UUID uuid;

    /**
     * 优先从SP中读取，没有则生成并保存到SP中
     */
    public UUID getDeviceUuid(Context context) {
        // Once set, the memory copy is returned without touching preferences.
        if (null == uuid) {
            SharedPreferences pre = context.getSharedPreferences(Device_File, Context.MODE_PRIVATE);
            String strId = pre.getString(Device_Id, null);
            if (!TextUtils.isEmpty(strId)) {
                uuid = UUID.fromString(strId);
            } else {
                String serialId = getSerialId(context);
                if (TextUtils.isEmpty(serialId)) {
                    uuid = UUID.randomUUID();
                } else {
                    // Name-based UUID from the string's bytes, so the same serial string always
                    // yields the same UUID.
                    uuid = UUID.nameUUIDFromBytes(serialId.getBytes());
                }
                SharedPreferences.Editor edit = pre.edit();
                edit.putString(Device_Id, uuid.toString()).apply();
            }
        }
        return uuid;
    }

    private String getSecureId(Context ctx) {
        return Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getSerialId(Context context) {
        SharedPreferences pre = context.getSharedPreferences(Device_File, Context.MODE_PRIVATE);
        String serial = pre.getString(SerialId, null);
        if (TextUtils.isEmpty(serial)) {
            String securityId = getSecureId(context);
            // An empty ANDROID_ID is replaced by a fixed suffix. In both cases the result is
            // Build.SERIAL, a hyphen and further text, and it is saved so later calls return it
            // unchanged.
            serial = Build.SERIAL + (TextUtils.isEmpty(securityId) ? "-123456789" : "-" + securityId);
            SharedPreferences.Editor edit = pre.edit();
            edit.putString(SerialId, serial).apply();
        }
        return serial;
    }

}
