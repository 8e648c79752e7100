// Stand-in for the Baidu SDK class com.baidu.navisdk.comapi.setting.BNSettingManager: navigation
// preferences, only stored.
package com.baidu.navisdk.comapi.setting;

public final class BNSettingManager {
    private static int naviDayAndNightMode;
    private static int voiceMode;
    private static int powerSaveMode;
    private static boolean roadCondOn;

    private BNSettingManager() {
    }

    public static void setNaviDayAndNightMode(int mode) {
        naviDayAndNightMode = mode;
    }

    public static void setVoiceMode(int mode) {
        voiceMode = mode;
    }

    public static void setPowerSaveMode(int mode) {
        powerSaveMode = mode;
    }

    public static void setRoadCondOnOff(boolean on) {
        roadCondOn = on;
    }

    public static int getNaviDayAndNightMode() {
        return naviDayAndNightMode;
    }

    public static int getVoiceMode() {
        return voiceMode;
    }

    public static int getPowerSaveMode() {
        return powerSaveMode;
    }

    public static boolean isRoadCondOnOff() {
        return roadCondOn;
    }
}
