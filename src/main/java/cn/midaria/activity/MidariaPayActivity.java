/*
 * Runs a payment for one order. The caller supplies subject, body, price, trade number, notify
 * URLs and a title as intent extras, and the user picks WeChat Pay or Alipay. Confirming starts
 * that provider's payment and shows a waiting panel. Results arrive through onAlipayResult or
 * onWxPayResult, which map the provider's code to a code and message and end in finishWithResult.
 * Success and failure both finish with RESULT_OK and the outcome in extras, so callers read
 * KEY_RESULT_PAY_STATUS rather than the result code.
 */
package cn.midaria.activity;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.midaria.ActivityStack;
import cn.midaria.R;
import cn.midaria.alipay.AliPayHelper;
import cn.midaria.wxpay.WxPayHelper;
import cn.midaria.userapp.wxapi.WXPayEntryActivity;
import cn.midaria.util.EventTracker;
import cn.midaria.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class MidariaPayActivity extends BaseActivity implements View.OnClickListener, AliPayHelper.AliPayCallback, WXPayEntryActivity.WxPayCallback {
    /**
     * Keys of the extras that finishWithResult writes into the returned intent, together with the
     * KEY_RESULT_PAY_* keys below.
     */
    public static final String KEY_RESULT_PAY_DESC = "key_result_pay_desc";
    public static final String KEY_RESULT_OUT_TRADE_NO = "key_result_out_trade_no";
    public static final String EXTRA_TITLE_VALUE = "title_value";
    public static final String EXTRA_IS_FROM_ACTIVITY = "is_from_activity";
    public static final String EXTRA_SUBJECT = "subject";
    public static final String EXTRA_BODY = "body";
    public static final String EXTRA_PAY_PRICE = "pay_price";
    public static final String EXTRA_WX_NOTIFY_URL = "wx_notify_url";
    public static final String EXTRA_ALI_PAY_NOTIFY_URL = "ali_pay_notify_url";
    public static final String EXTRA_OUT_TRADE_NO = "out_trade_no";

    public static final int REQUEST_CODE_PAY = 1001;


    public static final int REQUEST_CODE_PAY_RESULT = 1003;
    public static final int REQUEST_CODE_PAY_CANCEL = 1004;
    public static final int REQUEST_CODE_PAY_ERROR = 1005;


    /**
     * Values payType takes in onClick; -1 means no method is chosen.
     */
    public static final int PAY_TYPE_WX = 1;
    public static final int PAY_TYPE_ALIPAY = 2;

    public static final String KEY_RESULT_PAY_STATUS = "key_result_pay_status";
    public static final String KEY_RESULT_PAY_PRICE = "key_pay_price";
    public static final String KEY_RESULT_PAY_TYPE = "key_result_pay_type";
    public static final String KEY_RESULT_PAY_CODE = "key_result_pay_code";

    private CheckBox wxPayCheckBox;
    private CheckBox alipayCheckBox;
    private TextView confirmButton;
    private RelativeLayout wxPayLayout;
    private RelativeLayout alipayLayout;
    private TextView totalInfoView;
    private String subject;
    private String body;
    private String wxNotifyUrl;
    private String aliPayNotifyUrl;

    private String titleValue;

    private LinearLayout waitingLayout;

    private TextView refreshView;
    protected String payPrice;
    protected String outTradeNo;
    private int fromActivity = -1;

    private int payType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are copied into fields before super.onCreate, so they are in place before any
        // view setup the base class runs from it; initViews reads titleValue and payPrice. A
        // missing extra leaves its field null.
        if (getIntent().hasExtra(EXTRA_SUBJECT)) {
            subject = getIntent().getStringExtra(EXTRA_SUBJECT);
        }
        if (getIntent().hasExtra(EXTRA_BODY)) {
            body = getIntent().getStringExtra(EXTRA_BODY);
        }
        if (getIntent().hasExtra(EXTRA_PAY_PRICE)) {
            payPrice = getIntent().getStringExtra(EXTRA_PAY_PRICE);
        }
        if (getIntent().hasExtra(EXTRA_WX_NOTIFY_URL)) {
            wxNotifyUrl = getIntent().getStringExtra(EXTRA_WX_NOTIFY_URL);
        }
        if (getIntent().hasExtra(EXTRA_ALI_PAY_NOTIFY_URL)) {
            aliPayNotifyUrl = getIntent().getStringExtra(EXTRA_ALI_PAY_NOTIFY_URL);
        }
        if (getIntent().hasExtra(EXTRA_OUT_TRADE_NO)) {
            outTradeNo = getIntent().getStringExtra(EXTRA_OUT_TRADE_NO);
        }
        if (getIntent().hasExtra(EXTRA_TITLE_VALUE)) {
            titleValue = getIntent().getStringExtra(EXTRA_TITLE_VALUE);
        }
        fromActivity = getIntent().getIntExtra(EXTRA_IS_FROM_ACTIVITY, -1);
        super.onCreate(savedInstanceState);
        ActivityStack.addActivity(this);
        // Registers this activity to receive WeChat Pay results through onWxPayResult.
        WXPayEntryActivity.setCallback(this);


    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_midaria_pay;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected void initViews() {
        super.initViews();
        totalInfoView = (TextView) findViewById(R.id.tv_total_info);
        wxPayCheckBox = (CheckBox) findViewById(R.id.rb_pay_wx);
        alipayCheckBox = (CheckBox) findViewById(R.id.rb_alipay);

        confirmButton = (TextView) findViewById(R.id.bt_confirm_pay);
        wxPayLayout = (RelativeLayout) findViewById(R.id.rl_wxpay_view);
        alipayLayout = (RelativeLayout) findViewById(R.id.rl_alipay_view);
        waitingLayout = (LinearLayout) findViewById(R.id.ll_await_result);

        refreshView = (TextView) findViewById(R.id.tv_refresh);

        confirmButton.setOnClickListener(this);
        // Each row clears the other method's box and toggles its own, so at most one box is
        // checked this way; a second tap on the same row leaves neither checked.
        wxPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alipayCheckBox.setChecked(false);
                if (wxPayCheckBox.isChecked()) {
                    wxPayCheckBox.setChecked(false);
                } else {
                    wxPayCheckBox.setChecked(true);
                }
            }
        });
        alipayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wxPayCheckBox.setChecked(false);
                if (alipayCheckBox.isChecked()) {
                    alipayCheckBox.setChecked(false);
                } else {
                    alipayCheckBox.setChecked(true);
                }
            }
        });

        toolbar.setTitle(titleValue);

        totalInfoView.setText("实际支付" + payPrice + "元");

        String txt1 = "如果系统长时间无响应,请";
        String txt2 = "单击此处";
        String txt3 = "刷新界面";
        SpannableString spanttt = new SpannableString(txt1 + txt2 + txt3);
        // The clickable span covers only txt2, from txt1.length() to txt1.length() +
        // txt2.length(); LinkMovementMethod is needed for taps on it to reach RefreshSpan.onClick.
        spanttt.setSpan(new RefreshSpan(txt2), txt1.length(), txt1.length() + txt2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        refreshView.setText(spanttt);
        refreshView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_confirm_pay:
                // WeChat is tested first, so it is chosen if both boxes are checked.
                if (wxPayCheckBox.isChecked()) {
                    payType = PAY_TYPE_WX;
                } else if (alipayCheckBox.isChecked()) {
                    payType = PAY_TYPE_ALIPAY;
                } else {
                    payType = -1;
                }
                switch (payType) {
                    case -1:
                        ToastUtils.show(this, "请选择支付方式");
                        // Returning here skips the tracking event and the waiting panel.
                        return;
                    case PAY_TYPE_WX:
                        WxPayHelper wxPay = new WxPayHelper();
                        // payPrice must parse as a number. The yuan amount is scaled by 100 and
                        // rounded, so float error does not cut off a unit: "0.1" gives
                        // 10.000000000000002, which rounds to 10, and "12.34" gives 1234.
                        double fee = Double.valueOf(payPrice);
                        // amount in cents
                        wxPay.startPay(this, subject, wxNotifyUrl, outTradeNo, "" + ((int) Math.round(fee * 100)));
                        break;
                    case PAY_TYPE_ALIPAY:
                        // Alipay gets the price string unchanged, in yuan, and reports back to
                        // this activity as its AliPayCallback.
                        AliPayHelper.init(this);
                        AliPayHelper.pay(subject, body, payPrice, outTradeNo, aliPayNotifyUrl, this);
                        break;
                }

                Map<String, String> umentMap = new HashMap<>();
                umentMap.put("pay_title", subject);
                umentMap.put("pay_body", body);
                umentMap.put("pay_price", payPrice);
                // subject must be non-null here; only these three subjects log an event, and any
                // other subject logs nothing.
                if (subject.equals("缴纳押金")) {
                    EventTracker.onEventWithDetail(this, "evt_deposite_confirm", umentMap);
                } else if (subject.equals("储值金充值")) {
                    EventTracker.onEventWithDetail(this, "evt_remianing_topup_confirm", umentMap);
                } else if (subject.equals("违章支付")) {
                    EventTracker.onEventWithDetail(this, "evt_violation_confirm", umentMap);
                }

                // Shown once either provider has been started, and it stays until a result
                // callback finishes the activity or the refresh text is tapped.
                waitingLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }


    @Override
    public void onAlipayResult(String resultInfo, String resultStatus) {
        String payCode = "";
        String payCodeMsg = "";
        // Status 9000 is success. 8000, 4000, 6001 and 6002 each get their own toast and message,
        // and any other status fails with an empty code and message. Every non-success status,
        // 8000 included, ends as a failure reported with pay type 1.
        if (TextUtils.equals(resultStatus, "9000")) {
            ToastUtils.show(this, "支付成功");
            payCode = "9000";
            payCodeMsg = "支付成功";
            notifyResult(1, payCode, payCodeMsg);
        } else {
            if (TextUtils.equals(resultStatus, "8000")) {
                ToastUtils.show(this, "支付结果确认中");
                payCode = "8000";
                payCodeMsg = "支付结果确认中";
            }
            if (TextUtils.equals(resultStatus, "4000")) {
                ToastUtils.show(this, "订单支付失败");
                payCode = "4000";
                payCodeMsg = "订单支付失败";
            }
            if (TextUtils.equals(resultStatus, "6001")) {
                ToastUtils.show(this, "用户中途取消");
                payCode = "6001";
                payCodeMsg = "用户中途取消";
            }
            if (TextUtils.equals(resultStatus, "6002")) {
                ToastUtils.show(this, "网络连接出错");
                payCode = "6002";
                payCodeMsg = "网络连接出错";
            }
            notifyFailure(1, payCode, payCodeMsg);
        }


    }

    @Override
    public void onWxPayResult(int code) {
        String payCodeMsg = "";
        String payCode = "";
        // Code 0 is success and passes an empty pay code. -1 and -2 map onto the codes the Alipay
        // path uses, 4000 and 6001, and any other code fails with an empty code and message.
        // WeChat outcomes carry pay type 2.
        if (code == 0) {
            ToastUtils.show(this, "支付成功");
            payCodeMsg = "支付成功";
            notifyResult(2, payCode, payCodeMsg);
        } else {
            if (code == -1) {
                ToastUtils.show(this, "支付失败");
                payCode = "4000";
                payCodeMsg = "订单支付失败";
            }
            if (code == -2) {
                ToastUtils.show(this, "用户中途取消");
                payCode = "6001";
                payCodeMsg = "用户中途取消";
            }

            notifyFailure(2, payCode, payCodeMsg);
        }
    }

    private void notifyResult(int payTye, String code, String codeMsg) {
        finishWithResult(true, payTye, code, codeMsg);
    }

    private void notifyFailure(int payTye, String code, String codeMsg) {
        finishWithResult(false, payTye, code, codeMsg);
    }

    /**
     * The result bundle is added to this activity's own launching intent, so the caller also gets
     * back the extras it sent. RESULT_OK is used for failure too, and the pay type is stored as a
     * string such as "1".
     */
    public void finishWithResult(boolean payStatus, int payTye, String payCode, String payCodeMsg) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_RESULT_PAY_PRICE, payPrice);
        bundle.putBoolean(KEY_RESULT_PAY_STATUS, payStatus);
        bundle.putString(KEY_RESULT_PAY_TYPE, "" + payTye);
        bundle.putString(KEY_RESULT_PAY_CODE, payCode);
        bundle.putString(KEY_RESULT_PAY_DESC, payCodeMsg);
        bundle.putString(KEY_RESULT_OUT_TRADE_NO, outTradeNo);

        setResult(RESULT_OK, getIntent().putExtras(bundle));

        finish();
    }


    /**
     * Styles the refresh link and closes the screen when it is tapped.
     */
    private class RefreshSpan extends ClickableSpan {
        private String clickText;

        public RefreshSpan(String clickString) {
            clickText = clickString;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.color_pay_text_blue_bg));
            ds.setFakeBoldText(true);
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {

            // Only finishes: no result is set here, so the caller gets whatever result, if any,
            // was set earlier.
            finish();
        }

    }
}
