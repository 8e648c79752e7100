// Stand-in for SwiftPass's PayPlugin: there is no WeChat app to pay with, so unifiedAppPay takes no
// payment and reports nothing (the order stays unpaid). It keeps the request for tests.
package com.switfpass.pay.activity;

import android.app.Activity;

import com.switfpass.pay.bean.RequestMsg;

public class PayPlugin {
    /** Test hook: the last request given to unifiedAppPay, or null. */
    public static volatile RequestMsg lastRequest;

    private PayPlugin() {
    }

    public static void unifiedAppPay(Activity activity, RequestMsg msg) {
        lastRequest = msg;
    }
}
