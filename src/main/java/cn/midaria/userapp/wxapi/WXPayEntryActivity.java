package cn.midaria.userapp.wxapi;

import android.app.Activity;
import android.os.Bundle;

/**
 * 微信支付结果页：微信把结果(errCode 0 成功，-1 失败，-2 取消)交回这里，再转给发起支付的页面。
 */
public class WXPayEntryActivity extends Activity {

    public interface WxPayCallback {
        void onWxPayResult(int code);
    }

    private static WxPayCallback callback;

    public static void setCallback(WxPayCallback cb) {
        callback = cb;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int code = getIntent().getIntExtra("_wxapi_baseresp_errcode", -1);
        if (callback != null) {
            callback.onWxPayResult(code);
        }
        finish();
    }
}
