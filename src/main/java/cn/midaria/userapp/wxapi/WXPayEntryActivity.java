package cn.midaria.userapp.wxapi;

import android.app.Activity;
import android.os.Bundle;

/**
 * The screen WeChat opens with the payment result (it must be <package>.wxapi.WXPayEntryActivity).
 * It passes the result's errCode (0 paid, -1 failed, -2 cancelled) to the paying screen and closes.
 */
public class WXPayEntryActivity extends Activity {

    /** The key under which WeChat delivers BaseResp.errCode. */
    public static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";

    private static WxPayCallback callback;

    public interface WxPayCallback {
        void onWxPayResult(int errCode);
    }

    public static void setCallback(WxPayCallback cb) {
        callback = cb;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int errCode = getIntent().getIntExtra(EXTRA_ERR_CODE, -2);
        if (callback != null) {
            callback.onWxPayResult(errCode);
        }
        finish();
    }
}
