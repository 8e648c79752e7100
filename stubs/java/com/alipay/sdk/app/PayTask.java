// Stand-in for the Alipay SDK's PayTask: there is no Alipay app or service here, so pay() takes no
// payment and answers "cancelled" (resultStatus 6001). Only a test may set the answer it gives.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    /** Test hook: the result string pay() returns, or null for the default "not paid". */
    public static volatile String testResult;

    /** Test hook: the order string last given to pay(), or null. */
    public static volatile String lastOrderInfo;

    private static final String NOT_PAID = "resultStatus={6001};memo={用户中途取消};result={}";

    public PayTask(Activity activity) {
    }

    /** Blocks like the SDK's call (run it off the main thread); returns "resultStatus={..};memo={..};result={..}". */
    public String pay(String orderInfo, boolean showPayLoading) {
        lastOrderInfo = orderInfo;
        String r = testResult;
        return r != null ? r : NOT_PAID;
    }
}
