/*
 * Shows an unpaid charging order's cost and lets the user pay it with a coupon, stored balance,
 * and WeChat Pay or Alipay. initData requests the order detail and showOrderFee stores the
 * amounts. Each coupon or balance click toggles widget visibility and calls recalculatePayment,
 * which derives payableAmount, balanceAmount and couponDeduction. Whether imgCouponMoneyClose and
 * imgPaySavingMoneyClose are visible is the record of whether a coupon or balance is applied; the
 * recalculation and both payment requests read it. The confirm button sends a channel payment
 * order when something is left to pay and a balance-only payment otherwise, and finishWithResult
 * then opens the success screen or reports the failure.
 */
package cn.midaria.activity;

import android.app.Activity;
import android.content.Intent;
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.alipay.AliPayHelper;
import cn.midaria.callback.ApiCallback;
import cn.midaria.callback.ApiUrls;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.ChargeOrderDetail;
import cn.midaria.model.ChargeOrderInfo;
import cn.midaria.model.ChargeOrderResponse;
import cn.midaria.model.CouponItem;
import cn.midaria.wxpay.WxPayHelper;
import cn.midaria.util.IntentHelper;
import cn.midaria.util.StringUtils;
import cn.midaria.util.ToastUtils;
import cn.midaria.widget.ElectricOrderDetailPopup;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

//订单详情页面
public class OrderDetailsElectricizePayActivity extends MidariaPayActivity {
  private TextView carNumView;
    private TextView costTotalView, couponMoneyView, savingMoneyView, payTotalView, showDetailView;
    private ChargeOrderResponse orderDetail;
    private String orderStatus = "";
    private String orderId = "";
    /**
     * Amounts in yuan as doubles. orderPrice is the order cost, couponTotal the parking cost the
     * coupon is set against, and totalPrice their sum. payableAmount is what remains for WeChat or
     * Alipay, balanceAmount and couponDeduction are the parts covered by balance and coupon, and
     * savingBalance is the user's available balance.
     */
    private double totalPrice = 0, orderPrice = 0, couponTotal = 0, payableAmount = 0, balanceAmount = 0, couponDeduction = 0, savingBalance = 0;
    /**
     * couponId and couponFee come from the coupon picker result; couponFee stays a decimal string
     * because recalculatePayment parses it on every call.
     */
    private String couponId = "";
    private String couponFee = "0.00";
    /**
     * Number of usable coupons from the order detail; zero makes the coupon toggle a no-op and
     * keeps the picker from opening.
     */
    private int couponAmount = 0;


    private TextView confirmPayButton;
    private CheckBox wxPayCheck, alipayCheck;
    private RelativeLayout wxPayLayout2, alipayLayout2;
    private int payChannel; //支付方式 1->微信  2->支付宝  -1->未选择
    private LinearLayout awaitResultLayout;
    private TextView refreshView2;

    /**
     * Filled by the generated view binder, unlike the fields above, which initViews looks up by
     * id.
     */
    @BindView(R.id.imgCouponMoneySelect)
    ImageView imgCouponMoneySelect;
    @BindView(R.id.imgCouponMoneyClose)
    ImageView imgCouponMoneyClose;
    @BindView(R.id.tvPaySavingMoneySelect)
    TextView tvPaySavingMoneySelect;
    @BindView(R.id.imgPaySavingMoneyClose)
    ImageView imgPaySavingMoneyClose;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
      // orderId and orderStatus are filled in before super.onCreate runs, so any setup it starts
      // already sees them; missing extras leave both as empty strings.
      if (getIntent().hasExtra("id")) {
        orderId = getIntent().getStringExtra("id");
      }
        if (getIntent().hasExtra("orderStatus")) {
            orderStatus = getIntent().getStringExtra("orderStatus");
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

    @Override
    public void onNavigationClick(View v) {
      super.onNavigationClick(v);
      finish();
    }

    @Override
    protected void initViews() {
        //订单概要
        carNumView = (TextView) findViewById(R.id.tvCarNum);

        costTotalView = (TextView) findViewById(R.id.tvCostTotal);
        couponMoneyView = (TextView) findViewById(R.id.tvPayCouponMoney);
        savingMoneyView = (TextView) findViewById(R.id.tvPaySavingMoney);
        payTotalView = (TextView) findViewById(R.id.tvPayTotal);

        confirmPayButton = (TextView) findViewById(R.id.bt_confirm_pay);


        showDetailView = (TextView) findViewById(R.id.tvShowDetail);

        wxPayCheck = (CheckBox) findViewById(R.id.rb_pay_wx);
        alipayCheck = (CheckBox) findViewById(R.id.rb_alipay);

        wxPayLayout2 = (RelativeLayout) findViewById(R.id.rl_wxpay_view);
        alipayLayout2 = (RelativeLayout) findViewById(R.id.rl_alipay_view);

        awaitResultLayout = (LinearLayout) findViewById(R.id.ll_await_result);
        refreshView2 = (TextView) findViewById(R.id.tv_refresh);

        // Routes by the last computed payableAmount. Above zero needs WeChat or Alipay; zero, when
        // balance and coupon cover everything or no detail has loaded, goes to the balance-only
        // request.
        confirmPayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if (payableAmount > 0) {
                submitPayment();
              } else {
                payByBalance();
              }
            }
        });
        // Applies the balance only when there is some; the label then shows the amount actually
        // used, formatted by StringUtils, rather than the whole balance.
        tvPaySavingMoneySelect.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (savingBalance > 0) {
              togglePaySavingSelected(true);
              recalculatePayment();
              savingMoneyView.setText("" + StringUtils.formatAmount(balanceAmount));
            }
          }
        });
        // Removing the balance puts the full available balance back on the label.
        imgPaySavingMoneyClose.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            togglePaySavingSelected(false);
            recalculatePayment();
            savingMoneyView.setText(savingBalance + "");
          }
        });
        imgCouponMoneySelect.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            //进入选择优惠券界面
            if (couponAmount > 0) {
              // Before the picker opens, both coupon and balance are cleared and totals
              // recomputed, so a newly picked coupon starts from undiscounted amounts and the
              // balance has to be applied again afterwards.
              toggleCouponSelected(false);
              togglePaySavingSelected(false);
              recalculatePayment();
              savingMoneyView.setText(savingBalance+"");
              // Request code 10001 is matched in onActivityResult; the extras ask the picker to
              // return a coupon of type "2" for this order.
              Intent it = new Intent(OrderDetailsElectricizePayActivity.this, CouponTabActivity.class);
              it.putExtra("key_wanna_pick_coupon", true);
              it.putExtra("key_coupon_type", "2");
              Bundle bundle = new Bundle();
              bundle.putString("fillbalance", "0");
              bundle.putString("orderid", orderId);
              it.putExtra("key_extras_params", bundle);
              startActivityForResult(it, 10001);
            }
          }
        });
        imgCouponMoneyClose.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // couponFee is reset before recalculating so the parking cost is no longer reduced,
            // and the label goes back to showing the coupon count.
            toggleCouponSelected(false);
            togglePaySavingSelected(false);
            couponMoneyView.setText(couponAmount+"");
              couponFee = "0.00";
            recalculatePayment();
          }
        });

        showDetailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // orderDetail stays null until the detail request succeeds, and in that case the
                // popup receives null.
                ElectricOrderDetailPopup pop = new ElectricOrderDetailPopup(OrderDetailsElectricizePayActivity.this, orderDetail == null ? null : orderDetail.getChargeOrder());
                pop.showAtLocation((View) findViewById(R.id.main), Gravity.CENTER, 0, 0);
            }
        });

        // The two pay rows act like a radio pair that can also be fully cleared: a tap always
        // unchecks the other box and flips its own, so submitPayment can still find neither
        // checked.
        wxPayLayout2.setOnClickListener(new View.OnClickListener() {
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

        alipayLayout2.setOnClickListener(new View.OnClickListener() {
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


        String txt1 = "如果系统长时间无响应,请";
        String txt2 = "";
        String txt3 = "";

        // The clickable span covers exactly the txt2 range right after txt1, and
        // LinkMovementMethod is needed for its onClick to receive taps.
        SpannableString spanttt = new SpannableString(txt1 + txt2 + txt3);
        spanttt.setSpan(new FinishClickSpan(txt2), txt1.length(), txt1.length() + txt2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        refreshView2.setText(spanttt);
        refreshView2.setMovementMethod(LinkMovementMethod.getInstance());

      // Only the online service item has an action; every item is reported as handled.
      toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
          switch (item.getItemId()) {
            case R.id.online_service:
              IntentHelper.startCustomerService(OrderDetailsElectricizePayActivity.this, "unpaidChargeOrderDetail");
              break;
          }
          return true;
        }
      });
    }

    @Override
    protected void initData() {
        super.initData();
        toolbar.setTitle("");
        // orderId is whatever onCreate read from the intent, possibly empty.
        queryOrderDetail(orderId);
    }

  //处理订单费用
  private void showOrderFee(ChargeOrderDetail item) {
    // A balance of zero or less hides the balance option and treats the balance as zero, which
    // also makes togglePaySavingSelected ignore later calls.
    double reserveDouble = item.getTotalBalance();
    if (reserveDouble <= 0) {
      //隐藏余额抵扣view
      tvPaySavingMoneySelect.setVisibility(View.GONE);
      savingBalance = 0;
      savingMoneyView.setText(savingBalance + "");
    } else {
      tvPaySavingMoneySelect.setVisibility(View.VISIBLE);
      savingBalance = reserveDouble;
      savingMoneyView.setText(savingBalance + "");
    }

    couponAmount = item.getChargeCouponCount();
    if (couponAmount > 0) {
      couponMoneyView.setText(couponAmount + "");
    } else {
      couponMoneyView.setText(couponAmount + "");
    }

    carNumView.setText(item.getTitle());

    // getCost and getParkingCost must be numeric strings, since parseDouble throws on null or
    // other text. Example: cost "30" and parking "5" give totalPrice 35.0 and, before any coupon
    // or balance, payableAmount 35.0.
    orderPrice = Double.parseDouble(item.getCost());
    couponTotal = Double.parseDouble(item.getParkingCost());
    totalPrice = orderPrice + couponTotal;//计算总金额
    payableAmount = totalPrice;
    costTotalView.setText("" + roundToCents(totalPrice));
    // These two calls leave the coupon and balance labels blank until a click or recalculation
    // writes them again.
    couponMoneyView.setText("");
    savingMoneyView.setText("");
    payTotalView.setText("" + roundToCents(payableAmount));
  }

    public void queryOrderDetail(String orderId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("orderId", orderId);
        showLoading();
        // The loading indicator is dismissed on every callback path. The detail is stored and
        // shown only when the response message reports success, and the cast relies on
        // ChargeOrderResponse.class being the response type passed here.
        MyApplication.getComponents().getChargeOrderDetail(this, params, new ApiCallback() {
            @Override
            public void onFailure(String errorEvent, String message) {
                dismissLoading();
            }

            @Override
            public void onSuccess(BaseResponse data) {
                dismissLoading();
                if(data.getMsg().isSuccess()){
                  orderDetail = (ChargeOrderResponse) data;
                  ChargeOrderDetail item = orderDetail.getChargeOrder();
                  showOrderFee(item);
                }
            }

          @Override
          public void showResponseMessage(BaseResponse data) {
            dismissLoading();
          }
        }, ChargeOrderResponse.class);

    }

  /**
   * Recomputes from scratch on every call, so repeated toggles never stack discounts. The coupon
   * reduces only couponTotal, then the balance reduces orderPrice plus what is left of it.
   * Example: orderPrice 30, couponTotal 5, coupon fee 8, balance 12 applied gives couponPrice 0,
   * payable 18, balanceAmount 12 and couponDeduction 5; with a balance of 40 instead, payable is 0
   * and balanceAmount is 30.
   */
  private void recalculatePayment() {
    double feeCouponCost = Double.parseDouble(couponFee);
    double couponPrice = remainingAfterCoupon(couponTotal, feeCouponCost);
    if (imgPaySavingMoneyClose.getVisibility() == View.VISIBLE) {
      payableAmount = remainingAfterBalance((orderPrice + couponPrice), savingBalance);
      balanceAmount = balanceUsed((orderPrice + couponPrice), savingBalance);
    } else {
      balanceAmount = 0;
      payableAmount = orderPrice + couponPrice;
    }
    //重新抵扣优惠券(如果有则进行抵扣)
    if (imgCouponMoneyClose.getVisibility() == View.VISIBLE) {
      couponDeduction = computeDeduction(couponTotal, feeCouponCost);
    } else {
      couponDeduction = 0;
    }
    //重新设置优惠券View
    if (imgCouponMoneyClose.getVisibility() == View.VISIBLE) {
      couponMoneyView.setText(couponDeduction + "");
    } else {
      couponMoneyView.setText(couponAmount + "");
    }
    //重新设置支付总价
    payTotalView.setText("" + roundToCents(payableAmount));
  }

  //计算优惠券抵扣值
  private double computeDeduction(double totle, double balancefee) {
    // Returns the smaller of the two: the fee when it is below the total, otherwise the total. So
    // 5 with fee 8 gives 5, and 5 with fee 3 gives 3.
    return !(totle - balancefee > 0) ? totle : balancefee;
  }

  //计算优惠券抵扣完后剩余金额
  private double remainingAfterCoupon(double totle, double couponfee) {
    // Clamps at zero and rounds only a positive remainder: 5 minus 8 gives 0, and 5 minus 3.456
    // gives 1.54.
    return (totle - couponfee) > 0 ? roundToCents(totle - couponfee) : 0;
  }

  //计算余额抵扣完后剩余金额
  private double remainingAfterBalance(double totle, double balancefee) {
    // Same clamp for the balance: 30 minus 12 gives 18.0, and 30 minus 40 gives 0.
    return (totle - balancefee) > 0 ? roundToCents(totle - balancefee) : 0;
  }

  //计算余额抵扣值
  private double balanceUsed(double totle, double balancefee) {
    // A zero total uses no balance, and a total not above the balance uses the rounded total;
    // otherwise the whole balance is used unrounded. Example: total 30 with balance 40 gives 30.0,
    // and with balance 12 gives 12.
    if (totle == 0) {

      balancefee = 0;
    } else if (!((totle - balancefee) > 0)) {

      balancefee = roundToCents((totle));
    }
    return balancefee;
  }



    //生成订单
    private void submitPayment() {
        // Checkbox state is read here before the request and again when the response arrives,
        // since the user may change it in between.
        if (!wxPayCheck.isChecked() && !alipayCheck.isChecked()) {
            ToastUtils.show(OrderDetailsElectricizePayActivity.this, "请选择支付方式");
            return;
        }
        Map<String, String> param = new HashMap();
        param.put("", "" + roundToCents(totalPrice));
        param.put("appClient", "android");
        param.put("appVersion", MyApplication.versionName);
        param.put("subject", "");
        param.put("code", "1000");
        param.put("orderId", orderId);
        // The coupon id is sent only while the coupon is shown as applied.
        if (imgCouponMoneyClose.getVisibility() == View.VISIBLE) {
            param.put("couponId", couponId);
        } else {
            param.put("couponId", "");
        }
        if (wxPayCheck.isChecked()) {
            param.put("payType", "2");
        } else if (alipayCheck.isChecked()) {
            param.put("payType", "1");
        }
        param.put("codeDesc", ""); //描述状态
        // Amounts go out rounded to two decimals, taken from the last recalculatePayment.
        param.put("balance", "" + roundToCents(balanceAmount));
        param.put("couponCost", "" + roundToCents(couponDeduction));

        MyApplication.getComponents().createChargePayOrder(this, param, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                ChargeOrderInfo response = (ChargeOrderInfo) data;
                if (response != null) {
                    if (wxPayCheck.isChecked()) {
                        payChannel = PAY_TYPE_WX;  //微信支付通道
                    } else if (alipayCheck.isChecked()) {
                        payChannel = PAY_TYPE_ALIPAY;  //支付宝支付通道
                    } else {
                        payChannel = -1;
                    }
                    // Outside production the amount is fixed at 0.01 instead of payableAmount.
                    // payPrice and outTradeNo are inherited fields that finishWithResult reads
                    // later.
                    payPrice = "" + (ApiUrls.isProduction ? roundToCents(payableAmount) : "0.01");
                    String subject = "";
                    outTradeNo = response.getOutTradeNo();

                    String body = "";
                    switch (payChannel) {
                        case -1:
                            ToastUtils.show(OrderDetailsElectricizePayActivity.this, "请选择支付方式");
                            return;
                        case PAY_TYPE_WX:
                            WxPayHelper wxPay = new WxPayHelper();
                            // WeChat receives the amount in integer cents, and Math.round absorbs
                            // binary error: payPrice "0.29" gives 28.999999999999996 after
                            // multiplying by 100, which rounds to 29.
                            double fee = Double.valueOf(payPrice);
                            wxPay.startPay(OrderDetailsElectricizePayActivity.this, subject,
                                    response.getPayChargeOrderNotifyByCibWechat(),
                                    outTradeNo,
                                    "" + (int) Math.round(fee * 100));
                            break;
                        case PAY_TYPE_ALIPAY:
                            // Alipay receives the decimal payPrice string itself.
                            AliPayHelper.init(OrderDetailsElectricizePayActivity.this);
                            AliPayHelper.pay(subject,
                                    body,
                                    payPrice,
                                    outTradeNo,
                                    response.getChargeReturnUrlBalance(),
                                    OrderDetailsElectricizePayActivity.this);
                            break;
                    }
                    // The waiting panel appears only after a channel was started; the -1 branch
                    // returns before reaching this.
                    awaitResultLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }

          // Server messages from the order request are shown as a toast.
          @Override
          public void showResponseMessage(BaseResponse data) {
            ToastUtils.show(OrderDetailsElectricizePayActivity.this, data.getMsg().getMessage());
          }
        }, ChargeOrderInfo.class);

    }

//余额支付
private void payByBalance() {
  // Reached from the confirm button when payableAmount is not above zero; no channel is chosen and
  // nothing is paid outside the app. couponCost is sent unrounded here, unlike in submitPayment.
  Map<String, String> param = new HashMap();
  param.put("orderId", orderId);
  param.put("balance", "" + roundToCents(balanceAmount));
  if (imgCouponMoneyClose.getVisibility() == View.VISIBLE) {
    param.put("couponId", couponId);
  } else {
    param.put("couponId", "");
  }
  param.put("couponCost", "" + couponDeduction);
  MyApplication.getComponents().payChargeOrderByBalance(this, param, new ApiCallback() {
    @Override
    public void onSuccess(BaseResponse data) {
      Bundle bundle = new Bundle();
      // The success screen receives the same keys as after a channel payment, with payPrice reset
      // to an empty string.
      payPrice = "";
      bundle.putString("key_pay_price", payPrice);
      bundle.putString("type", "electric");
      bundle.putString("orderStatus", orderStatus);
      bundle.putString("orderId", orderId);
      IntentHelper.startPaySuccess(OrderDetailsElectricizePayActivity.this, bundle);
    }

    @Override
    public void onFailure(String errorEvent, String message) {

    }

    @Override
    public void showResponseMessage(BaseResponse data) {
      ToastUtils.show(OrderDetailsElectricizePayActivity.this, data.getMsg().getMessage());
    }
  }, BaseResponse.class);
}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick from the picker started with 10001 counts; a cancelled pick keeps
        // the coupon cleared, as the open click left it. The result must carry a CouponItem under
        // key_result_coupon, and an empty balance on it is treated as 0.00.
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            CouponItem bean = (CouponItem) data.getSerializableExtra("key_result_coupon");
            couponId = bean.getId();
            if (!TextUtils.isEmpty(bean.getBalance())) {
                couponFee = bean.getBalance();
            }else{
                couponFee = "0.00";
            }
            // Marks the coupon as applied before recalculating so recalculatePayment includes it;
            // with no coupons counted the toggle does nothing and no coupon is deducted.
            toggleCouponSelected(true);
            recalculatePayment();
        }

    }

    /**
     * Sends the failed payment's trade number, code, message and channel to the server; every
     * response is ignored.
     */
    private void reportChargePay(String outTradeId, String payCode, String payCodeMsg, String channelPaying) {
        Map<String, String> param = new HashMap();
        param.put("outTradeNo", outTradeId);
        param.put("code", payCode);
        param.put("codeDesc", payCodeMsg);
        param.put("chargeType", channelPaying);
        param.put("type", "2");
        MyApplication.getComponents().uploadPayResult(this, param, new ApiCallback() {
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


    private Double roundToCents(Double mDouble) {//取两位小数点方法
        // new BigDecimal(double) takes the exact binary value, so a halfway case may round down:
        // 2.675 is stored slightly below itself and becomes 2.67.
        BigDecimal bigDecimal = new BigDecimal(mDouble);
        return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Draws its text bold in the pay blue colour without underline; tapping it closes the screen.
     */
    private class FinishClickSpan extends ClickableSpan {
        private String clickText;

        public FinishClickSpan(String clickString) {
            this.clickText = clickString;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.color_pay_text_blue_bg));
            ds.setFakeBoldText(true);
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            OrderDetailsElectricizePayActivity.this.finish();
        }
    }

    /**
     * Receives the outcome of a channel payment started in submitPayment. Success opens the
     * success screen with the amount sent to the channel; failure reports the code and message for
     * outTradeNo and hides the waiting panel.
     */
    @Override
    public void finishWithResult(boolean payStatus, int payTye, String payCode, String payCodeMsg) {
        if (payStatus) {
            Bundle bundle = new Bundle();
            bundle.putString("key_pay_price", payPrice);
            bundle.putString("type", "electric"); // 支付充电订单传入 "electric"
            bundle.putString("orderStatus", orderStatus);
            bundle.putString("orderId", orderId);

            IntentHelper.startPaySuccess(this, bundle);
        } else {
            reportChargePay(outTradeNo, payCode, payCodeMsg, payTye + "");
            awaitResultLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps the select and remove icons, and a visible imgCouponMoneyClose is what marks a coupon
     * as applied. With no coupons counted, neither icon changes.
     */
    private void toggleCouponSelected(boolean flag) {
        if (couponAmount > 0) {
            if (flag) {
                //显示删除按钮
                imgCouponMoneySelect.setVisibility(View.GONE);
                imgCouponMoneyClose.setVisibility(View.VISIBLE);
            } else {
                //显示选择按钮
                imgCouponMoneySelect.setVisibility(View.VISIBLE);
                imgCouponMoneyClose.setVisibility(View.GONE);
            }
        }
    }

  /**
   * Same swap for the balance. With no balance, neither view changes, so a balance can never be
   * marked as applied.
   */
  private void togglePaySavingSelected(boolean flag) {
    if (savingBalance > 0) {
      if (flag) {
        //显示删除按钮
        tvPaySavingMoneySelect.setVisibility(View.GONE);
        imgPaySavingMoneyClose.setVisibility(View.VISIBLE);
      } else {
        //显示选择按钮
        tvPaySavingMoneySelect.setVisibility(View.VISIBLE);
        imgPaySavingMoneyClose.setVisibility(View.GONE);
      }
    }
  }

}
