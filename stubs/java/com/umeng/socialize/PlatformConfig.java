// Stand-in for Umeng social's PlatformConfig: the platform keys are not kept; nothing reads them here.
package com.umeng.socialize;

public class PlatformConfig {
    private PlatformConfig() {
    }

    public static void setSinaWeibo(String appKey, String appSecret) {
    }

    public static void setWeixin(String appId, String appSecret) {
    }
}
