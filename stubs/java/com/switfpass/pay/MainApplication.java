// Stand-in for SwiftPass's MainApplication: only the trade-type constant for WeChat in-app payment.
package com.switfpass.pay;

public class MainApplication {
    public static final String WX_APP_TYPE = "pay.weixin.app";

    private MainApplication() {
    }
}
