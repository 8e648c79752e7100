// Stand-in for the old WeChat SDK's IWXAPI: the link to the WeChat app (not installed here).
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
    boolean registerApp(String appId);

    /** 0 when WeChat is not installed. */
    int getWXAppSupportAPI();
}
