/*
 * Starts a WeChat app payment through the swiftpass plugin. startPay stores the order fields and
 * registers the app id, then runs PrepayTask only if the installed WeChat is new enough. In the
 * background, the task builds a signed XML order, posts it to the gateway and parses the XML reply
 * into a map. On the UI thread, a status of "0" hands the returned token_id to PayPlugin; anything
 * else shows a failure toast. startPay must run first, because buildOrderXml and handleResult read
 * the fields it sets, and its context must be an Activity.
 */
package cn.midaria.wxpay;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import cn.midaria.util.AppUtils;
import cn.midaria.util.ToastUtils;

import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;
import com.switfpass.pay.service.GetPrepayIdResult;
import com.switfpass.pay.utils.MD5;
import com.switfpass.pay.utils.SignUtils;
import com.switfpass.pay.utils.Util;
import com.switfpass.pay.utils.XmlUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class WxPayHelper {

    private final String tag = getClass().getSimpleName();
    Context context;

    String body;
    String notifyUrl;
    String outTradeNo;
    String totalFee;

    StringBuffer buffer;
    PayReq payReq;
    Map<String, String> params;

    IWXAPI api;

    public void startPay(Context context, String body, String notify_url, String out_trade_no,
                         String total_fee) {
        this.context = context;
        this.body = body;
        this.notifyUrl = notify_url;
        this.outTradeNo = out_trade_no;
        this.totalFee = total_fee;

        payReq = new PayReq();
        buffer = new StringBuffer();

        api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp(PayConfig.WX_APP_ID);

        // minimum WeChat API level that supports payment
        boolean ifSupported = api.getWXAppSupportAPI() >= 570425345;
        if (!ifSupported) {
            ToastUtils.showToast(context, "请下载微信，或更新微信至最新版本");

        } else {
            new PrepayTask().execute();
        }
    }

    private String createNonceStr() {
        // Nonce is the MD5 digest of a random integer from 0 to 9999, so it changes from request
        // to request.
        return MD5.getMessageDigest(String.valueOf(new Random().nextInt(10000)).getBytes());
    }

    private long currentTimeSeconds() {
        // Converts the millisecond clock to whole seconds.
        return System.currentTimeMillis() / 1000;
    }

    private String buildOrderXml() {
        Map<String, String> params = new HashMap<>();

        params.put("sub_appid", PayConfig.WX_APP_ID);// 1.公众账号ID
        params.put("body", body);                    // 2.商品描述
        params.put("service", "unified.trade.pay");
        params.put("mch_id", PayConfig.MCH_ID);     // 3.商户号
        params.put("notify_url", notifyUrl);        // 4.通知地址
        params.put("nonce_str", createNonceStr());  // 5.随机字符串
        params.put("out_trade_no", outTradeNo);     // 6.订单号
        params.put("mch_create_ip", "127.0.0.1");    // 7.调用接口的机器Ip地址
        params.put("total_fee", totalFee);          // 8.总金额

        // The signature is computed before "sign" is put into the map, so it covers only the nine
        // order fields and not itself.
        String sign = sign(PayConfig.API_KEY, params);
        params.put("sign", sign); // 9.签名

        return XmlUtils.toXml(params);
    }

    public String sign(String signKey, Map<String, String> params) {

        // The initial capacity is only an estimate: with 9 params it starts at 100 characters and
        // grows as needed.
        StringBuilder buf = new StringBuilder((params.size() + 1) * 10);
        SignUtils.buildPayParams(buf, params, false);
        // The key is appended after the parameter string, and the MD5 of the whole string is
        // upper-cased to give the signature.
        buf.append("&key=").append(signKey);
        String preStr = buf.toString();

        String sign;
        try {
            sign = MD5.md5s(preStr).toUpperCase();
        } catch (Exception e) {
            sign = MD5.md5s(preStr).toUpperCase();
        }

        return sign;
    }

    class PrepayTask extends AsyncTask<Void, Void, Map<String, String>> {

        @Override
        protected void onPreExecute() {
            // The loading dialog opened here is closed in handleResult on both the success and the
            // failure branches.
            AppUtils.showLoadingDialog(context);
        }

        @Override
        protected void onPostExecute(Map<String, String> result) {
            handleResult(result);
        }

        protected void handleResult(Map<String, String> result) {
            AppUtils.dismissLoadingDialog();
            // A null result, meaning no reply or unparseable XML, is treated the same as a
            // non-zero status.
            if (null != result && "0".equalsIgnoreCase(result.get("status"))) {
                RequestMsg msg = new RequestMsg();
                // totalFee must parse as a number, otherwise Double.parseDouble throws
                // NumberFormatException on the UI thread.
                msg.setMoney(Double.parseDouble(totalFee));
                msg.setTokenId(result.get("token_id"));
                msg.setTradeType(MainApplication.WX_APP_TYPE);
                msg.setAppId(PayConfig.WX_APP_ID);
                // The plugin needs an Activity, so startPay must have been given an Activity
                // context.
                PayPlugin.unifiedAppPay((Activity) context, msg);
            } else {
                ToastUtils.showToast(context, "支付请求失败，请稍后重试");
            }
        }

        @Override
        protected Map<String, String> doInBackground(Void... params) {
            String url = "https://pay.swiftpass.cn/pay/gateway";
            String entity = buildOrderXml();
            Log.d(tag, "doInBackground, url = " + url);
            Log.d(tag, "doInBackground, entity = " + entity);
            GetPrepayIdResult result = new GetPrepayIdResult();
            Map<String, String> map = null;
            // Blocking network call, which is why it runs in doInBackground; an empty or null body
            // leaves map null.
            byte[] buf = Util.httpPost(url, entity);
            if (buf != null && buf.length != 0) {
                String content = new String(buf);
                Log.d(tag, "doInBackground, content = " + content);
                result.parseFrom(content);
                try {
                    // A parse failure is only logged, and null is returned to onPostExecute.
                    map = XmlUtils.parse(content);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return map;
        }
    }
}
