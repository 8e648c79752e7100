// Stand-in for the old WeChat SDK's WXAPIFactory: the IWXAPI it makes answers "WeChat not installed"
// (isWXAppInstalled false, support level 0), unless a test sets testWeChatInstalled, in which case
// it reports a WeChat that supports payment (level 0x22000001).
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
    /** Test hook: pretend a WeChat app that can pay is installed. */
    public static volatile boolean testWeChatInstalled = false;

    private static final int PAY_SUPPORTED_LEVEL = 0x22000001;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return testWeChatInstalled;
            }

            @Override
            public int getWXAppSupportAPI() {
                return testWeChatInstalled ? PAY_SUPPORTED_LEVEL : 0;
            }

            @Override
            public boolean isWXAppInstalled() {
                return testWeChatInstalled;
            }
        };
    }
}
