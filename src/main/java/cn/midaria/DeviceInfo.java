package cn.midaria;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

import cn.midaria.fragment.NetworkCarFragment;
import cn.midaria.main.HomeChargeFragmet;
import cn.midaria.main.HomeFragment;
import cn.midaria.main.HomeParkFragmet;
import cn.midaria.main.HomeRentCarFragment;
import cn.midaria.main.WebViewFragment;
import cn.midaria.model.ServiceConfig;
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

    private static String deviceId;
    private static ServiceConfig currentContent;

    /** Reads the device id once the phone-state permission is held (the splash calls it). */
    @SuppressLint("HardwareIds")
    public static void init(Context context) {
        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The id sent as "mac" with a sign-in; read on first use when the splash did not run init. */
    public static String getDeviceId() {
        if (deviceId == null) {
            init(MyApplication.getInstance());
        }
        return deviceId;
    }

    /**
     * The home tab fragment for a navigation item's service key, or null when the app has no tab
     * for that key (the item is then left out).
     */
    public static Class<?> getFragmentClass(String serviceKey) {
        if ("1000".equals(serviceKey)) {
            return WebViewFragment.class;
        } else if ("1001".equals(serviceKey)) {
            return HomeRentCarFragment.class;
        } else if ("1002".equals(serviceKey)) {
            return HomeChargeFragmet.class;
        } else if ("1003".equals(serviceKey)) {
            return HomeParkFragmet.class;
        } else if ("1004".equals(serviceKey)) {
            return NetworkCarFragment.class;
        } else if ("1005".equals(serviceKey)) {
            return HomeFragment.class;
        }
        return null;
    }

    /** The navigation item of the web tab (service key 1000). */
    public static void setCurrentContent(ServiceConfig content) {
        currentContent = content;
    }

    /** The first IPv4 address of this device that is not the loopback, or "" when there is none. */
    public static String getIpAddress() {
        try {
            for (java.net.NetworkInterface ni : java.util.Collections.list(java.net.NetworkInterface.getNetworkInterfaces())) {
                for (java.net.InetAddress address : java.util.Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof java.net.Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no network interfaces readable
        }
        return "";
    }

    /** An empty value for the fields the page expects but the app does not know. */
    public static String getBlank() {
        return "";
    }

    /** The device id stands for the MAC address, as with a sign-in. */
    public static String getMacAddress() {
        return getDeviceId();
    }

    /** The IMEI when the phone-state permission allows reading it, else "". */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei() {
        try {
            android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager)
                    MyApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getImei();
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The IMSI when the phone-state permission allows reading it, else "". */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImsi() {
        try {
            android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager)
                    MyApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm == null ? null : tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (RuntimeException e) {
            return "";
        }
    }
}
