/*
 * Gives the app a device identifier that stays the same across calls and launches. A static field
 * caches it in memory and private preferences keep it on disk. Only when both are empty is
 * ANDROID_ID read or a random UUID made.
 */
package cn.midaria.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备信息。屏幕尺寸的方法来自 ScreenUtil。
 */
public class DeviceUtils extends ScreenUtil {

    private static final String PREFS_NAME = "device_utils";
    private static final String KEY_DEVICE_ID = "device_id";

    private static String deviceId;

    /**
     * 设备标识：ANDROID_ID，取不到时生成一个 UUID；第一次取到后存起来，以后总是同一个值。
     */
    @SuppressLint("HardwareIds")
    public static synchronized String getDeviceId(Context context) {
        // The memory cache is checked first, and the method is synchronized on the class, so
        // concurrent first calls cannot generate two different ids.
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_DEVICE_ID, null);
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // An empty ANDROID_ID, or one equal to the listed constant, is replaced by a random
            // UUID with its dashes removed, which leaves 32 hex characters.
            if (TextUtils.isEmpty(id) || "9774d56d682e549c".equals(id)) {
                id = UUID.randomUUID().toString().replace("-", "");
            }
            // apply writes asynchronously; the static field set below already holds the id, so
            // this process does not wait for the write to finish.
            prefs.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        deviceId = id;
        return deviceId;
    }
}
