/*
 * Shows a scheduled-car order detail screen whose layout is driven by integer order-status codes.
 * Clicks open dialogs and payment popups, and their outcomes are posted as OrderStatus events on
 * the default EventBus. onOrderStatusEvent, registered in initViews and unregistered in onDestroy,
 * receives each event on the main thread and reconfigures the status banner, masked fields, bottom
 * bars and payment sections through small setter helpers. The submit button's text also serves as
 * state: handleSubmitOrder picks its action by comparing that text with the labels
 * setSubmitOrderButton writes.
 */
package cn.midaria.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.midaria.R;
import cn.midaria.model.OrderStatus;
import cn.midaria.util.IntentHelper;
import cn.midaria.util.PermissionUtils;
import cn.midaria.util.StringUtils;
import cn.midaria.util.ToastUtils;
import cn.midaria.widget.CancelTipsDialog;
import cn.midaria.widget.PayPopupWindow;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Acts as the shared OnCheckedChangeListener for the two masking checkboxes. Which text view it
 * changes is chosen by the checkbox id.
 */
public class ScheduledCarOrderDetailActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * The fields below are filled by the generated binder and may be nulled again on unbind. That
     * is why most helpers check a field for null before touching it.
     */
    @BindView(R.id.tv_pay_status)
    TextView tvPayStatus;
    @BindView(R.id.tv_pay_time)
    TextView tvPayTime;
    @BindView(R.id.ll_pay_waite_time)
    LinearLayout llPayWaiteTime;
    @BindView(R.id.tv_pay_tips)
    TextView tvPayTips;
    @BindView(R.id.rl_pay_status)
    RelativeLayout rlPayStatus;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_idcard)
    TextView tvIdcard;
    @BindView(R.id.cb_show_hint)
    CheckBox cbShowHint;
    @BindView(R.id.tv_shop_name)
    TextView tvShopName;
    @BindView(R.id.ivIcon)
    ImageView ivIcon;
    @BindView(R.id.tv_description)
    TextView tvDescription;
    @BindView(R.id.tv_car_info)
    TextView tvCarInfo;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_order_number)
    TextView tvOrderNumber;
    @BindView(R.id.tv_copy)
    TextView tvCopy;
    @BindView(R.id.tv_car_take_shop)
    TextView tvCarTakeShop;
    @BindView(R.id.tv_month)
    TextView tvMonth;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    @BindView(R.id.tv_last_payment)
    TextView tvLastPayment;
    @BindView(R.id.tv_compulsory_insurance)
    TextView tvCompulsoryInsurance;
    @BindView(R.id.tv_insurance_premium)
    TextView tvInsurancePremium;
    @BindView(R.id.tv_amortization_loan)
    TextView tvAmortizationLoan;
    @BindView(R.id.tv_invitation_to_discount)
    TextView tvInvitationToDiscount;
    @BindView(R.id.tv_get_car_number)
    TextView tvGetCarNumber;
    @BindView(R.id.cb_car_take_number)
    CheckBox cbCarTakeNumber;
    @BindView(R.id.ll_take_car_number)
    LinearLayout llTakeCarNumber;
    @BindView(R.id.iv_car_service)
    ImageView ivCarService;
    @BindView(R.id.tv_cancle_order)
    TextView tvCancleOrder;
    @BindView(R.id.tv_submit_order)
    TextView tvSubmitOrder;
    @BindView(R.id.ll_bottom)
    RelativeLayout llBottom;
    @BindView(R.id.iv_car_service1)
    ImageView ivCarService1;
    @BindView(R.id.tv_call_service)
    TextView tvCallService;
    @BindView(R.id.rl_call_service)
    RelativeLayout rlCallService;
    @BindView(R.id.tv_car_new)
    TextView tvCarNew;
    @BindView(R.id.edt_invite_code)
    EditText edtInviteCode;
    @BindView(R.id.tv_car_number)
    TextView tvCarNumber;
    @BindView(R.id.tv_agreement_scheduled)
    TextView tvAgreementScheduled;
    @BindView(R.id.tv_schedule_pay_first)
    TextView tvSchedulePayFirst;
    @BindView(R.id.ll_pay_scheduled)
    LinearLayout llPayScheduled;
    @BindView(R.id.tv_schedule_pay_last)
    TextView tvSchedulePayLast;
    @BindView(R.id.tv_compulsory_insurance_last)
    TextView tvCompulsoryInsuranceLast;
    @BindView(R.id.tv_insurance_premium_last)
    TextView tvInsurancePremiumLast;
    @BindView(R.id.tv_amortization_loan_last)
    TextView tvAmortizationLoanLast;
    @BindView(R.id.tv_invitation_to_discount_last)
    TextView tvInvitationToDiscountLast;
    @BindView(R.id.tv_read_agreement)
    TextView tvReadAgreement;
    @BindView(R.id.ll_pay_scheduled_last)
    LinearLayout llPayScheduledLast;
    @BindView(R.id.iv_car_service2)
    ImageView ivCarService2;
    @BindView(R.id.tv_submit_pay)
    TextView tvSubmitPay;
    @BindView(R.id.ll_pay_last)
    RelativeLayout llPayLast;
    @BindView(R.id.cb_read_agreement)
    CheckBox cbReadAgreement;
    @BindView(R.id.tv_invitation_to_discount_first)
    TextView tvInvitationToDiscountFirst;
    @BindView(R.id.ll_car_number)
    LinearLayout llCarNumber;
    @BindView(R.id.rl_invite_code)
    RelativeLayout rlInviteCode;
    @BindView(R.id.tv_payment_last_detail)
    TextView tvPaymentLastDetail;
    @BindView(R.id.ll_payment_first)
    LinearLayout llPaymentFirst;
    @BindView(R.id.tv_first_payment)
    TextView tvFirstPayMent;
    /**
     * payDialog is created on the first pay tap and reused afterwards. confirmPayDialog is
     * replaced with a new popup on every final-payment tap. onDestroy dismisses either one if it
     * is still showing.
     */
    private PayPopupWindow payDialog;
    private PayPopupWindow confirmPayDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_car_scheduled_order_detail;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    /**
     * EventBus throws if the same subscriber registers twice, so the isRegistered check keeps a
     * repeated initViews from failing.
     */
    @Override
    protected void initViews() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Sets the initial screen. The checkbox listeners are attached first, so the setChecked calls
     * made by the masking helpers below pass through onCheckedChanged as well.
     */
    @Override
    protected void initData() {
        toolbar.setTitle("订单详情");
        cbShowHint.setOnCheckedChangeListener(this);
        cbCarTakeNumber.setOnCheckedChangeListener(this);
        tvIdcard.setText("000000************");
        // The password transformation makes the text show as dots until cbShowHint is ticked.
        tvIdcard.setTransformationMethod(PasswordTransformationMethod.getInstance());
        setIdCardMasked(false);
        // Unchecks cbCarTakeNumber and shows the take-car number as bold dots, which matches the
        // box's unchecked state.
        setCarNumberMasked(false);
        setTakeCarNumberVisible(false);
        // Shows the deposit section and hides the final-payment section. The two are always
        // switched as a pair.
        setSchedulePayVisible(true);
        // Hides the car-number row, the invite-code row and the agreement link until a later
        // status turns them on.
        setInfoSectionVisibility(false, false, false);
    }

    @OnClick({R.id.tv_cancle_order, R.id.tv_submit_order, R.id.tv_copy, R.id.iv_car_service,
            R.id.tv_agreement_scheduled, R.id.tv_agreement, R.id.tv_submit_pay,
            R.id.iv_car_service1, R.id.iv_car_service2, R.id.rl_call_service, R.id.tv_call_service})
    public void onClick(View view) {
        // One Intent serves both agreement branches. The other branches never use it, so it is
        // simply discarded.
        Intent intent = new Intent();

        switch (view.getId()) {
            case R.id.tv_copy:
                // The order number is trimmed, and nothing is copied when the result is empty, so
                // an unfilled field never overwrites the clipboard.
                String orderNumber = tvOrderNumber.getText().toString().trim();
                if (!TextUtils.isEmpty(orderNumber)) {
                    StringUtils.copyToClipboard(getBaseContext(), orderNumber);
                }
                break;
            case R.id.tv_agreement:
                intent.setClass(this, WebActivity.class);
                intent.putExtra("url", "http://www.baidu.com");
                intent.putExtra("title", "租赁协议");
                startActivity(intent);
                break;
            case R.id.iv_car_service:
            case R.id.iv_car_service1:
            case R.id.tv_call_service:
            case R.id.rl_call_service:
            case R.id.iv_car_service2:
                // The five service views share this branch. A tap dials only when CALL_PHONE is
                // already granted; otherwise the tap just asks for the permission, with an
                // explanatory message.
                if (!PermissionUtils.hasPermission(this, Manifest.permission.CALL_PHONE)) {
                    requestPermission(Manifest.permission.CALL_PHONE,
                            "为了提供更好的服务，请设置拨打电话权限");
                } else {
                    IntentHelper.dialPhone(this, "4000000000");
                }
                break;
            case R.id.tv_cancle_order:
                showCancelOrderDialog();
                break;
            // Handled separately because the action depends on the button's current label, not on
            // the id.
            case R.id.tv_submit_order:
                handleSubmitOrder();
                break;
            case R.id.tv_agreement_scheduled:
                intent.setClass(this, WebActivity.class);
                intent.putExtra("url", "http://www.baidu.com");
                intent.putExtra("title", "车辆预定协议");
                startActivity(intent);
                break;
            case R.id.tv_submit_pay:
                // Payment is gated on the agreement checkbox. The early return shows the reminder
                // toast and opens no popup.
                if (!cbReadAgreement.isChecked()) {
                    ToastUtils.show("请先阅读并同意示例公司《租赁协议书》");
                    return;
                }
                // Despite its name, initToolbar here opens the final-payment confirmation popup.
                initToolbar();
                break;
        }
    }

    /**
     * Builds a JSON payload with a title and a payment amount and creates a new PayPopupWindow on
     * each call, replacing any earlier confirmPayDialog reference. The popup's outcome is mapped
     * to order statuses: pay type 1 posts 21, any other type posts 23, and closing posts 26. A
     * JSONException from put is caught and printed, so no popup appears in that case.
     */
    private void initToolbar() {
        try {
            final JSONObject json = new JSONObject();
            json.put("title", "确认支付");
            json.put("payment", "5000");
            confirmPayDialog = new PayPopupWindow(ScheduledCarOrderDetailActivity.this, json);
            confirmPayDialog.setPayListener(new PayPopupWindow.PayListener() {
                @Override
                public void onPay(int type) {
                    // Example: paying with type 1 moves the screen to status 21 (car arranged);
                    // type 2 posts 23 and shows the final-payment bar again.
                    if (type == 1) {
                        EventBus.getDefault().post(new OrderStatus(21));
                    } else {
                        EventBus.getDefault().post(new OrderStatus(23));
                    }
                }

                @Override
                public void onClose() {
                    EventBus.getDefault().post(new OrderStatus(26));
                }
            });
            confirmPayDialog.showAtBottom(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Only cbShowHint and cbCarTakeNumber register this listener, so any other id falls
        // through both switches and changes nothing.
        int id = compoundButton.getId();
        // Checked means plain text, using HideReturnsTransformationMethod; unchecked restores the
        // password dots. The same pairing is used by the masking helpers.
        if (isChecked) {
            switch (id) {
                case R.id.cb_car_take_number:
                    tvGetCarNumber.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    break;
                case R.id.cb_show_hint:
                    tvIdcard.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    break;
            }
        } else {
            switch (id) {
                case R.id.cb_car_take_number:
                    tvGetCarNumber.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    break;
                case R.id.cb_show_hint:
                    tvIdcard.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    break;
            }
        }
    }

    /**
     * The MAIN thread mode makes EventBus deliver on the UI thread, so the view updates below run
     * there even when the event is posted from elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderStatusEvent(OrderStatus osEvent) {
        int statusCode = osEvent.getOrderStatusCode();
        // Each case sets the complete visual state for one status. A status code not listed here
        // leaves the screen exactly as it was.
        switch (statusCode) {
            // Statuses 1 and 4 mean waiting for the deposit. The countdown row and the cancel
            // button are shown, and the submit label is set to the exact text that
            // handleSubmitOrder treats as a pay request.
            case 1:
            case 4:
                setPayStatusBanner(R.drawable.pay_status_wait_bg, true, "等待支付", "车辆及订单将为您保留30分钟，超时后自动取消订单", R.color.black);
                setTakeCarNumberVisible(false);
                setIdCardMasked(false);
                setBottomBarState(true, true);
                setSchedulePayVisible(true);
                setInfoSectionVisibility(false, false, false);
                setSubmitOrderButton("付款", true);
                break;
            // Cancelled: the submit label becomes the reorder text, for which handleSubmitOrder
            // only shows a toast.
            case 5:
                setPayStatusBanner(R.drawable.pay_status_cancle_bg, false, "已取消", "下单车辆已被释放，如需预定可再次下单，或查看其他车辆", R.color.white);
                setTakeCarNumberVisible(false);
                setIdCardMasked(true);
                setBottomBarState(false, true);
                setSchedulePayVisible(true);
                setInfoSectionVisibility(false, false, false);
                setSubmitOrderButton("再次下单", false);
                break;
            case 17:
                setPayStatusBanner(R.drawable.pay_status_success_bg, false, "定金支付完成，等待安排车辆", "请您耐心等待，留意订单状态", R.color.white);
                setTakeCarNumberVisible(false);
                setIdCardMasked(true);
                setBottomBarState(false, true);
                setSchedulePayVisible(true);
                setInfoSectionVisibility(false, false, false);
                setSubmitOrderButton("取消订单", false);
                break;
            // Same as 17, except that the take-car number is also reset to its unchecked, dotted
            // form.
            case 20:
                setPayStatusBanner(R.drawable.pay_status_success_bg, false, "定金支付完成，等待安排车辆", "请您耐心等待，留意订单状态", R.color.white);
                setTakeCarNumberVisible(false);
                setCarNumberMasked(false);
                setIdCardMasked(true);
                setBottomBarState(false, true);
                setSchedulePayVisible(true);
                setInfoSectionVisibility(false, false, false);
                setSubmitOrderButton("取消订单", false);
                break;
            case 21:
                setPayStatusBanner(R.drawable.pay_status_success_bg, false, "车辆已安排完毕，等待业务员登记", "业务员会与您电话联系，请保持手机畅通，留意订单状态", R.color.white);
                setTakeCarNumberVisible(false);
                setCarNumberMasked(true);
                setIdCardMasked(true);
                setBottomBarState(false, true);
                setSchedulePayVisible(true);
                setInfoSectionVisibility(false, false, false);
                setSubmitOrderButton("取消订单", false);
                break;
            // Waiting for the final payment. setBottomBarState(true, false) hides llBottom, shows
            // llPayLast with tvSubmitPay and hides the call bar. The deposit section swaps for the
            // final-payment section, the car-number and invite-code rows appear, and the money
            // texts use the highlight colour.
            case 23:
                setPayStatusBanner(R.drawable.pay_status_wait_bg, false, "等待支付尾款", "业务员会与您电话联系，请保持手机畅通，留意订单状态", R.color.black);
                setTakeCarNumberVisible(false);
                setCarNumberMasked(true);
                setBottomBarState(true, false);
                setIdCardMasked(true);
                setSchedulePayVisible(false);
                setInfoSectionVisibility(true, true, false);
                setSubmitOrderButton("取消订单", false);
                setMoneyTextHighlight(false);
                break;
            // Statuses 22, 24, 25 and 26 are post-payment states. No payment bar is shown, the
            // call bar appears (isShow false), the take-car number row and the agreement link are
            // visible, and the money texts turn black.
            case 22:
                setPayStatusBanner(R.drawable.pay_status_success_bg, false, "尾款已支付，等待车辆送往提车点", "请您耐心等待，车辆到达后，业务员会与您联系", R.color.white);
                setTakeCarNumberVisible(true);
                setCarNumberMasked(false);
                setIdCardMasked(true);
                setSchedulePayVisible(false);
                setBottomBarState(false, false);
                setInfoSectionVisibility(true, false, true);
                setMoneyTextHighlight(true);
                break;
            case 25:
                setPayStatusBanner(R.drawable.pay_status_success_bg, false, "车辆已到达提车点，等待业务员联系提车", "请您耐心等待，业务员会与您电话联系，请保持手机畅通", R.color.white);
                setTakeCarNumberVisible(true);
                setCarNumberMasked(false);
                setIdCardMasked(true);
                setSchedulePayVisible(false);
                setBottomBarState(false, false);
                setInfoSectionVisibility(true, false, true);
                setMoneyTextHighlight(true);
                break;
            case 26:
                setPayStatusBanner(R.drawable.pay_status_left_car_bg, false, "已提车", "请及时关注分期账单，祝您用车愉快！", R.color.black);
                setTakeCarNumberVisible(true);
                // Passing true strikes the take-car number through and shows it in plain text with
                // the box ticked.
                setCarNumberMasked(true);
                setIdCardMasked(true);
                setSchedulePayVisible(false);
                setBottomBarState(false, false);
                setInfoSectionVisibility(true, false, true);
                setMoneyTextHighlight(true);
                break;
            case 24:
                setPayStatusBanner(R.drawable.pay_status_success_bg, false, "尾款已支付，等待车辆送往提车点", "请您耐心等待，车辆到达后，业务员会与您联系", R.color.white);
                setTakeCarNumberVisible(true);
                setCarNumberMasked(false);
                setIdCardMasked(true);
                setSchedulePayVisible(false);
                setBottomBarState(false, false);
                setInfoSectionVisibility(true, false, true);
                setMoneyTextHighlight(true);
                break;
        }
    }

    /**
     * @param mask true  正明文状态，false  默认带密码
     */
    private void setCarNumberMasked(boolean mask) {
        // mask true ticks cbCarTakeNumber and shows the number in plain text with a
        // strike-through. false unticks it and shows bold dots. setFlags replaces the whole paint
        // flag set, which is why ANTI_ALIAS_FLAG is repeated in both branches. setChecked fires
        // onCheckedChanged only when the state actually changes, and that handler applies the same
        // transformation.
        if (tvGetCarNumber != null) {
            if (mask) {
                cbCarTakeNumber.setChecked(true);
                tvGetCarNumber.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                tvGetCarNumber.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                cbCarTakeNumber.setChecked(false);
                tvGetCarNumber.getPaint().setFlags(Paint.FAKE_BOLD_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                tvGetCarNumber.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }
    }

    /**
     * mask true ticks cbShowHint and reveals the ID number in plain text; false unticks it and
     * returns to dots. The caller controls the box and the transformation together.
     */
    private void setIdCardMasked(boolean mask) {
        if (tvIdcard != null) {
            if (mask) {
                cbShowHint.setChecked(true);
                tvIdcard.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                cbShowHint.setChecked(false);
                tvIdcard.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }
    }

    /**
     * 设置顶部状态栏样式
     *
     * @param bgId           背景资源
     * @param waiteTimeVisib 是否显示剩余时间
     * @param paystatues     支付状态描述
     * @param paytips        支付提示描述
     */
    private void setPayStatusBanner(int bgId, boolean waiteTimeVisib, Object paystatues, Object paytips, int colorId) {
        // paystatues and paytips accept either a String or an Integer string-resource id. Any
        // other type leaves that text unchanged but still recolours it. colorId is applied to both
        // the status and the tips text.
        if (rlPayStatus != null) {
            rlPayStatus.setBackgroundResource(bgId);
        }
        if (llPayWaiteTime != null) {
            llPayWaiteTime.setVisibility(waiteTimeVisib ? View.VISIBLE : View.GONE);
        }
        if (tvPayStatus != null) {
            if (paystatues instanceof String) {
                tvPayStatus.setText((String) paystatues);
            } else if (paystatues instanceof Integer) {
                tvPayStatus.setText(getString((int) paystatues));
            }
            tvPayStatus.setTextColor(getResources().getColor(colorId));
        }
        if (tvPayTips != null) {
            if (paytips instanceof String) {
                tvPayTips.setText((String) paytips);
            } else if (paytips instanceof Integer) {
                tvPayTips.setText(getString((int) paytips));
            }
            tvPayTips.setTextColor(getResources().getColor(colorId));
        }
    }

    @Override
    protected void onDestroy() {
        // dismiss dialog if it's showing
        if (payDialog != null && payDialog.isShowing()) {
            payDialog.dismiss();
            payDialog = null;
        }
        if (confirmPayDialog != null && confirmPayDialog.isShowing()) {
            confirmPayDialog.dismiss();
            confirmPayDialog = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * isFirst 为 true 时切换 llBottom，否则切换 llPayLast；客服栏在 isShow 为 false 时显示
     */
    private void setBottomBarState(boolean isShow, boolean isFirst) {
        // Example: status 1 calls (true, true), which shows llBottom and hides llPayLast and the
        // call bar. Status 23 calls (true, false), which shows llPayLast and hides llBottom and
        // the call bar. Whenever isShow is false, both bars are hidden and only the call bar
        // shows.
        if (isFirst) {
            if (llPayLast != null) {
                llPayLast.setVisibility(View.GONE);
            }
            if (llBottom != null) {
                llBottom.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }
            if (rlCallService != null) {
                rlCallService.setVisibility(!isShow ? View.VISIBLE : View.GONE);
            }
        } else {
            if (llBottom != null) {
                llBottom.setVisibility(View.GONE);
            }
            if (llPayLast != null) {
                llPayLast.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }
            if (rlCallService != null) {
                rlCallService.setVisibility(!isShow ? View.VISIBLE : View.GONE);
            }
        }


    }

    /**
     * The label written here must match one of the strings compared in handleSubmitOrder exactly.
     * Any other label makes a submit tap do nothing. An Integer argument is resolved as a string
     * resource.
     */
    private void setSubmitOrderButton(Object text, boolean isCancleOrder) {
        if (tvCancleOrder != null) {
            tvCancleOrder.setVisibility(isCancleOrder ? View.VISIBLE : View.GONE);
        }
        if (tvSubmitOrder != null) {
            if (text instanceof String) {
                tvSubmitOrder.setText((String) text);
            } else if (text instanceof Integer) {
                tvSubmitOrder.setText(getString((int) text));
            }
        }
    }

    private void handleSubmitOrder() {
        // Dispatches on the trimmed button text: the cancel label opens the cancel dialog, the pay
        // label opens the deposit popup, and the reorder label shows a toast.
        String status = tvSubmitOrder.getText().toString().trim();
        if ("取消订单".equals(status)) {
            showCancelOrderDialog();
        } else if ("付款".equals(status)) {
            try {
                final JSONObject json = new JSONObject();
                json.put("title", "确认支付");
                json.put("payment", "5000");
                // The popup is built only once, so the JSON payload affects only the first tap.
                // Later taps reuse the same popup and just attach a fresh listener before showing
                // it.
                if (payDialog == null) {
                    payDialog = new PayPopupWindow(ScheduledCarOrderDetailActivity.this, json);
                }
                payDialog.setPayListener(new PayPopupWindow.PayListener() {
                    @Override
                    public void onPay(int type) {
                        // Pay type 1 posts 17 (deposit paid); any other type posts 8. Closing the
                        // popup posts 20.
                        if (type == 1) {
                            EventBus.getDefault().post(new OrderStatus(17));
                        } else {
                            EventBus.getDefault().post(new OrderStatus(8));
                        }
                    }

                    @Override
                    public void onClose() {
                        EventBus.getDefault().post(new OrderStatus(20));
                    }
                });
                payDialog.showAtBottom(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("再次下单".equals(status)) {
            ToastUtils.show("再次下单");
        }
    }

    private void showCancelOrderDialog() {
        // A new dialog is created on each tap. Confirming posts status 22 and cancelling posts
        // status 25, and onOrderStatusEvent turns either one into a full screen update.
        CancelTipsDialog dialog = new CancelTipsDialog(ScheduledCarOrderDetailActivity.this, null, null);
        dialog.setListener(new CancelTipsDialog.CancelTipsListener() {
            @Override
            public void onConfirm() {
                EventBus.getDefault().post(new OrderStatus(22));
            }

            @Override
            public void onCancel() {
                EventBus.getDefault().post(new OrderStatus(25));
            }
        });
        dialog.show();
    }

    /**
     * The deposit section and the final-payment section are always set to opposite visibility, so
     * exactly one of them shows.
     */
    private void setSchedulePayVisible(boolean isShow) {
        if (llPayScheduled != null) {
            llPayScheduled.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
        if (llPayScheduledLast != null) {
            llPayScheduledLast.setVisibility(!isShow ? View.VISIBLE : View.GONE);
        }

    }

    private void setTakeCarNumberVisible(boolean isShow) {
        if (llTakeCarNumber != null) {
            llTakeCarNumber.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Sets the car-number row, the invite-code row and the agreement link independently. Statuses
     * 23 and 22 to 26 use the combinations (true, true, false) and (true, false, true).
     */
    private void setInfoSectionVisibility(boolean cardVisib, boolean codeVisib, boolean agreement) {
        if (llCarNumber != null) {
            llCarNumber.setVisibility(cardVisib ? View.VISIBLE : View.GONE);
        }
        if (rlInviteCode != null) {
            rlInviteCode.setVisibility(codeVisib ? View.VISIBLE : View.GONE);
        }
        if (tvAgreement != null) {
            tvAgreement.setVisibility(agreement ? View.VISIBLE : View.GONE);
        }
    }
    /**
     * change true paints the three money texts black. false uses schedul_money_text_color, which
     * only status 23 requests.
     */
    private void setMoneyTextHighlight(boolean change){
        if (tvPaymentLastDetail != null){
            tvPaymentLastDetail.setTextColor(change?getResources().getColor(R.color.black):getResources().getColor(R.color.schedul_money_text_color));
        }
        if (tvFirstPayMent != null){
            tvFirstPayMent.setTextColor(change?getResources().getColor(R.color.black):getResources().getColor(R.color.schedul_money_text_color));
        }
        if (tvSchedulePayLast != null){
            tvSchedulePayLast.setTextColor(change?getResources().getColor(R.color.black):getResources().getColor(R.color.schedul_money_text_color));
        }
    }
}
