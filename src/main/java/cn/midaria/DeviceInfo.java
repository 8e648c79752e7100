package cn.midaria;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

import cn.midaria.prefs.PrefsStore;

/**
 * Device facts sent with requests, and the account that the sign-in screens fill in.
 */
public class DeviceInfo {

    private static final String PREF_NAME = "device_info";
    private static final String AUTO_FILL_ACCOUNT_KEY = "auto_fill_account";

    private static PrefsStore prefs() {
        return new PrefsStore(MyApplication.getInstance().getApplicationContext(), PREF_NAME);
    }

    public static String getAutoFillAccount() {
        return prefs().get(AUTO_FILL_ACCOUNT_KEY, "");
    }

    public static void setAutoFillAccount(String account) {
        prefs().put(AUTO_FILL_ACCOUNT_KEY, account);
    }

    /**
     * 设备标识(ANDROID_ID)，登录、注册时作为 mac 上送。
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId() {
        Context context = MyApplication.getInstance().getApplicationContext();
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
