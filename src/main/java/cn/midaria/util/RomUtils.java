/*
 * Classifies the device by manufacturer and Android version so callers can choose how to style the
 * status bar text.
 */
package cn.midaria.util;

import android.os.Build;

/**
 * 手机系统(ROM)类型，决定状态栏文字颜色的设置方式。
 */
public class RomUtils {

    /** 其他系统，不能改状态栏文字颜色 */
    public static final int ROM_OTHER = 0;
    /** 小米 MIUI */
    public static final int ROM_MIUI = 1;
    /** 魅族 Flyme */
    public static final int ROM_FLYME = 2;
    /** Android 6.0 及以上的原生方式 */
    public static final int ROM_ANDROID_M = 3;

    public static int getRomType() {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        // The manufacturer checks run before the SDK check, so a Xiaomi or Meizu device on Android
        // 6.0 or later still reports ROM_MIUI or ROM_FLYME rather than ROM_ANDROID_M.
        if (manufacturer.contains("xiaomi")) {
            return ROM_MIUI;
        }
        if (manufacturer.contains("meizu")) {
            return ROM_FLYME;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ROM_ANDROID_M;
        }
        return ROM_OTHER;
    }

    /** 能给状态栏着色(Android 5.0 及以上) */
    public static boolean supportStatusBarTint() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
