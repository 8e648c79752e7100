// Stand-in for Umeng social's DeviceConfig: only the static application context the SDK keeps.
// UMShareAPI.get(Context) fills it; until then it is null.
package com.umeng.socialize.utils;

import android.content.Context;

public class DeviceConfig {
    public static Context context;

    private DeviceConfig() {
    }
}
