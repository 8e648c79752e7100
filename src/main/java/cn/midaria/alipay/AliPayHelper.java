package cn.midaria.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * 支付宝支付：按订单信息调起支付宝(PayTask 在后台线程)，结果回到主线程的 AliPayCallback
 * ("9000" 成功，其余为失败/取消/确认中)。
 */
public class AliPayHelper {

    public interface AliPayCallback {
        void onAlipayResult(String resultInfo, String resultStatus);
    }

    private static Activity activity;

    public static void init(Activity act) {
        activity = act;
    }

    public static void pay(String subject, String body, String price, String outTradeNo, String notifyUrl,
                           final AliPayCallback callback) {
        final Activity act = activity;
        final String orderInfo = "subject=" + subject + "&body=" + body + "&total_amount=" + price
                + "&out_trade_no=" + outTradeNo + "&notify_url=" + notifyUrl;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> result = new PayTask(act).payV2(orderInfo, true);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onAlipayResult(result.get("result"), result.get("resultStatus"));
                        }
                    }
                });
            }
        }).start();
    }
}
