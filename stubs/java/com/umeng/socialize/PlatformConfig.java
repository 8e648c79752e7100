// Stand-in for Umeng social's PlatformConfig: keeps the platform keys; nothing reads them here.
package com.umeng.socialize;

public class PlatformConfig {
    private static String sinaKey;
    private static String weixinAppId;

    private PlatformConfig() {
    }

    public static void setSinaWeibo(String appKey, String appSecret) {
        sinaKey = appKey;
    }

    public static void setWeixin(String appId, String appSecret) {
        weixinAppId = appId;
    }
}
