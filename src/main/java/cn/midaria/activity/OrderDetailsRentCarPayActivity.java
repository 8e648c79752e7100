/*
 * Shows the unpaid bill of a car rental order and takes payment for it. initData() fetches the
 * order through loadOrderDetail(), and showOrderDetail() splits the returned costs into fee
 * buckets, fills the summary views and seeds payableCost with the full total. The coupon and
 * balance selectors switch the visibility of their close icons, and recalculateTotal() reads that
 * visibility as the applied state to recompute payableCost, balanceDeduct and couponCost.
 * Confirming settles with balance and coupon alone when nothing is left to pay; otherwise it
 * creates a WeChat or Alipay payment, and finishWithResult() reports the outcome before the
 * success screen opens.
 */
package cn.midaria.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.UserSession;
import cn.midaria.alipay.AliPayHelper;
import cn.midaria.callback.ApiCallback;
import cn.midaria.callback.ApiUrls;
import cn.midaria.model.Announcement;
import cn.midaria.model.AccountStatus;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.NoticeResponse;
import cn.midaria.model.OrderInfo;
import cn.midaria.model.UserInfoResponse2;
import cn.midaria.model.response.PayResult2;
import cn.midaria.wxpay.WxPayHelper;
import cn.midaria.util.AppUtils;
import cn.midaria.util.IntentHelper;
import cn.midaria.util.StringUtils;
import cn.midaria.util.ToastUtils;
import cn.midaria.widget.CarRentOrderDetailPopup;
import cn.midaria.widget.CommonDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Inherits payPrice, outTradeNo, toolbar, the PAY_TYPE_ constants and the loading helpers from
 * MidariaPayActivity.
 */
public class OrderDetailsRentCarPayActivity extends MidariaPayActivity {
    /**
     * 车牌号码
     */
    private String plateNumber = "";
    /**
     * Holds the carId extra, which is only forwarded to the success screen.
     */
    private String extraParam = "";
    /**
     * Sent with the detail, payment, charge type and share requests.
     */
    private String orderId = "";
    /**
     * 我的优惠券
     */
    private int couponAmount = 0;
    /**
     * Sum of use, cross-city and site costs; together with penaltyFee it is the only part a coupon
     * can reduce in recalculateTotal().
     */
    private double totalPrice = 0;
    /**
     * Insurance plus penalty cost; the coupon does not reduce it, but balance does.
     */
    private double extraPrice = 0;
    /**
     * Maintenance cost, reduced by balance only.
     */
    private double serviceFee = 0;
    /**
     * Set from the order's other cost, not its penalty cost, and added to totalPrice before the
     * coupon is subtracted.
     */
    private double penaltyFee = 0;
    /**
     * 应支付金额
     */
    private double payableCost = 0;
    /**
     * 我的储蓄
     */
    private double savingAmount = 0;
    /**
     * 使用储蓄
     */
    private double balanceDeduct = 0;
    /**
     * 使用优惠券
     */
    private double couponCost = 0;
    /**
     * Ids returned by the coupon picker; they are sent only while a coupon is applied, otherwise
     * "0" is sent.
     */
    private String couponIds = "";
    /**
     * 金钱汇总
     */
    private TextView costTotalView;
    /**
     * 现金抵用
     */
    private TextView couponMoneyView;
    /**
     * 储蓄抵用
     */
    private TextView savingMoneyView;
    /**
     * 需要支付
     */
    private TextView payTotalView;
    /**
     * 确认支付
     */
    private TextView confirmPayView;
    /**
     * 查看详情
     */
    private TextView detailView;

    /**
     * Swapped with mainScrollView by showEmptyState().
     */
    private RelativeLayout noDataView;
    private ScrollView mainScrollView;
    /**
     * 微信支付
     */
    private CheckBox wxPayCheck;
    /**
     * 支付宝支付
     */
    private CheckBox alipayCheck;
    /**
     * Tapping these rows drives the two payment checkboxes.
     */
    private RelativeLayout wxPayLayout3;
    private RelativeLayout alipayLayout3;

    /**
     * PAY_TYPE_WX, PAY_TYPE_ALIPAY or -1, chosen in launchThirdPartyPay() from the checkboxes.
     */
    private int payType2;
    /**
     * 去下单
     */
    private TextView placeOrderView;
    /**
     * Usable coupon cost of the order, passed to the coupon picker as "fillbalance".
     */
    private String fillBalance = "0.00";

    /**
     * Money value returned by the coupon picker; reset to 0 when the coupon is removed.
     */
    private double couponDiscount = 0;
    /**
     * Last detail response, kept so the detail popup can be built from it.
     */
    private UserInfoResponse2 orderDetailData;
    /**
     * Shown once a third-party payment starts and hidden when a non-success result arrives.
     */
    private LinearLayout awaitResultLayout;
    private TextView refreshView3;
    /**
     * Set by finishWithResult() and cleared by launchThirdPartyPay(); it decides what the refresh
     * link does when tapped.
     */
    private boolean payFinished = false;
    /**
     * Channel of a successful payment, re-reported when the refresh link is tapped after a result.
     */
    private String payChannel = "";

    /**
     * The visibility of imgCouponMoneyClose and imgPaySavingMoneyClose is the only record of
     * whether a coupon or balance is applied, so every amount calculation reads it.
     */
    @BindView(R.id.imgCouponMoneySelect)
    ImageView imgCouponMoneySelect;
    @BindView(R.id.imgCouponMoneyClose)
    ImageView imgCouponMoneyClose;
    @BindView(R.id.tvPaySavingMoneySelect)
    TextView tvPaySavingMoneySelect;
    @BindView(R.id.imgPaySavingMoneyClose)
    ImageView imgPaySavingMoneyClose;
    private TextView carNumView;
    private TextView carTypeView;
    private TextView couponHideView;
    private TextView savingHideView;

    /**
     * Missing extras leave the empty-string defaults; the fields are filled before
     * super.onCreate() runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent().hasExtra("plateNumber")) {
            plateNumber = getIntent().getStringExtra("plateNumber");
        }
        if (getIntent().hasExtra("orderId")) {
            orderId = getIntent().getStringExtra("orderId");
        }
        if (getIntent().hasExtra("carId")) {
            extraParam = getIntent().getStringExtra("carId");
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_order_details_rent_car_pay;
    }


    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    /**
     * Closes the screen after the base navigation handling.
     */
    @Override
    public void onNavigationClick(View v) {
        super.onNavigationClick(v);
        finish();
    }

    @Override
    protected void initViews() {
        carNumView = (TextView) findViewById(R.id.tvCarNum);
        carTypeView = (TextView) findViewById(R.id.tvCarType);
        couponHideView = (TextView) findViewById(R.id.tvPayCouponHide);
        savingHideView = (TextView) findViewById(R.id.tvPaySavingHide);
        costTotalView = (TextView) findViewById(R.id.tvCostTotal);
        couponMoneyView = (TextView) findViewById(R.id.tvPayCouponMoney);
        savingMoneyView = (TextView) findViewById(R.id.tvPaySavingMoney);
        payTotalView = (TextView) findViewById(R.id.tvPayTotal);
        confirmPayView = (TextView) findViewById(R.id.bt_confirm_pay);
        placeOrderView = (TextView) findViewById(R.id.tv_place_an_order);
        noDataView = (RelativeLayout) findViewById(R.id.rl_no_data_view);
        mainScrollView = (ScrollView) findViewById(R.id.sl_view_main);
        detailView = (TextView) findViewById(R.id.tvShowDetail);
        wxPayCheck = (CheckBox) findViewById(R.id.rb_pay_wx);
        alipayCheck = (CheckBox) findViewById(R.id.rb_alipay);

        wxPayLayout3 = (RelativeLayout) findViewById(R.id.rl_wxpay_view);
        alipayLayout3 = (RelativeLayout) findViewById(R.id.rl_alipay_view);
        awaitResultLayout = (LinearLayout) findViewById(R.id.ll_await_result);
        refreshView3 = (TextView) findViewById(R.id.tv_refresh);

        // Retries loading the order details.
        placeOrderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadOrderDetail(orderId);
            }
        });

        confirmPayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A rapid repeat click is ignored. Any amount left to pay goes through WeChat or
                // Alipay; a payable amount of zero, for example when balance and coupon cover the
                // whole bill, is settled by payByBalanceAndCoupon().
                if (!AppUtils.isRapidClick()) {
                    if (payableCost > 0) {
                        payByThirdParty();
                    } else {
                        payByBalanceAndCoupon();
                    }
                }
            }
        });
        // Balance can be applied only when the user has some; the view then shows the amount
        // actually deducted, e.g. a balance of 200 against 105 due shows 105.
        tvPaySavingMoneySelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (savingAmount > 0) {
                    toggleSavingSelected(true);
                    recalculateTotal();
                    savingMoneyView.setText("" + StringUtils.round(balanceDeduct));
                }
            }
        });
        // Removing balance puts the full balance back in the view, unformatted.
        imgPaySavingMoneyClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSavingSelected(false);
                recalculateTotal();
                savingMoneyView.setText("" + savingAmount + "");
            }
        });
        // Opening the picker first clears both coupon and balance, so balance has to be applied
        // again after a coupon is chosen, because the balance deduction is computed on the amount
        // left after the coupon. The choice comes back in onActivityResult() under request code
        // 10001.
        imgCouponMoneySelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (couponAmount > 0) {
                    toggleCouponSelected(false);
                    toggleSavingSelected(false);
                    recalculateTotal();
                    savingMoneyView.setText("" + savingAmount + "");
                    Intent it = new Intent(OrderDetailsRentCarPayActivity.this, CouponTabActivity.class);
                    it.putExtra("key_wanna_pick_coupon", true);
                    it.putExtra("key_coupon_type", "1");
                    Bundle bundle = new Bundle();
                    bundle.putString("fillbalance", "" + fillBalance);
                    bundle.putString("orderid", orderId);
                    it.putExtra("key_extras_params", bundle);
                    startActivityForResult(it, 10001);
                }
            }
        });
        // Removing the coupon also removes balance and zeroes couponDiscount before recomputing,
        // so payableCost falls back to the undiscounted sum.
        imgCouponMoneyClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCouponSelected(false);
                toggleSavingSelected(false);
                savingMoneyView.setText("" + savingAmount + "");
                couponMoneyView.setText(couponAmount + "");
                couponDiscount = 0;
                recalculateTotal();
            }
        });
        // Shows the detail popup centred over the R.id.main view.
        detailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                CarRentOrderDetailPopup pop = new CarRentOrderDetailPopup(OrderDetailsRentCarPayActivity.this, orderDetailData);
                pop.showAtLocation((View) findViewById(R.id.main),
                        Gravity.CENTER, 0, 0);
            }
        });
        // The two rows work as a radio pair that can also be fully cleared: a tap clears the other
        // box and flips its own.
        wxPayLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alipayCheck.setChecked(false);
                if (wxPayCheck.isChecked()) {
                    wxPayCheck.setChecked(false);
                } else {
                    wxPayCheck.setChecked(true);
                }
            }
        });
        alipayLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wxPayCheck.setChecked(false);
                if (alipayCheck.isChecked()) {
                    alipayCheck.setChecked(false);
                } else {
                    alipayCheck.setChecked(true);
                }
            }
        });
        // Prompt text followed by an ActionClickableSpan; LinkMovementMethod is what lets the span
        // receive clicks.
        String txt1 = "如果系统长时间无响应,请";
        String txt2 = "";
        String txt3 = "";
        SpannableString spanttt = new SpannableString(txt1 + txt2 + txt3);
        ActionClickableSpan refreshSpan = new ActionClickableSpan(txt2);
        spanttt.setSpan(refreshSpan, txt1.length(), txt1.length() + txt2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        refreshView3.setText(spanttt);
        refreshView3.setMovementMethod(LinkMovementMethod.getInstance());
        // Every menu item click is reported as handled, but only online_service opens customer
        // service.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.online_service:
                        IntentHelper.startCustomerService(OrderDetailsRentCarPayActivity.this, "unpaidRentCarOderDetail");
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Settles the order without a third-party payment. It sends the applied coupon ids or "0", the
     * rounded balance deduction and couponCost. On success payPrice is cleared and the success
     * screen opens; a server message is shown as a toast.
     */
    private void payByBalanceAndCoupon() {
        Map<String, String> param = new HashMap<>();
        param.put("orderId", orderId);
        if (imgCouponMoneyClose.getVisibility() == View.VISIBLE) {
            param.put("couponIds", couponIds);
        } else {
            param.put("couponIds", "0");
        }
        param.put("balance", "" + StringUtils.round(balanceDeduct));
        param.put("couponCost", "" + couponCost);
        param.put("customerId", UserSession.getInstance().getUserId());
        showLoading();
        MyApplication.getComponents().payRentOrderByBalance(this, param, new ApiCallback() {
                    @Override
                    public void onSuccess(BaseResponse data) {
                        dismissLoading();
                        final Bundle bundle = new Bundle();
                        payPrice = "";
                        bundle.putString("key_pay_price", payPrice);
                        bundle.putString("type", "rent");
                        bundle.putString("plateNumber", plateNumber);
                        bundle.putString("orderId", orderId);
                        bundle.putString("carId", extraParam);
                        final Intent toPaySuccIntent = new Intent(OrderDetailsRentCarPayActivity.this, PayRentCarSuccActivity.class);
                        toPaySuccIntent.putExtra("data", bundle);
                        startActivity(toPaySuccIntent);
                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {
                        dismissLoading();

                    }

                    @Override
                    public void showResponseMessage(BaseResponse data) {
                        dismissLoading();
                        ToastUtils.show(OrderDetailsRentCarPayActivity.this, data.getMsg().getDesc());
                    }
                }
                , BaseResponse.class);
    }

    /**
     * Needs a checked payment method. Creates the payment on the server with the rounded payable
     * amount, the deductions and payType "2" for WeChat or "1" for Alipay, then passes the
     * response to launchThirdPartyPay().
     */
    private void payByThirdParty() {
        if (!wxPayCheck.isChecked() && !alipayCheck.isChecked()) {
            ToastUtils.show(OrderDetailsRentCarPayActivity.this, "请选择支付方式");
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("", "" + StringUtils.round(payableCost));
        param.put("appClient", "android");
        param.put("appVersion", MyApplication.versionName);
        param.put("subject", "");
        param.put("code", "1000");
        param.put("orderId", orderId);
        param.put("customerId", UserSession.getInstance().getUserId());
        if (imgCouponMoneyClose.getVisibility() == View.VISIBLE) {
            param.put("couponIds", couponIds);
        } else {
            param.put("couponIds", "0");
        }
        param.put("codeDesc", "");
        param.put("balance", "" + StringUtils.round(balanceDeduct));
        param.put("couponCost", "" + StringUtils.round(couponCost));
        if (wxPayCheck.isChecked()) {
            param.put("payType", "2");
        } else if (alipayCheck.isChecked()) {
            param.put("payType", "1");
        }
        showLoading();
        MyApplication.getComponents().createRentOrderPayment(this, param, new ApiCallback() {
                    @Override
                    public void onSuccess(BaseResponse data) {
                        dismissLoading();
                        final PayResult2 response = (PayResult2) data;
                        // A null response ends the flow once the loading indicator is gone.
                        if (response != null) {
                            final PayResult2.PayDetail mPayDataEntity = response.getPayData();
                            if (mPayDataEntity != null) {
                                // When isPaid is "1", the server's message is shown in a dialog
                                // that back cannot dismiss; only the positive button continues to
                                // the payment.
                                if (mPayDataEntity.getIsPaid().equals("1")) {
                                    final CommonDialog.CommonDialogBuilder builderCall = new CommonDialog.CommonDialogBuilder(OrderDetailsRentCarPayActivity.this);
                                    builderCall.setMessage(mPayDataEntity.getPayMessage());
                                    builderCall.setPositiveButton(R.string.dialog_positive_button_text, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            launchThirdPartyPay(response);
                                            dialog.dismiss();
                                        }
                                    });
                                    builderCall.setNegativeButton(R.string.dialog_negative_button_text, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    Dialog mDialogCall = builderCall.create();
                                    mDialogCall.setCancelable(false);
                                    mDialogCall.show();
                                } else {
                                    launchThirdPartyPay(response);
                                }

                            } else {
                                // Without pay details the payment starts directly.
                                launchThirdPartyPay(response);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {
                        dismissLoading();

                    }

                    @Override
                    public void showResponseMessage(BaseResponse data) {
                        dismissLoading();
                        ToastUtils.show(OrderDetailsRentCarPayActivity.this, data.getMsg().getDesc());
                    }
                }
                , PayResult2.class);
    }

    /**
     * Starts the SDK payment for the server's outTradeNo, then shows the waiting layout and clears
     * payFinished. Until a result arrives, tapping the refresh link closes the screen.
     */
    private void launchThirdPartyPay(PayResult2 response) {
        if (wxPayCheck.isChecked()) {
            payType2 = PAY_TYPE_WX;
        } else if (alipayCheck.isChecked()) {
            payType2 = PAY_TYPE_ALIPAY;
        } else {
            payType2 = -1;
        }
        // Non-production builds charge "0.01"; production uses the rounded payableCost.
        payPrice = ApiUrls.isProduction ? "" + StringUtils.round(payableCost) : "0.01";
        /**
         * 支付标题
         */
        String subject = "";
        /**
         * 支付订单
         */
        outTradeNo = response.getOutTradeNo();
        /**
         * 支付内容
         */
        String body = "";


        switch (payType2) {
            // With no method checked, it shows a toast and returns before the waiting layout
            // appears.
            case -1: {
                ToastUtils.show(OrderDetailsRentCarPayActivity.this, "请选择支付方式");
                return;
            }
            case PAY_TYPE_WX: {
                //微信支付
                WxPayHelper wxPay = new WxPayHelper();
                // WeChat gets an integer string: "1" outside production, otherwise payPrice times
                // 100, rounded, so 12.34 gives "1234".
                if (!ApiUrls.isProduction) {
                    wxPay.startPay(OrderDetailsRentCarPayActivity.this, subject, response.getPayCarOrderNotifyByCibWechat(), outTradeNo, "1");
                } else {
                    double fee = Double.valueOf(payPrice);
                    wxPay.startPay(OrderDetailsRentCarPayActivity.this, subject, response.getPayCarOrderNotifyByCibWechat(), outTradeNo, "" + (int) Math.round(100 * fee));
                }
                break;
            }
            //支付宝支付
            case PAY_TYPE_ALIPAY: {
                // AliPayHelper.init runs before every pay. The amount is empty outside production
                // and payPrice in production.
                AliPayHelper.init(OrderDetailsRentCarPayActivity.this);
                if (!ApiUrls.isProduction) {
                    AliPayHelper.pay(subject, body, "", outTradeNo, response.getPayCarOrderNotifyByAlipay(), OrderDetailsRentCarPayActivity.this);
                } else {
                    AliPayHelper.pay(subject, body, payPrice, outTradeNo, response.getPayCarOrderNotifyByAlipay(), OrderDetailsRentCarPayActivity.this);
                }
                break;
            }
        }
        awaitResultLayout.setVisibility(View.VISIBLE);
        payFinished = false;
    }

    /**
     * Clears the toolbar title and starts the order detail request.
     */
    @Override
    protected void initData() {
        super.initData();
        toolbar.setTitle("");
        loadOrderDetail(orderId);
    }

    /**
     * Does nothing when the response has no order. Costs arrive as strings and are parsed with
     * StringUtils.parseDouble.
     */
    private void showOrderDetail(AccountStatus mDetailsRentCarPayBean) {
        OrderInfo item = mDetailsRentCarPayBean.getOrder();
        if (item != null) {
            // An order with redShare "1" fetches share info, which opens the share screen.
            if ("1".equals(mDetailsRentCarPayBean.getRedShare())) {
                loadShareInfo(orderId);
            }
            // Each later non-empty branch overwrites totalPrice with the whole sum so far, e.g.
            // use "50", cross-city "8" and site "10" give 50, then 58, then 68.
            if (!TextUtils.isEmpty(item.getUseCost())) {
                totalPrice = StringUtils.parseDouble(item.getUseCost());
            }
            if (!TextUtils.isEmpty(item.getCrossCityCost())) {
                totalPrice = StringUtils.parseDouble(item.getUseCost()) + StringUtils.parseDouble(item.getCrossCityCost());
            }
            if (!TextUtils.isEmpty(item.getSitePrice())) {
                totalPrice = StringUtils.parseDouble(item.getUseCost()) + StringUtils.parseDouble(item.getCrossCityCost()) + StringUtils.parseDouble(item.getSitePrice());
            }
            // extraPrice is built the same way from insurance and penalty cost.
            if (!TextUtils.isEmpty(item.getInsuranceCost())) {
                extraPrice = StringUtils.parseDouble(item.getInsuranceCost());
            }
            if (!TextUtils.isEmpty(item.getPenaltyCost())) {
                extraPrice = StringUtils.parseDouble(item.getInsuranceCost()) + StringUtils.parseDouble(item.getPenaltyCost());
            }
            if (!TextUtils.isEmpty(item.getMaintenanceCost())) {
                serviceFee = StringUtils.parseDouble(item.getMaintenanceCost());
            }
            if (!TextUtils.isEmpty(item.getOtherCost())) {
                penaltyFee = StringUtils.parseDouble(item.getOtherCost());
            }
            carNumView.setText(plateNumber);
            // The display total adds all seven cost parts and also becomes payableCost below, so
            // before any deduction the amount due equals the shown total.
            double total = StringUtils.parseDouble(item.getUseCost()) + StringUtils.parseDouble(item.getInsuranceCost()) + StringUtils.parseDouble(item.getMaintenanceCost()) + StringUtils.parseDouble(item.getOtherCost())
                    + StringUtils.parseDouble(item.getPenaltyCost()) + StringUtils.parseDouble(item.getCrossCityCost()) + StringUtils.parseDouble(item.getSitePrice());
            String heji = StringUtils.formatDecimal(StringUtils.round(total));
            costTotalView.setText("" + heji);
            couponMoneyView.setText("");
            savingMoneyView.setText("");
            payTotalView.setText("" + heji);
            carTypeView.setText(item.getManufacturerName() + item.getTypeName());
            fillBalance = item.getUsableCuponCost();
            // A zero or negative balance hides the balance selector, so balance can't be applied.
            double reserveDouble = mDetailsRentCarPayBean.getBalance();
            if (reserveDouble <= 0) {
                savingAmount = 0;
                savingMoneyView.setText("" + savingAmount + "");
                tvPaySavingMoneySelect.setVisibility(View.GONE);
            } else {
                tvPaySavingMoneySelect.setVisibility(View.VISIBLE);
                savingAmount = reserveDouble;
                savingMoneyView.setText("" + StringUtils.formatDecimal(savingAmount) + "");
            }
            // Set from getCarCouponCount(); both branches show it. When it is 0, the coupon select
            // click and toggleCouponSelected() do nothing.
            couponAmount = mDetailsRentCarPayBean.getCarCouponCount();
            if (couponAmount > 0) {
                couponMoneyView.setText(couponAmount + "");
            } else {
                couponMoneyView.setText(couponAmount + "");
            }
            payableCost = total;

            Map<String, String> warningMsg = mDetailsRentCarPayBean.getWarningMsg();
            if (warningMsg.containsKey("penaltyRangeInfo")) {
                String s1 = warningMsg.get("penaltyRangeInfo");
            }
            if (warningMsg.containsKey("priceRangeInfo")) {
                String s2 = warningMsg.get("priceRangeInfo");
            }
        }
    }

    /**
     * Fetches the pay detail for the order. A failure, a server message or missing data shows the
     * empty view; otherwise the response is kept in orderDetailData and rendered.
     */
    public void loadOrderDetail(final String orderId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("customerId", UserSession.getInstance().getUserId());
        params.put("orderId", orderId);
        showLoading();
        MyApplication.getComponents().getRentOrderPayDetail(this, params,
                new ApiCallback() {
                    @Override
                    public void onFailure(String errorEvent, String message) {
                        showEmptyState(true);
                        dismissLoading();
                    }

                    @Override
                    public void showResponseMessage(BaseResponse data) {
                        showEmptyState(true);
                        dismissLoading();
                    }

                    @Override
                    public void onSuccess(BaseResponse data) {
                        dismissLoading();
                        orderDetailData = (UserInfoResponse2) data;
                        AccountStatus dataBean = orderDetailData.getData();
                        if (dataBean != null) {
                            showEmptyState(false);
                            showOrderDetail(dataBean);
                        } else {
                            showEmptyState(true);
                        }
                    }
                }, UserInfoResponse2.class);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the coupon picker applies a coupon: the ids and money are stored,
        // the close icon is shown and totals are recomputed. Balance was switched off when the
        // picker opened and stays off.
        if (requestCode == 10001) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    couponIds = data.getStringExtra("key_result_coupon_ids");
                    couponDiscount = data.getDoubleExtra("key_result_coupon_money", 0);
                    toggleCouponSelected(true);
                    recalculateTotal();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 上传支付状态
     *
     * @param outTradeId 交易号
     * @param payCode    支付状态码
     * @param payCodeMsg 支付状态 详情
     */
    private void reportPayCode(String outTradeId, String payCode, String payCodeMsg, String channelPaying) {
        // Posts a non-success result with its code, description and channel, using type "1"; every
        // response is ignored.
        Map<String, String> param = new HashMap<>();
        param.put("outTradeNo", outTradeId);
        param.put("code", payCode);
        param.put("codeDesc", payCodeMsg);
        param.put("chargeType", channelPaying);
        param.put("type", "1");


        MyApplication.getComponents().uploadPayResult(this, param,
                new ApiCallback() {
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

    /**
     * 重新计算需要支付的费用
     */
    private void recalculateTotal() {
        // The coupon comes off totalPrice plus penaltyFee first, and balance then comes off that
        // remainder plus extraPrice and serviceFee. E.g. totalPrice 100, penaltyFee 10, coupon 30,
        // extraPrice 20, serviceFee 5, balance 50 gives couponPrice 80, base 105, payableCost 55,
        // balanceDeduct 50 and couponCost 30. With a balance of 200 it gives payableCost 0 and
        // balanceDeduct 105.
        double feeCouponCost = couponDiscount;
        double couponPrice;
        if (imgCouponMoneyClose.getVisibility() == View.VISIBLE) {
            couponPrice = calcCouponPrice(totalPrice + penaltyFee, feeCouponCost);
        } else {
            couponPrice = totalPrice + penaltyFee;
        }
        if (imgPaySavingMoneyClose.getVisibility() == View.VISIBLE) {
            payableCost = calcBalancePrice(extraPrice + couponPrice + serviceFee, savingAmount);
            balanceDeduct = calcBalanceDeduct(extraPrice + couponPrice + serviceFee, savingAmount);
        } else {
            balanceDeduct = 0;
            payableCost = extraPrice + couponPrice + serviceFee;
        }

        if (imgCouponMoneyClose.getVisibility() == View.VISIBLE) {
            couponCost = calcCouponDeduct(totalPrice + penaltyFee, feeCouponCost);
        } else {
            couponCost = 0;
        }

        // While a coupon is applied the view shows the money deducted; otherwise it shows
        // couponAmount.
        if (imgCouponMoneyClose.getVisibility() == View.VISIBLE) {
            couponMoneyView.setText("" + couponCost);
        } else {
            couponMoneyView.setText(couponAmount + "");
        }

        payTotalView.setText("" + StringUtils.formatDecimal(StringUtils.round(payableCost)));
    }

    /**
     * 计算优惠卷优惠后的价格
     *
     * @param totle     价格
     * @param couponfee 优惠券金额
     */
    private double calcCouponPrice(double totle, double couponfee) {
        // Returns the rounded amount left after the coupon, floored at 0: 110 and 30 give 80,
        // while 110 and 150 give 0.
        double payperice = 0;
        if (totle - couponfee > 0) {
            payperice = StringUtils.round(totle - couponfee);
        } else {
            payperice = 0;
        }
        return payperice;
    }

    private double calcBalancePrice(double totle, double balancefee) {
        // Works like calcCouponPrice for balance: 105 and 50 give 55, while 105 and 200 give 0.
        double payperice = 0;
        if (totle - balancefee > 0) {
            payperice = StringUtils.round(totle - balancefee);
        } else {
            payperice = 0;
        }
        return payperice;
    }

    private double calcBalanceDeduct(double totle, double balancefee) {
        // Returns the balance used: all of it when it is below the total (105 and 50 give 50),
        // otherwise the rounded total (105 and 200 give 105); a zero total uses none.
        double payperice = 0;
        if (totle == 0) {
            payperice = 0;
        } else if (totle - balancefee > 0) {
            payperice = balancefee;
        } else {
            payperice = StringUtils.round(totle);
        }
        return payperice;
    }

    private double calcCouponDeduct(double totle, double balancefee) {
        // Returns the coupon money used: the coupon value when it is below the total, otherwise
        // the total, unrounded, so 110 and 150 give 110.
        double payperice = 0;
        if (totle - balancefee > 0) {
            payperice = balancefee;
        } else {
            payperice = totle;
        }
        return payperice;
    }

    /**
     * true shows the empty view and hides the scroll content; false does the reverse.
     */
    private void showEmptyState(Boolean flag) {
        if (flag) {
            noDataView.setVisibility(View.VISIBLE);
            mainScrollView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.GONE);
            mainScrollView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void finishWithResult(boolean payStatus, int payTye, String payCode, String payCodeMsg) {
        // Only the exact message "支付成功" counts as success: the channel is kept and
        // reportChargeType() confirms it, opening the success screen once the server accepts. Any
        // other message hides the waiting layout and reports the code. payFinished is set in both
        // cases.
        payFinished = true;
        if (payCodeMsg.equals("支付成功")) {
            payChannel = payTye + "";
            reportChargeType(orderId, payTye + "");
        } else {
            awaitResultLayout.setVisibility(View.GONE);
            reportPayCode(outTradeNo, payCode, payCodeMsg, payTye + "");
        }
    }

    private void reportChargeType(String mOrderId, String mChargeType) {
        // Sends the channel and the unrounded payableCost for the order. Only a successful
        // response opens the success screen; failures and server messages are ignored.
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", String.valueOf(mOrderId));
        params.put("chargeType", mChargeType);
        params.put("cost", "" + payableCost);
        params.put("customerId", UserSession.getInstance().getUserId());
        MyApplication.getComponents().updateOrderPackagePrice(this, params,
                new ApiCallback() {
                    @Override
                    public void onFailure(String errorEvent, String message) {
                    }

                    @Override
                    public void onSuccess(BaseResponse data) {
                        goToPaySuccess();
                    }

                    @Override
                    public void showResponseMessage(BaseResponse data) {
                    }
                }, BaseResponse.class);
    }

    private void goToPaySuccess() {
        // Opens PayRentCarSuccActivity with a bundle under "data" holding payPrice, type "rent",
        // plate number, order id and car id; this screen is not finished.
        final Bundle bundle = new Bundle();
        bundle.putString("key_pay_price", payPrice);
        bundle.putString("type", "rent");
        bundle.putString("plateNumber", plateNumber);
        bundle.putString("orderId", orderId);
        bundle.putString("carId", extraParam);
        final Intent toPaySuccIntent = new Intent(OrderDetailsRentCarPayActivity.this, PayRentCarSuccActivity.class);
        toPaySuccIntent.putExtra("data", bundle);
        startActivity(toPaySuccIntent);
    }

    private void toggleCouponSelected(boolean flag) {
        // Does nothing when couponAmount is 0; otherwise true shows the close icon, marking the
        // coupon as applied, and false shows the select icon.
        if (couponAmount > 0) {
            if (flag) {
                imgCouponMoneySelect.setVisibility(View.GONE);
                imgCouponMoneyClose.setVisibility(View.VISIBLE);
            } else {
                imgCouponMoneySelect.setVisibility(View.VISIBLE);
                imgCouponMoneyClose.setVisibility(View.GONE);
            }
        }
    }

    private void toggleSavingSelected(boolean flag) {
        // Same as toggleCouponSelected() for balance, guarded by savingAmount.
        if (savingAmount > 0) {
            if (flag) {
                tvPaySavingMoneySelect.setVisibility(View.GONE);
                imgPaySavingMoneyClose.setVisibility(View.VISIBLE);
            } else {
                tvPaySavingMoneySelect.setVisibility(View.VISIBLE);
                imgPaySavingMoneyClose.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 展示分享弹框
     */
    private void showSharePopup() {
        // Builds a focusable popup holding one share image, centred over R.id.main; tapping the
        // image dismisses it and loads share info.
        LinearLayout linearLayout = new LinearLayout(OrderDetailsRentCarPayActivity.this);
        ImageView img = new ImageView(OrderDetailsRentCarPayActivity.this);
        img.setImageResource(R.drawable.pic_share);
        linearLayout.addView(img);
        final PopupWindow huiPopWind = new PopupWindow(linearLayout, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        huiPopWind.setBackgroundDrawable(new BitmapDrawable());//设置空的背景,才能点击外部和按返回键是退出
        linearLayout.setFocusable(true);
        huiPopWind.setTouchable(true);
        linearLayout.setFocusableInTouchMode(true);

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (huiPopWind != null) {
                    huiPopWind.dismiss();
                    loadShareInfo(orderId);
                }
            }
        });
        huiPopWind.showAtLocation((View) findViewById(R.id.main),
                Gravity.CENTER, 0, 0);

    }

    private void loadShareInfo(final String orderId) {
        // Loads share content for the order and opens ShareDialogNormalActivity with it; the same
        // link is passed for both share targets. A server message is shown as a toast.
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        MyApplication.getComponents().getOrderShareInfo(this, params,
                new ApiCallback() {
                    @Override
                    public void onFailure(String errorEvent, String message) {

                    }

                    @Override
                    public void showResponseMessage(BaseResponse data) {
                        ToastUtils.show(OrderDetailsRentCarPayActivity.this, data.getMsg().getDesc());
                    }

                    @Override
                    public void onSuccess(BaseResponse data) {
                        NoticeResponse mRedPacketBean = (NoticeResponse) data;
                        if (null != mRedPacketBean) {
                            Announcement mRedPacketInfo = mRedPacketBean.getData();
                            Intent it = new Intent(OrderDetailsRentCarPayActivity.this, ShareDialogNormalActivity.class);
                            it.putExtra("content", mRedPacketInfo.getContent());
                            it.putExtra("imgUrl", mRedPacketInfo.getIcon());
                            it.putExtra("title", mRedPacketInfo.getTitle());
                            it.putExtra("urlSina", mRedPacketInfo.getLink());
                            it.putExtra("urlWX", mRedPacketInfo.getLink());
                            it.putExtra("AnimationTag", "1");
                            it.putExtra("orderId", orderId);
                            startActivity(it);
                        }
                    }
                }, NoticeResponse.class);
    }

    /**
     * Draws the refresh link bold in the color_pay_text_blue_bg colour, without an underline.
     */
    private class ActionClickableSpan extends ClickableSpan {
        private String clickString;

        public ActionClickableSpan(String clickString) {
            this.clickString = clickString;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(OrderDetailsRentCarPayActivity.this.getResources().getColor(R.color.color_pay_text_blue_bg));
            ds.setFakeBoldText(true);
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            // After a result, the stored channel is reported again and the success screen opens;
            // before any result, the screen closes.
            if (payFinished) {
                reportChargeType(orderId, payChannel);
                goToPaySuccess();
            } else {
                finish();
            }
        }
    }
}
