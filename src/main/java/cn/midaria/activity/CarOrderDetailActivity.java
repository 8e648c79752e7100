/*
 * Shows one car order's details and changes the screen as the order's numeric status changes.
 * Clicks arrive through the bound views and branch on the view id. Status changes arrive as
 * OrderStatus events on the main thread, and the pay popup and cancel dialog post new OrderStatus
 * events that come back to the same activity, because it registers itself with EventBus in
 * initViews and unregisters in onDestroy. Each status maps to a fixed combination of header
 * background, texts, text colour, masking of the ID-card and take-car numbers, and visibility of
 * the bottom bar and call-service row. The submit button's label is set by the status handler and
 * read back later to decide what a submit click does.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.midaria.R;
import cn.midaria.model.OrderStatus;
import cn.midaria.util.PermissionUtils;
import cn.midaria.util.StringUtils;
import cn.midaria.util.ToastUtils;
import cn.midaria.util.IntentHelper;
import cn.midaria.widget.CancelTipsDialog;
import cn.midaria.widget.PayPopupWindow;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * The activity is its own click and checkbox listener. Clicks reach it through the binder, and the
 * two checkbox listeners are attached in initData.
 */
public class CarOrderDetailActivity extends BaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{


    /**
     * The binder fills these fields by name. Renaming one requires the matching assignment in the
     * binder to change too. They become null after unbind, which is why the helper methods check
     * for null.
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
    CheckBox cb_show_hint;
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
    @BindView(R.id.tv_car_take_mode)
    TextView tvCarTakeMode;
    @BindView(R.id.tv_car_take_shop)
    TextView tvCarTakeShop;
    @BindView(R.id.tv_month)
    TextView tvMonth;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    @BindView(R.id.tv_first_payment)
    TextView tvFirstPayment;
    @BindView(R.id.tv_compulsory_insurance)
    TextView tvCompulsoryInsurance;
    @BindView(R.id.tv_insurance_premium)
    TextView tvInsurancePremium;
    @BindView(R.id.tv_amortization_loan)
    TextView tvAmortizationLoan;
    @BindView(R.id.tv_service_charge)
    TextView tvServiceCharge;
    @BindView(R.id.tv_invitation_to_discount)
    TextView tvInvitationToDiscount;
    @BindView(R.id.tv_get_car_number)
    TextView tvGetCarNumber;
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
    @BindView(R.id.cb_car_take_number)
    CheckBox cb_car_take_number;
    /**
     * Each field is replaced whenever a new popup or dialog is opened, so onDestroy can dismiss
     * only the most recent one.
     */
    private PayPopupWindow payDialog;
    private CancelTipsDialog orderDialog;

    @Override
    protected int getLayoutId() {
        // The layout must contain every id the binder looks up, or binding throws.
        return R.layout.activity_car_order_detail;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected void initViews() {
        // EventBus rejects a second registration of the same subscriber, so the check lets
        // initViews run more than once without failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    /**
     * The checkbox listeners are attached before the masking helpers run, so their setChecked
     * calls can already reach onCheckedChanged. The screen starts with both numbers shown as dots
     * and the take-car row hidden.
     */
    @Override
    protected void initData() {
        toolbar.setTitle("订单详情");

        cb_show_hint.setOnCheckedChangeListener(this);
        cb_car_take_number.setOnCheckedChangeListener(this);

        // The placeholder text is shown through a password transformation, so it appears as dots
        // until the checkbox is checked.
        tvIdcard.setText("410725************");
        tvIdcard.setTransformationMethod(PasswordTransformationMethod.getInstance());
        setIdCardMasked(false);
        setCarNumberMasked(false);
        setTakeCarNumberVisible(false);

    }


    /**
     * true checks the box, sets strike-through, and shows the plain number. false unchecks the
     * box, sets bold, and shows dots. setFlags replaces the whole flag set, so strike-through and
     * bold never combine. A setChecked call that changes the state also fires onCheckedChanged,
     * which applies the same transformation again. Only tvGetCarNumber is null-checked here.
     */
    private void setCarNumberMasked(boolean isMasked) {
        if (tvGetCarNumber != null) {
            if (isMasked) {
                cb_car_take_number.setChecked(true);
                tvGetCarNumber.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //删除线
                tvGetCarNumber.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

            } else {
                cb_car_take_number.setChecked(false);
                tvGetCarNumber.getPaint().setFlags(Paint.FAKE_BOLD_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //加粗
                tvGetCarNumber.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }
    }

    /**
     * Same pattern for the ID-card number: true means checked and plain text, false means
     * unchecked and dots. It changes no paint flags.
     */
    private void setIdCardMasked(boolean isMasked) {
        if (tvIdcard != null) {
            if (isMasked) {
                cb_show_hint.setChecked(true);
                tvIdcard.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

            } else {
                cb_show_hint.setChecked(false);
                tvIdcard.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }
    }

    private void setTakeCarNumberVisible(boolean isVisible) {
        if (llTakeCarNumber != null) {
            // GONE rather than INVISIBLE, so the row takes no space when hidden.
            llTakeCarNumber.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }


    @OnClick({R.id.tv_copy, R.id.tv_agreement, R.id.iv_car_service, R.id.rl_call_service, R.id.tv_cancle_order, R.id.tv_submit_order,R.id.iv_car_service1,R.id.tv_call_service})
    @Override
    public void onClick(View view) {
        // The ids handled here are the eight views the binder wires. Any other id falls through
        // without effect.
        switch (view.getId()) {
            case R.id.tv_copy:
                // The text is trimmed first. Empty or whitespace-only text copies nothing.
                String orderNumber = tvOrderNumber.getText().toString().trim();
                if (!TextUtils.isEmpty(orderNumber)) {
                    StringUtils.copyToClipboard(getBaseContext(),orderNumber);
                }
                break;
            case R.id.tv_agreement:
                // Opens WebActivity with a fixed url and title passed as extras.
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("url","http://www.baidu.com");
                intent.putExtra("title", "租赁协议书");
                startActivity(intent);
                break;
            case R.id.iv_car_service:
            case R.id.rl_call_service:
            case R.id.iv_car_service1:
            case R.id.tv_call_service:
                // When the permission is missing, this click only calls requestPermission and does
                // not dial. A later click with the permission granted dials the fixed number.
                if (!PermissionUtils.hasPermission(this, Manifest.permission.CALL_PHONE)) {
                    requestPermission(Manifest.permission.CALL_PHONE, "为了提供更好的服务，请设置拨打电话权限");
                } else {
                    IntentHelper.dialPhone(this, "4000000000");
                }
                break;
            case R.id.tv_cancle_order:
                showCancelDialog();
                break;
            case R.id.tv_submit_order:
                // The submit action is decided by the button's current label, which initToolbar
                // reads.
                initToolbar();
                break;
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked shows the plain text and unchecked shows dots, for whichever of the two
        // checkboxes fired. Other ids are ignored.
        if(isChecked){
            switch (buttonView.getId()){
                case R.id.cb_car_take_number:
                    tvGetCarNumber.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    break;
                case R.id.cb_show_hint:
                    tvIdcard.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    break;
            }
        }else{
            switch (buttonView.getId()){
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
     * Runs on the main thread whatever thread posted the event, so it can change views directly.
     * Codes with no case, such as 2, 3 or 12, leave the screen unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderStatusEvent(OrderStatus orderStatus) {
        int orderStatusCode = orderStatus.getOrderStatusCode();
        switch (orderStatusCode){
            // Status 6 is the only code besides 1 and 4 that uses black text. It reveals both
            // numbers and shows the call-service row instead of the bottom bar.
            case 6://已提车
                updatePayStatus(R.drawable.pay_status_left_car_bg,false,"已提车","请及时关注分期账单，祝您用车愉快！",R.color.black);
                setTakeCarNumberVisible(true);
                setCarNumberMasked(true);
                setIdCardMasked(true);
                setBottomBarVisible(false);
                break;
            // Codes 13, 10 and 11 lay out the screen identically apart from their texts, and none
            // of them changes the submit label.
            case 13://退款完成,如有问题请随时联系可客服处理
                updatePayStatus(R.drawable.pay_status_cancle_bg,false,"退款完成","如有问题请随时联系可客服处理",R.color.white);
                setTakeCarNumberVisible(true);
                setCarNumberMasked(true);
                setIdCardMasked(true);
                setBottomBarVisible(false);
                break;

            case 10://订单取消已审核，等待退款//退款申请已受理，预计3~5个工作日，退回原路~
                updatePayStatus(R.drawable.pay_status_cancle_bg,false,"订单取消已审核，等待退款","退款申请已受理，预计3~5个工作日，退回原路~",R.color.white);
                setTakeCarNumberVisible(true);
                setCarNumberMasked(true);
                setIdCardMasked(true);
                setBottomBarVisible(false);
                break;
            case 11://订单取消已审核，等待退款//退款申请已受理，预计3~5个工作日，退回原路~
                updatePayStatus(R.drawable.pay_status_cancle_bg,false,"订单取消已审核，等待退款","退款申请已受理，预计3~5个工作日，退回原路~",R.color.white);
                setTakeCarNumberVisible(true);
                setCarNumberMasked(true);
                setIdCardMasked(true);
                setBottomBarVisible(false);
                break;
            // Codes 9 and 8 are identical. The submit label becomes 取消订单, so a later submit click
            // opens the cancel dialog.
            case 9://支付完成，等待客服核实订单信息//预计30分钟内完成，请耐心等待...
                updatePayStatus(R.drawable.pay_status_success_bg,false,"支付完成，等待客服核实订单信息","预计30分钟内完成，请耐心等待...",R.color.white);
                setTakeCarNumberVisible(true);
                setCarNumberMasked(true);
                setIdCardMasked(true);
                setBottomBarVisible(false);
                setSubmitButton("取消订单",false);
                break;
            case 8://支付完成，等待客服核实订单信息//预计30分钟内完成，请耐心等待...
                updatePayStatus(R.drawable.pay_status_success_bg,false,"支付完成，等待客服核实订单信息","预计30分钟内完成，请耐心等待...",R.color.white);
                setTakeCarNumberVisible(true);
                setCarNumberMasked(true);
                setIdCardMasked(true);
                setBottomBarVisible(false);
                setSubmitButton("取消订单",false);
                break;
            // Code 7 differs from 8 and 9 only in its texts and in setCarNumberMasked(false),
            // which hides the take-car number behind dots and unchecks its box.
            case 7://支付并审核通过，等待工作人员联系提车//预计1~3个工作日内与您电话联系，请保持电话畅通
                updatePayStatus(R.drawable.pay_status_success_bg,false,"支付并审核通过，等待工作人员联系提车","预计1~3个工作日内与您电话联系，请保持电话畅通",R.color.white);
                setTakeCarNumberVisible(true);
                setCarNumberMasked(false);
                setIdCardMasked(true);
                setBottomBarVisible(false);
                setSubmitButton("取消订单",false);
                break;
            // Code 5 hides the take-car row but does not touch its masking, so the earlier state
            // is kept.
            case 5://订单已取消//下单车辆已被释放，如需预定可再次下单，或查看其他车辆
                updatePayStatus(R.drawable.pay_status_cancle_bg,false,"已取消","下单车辆已被释放，如需预定可再次下单，或查看其他车辆",R.color.white);
                setTakeCarNumberVisible(false);
                setIdCardMasked(true);
                setBottomBarVisible(false);
                setSubmitButton("再次下单",false);
                break;
            // Codes 4 and 1 share this branch. It is the only one that shows the wait-time layout
            // and the bottom bar, and it sets the 支付订单 label that initToolbar turns into the pay
            // popup.
            case 4://等待支付//车辆及订单将为您保留30分钟，超时后自动取消订单
            case 1:
                updatePayStatus(R.drawable.pay_status_wait_bg,true,"等待支付","车辆及订单将为您保留30分钟，超时后自动取消订单",R.color.black);
                setTakeCarNumberVisible(false);
                setIdCardMasked(false);
                setBottomBarVisible(true);
                setSubmitButton("支付订单",false);
                break;
            // Code 0 uses the same texts as 8 and 9 but keeps the take-car row hidden.
            case 0://支付完成，等待客服核实订单信息//预计30分钟内完成，请耐心等待...
                updatePayStatus(R.drawable.pay_status_success_bg,false,"支付完成，等待客服核实订单信息","预计30分钟内完成，请耐心等待...",R.color.white);
                setTakeCarNumberVisible(false);
                setIdCardMasked(true);
                setBottomBarVisible(false);
                setSubmitButton("取消订单",false);
                break;
        }
    }

    /**
     *
     * @param bgId            :支付状态栏背景
     * @param llPayWaiteTime  :是否显示右边的等待时间布局
     * @param payStatus       :支付状态
     * @param payTips         :支付提示信息
     * @param textColorId     :文字颜色
     */
    private void updatePayStatus(int bgId ,boolean llPayWaiteTime,Object payStatus,Object payTips,int textColorId){
        // Each target view is null-checked, so a call after unbind changes nothing.
        if(rlPayStatus!=null){
            rlPayStatus.setBackgroundResource(bgId);
        }

        // The boolean parameter shadows the field of the same name, so this. is needed to reach
        // the view.
        if(this.llPayWaiteTime!=null){
            this.llPayWaiteTime.setVisibility(llPayWaiteTime?View.VISIBLE:View.GONE);
        }

        if(tvPayStatus!=null){
            // A String is shown as it is, and an Integer is read as a string resource id. Any
            // other type leaves the old text, but the colour is still applied.
            if(payStatus instanceof String){
                tvPayStatus.setText((String) payStatus);
            }else if(payStatus instanceof Integer){
                tvPayStatus.setText(getString(((Integer) payStatus).intValue()));
            }
            tvPayStatus.setTextColor(getResources().getColor(textColorId));
        }

        if(tvPayTips!=null){
            if(payTips instanceof String){
                tvPayTips.setText((String) payTips);
            }else if(payTips instanceof Integer){
                tvPayTips.setText(getString(((Integer) payTips).intValue()));
            }

            tvPayTips.setTextColor(getResources().getColor(textColorId));
        }
    }


    /**
     * super.onDestroy is called only after the dialogs are closed and the subscription is removed.
     */
    @Override
    protected void onDestroy() {
        // The pay popup and the cancel dialog are closed before the activity goes, and
        // unregistering stops events from reaching a destroyed screen.
        if(payDialog!=null && payDialog.isShowing()){
            payDialog.dismiss();
        }
        if(orderDialog!=null && orderDialog.isShowing()){
            orderDialog.dismiss();
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }


    /**
     * 屏幕底部布局
     * @param visible :底部布局是否可见，可见时隐藏客服布局
     */
    private void setBottomBarVisible(boolean visible){
        // The two views are always set to opposite visibility: the bottom bar is shown exactly
        // when the call-service row is hidden.
        if(llBottom!=null){
            llBottom.setVisibility(visible?View.VISIBLE:View.GONE);
        }
        if(rlCallService!=null){
            rlCallService.setVisibility(visible?View.GONE:View.VISIBLE);
        }
    }


    /**
     *
     * @param title:屏幕底部确认按钮文本
     * @param cancleOrderVisible:屏幕底部取消按钮是否可见
     */
    private void setSubmitButton(Object title,boolean cancleOrderVisible){
        // Every call in this class passes false, so any status that sets a label also hides the
        // cancel button.
        if(tvCancleOrder!=null){
            tvCancleOrder.setVisibility(cancleOrderVisible?View.VISIBLE:View.GONE);
        }
        if(tvSubmitOrder!=null){
            // The label is later compared as text by initToolbar. An Integer resource therefore
            // only triggers an action if it resolves to one of the exact strings compared there.
            if(title instanceof String){
                tvSubmitOrder.setText((String) title);
            }else if(title instanceof Integer){
                tvSubmitOrder.setText(getString(((Integer) title).intValue()));
            }
        }
    }


    /**
     * 屏幕底部确认按钮
     */
    private void initToolbar(){
        // The trimmed label selects the action. For example, after status 4 the label is 支付订单, so
        // this opens the pay popup. A label that matches none of the three strings does nothing.
        String text = tvSubmitOrder.getText().toString().trim();
        if("取消订单".equals(text)){
            showCancelDialog();
        }else if("支付订单".equals(text)){
            try {
                // A JSON object carrying a title and a payment amount is handed to PayPopupWindow.
                JSONObject json = new JSONObject();
                json.put("title","确认支付");
                json.put("payment","5000");
                payDialog = new PayPopupWindow(this, json);
                payDialog.setPayListener(new PayPopupWindow.PayListener() {
                    @Override
                    public void onPay(int methodPay) {
                        // methodPay 1 posts status 6, and any other value posts 7. Closing the
                        // popup posts 13. Each of these comes back through onOrderStatusEvent.
                        if(methodPay==1){
                            EventBus.getDefault().post(new OrderStatus(6));//已提车
                        }else{
                            EventBus.getDefault().post(new OrderStatus(7));//支付并审核通过，等待联系提车
                        }

                    }
                    @Override
                    public void onClose() {
                        EventBus.getDefault().post(new OrderStatus(13));//退款完成
                    }
                });
                payDialog.showAtBottom(this);
            } catch (Exception e) {
                // If anything here throws, the trace is printed and no popup is shown.
                e.printStackTrace();
            }
        }else if("再次下单".equals(text)){
            // Shows only a toast, with no other action.
            ToastUtils.show("再次下单");
        }
    }


    /**
     * 取消订单弹出提示框
     */
    private void showCancelDialog() {
        // Confirm posts status 5 and cancel posts 11, and both reach onOrderStatusEvent. The
        // dialog is kept in a field so onDestroy can dismiss it.
        orderDialog = new CancelTipsDialog(this, null, null);
        // Both callbacks only post events. The screen changes later, when onOrderStatusEvent
        // receives the event on the main thread.
        orderDialog.setListener(new CancelTipsDialog.CancelTipsListener() {
            @Override
            public void onConfirm() {
                /*订单状态:5:订单已取消*/
                EventBus.getDefault().post(new OrderStatus(5));
            }
            @Override
            public void onCancel() {
                /*订单状态:11:订单取消已审核，等待退款*/
                EventBus.getDefault().post(new OrderStatus(11));
            }
        });
        orderDialog.show();
    }


}
