package cn.midaria.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Pays through the Alipay SDK: builds the order string, runs PayTask off the main thread and hands
 * its result (resultInfo, resultStatus "9000" = paid) to the paying screen, or, when that screen
 * does not take results, to the callback set with setCallback.
 */
public class AliPayHelper {

    private static final String PARTNER = "2088000000000000";
    private static final String SELLER = "pay@carshare.example";

    private static Activity context;
    private static AliPayCallback callback;

    public interface AliPayCallback {
        void onAlipayResult(String resultInfo, String resultStatus);
    }

    public static void init(Activity activity) {
        context = activity;
    }

    public static void setCallback(AliPayCallback cb) {
        callback = cb;
    }

    public static void pay(String subject, String body, String price, String outTradeNo, String notifyUrl,
                           final Activity activity) {
        final String orderInfo = "partner=\"" + PARTNER + "\"&seller_id=\"" + SELLER + "\""
                + "&out_trade_no=\"" + outTradeNo + "\"&subject=\"" + subject + "\"&body=\"" + body + "\""
                + "&total_fee=\"" + price + "\"&notify_url=\"" + notifyUrl + "\""
                + "&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
        final Activity payer = activity != null ? activity : context;
        final AliPayCallback target = payer instanceof AliPayCallback ? (AliPayCallback) payer : callback;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = new PayTask(payer).pay(orderInfo, true);
                final String resultStatus = field(result, "resultStatus");
                final String resultInfo = field(result, "result");
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (target != null) {
                            target.onAlipayResult(resultInfo, resultStatus);
                        }
                    }
                });
            }
        }).start();
    }

    /** The value of key={value} in the SDK's result string, or "". */
    private static String field(String result, String key) {
        Matcher m = Pattern.compile(key + "=\\{([^}]*)\\}").matcher(result == null ? "" : result);
        return m.find() ? m.group(1) : "";
    }
}
