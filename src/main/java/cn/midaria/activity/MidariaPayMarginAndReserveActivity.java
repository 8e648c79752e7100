/*
 * Takes payment for one of three purposes: a deposit, a stored-value recharge or a violation fine.
 * The integer extra EXTRA_FROM_ACTIVITY picks the purpose, and the fee, title and storage id also
 * come from the launching intent. Confirming asks the server to create an order for that purpose,
 * and the reply supplies a trade number and notify URLs. startPay then passes the order to the
 * WeChat or Alipay helper for the checked box. Both SDK result callbacks lead to handlePayResult,
 * which shows a blocking dialog and, on failure, reports the code to the server against the stored
 * trade number.
 */
package cn.midaria.activity;

import android.app.Dialog;
import android.content.DialogInterface;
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
import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.alipay.AliPayHelper;
import cn.midaria.callback.ApiCallback;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.response.BalanceRechargeNotify;
import cn.midaria.model.response.DepositRechargeNotify;
import cn.midaria.model.response.DepositRechargeResult;
import cn.midaria.wxpay.WxPayHelper;
import cn.midaria.userapp.wxapi.WXPayEntryActivity;
import cn.midaria.util.EventTracker;
import cn.midaria.util.IntentHelper;
import cn.midaria.util.ToastUtils;
import cn.midaria.widget.CommonDialog;

import java.util.HashMap;
import java.util.Map;

public class MidariaPayMarginAndReserveActivity extends BaseActivity implements View.OnClickListener,
        AliPayHelper.AliPayCallback, WXPayEntryActivity.WxPayCallback {

    public final static String EXTRA_TITLE = "midaria_title_value";
    public final static String EXTRA_FROM_ACTIVITY = "is_from_activity";
    public final static String EXTRA_PAY_PRICE = "midaria_pay_price";
    public final static String EXTRA_STORAGE_ID = "midaria_pay_storage_id";
    /**
     * Callers pass these values in EXTRA_FROM_ACTIVITY. They choose the order request in onClick
     * and the type that reportPayResult sends.
     */
    public final static int TYPE_DEPOSIT = 10001;
    public final static int TYPE_STORAGE_RECHARGE = 10002;
    public final static int TYPE_VIOLATION = 10003;

    /**
     * These are reported as chargeType. The Alipay result callback sends 1 and the WeChat one
     * sends 2, the same numbers the order requests send as payType for each box.
     */
    public final static int PAY_CHANNEL_ALIPAY = 1;
    public final static int PAY_CHANNEL_WECHAT = 2;


    private TextView totalInfoView;
    private CheckBox wxPayCheckBox;
    private CheckBox alipayCheckBox;
    private TextView confirmPayView;
    private RelativeLayout wxPayLayout;
    private RelativeLayout alipayLayout;
    private LinearLayout awaitResultLayout;
    private TextView refreshView;

    /**
     * The fee in yuan as decimal text. The server and Alipay receive it unchanged, and only WeChat
     * gets it converted to fen.
     */
    protected String payFee;
    /**
     * -1 means no channel. Only startPay sets and reads this field.
     */
    private int payChannel = -1;
    private String title;
    /**
     * Stays -1 when the extra is missing, which matches no TYPE_ value, so confirming then sends
     * no request.
     */
    private int fromActivityCode = -1;
    private String storageId;
    /**
     * Holds the trade number from the latest order reply. reportPayResult sends it along with a
     * failed result.
     */
    private String outTradeNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate so that title, fee and storage id are already set
        // for anything the base class runs during creation.
        if (getIntent().hasExtra(EXTRA_PAY_PRICE)) {
            payFee = getIntent().getStringExtra(EXTRA_PAY_PRICE);
        }
        if (getIntent().hasExtra(EXTRA_TITLE)) {
            title = getIntent().getStringExtra(EXTRA_TITLE);
        }
        if (getIntent().hasExtra(EXTRA_STORAGE_ID)) {
            storageId = getIntent().getStringExtra(EXTRA_STORAGE_ID);
        }


        fromActivityCode = getIntent().getIntExtra(EXTRA_FROM_ACTIVITY, -1);
        super.onCreate(savedInstanceState);
        ActivityStack.addActivity(this);
        // Registers this activity to receive onWxPayResult.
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

        confirmPayView = (TextView) findViewById(R.id.bt_confirm_pay);
        wxPayLayout = (RelativeLayout) findViewById(R.id.rl_wxpay_view);
        alipayLayout = (RelativeLayout) findViewById(R.id.rl_alipay_view);
        awaitResultLayout = (LinearLayout) findViewById(R.id.ll_await_result);
        refreshView = ((TextView) findViewById(R.id.tv_refresh));

        confirmPayView.setOnClickListener(this);
        // Tapping a row clears the other box and flips its own. The two rows therefore act as a
        // radio pair that can also be cleared to none.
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

        toolbar.setTitle(title);
        totalInfoView.setText("实际支付" + payFee + "元");

        String txt1 = "如果系统长时间无响应," + "请";
        String txt2 = "单击此处";
        String txt3 = "刷新界面";
        // Example: the first part is 12 characters and the link text is 4, so the span runs from
        // index 12 up to 16 of the combined text.
        SpannableString spanttt = new SpannableString(txt1 + txt2 + txt3);
        // the "click here" part closes this screen
        spanttt.setSpan(new FinishOnClickSpan(txt2),
                txt1.length(), txt1.length() + txt2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        refreshView.setText(spanttt);
        // LinkMovementMethod routes taps on the text to the ClickableSpan; without it the link
        // would not respond.
        refreshView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_confirm_pay: {
                // With no box checked, nothing is sent. A fromActivityCode that matches none of
                // the branches below also makes the tap do nothing.
                if (!wxPayCheckBox.isChecked() && !alipayCheckBox.isChecked()) {
                    ToastUtils.show(MidariaPayMarginAndReserveActivity.this, "请选择支付方式");
                    break;
                }
                if (fromActivityCode == TYPE_DEPOSIT) {
                    payDeposit();
                } else if (fromActivityCode == TYPE_STORAGE_RECHARGE) {
                    payStorageRecharge();
                } else if (fromActivityCode == TYPE_VIOLATION) {
                    payViolation();
                }
            }
            break;
        }
    }

    /**
     * Creates the fine payment order and sends storageId under the key id. The reply is parsed as
     * DepositRechargeResult, and its notify URLs and trade number go to startPay. A null reply
     * only dismisses the loading state.
     */
    private void payViolation() {
        showLoading();
        Map<String, String> param = new HashMap<>();
        param.put("payFee", payFee);
        param.put("appClient", "android");
        param.put("appVersion", MyApplication.versionName);
        param.put("subject", getString(R.string.me_pay_violation));
        param.put("code", "1000");
        param.put("id", storageId);
        param.put("orderId", "");
        param.put("couponId", "");
        param.put("codeDesc", "准备支付");
        // onClick does not send the request when no box is checked, so payType is always set.
        if (wxPayCheckBox.isChecked()) {
            param.put("payType", "2");
        } else if (alipayCheckBox.isChecked()) {
            param.put("payType", "1");
        }
        MyApplication.getComponents().postViolationPay(this, param, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                dismissLoading();
                DepositRechargeResult response = (DepositRechargeResult) data;
                if (response != null) {
                    // The trade number is stored before paying, so a later failure can be reported
                    // against this order.
                    outTradeNo = response.getOutTradeNo();
                    startPay(getString(R.string.me_pay_violation),
                            getString(R.string.me_pay_violation),response.getPayRechargeDepositNotifyByCibWechat(),
                            response.getReturnUrlBalance(),response.getOutTradeNo());
                }
            }

            // This shows the no-network text whatever errorEvent holds. showResponseMessage below
            // shows the server's own message instead.
            @Override
            public void onFailure(String errorEvent, String message) {
                dismissLoading();
                ToastUtils.show(MidariaPayMarginAndReserveActivity.this, R.string.prompt_no_net);
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                dismissLoading();
                ToastUtils.show(MidariaPayMarginAndReserveActivity.this, data.getMsg().getMessage());
            }
        }, DepositRechargeResult.class);
    }


    /**
     * Same request as the fine order, but storageId goes under its own key and the subject is
     * fixed. The reply is parsed as BalanceRechargeNotify.
     */
    private void payStorageRecharge() {
        showLoading();
        Map<String, String> param = new HashMap<>();
        param.put("storageId", storageId);
        param.put("payFee", payFee);
        param.put("appClient", "android");
        param.put("appVersion", MyApplication.versionName);
        param.put("subject", "易开币充值");
        param.put("code", "1000");
        param.put("orderId", "");
        param.put("couponId", "");
        param.put("codeDesc", "准备支付");
        if (wxPayCheckBox.isChecked()) {
            param.put("payType", "2");
        } else if (alipayCheckBox.isChecked()) {
            param.put("payType", "1");
        }

        MyApplication.getComponents().postStorageRecharge(this, param, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                dismissLoading();
                BalanceRechargeNotify response = (BalanceRechargeNotify) data;
                if (response != null) {
                    outTradeNo = response.getOutTradeNo();
                    startPay("储值金充值",
                            "易开出行储值金充值", response.getPayRechargeBalanceNotifyByCibWechat(),
                            response.getBalanceReturnUrl(), response.getOutTradeNo());
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                dismissLoading();
                ToastUtils.show(MidariaPayMarginAndReserveActivity.this, R.string.prompt_no_net);
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                dismissLoading();
                ToastUtils.show(MidariaPayMarginAndReserveActivity.this, data.getMsg().getMessage());
            }
        }, BalanceRechargeNotify.class);

    }

    /**
     * The deposit order sends no storage id at all, and its reply is parsed as
     * DepositRechargeNotify.
     */
    private void payDeposit() {
        showLoading();
        Map<String, String> param = new HashMap<>();
        param.put("payFee", payFee);
        param.put("appClient", "android");
        param.put("appVersion", MyApplication.versionName);
        param.put("subject", "保证金充值");
        param.put("code", "1000");
        param.put("orderId", "");
        param.put("couponId", "");
        param.put("codeDesc", "准备支付");
        if (wxPayCheckBox.isChecked()) {
            param.put("payType", "2");
        } else if (alipayCheckBox.isChecked()) {
            param.put("payType", "1");
        }
        MyApplication.getComponents().postDepositRecharge(this, param, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                dismissLoading();
                DepositRechargeNotify response = (DepositRechargeNotify) data;
                if (response != null) {
                    outTradeNo = response.getOutTradeNo();
                    startPay("缴纳押金",
                            "易开出行缴纳押金", response.getPayRechargeDepositNotifyByCibWechat(),
                            response.getReturnUrlBalance(), response.getOutTradeNo());
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                dismissLoading();
                ToastUtils.show(MidariaPayMarginAndReserveActivity.this, R.string.prompt_no_net);
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                dismissLoading();
                ToastUtils.show(MidariaPayMarginAndReserveActivity.this, data.getMsg().getMessage());
            }
        }, DepositRechargeNotify.class);

    }

    /**
     * Picks the SDK from the checkboxes as they are when the order reply arrives. The WeChat box
     * stores value 1, and case 1 starts the WeChat helper; the Alipay box stores 2, and case 2
     * starts Alipay. With neither box checked, it shows a toast and returns before any tracking or
     * waiting panel.
     */
    private void startPay(String subject, String body, String wxNotifyUrl, String aLiNotifyUrl, String outTradeNo) {
        if (wxPayCheckBox.isChecked()) {
            payChannel = PAY_CHANNEL_ALIPAY;
        } else if (alipayCheckBox.isChecked()) {
            payChannel = PAY_CHANNEL_WECHAT;
        } else {
            payChannel = -1;
        }

        switch (payChannel) {
            case -1:
                ToastUtils.show(MidariaPayMarginAndReserveActivity.this, "请选择支付方式");
                return;
            case PAY_CHANNEL_ALIPAY:
                WxPayHelper wxPay = new WxPayHelper();
                // payFee must parse as a decimal number of yuan. WeChat receives whole fen, rounded
                // to the nearest fen, so "12.50" becomes 1250 and is passed as "1250". Alipay receives
                // payFee unchanged.
                double fee = Double.valueOf(payFee);
                wxPay.startPay(MidariaPayMarginAndReserveActivity.this, subject, wxNotifyUrl, outTradeNo, Math.round(100 * fee)+"");
                break;
            case PAY_CHANNEL_WECHAT:
                AliPayHelper.init(MidariaPayMarginAndReserveActivity.this);
                AliPayHelper.pay(subject, body, payFee,outTradeNo,
                        aLiNotifyUrl,
                        MidariaPayMarginAndReserveActivity.this);
                break;
        }

        // The analytics event is chosen by matching the title text, so a title outside the three
        // known ones sends no event. title must not be null here.
        Map<String, String> umentMap = new HashMap<>();
        umentMap.put("pay_title", title);
        umentMap.put("pay_body", body);
        umentMap.put("pay_price", payFee);
        if (title.equals("缴纳押金")) {
            EventTracker.onEventWithDetail(this, "evt_deposite_confirm", umentMap);
        } else if (title.equals("储值金充值")) {
            EventTracker.onEventWithDetail(this, "evt_remianing_topup_confirm", umentMap);
        } else if (title.equals(getString(R.string.me_pay_violation))) {
            EventTracker.onEventWithDetail(this, "evt_violation_confirm", umentMap);
        }

        // The waiting panel stays visible until a failure result hides it. A success leaves it
        // visible behind the dialog.
        awaitResultLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Only status 9000 counts as success. Every other status takes the failure path, including
     * 8000, for which the toast says the result is still being confirmed. A status outside the
     * listed ones leaves code and message empty, so the dialog shows empty text.
     */
    @Override
    public void onAlipayResult(String resultInfo, String resultStatus) {
        String payCode = "";
        String payCodeMsg = "";
        if (TextUtils.equals(resultStatus, "9000")) {
            ToastUtils.show(MidariaPayMarginAndReserveActivity.this, "支付成功");
            payCode = "9000";
            payCodeMsg = "支付成功";
            notifyPayResult(PAY_CHANNEL_ALIPAY, payCode, payCodeMsg);
        } else {
            if (TextUtils.equals(resultStatus, "8000")) {
                ToastUtils.show(MidariaPayMarginAndReserveActivity.this, "支付结果确认中");
                payCode = "8000";
                payCodeMsg = "支付结果确认中";
            }
            if (TextUtils.equals(resultStatus, "4000")) {
                ToastUtils.show(MidariaPayMarginAndReserveActivity.this, "订单支付失败");
                payCode = "4000";
                payCodeMsg = "订单支付失败";
            }
            if (TextUtils.equals(resultStatus, "6001")) {
                ToastUtils.show(MidariaPayMarginAndReserveActivity.this, "用户中途取消");
                payCode = "6001";
                payCodeMsg = "用户中途取消";
            }
            if (TextUtils.equals(resultStatus, "6002")) {
                ToastUtils.show(MidariaPayMarginAndReserveActivity.this, "网络连接出错");
                payCode = "6002";
                payCodeMsg = "网络连接出错";
            }
            notifyPayFailure(PAY_CHANNEL_ALIPAY, payCode, payCodeMsg);
        }
    }

    /**
     * Code 0 counts as success and sends an empty code. -1 and -2 map to the same 4000 and 6001
     * codes the Alipay path uses, so failures from both SDKs are reported in one scheme. Any other
     * code leaves both strings empty.
     */
    @Override
    public void onWxPayResult(int code) {
        String payCodeMsg = "";
        String payCode = "";
        if (code == 0) {
            ToastUtils.show(MidariaPayMarginAndReserveActivity.this, "支付成功");
            payCodeMsg = "支付成功";
            notifyPayResult(PAY_CHANNEL_WECHAT, payCode, payCodeMsg);
        } else {
            if (code == -1) {
                ToastUtils.show(MidariaPayMarginAndReserveActivity.this, "支付失败");
                payCode = "4000";
                payCodeMsg = "订单支付失败";
            }
            if (code == -2) {
                ToastUtils.show(MidariaPayMarginAndReserveActivity.this, "用户中途取消");
                payCode = "6001";
                payCodeMsg = "用户中途取消";
            }
            notifyPayFailure(PAY_CHANNEL_WECHAT, payCode, payCodeMsg);
        }
    }

    private class FinishOnClickSpan extends ClickableSpan {
        private String text;

        public FinishOnClickSpan(String clickString) {
            text = clickString;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The link is drawn bold and without underline, in the pay text color.
            ds.setColor(getResources().getColor(R.color.color_pay_text_blue_bg));
            ds.setFakeBoldText(true);
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            MidariaPayMarginAndReserveActivity.this.finish();
        }
    }

    private void notifyPayResult(int payTye, String code, String codeMsg) {
        handlePayResult(true, payTye, code, codeMsg);
    }

    private void notifyPayFailure(int payTye, String code, String codeMsg) {
        handlePayResult(false, payTye, code, codeMsg);
    }

    /**
     * Success shows a dialog and, only for a stored-value recharge, reports the amount; it never
     * calls reportPayResult. Failure shows the mapped message, hides the waiting panel and posts
     * the code with the channel number as text, so channel 2 is sent as "2".
     */
    public void handlePayResult(boolean payStatus, int payTye, String payCode, String payCodeMsg) {
        if (payStatus) {
            if (title.equals(getString(R.string.me_pay_violation))) {
                showPayDialog("支付成功");
            } else {
                showPayDialog("充值成功");
            }
            if (fromActivityCode == TYPE_STORAGE_RECHARGE) {
                Map<String, String> map = new HashMap<>();
                map.put("money", payFee + "");
                MyApplication.getComponents().reportRecharge(this, map);
            }
        } else {
            showPayDialog(payCodeMsg);
            awaitResultLayout.setVisibility(View.GONE);
            reportPayResult(outTradeNo, payCode, payCodeMsg, payTye + "");
        }
    }

    /**
     * The dialog cannot be cancelled, so its button is the only way out. For both success and
     * failure, the button opens the violation screen when the title is the fine title and the
     * wallet otherwise. It does not finish this activity.
     */
    private void showPayDialog(String msg) {
        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(this);
        builder.setGravity(CommonDialog.CommonDialogBuilder.GRAVITY_CENTER);
        builder.setMessage(msg);
        builder.setPositiveButton(R.string.dialog_positive_button_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (title.equals(getString(R.string.me_pay_violation))) {
                    IntentHelper.startViolation(MidariaPayMarginAndReserveActivity.this);
                } else {
                    IntentHelper.startWallet(MidariaPayMarginAndReserveActivity.this);
                }
                dialog.dismiss();
            }
        });
        Dialog mDialog = builder.create();
        mDialog.setCancelable(false);
        mDialog.show();
    }

    /**
     * type is 3, 4 or 5 for deposit, stored value and fine, and any other fromActivityCode sends
     * no type. All three callbacks are empty, so the server's reply is ignored.
     */
    private void reportPayResult(String outTradeId, String payCode, String payCodeMsg, final String channelPaying) {
        Map<String, String> param = new HashMap<>();
        param.put("outTradeNo", outTradeId);
        param.put("code", payCode);
        param.put("codeDesc", payCodeMsg);
        param.put("chargeType",channelPaying);
        if (fromActivityCode == TYPE_DEPOSIT) {
            param.put("type","3");
        } else if (fromActivityCode == TYPE_STORAGE_RECHARGE) {
            param.put("type","4");
        }else if (fromActivityCode == TYPE_VIOLATION) {
            param.put("type","5");
        }
        MyApplication.getComponents().postPayResult(this, param, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {

            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }

            @Override
            public void showResponseMessage(BaseResponse data) {

            }
        }, BaseResponse.class);
    }
}
