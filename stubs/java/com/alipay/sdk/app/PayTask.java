// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask: there is no Alipay here, so every payment
// answers unpaid (resultStatus "4000", 订单支付失败) unless a test sets testResultStatus (e.g. "9000").
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** Test hook: the resultStatus every payV2 answers (default "4000", unpaid). */
    public static volatile String testResultStatus = "4000";

    public PayTask(Activity activity) {
    }

    /** Blocking in the real SDK; here it answers at once. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<String, String>();
        String status = testResultStatus;
        result.put("resultStatus", status);
        result.put("result", "9000".equals(status) ? "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\"}}" : "");
        result.put("memo", "9000".equals(status) ? "" : "订单支付失败");
        return result;
    }
}
