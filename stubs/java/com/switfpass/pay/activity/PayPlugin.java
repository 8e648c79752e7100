// Stand-in for SwiftPass's PayPlugin: there is no WeChat app to pay with, so unifiedAppPay takes no
// payment and reports nothing (the order stays unpaid).
package com.switfpass.pay.activity;

import android.app.Activity;

import com.switfpass.pay.bean.RequestMsg;

public class PayPlugin {
    private PayPlugin() {
    }

    public static void unifiedAppPay(Activity activity, RequestMsg msg) {
    }
}
