// Stand-in for Umeng social's UMShareAPI: no share apps to hand results back from, so
// onActivityResult has nothing to deliver. get() also fills DeviceConfig.context, as the SDK does.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.utils.DeviceConfig;

public class UMShareAPI {
    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (context != null && DeviceConfig.context == null) {
            DeviceConfig.context = context.getApplicationContext();
        }
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
