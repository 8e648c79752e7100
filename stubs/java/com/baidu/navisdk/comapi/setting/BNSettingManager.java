// Stand-in for the Baidu SDK class com.baidu.navisdk.comapi.setting.BNSettingManager: navigation
// preferences, not kept (the stand-in guidance has no display, voice or traffic to set).
package com.baidu.navisdk.comapi.setting;

public final class BNSettingManager {
    private BNSettingManager() {
    }

    public static void setNaviDayAndNightMode(int mode) {
    }

    public static void setVoiceMode(int mode) {
    }

    public static void setPowerSaveMode(int mode) {
    }

    public static void setRoadCondOnOff(boolean on) {
    }
}
