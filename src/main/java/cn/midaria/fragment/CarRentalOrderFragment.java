/*
 * Shows the signed-in customer's current car-rental order and handles every action taken on it.
 * loadOrder fetches the order into currentOrder. showOrderDetails and updateActionButtons turn its
 * order status and return-review status into timers, labels and visible buttons, and onClickEvent
 * routes taps to server calls or other screens. Remote car commands are JSON payloads posted to
 * the order's own HTTP server URL, and most successful calls end by calling loadOrder again so the
 * screen follows the server state. Flags kept in OrderCache and PrefsStore, keyed by order id or
 * phone number, remember one-time prompts, whistle throttling and a pending phone return between
 * loads. Screens started for a result use request codes 801 to 805, and onActivityResult reloads
 * or continues the matching flow.
 */
package cn.midaria.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import cn.midaria.activity.CancelOrderCauseActivity;
import cn.midaria.activity.ExemptCheckDealDialogActivity;
import cn.midaria.activity.ExemptCheckReturnCarActivity;
import cn.midaria.activity.NewSelfReturnCarActivity;
import cn.midaria.activity.OrderDetailsRentCarPayActivity;
import cn.midaria.activity.PickCarFeedbackActivity;
import cn.midaria.activity.RedPacketLineActivity;
import cn.midaria.activity.RemindCheckCarActivity;
import cn.midaria.activity.WebActivity;
import cn.midaria.callback.ApiCallback;
import cn.midaria.callback.ApiUrls;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.CalculationResponse;
import cn.midaria.model.EmptyResponse2;
import cn.midaria.model.FeedbackFlag;
import cn.midaria.model.ImageInfo;
import cn.midaria.model.OrderDetail;
import cn.midaria.model.OrderInfo2;
import cn.midaria.model.QueueInfo;
import cn.midaria.model.ReadStatus;
import cn.midaria.model.RedLineConfig;
import cn.midaria.model.RedLineResponse;
import cn.midaria.model.ReturnSiteInfo;
import cn.midaria.model.StateHolder;
import cn.midaria.model.response.CostInfo;
import cn.midaria.model.response.RecordListResult;
import cn.midaria.model.response.ServicePhoneResponse;
import cn.midaria.prefs.PrefsStore;
import cn.midaria.util.AppUtils;
import cn.midaria.util.DateUtils;
import cn.midaria.util.DensityUtil;
import cn.midaria.util.EventTracker;
import cn.midaria.util.ImageLoader2;
import cn.midaria.util.IntentHelper;
import cn.midaria.util.NetworkUtil;
import cn.midaria.util.OrderCache;
import cn.midaria.util.PromptDialog;
import cn.midaria.util.ToastUtils;
import cn.midaria.widget.BillingQueryPopup;
import cn.midaria.widget.CarWashDialogPopup;
import cn.midaria.widget.CarWashPopup;
import cn.midaria.widget.CommonDialog;
import cn.midaria.widget.CommonDialog.CommonDialogBuilder;
import cn.midaria.widget.GradeImageView;
import cn.midaria.widget.GradeImageViewTiming;
import cn.midaria.widget.PullRefreshView;
import cn.midaria.widget.PwdLockClingPopup;
import cn.midaria.widget.TelReturnCarPopup;
import cn.midaria.widget.photoview.HackyViewPager;
import cn.midaria.widget.photoview.PhotoView;

import com.baidu.mapapi.model.LatLng;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 租车订单列表
 *         我的租车订单
 */
public class CarRentalOrderFragment extends BaseFragment {

    private TextView tvOpenDoorIng;
    private TextView tvReturnCar;
    private TextView tvOrderPay;
    private LinearLayout llSelfReturnCar;
    private TextView tvCallTel;
    private TextView tvSelfCar;
    private GradeImageViewTiming circleViewKeepTime;
    private View anchorView;
    /**
     * Scheduled pickup time, server-side current time and reservation length in minutes, copied
     * from the order only while it is reserved; showOrderDetails turns them into the pickup
     * countdown.
     */
    private String orderGetTime;
    private String currentTime;
    private String reservedMinutes;
    private ScrollView scrollView;
    private RelativeLayout noDataLayout;
    private ImageView imgHide;
    private TextView tvSelectBilling;                   // 选择计费
    private TextView tvParkHideInfo;                    // 尖号提示信息 - 停车
    private TextView tvCancelRepayCar;                  // 取消还车
    private PullRefreshView refreshRoot;                // 下拉刷新控件
    private TextView tvSeeCarImg;
    private PopupWindow popupWindow;
    private HackyViewPager viewPager;
    private TextView tvPager;
    private RelativeLayout layoutPwdLock;
    private TextView tvPwdLock;
    private TextView tvPwdLockValue;
    private TextView tvPwdLockGet;
    private int pendingIndex;
    private View mainView;
    /**
     * Built once in onCreate and reused: started when a door password is sent to the phone,
     * cancelled when that request fails and in onStop.
     */
    private PwdCountDownTimer pwdCountDownTimer;
    /**
     * Counts successful password sends for this fragment instance; from the third success on, a
     * different success toast is shown.
     */
    private int pwdLockCount;//记录点击发送次数
    private TextView tvChargeStatus;

    /**
     * Holds the "got_tutorial" flag that hides the tutorial entry, and "waitTelPhone->" + orderId
     * flags marking an order whose return was handed over to a phone call.
     */
    PrefsStore sharedPrefs;

    @BindView(R.id.bt_tel_return_car)
    TextView btTelReturnCar;// 电话还车tv

    @BindView(R.id.img_red_Line)
    ImageView imgRedLine;// 红包页跳转点击图片

    @BindView(R.id.img_auto_wash)
    ImageView imgAutoWash;// 自动洗车点击图片

    /**
     * 计时相关控件
     */
    private GradeImageView circleViewBlue;                  // 取车倒计时圆环
    private FrameLayout flCliView;                          // 订单计时
    private TextView tvTime;                                // 订单列表计时时间
    private TextView tvDays;                                // 订单列表租车天数
    @BindView(R.id.iv_close)
    ImageView mIvCloseTutorial;

    /**
     * 车辆基本信息
     */
    private TextView tvHideInfo;
    private TextView tvStatus;                              // 订单列表订单状态
    private TextView tvGetCarTime;                          // 订单列表取车时间
    private TextView tvGetCarAddress;                       // 订单列表取车地址
    private TextView tvCarId;                               // 订单列表车牌号
    @BindView(R.id.re_auto_wash_view)
    RelativeLayout rlAutoWashView;// 底部自动洗车view

    @BindView(R.id.rl_get_tutorial)
    RelativeLayout rlGetTutorial;// 使用教程入口view

    @BindView(R.id.rl_tel_return_car)
    RelativeLayout rlTelReturnCarView;// 电话还车view

    private TextView tvCarType;                             // 订单列表车辆型号
    private TextView tvKm;                                  // 订单列表车辆剩余里程

    @BindView(R.id.tv_auto_wash_accredit)
    TextView tvAutoWashAccredit;// 是否授权洗车（已授权："关闭授权洗车"; 不已授权："开启授权洗车"）

    @BindView(R.id.tv_exempt_check)
    TextView tvExemptCheck; // 免检

    @BindView(R.id.tv_tel_return_car_hide)
    TextView tvTelReturnCarHide;// 电话还车等待的提示信息


    /**
     * 可操作的Button
     */
    private TextView tvWhistle;
    private TextView tvOpenDoor;
    private TextView tvEvaluate;
    private TextView tvCancel;
    private TextView tvEvaluateS;
    private TextView tvPayCloseDoor;

    /**
     * Two-step state for the self-return guide image imgHide: the first tap swaps its picture and
     * sets this to true, the next tap hides it for good.
     */
    Boolean imageToggled = false;

    /**
     * Starts as 200 and is converted in place from dp to pixels in onCreate; showFeePopup uses it
     * as the popup width.
     */
    int popupWidth = 200;

    int popupOffsetX = 0;

    int popupOffsetY = 0;

    // 用以标示当前选中对象
    private OrderDetail currentOrder = null;
    /**
     * remainingSeconds and reservedSeconds drive countdownTask; showOrderDetails overwrites both
     * for a reserved order before posting the task, so these defaults only apply before the first
     * render.
     */
    private int remainingSeconds = 1;
    private int reservedSeconds = 30 * 60;

    private Boolean hasPendingRequest = false;

    private Handler handler = new Handler();
    /**
     * Reposts itself every second on handler. Each run draws the ring, shows reservedSeconds -
     * remainingSeconds and then adds one to remainingSeconds. Example: reservedSeconds 1800 and
     * remainingSeconds 1200 show 600 seconds, then 599, and so on down to 0.
     */
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            circleViewBlue.setProgress(reservedSeconds, remainingSeconds);

            int remainingTime = reservedSeconds - remainingSeconds;
            tvTime.setText(DateUtils.formatCountdown(remainingTime));
            // The check uses the value before the increment below. At remainingSeconds 1799 it
            // shows 1 and reposts; the next run shows 0, finds 1800 not below 1800, and stops.
            if (remainingSeconds < reservedSeconds) {
                handler.postDelayed(this, 1000);
            } else {
                handler.removeCallbacks(countdownTask);
            }
            remainingSeconds++;
        }
    };

    /**
     * 费用信息
     */
    private OrderInfo2 feeInfo = null;

    private boolean isExempt = false;

    /*
     是否可见查询计费
     */
    private boolean canQueryBilling = true;

    private static final String PREF_KEY_FIRST_PWD_LOCK = "isFirstUsePwdLock";
    /**
     * Values for the isCharge parameter of checkReturnFee. The phone-return paths pass "0"; the
     * self-return, exempt and user-type-two payment paths pass "1".
     */
    private final String zeroCode = "0";
    private final String oneCode = "1";
    /**
     * Route codes that dispatchRentCarType switches on after the fee check. They are final ints
     * with constant initializers, which is what lets them serve as switch case labels.
     */
    private final int zeroType = 0;        // 电话还车
    private final int oneType = 1;            // 自助还车
    private final int twoType = 2;            // 自动收费
    private final int threeType = 3;            // 免检

    @Override
    public int getLayoutId() {
        return R.layout.fragment_car_rental_order_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Converts the 200 dp default to pixels once, when the fragment is created.
        popupWidth = DensityUtil.dip2px(getContext(), popupWidth);
        // A 60-second countdown ticking once per second, used to lock the send-password button.
        pwdCountDownTimer = new PwdCountDownTimer(60 * 1000, 1000);
        sharedPrefs = new PrefsStore(getContext());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // imgHide is looked up in the hosting activity's layout, not in this fragment's view, so
        // the activity has to contain R.id.img_hide before bindClickListeners attaches its
        // listener.
        this.imgHide = (ImageView) getActivity().findViewById(R.id.img_hide);
        initViews(view);
        loadOrder();
    }

    /**
     * 刷新UI显示
     */
    public void refreshDisplay() {
        // Re-renders from currentOrder without fetching anything.
        showOrderDetails();
    }

    public void initViews(View view) {

        tvSelectBilling = (TextView) view.findViewById(R.id.tv_select_billing);
        tvParkHideInfo = (TextView) view.findViewById(R.id.tv_park_hide_info);
        refreshRoot = (PullRefreshView) view.findViewById(R.id.refresh_root);

        tvStatus = (TextView) view.findViewById(R.id.tvStatus);
        tvCarId = (TextView) view.findViewById(R.id.tvCarId);
        tvCarType = (TextView) view.findViewById(R.id.tvCarType);
        tvKm = (TextView) view.findViewById(R.id.tvKm);
        tvGetCarTime = (TextView) view.findViewById(R.id.tvGetCarTime);
        tvGetCarAddress = (TextView) view.findViewById(R.id.tvGetCarAddress);
        circleViewBlue = (GradeImageView) view.findViewById(R.id.circleViewBlue);
        circleViewKeepTime = (GradeImageViewTiming) view.findViewById(R.id.circleViewKeepTime);
        flCliView = (FrameLayout) view.findViewById(R.id.flCliView);
        tvTime = (TextView) view.findViewById(R.id.tvTime);
        tvDays = (TextView) view.findViewById(R.id.tvDays);
        tvHideInfo = (TextView) view.findViewById(R.id.tvHideInfo);

        tvWhistle = (TextView) view.findViewById(R.id.tvWhistle);
        tvOpenDoor = (TextView) view.findViewById(R.id.tvOpenDoor);
        tvEvaluate = (TextView) view.findViewById(R.id.tvEvaluate);
        tvCancel = (TextView) view.findViewById(R.id.tvCancel);
        tvOpenDoorIng = (TextView) view.findViewById(R.id.tvOpenDoorIng);

        tvReturnCar = (TextView) view.findViewById(R.id.tvReturnCar);
        tvPayCloseDoor = (TextView) view.findViewById(R.id.tvPayCloseDoor);
        tvOrderPay = (TextView) view.findViewById(R.id.tvOrderPay);
        tvEvaluateS = (TextView) view.findViewById(R.id.tvEvaluateS);


        scrollView = (ScrollView) view.findViewById(R.id.scrolView);
        noDataLayout = (RelativeLayout) view.findViewById(R.id.rlNoData);

        llSelfReturnCar = (LinearLayout) view.findViewById(R.id.ll_self_return_car);
        tvCallTel = (TextView) view.findViewById(R.id.tv_call_tel);
        tvSelfCar = (TextView) view.findViewById(R.id.tv_self_car);

        tvSeeCarImg = (TextView) view.findViewById(R.id.tvSeeCarImg);
        layoutPwdLock = (RelativeLayout) view.findViewById(R.id.layout_pwd_lock);
        // The password row stays hidden until updateActionButtons finds a control password on the
        // order.
        layoutPwdLock.setVisibility(View.GONE);
        tvPwdLock = (TextView) view.findViewById(R.id.tv_pwd_lock);
        tvPwdLockValue = (TextView) view.findViewById(R.id.tv_pwd_lock_value);
        tvPwdLockGet = (TextView) view.findViewById(R.id.tv_pwd_lock_get);

        mainView = view.findViewById(R.id.main);

        // 取消还车按钮
        tvCancelRepayCar = (TextView) view.findViewById(R.id.tv_cancel_repay_car);
        tvChargeStatus = (TextView) view.findViewById(R.id.tv_charge_status);
        // The tutorial entry stays visible until the user closes it with mIvCloseTutorial, which
        // stores got_tutorial as true.
        rlGetTutorial.setVisibility(sharedPrefs.get("got_tutorial", false) ? View.GONE : View.VISIBLE);

        // Runs after every lookup above, because bindClickListeners dereferences these fields.
        bindClickListeners();
        // The phone-return waiting hint scrolls as a marquee.
        makeMarquee(tvTelReturnCarHide);
    }

    /**
     * Renders currentOrder in a fixed order: ignition label, phone-wait bar, exempt and charge
     * tags, car data, then pickup countdown or rental timer, then buttons and status text.
     * updateActionButtons runs late and may hide the content again for cancelled or paid orders.
     * With no order held, only the empty layout shows.
     */
    private void showOrderDetails() {
        // Resets the return button colour on every render, because opening the self-return panel
        // in onClickEvent sets its text colour to 0, which is fully transparent.
        tvReturnCar.setTextColor(getContext().getResources().getColor(R.color.color_rental_cal_bt));
        if (currentOrder != null) {
                /*
                * 根据开关状态改变开关按钮的文字显示
                * */
            if (currentOrder.getIsCarPowered() == 0) { // 车辆点火的按钮状态
                tvOpenDoorIng.setText("车辆点火");
                if (!OrderCache.contains(this.getActivity(), currentOrder.getOrderId() + "_show_car_powered") && !currentOrder.getOrderStatus().equals("已还车")) {
                    Intent it = new Intent(getActivity(), RemindCheckCarActivity.class);
                    it.putExtra("key_car_id", currentOrder.getCarId());
                    it.putExtra("key_order_id", currentOrder.getOrderId());
                    it.putExtra("key_car_plater_number", currentOrder.getCarNumber());
                    it.putExtra("key_matters", currentOrder.getFeedBackMarked());
                    it.putExtra("isShowView", true);
                    startActivity(it);
                    OrderCache.put(this.getActivity(), currentOrder.getOrderId() + "_show_car_powered", "true");
                }
            } else {
                tvOpenDoorIng.setText("开门");
            }

            // Runs before the rest so the phone-wait bar decides tutorial visibility for this
            // render.
            updateWaitTelView(currentOrder.getOrderId(), currentOrder.getReturnCarConfirm(), currentOrder.getOrderStatus());
            setContentVisible(true);

            //显示免检标签
            if ("1".equals(currentOrder.getIsFree())) {
                tvExemptCheck.setVisibility(View.VISIBLE);
            } else {
                tvExemptCheck.setVisibility(View.GONE);
            }

            // "0" makes the charge tag INVISIBLE, so it keeps its space; any other value shows it.
            if (currentOrder.getCarSpotConnectStatus().equals("0")) {
                tvChargeStatus.setVisibility(View.INVISIBLE);
            } else {
                tvChargeStatus.setVisibility(View.VISIBLE);
            }

            // 更新车牌号
            tvCarId.setText(currentOrder.getCarNumber());
            tvCarType.setVisibility(View.VISIBLE);
            // 更新车型
            tvCarType.setText(currentOrder.getManufacturerName() + currentOrder.getTypeName());
            // 更新剩余里程
            tvKm.setText(Html.fromHtml("当前续航里程约  <font color='#f8e81c'>" + currentOrder.getSurplusKms() + "km</font>"));

            String orderStatusStr = currentOrder.getOrderStatus(); // 已预约，已取车，已还车
            String returnCarConfirmStr = currentOrder.getReturnCarConfirm(); // 等待审查，已审查，已关门

            // Defaults of reservation time and pickup site; the returned branch below overwrites
            // both with return time and return site.
            tvGetCarTime.setText("预约时间：" + DateUtils.formatDateTime(currentOrder.getCreatedTime()));
            tvGetCarAddress.setText("取车地址：" + currentOrder.getRealityGetSiteName());
            // Reserved order: secondsBetween(currentTime, orderGetTime) is the number of seconds
            // left until the scheduled pickup, measured on the server clock. Inside the
            // reservation window the countdown ticks. Earlier than the window, a "取车 before HH:mm"
            // hint replaces the billing button. When the time has passed or data is missing,
            // ticking stops.
            if ("已预约".equals(orderStatusStr)) {
                tvGetCarTime.setText("预约时间：" + DateUtils.formatDateTime(currentOrder.getCreatedTime()));
                circleViewBlue.setVisibility(View.VISIBLE);
                circleViewKeepTime.setVisibility(View.GONE);
                tvDays.setVisibility(View.GONE);
                tvHideInfo.setText("取车倒计时");
                orderGetTime = currentOrder.getSchemingGetTime();//预约取车时间
                currentTime = currentOrder.getCurrentTime();//服务器上的当前时间
                reservedMinutes = currentOrder.getAppointmentTime();//预约时长
                if (!TextUtils.isEmpty(orderGetTime) && !TextUtils.isEmpty(currentTime)) {
                    // Example: reservation "30", scheduled 10:00:00, server 09:50:00 gives
                    // differTime 600. 30 * 60 = 1800 >= 600, so reservedSeconds is 1800,
                    // remainingSeconds is 1200, and the countdown starts at 600 seconds. At
                    // 09:20:00, 2400 > 1800 leads to the hint branch instead.
                    Long mTimedate = DateUtils.secondsBetween(currentTime, orderGetTime);
                    if (!TextUtils.isEmpty(reservedMinutes) && mTimedate > 0) {
                        int differTime = Integer.parseInt(mTimedate + "");
                        int reservedTime = Integer.parseInt(reservedMinutes);
                        if (reservedTime * 60 >= differTime) {

                            reservedSeconds = reservedTime * 60;
                            remainingSeconds = reservedTime * 60 - differTime;

                            // Removing before posting keeps each reload from stacking another
                            // task, which would make the clock tick more than once per second.
                            handler.removeCallbacks(countdownTask);
                            handler.postDelayed(countdownTask, 1000);

                            tvHideInfo.setText("取车倒计时");
                            tvParkHideInfo.setVisibility(View.GONE);
                            tvSelectBilling.setVisibility(View.VISIBLE);
                        } else {
                            tvSelectBilling.setVisibility(View.GONE);
                            tvParkHideInfo.setVisibility(View.VISIBLE);
                            handler.removeCallbacks(countdownTask);
                            tvParkHideInfo.setText(DateUtils.formatShortTime(orderGetTime) + "前取车");
                            tvHideInfo.setText("");
                        }
                    } else {
                        //停止走秒
                        handler.removeCallbacks(countdownTask);
                    }
                } else {
                    //停止走秒
                    handler.removeCallbacks(countdownTask);

                }
            } else {
                // Picked-up or returned order: the keep-time ring and tvDays show elapsed rental
                // time instead of the pickup countdown.
                tvSelectBilling.setVisibility(View.VISIBLE);
                tvGetCarTime.setText("取车时间：" + DateUtils.formatDateTime(currentOrder.getRealityGetTime()));

                handler.removeCallbacks(countdownTask);
                circleViewBlue.setVisibility(View.GONE);
                circleViewKeepTime.setVisibility(View.VISIBLE);
                tvHideInfo.setText("租车计时");

                tvDays.setVisibility(View.VISIBLE);
                if (orderStatusStr.equals("已取车")) {
                    String myCurrentTime = currentOrder.getCurrentTime();//服务器上的当前时间
                    String mytRealityGetTime = currentOrder.getRealityGetTime();//取车时间
                    if (!TextUtils.isEmpty(mytRealityGetTime)) {
                        // Elapsed seconds from pickup to server time. Example: 90061 gives days 1,
                        // remainder 3661, hour 1, minute 1; tvDays shows "+1" and the ring shows
                        // 3661 of the 86400 seconds in a day.
                        long mySecond = DateUtils.secondsBetween(mytRealityGetTime, myCurrentTime);
                        int days = 0;
                        int hour = 0;
                        int minute = 0;
                        int seconds = (int) mySecond;
                        try {
                            days = seconds / (24 * 60 * 60);
                            // The cast binds before %, so the int value is reduced modulo one day,
                            // then split into hours and minutes.
                            hour = (int) mySecond % 86400 / 3600;
                            minute = (int) mySecond % 86400 % 3600 / 60;
                        } catch (Exception ex) {
                        }
                        if (days > 0) {
                            tvDays.setText("+" + days);
                        } else {
                            tvDays.setText("");
                        }
                        tvTime.setText(DateUtils.formatHourMinute(hour, minute));
                        circleViewKeepTime.setProgress(86400, mySecond % 86400);
                    }
                }
                if (orderStatusStr.equals("已还车")) {
                    String mytRealityGetTime = currentOrder.getRealityGetTime();//取车时间
                    String myReturnTime = currentOrder.getRealityReturnTime();//还车时间
                    if (!TextUtils.isEmpty(myReturnTime)) {
                        // Same arithmetic as the picked-up case, but measured from pickup to
                        // return time, so the figure no longer grows after return.
                        long mySecond = DateUtils.secondsBetween(mytRealityGetTime, myReturnTime);
                        int days = 0;
                        int hour = 0;
                        int minute = 0;
                        int seconds = (int) mySecond;
                        try {
                            days = seconds / (24 * 60 * 60);
                            hour = (int) mySecond % 86400 / 3600;
                            minute = (int) mySecond % 86400 % 3600 / 60;
                        } catch (Exception ex) {
                        }
                        if (days > 0) {
                            tvDays.setText("+" + days);
                        } else {
                            tvDays.setText("");
                        }
                        tvTime.setText(DateUtils.formatHourMinute(hour, minute));
                        circleViewKeepTime.setProgress(86400, mySecond % 86400);
                    }
                    tvGetCarTime.setText("还车时间：" + DateUtils.formatDateTime(currentOrder.getRealityReturnTime()));
                    tvGetCarAddress.setText("还车地址：" + currentOrder.getRealityReturnSiteName());
                }
            }

            // Sets button visibility for both statuses. The cancel-return button is hidden here
            // and only shown again for a returned order waiting review that is not free.
            updateActionButtons(orderStatusStr, returnCarConfirmStr);
            tvCancelRepayCar.setVisibility(View.GONE);
            // Status text: picked up reads as in use; returned reads as under review while waiting
            // review or reviewed, and as awaiting payment once closed; any other status is shown
            // as sent.
            if (orderStatusStr.equals("已取车")) {
                tvStatus.setText("使用中");
                tvKm.setText(Html.fromHtml("当前续航里程约  <font color='#f8e81c'>" + currentOrder.getSurplusKms() + "km</font>"));
            } else if (orderStatusStr.equals("已还车")) {
                // Driven distance is the absolute difference of the odometer readings at pickup
                // and at return, as computed by AppUtils.
                String absKm = AppUtils.absoluteDifference(currentOrder.getKmsForGet(), currentOrder.getKmsForReturn());
                tvKm.setText(Html.fromHtml("行驶  <font color='#f8e81c'>" + absKm + "km</font>"));
                // 等待审查，已审查，已关门
                if (returnCarConfirmStr.equals("等待审查")) {
                    tvStatus.setText("正在审查");
                    // Free orders waiting review get no cancel-return option.
                    if ("1".equals(currentOrder.getIsFreeOrder())) {
                        // 免费但是未审核状态
                        tvCancelRepayCar.setVisibility(View.GONE);
                    } else {
                        tvCancelRepayCar.setVisibility(View.VISIBLE);
                    }
                } else if (returnCarConfirmStr.equals("已审查")) {
                    tvStatus.setText("正在审查");
                } else if (returnCarConfirmStr.equals("已关门")) {
                    tvStatus.setText("待付费");
                }
            } else {
                tvStatus.setText(orderStatusStr);
            }
        } else {
            setContentVisible(false);
        }
    }

    /*
    * 更新对应按钮的显示状态
    * */
    private void updateActionButtons(String orderStatusStr, String returnCarConfirmStr) {

        // 更新自动洗车（授权洗车/关闭授权洗车）
        boolean status = currentOrder.getPreWash();
        // The wash bar's label, colours and icon follow the order's preWash flag.
        updateAutoWashView(status);
        // 已还车并已关门底部不显示view
        if ("已还车".equals(orderStatusStr) && "已关门".equals(returnCarConfirmStr)) {
            rlAutoWashView.setVisibility(View.INVISIBLE);
        } else {
            rlAutoWashView.setVisibility(View.VISIBLE);
        }
        // Overrides the setContentVisible(true) from showOrderDetails: cancelled or paid orders
        // show the empty layout even though order data exists.
        if (!"已取消".equals(orderStatusStr) && !"已付费".equals(orderStatusStr)) {
            setContentVisible(true);
        } else {
            setContentVisible(false);
        }


        // Resets every action view before the status branches, so a button enabled for an earlier
        // status does not stay visible after the status changes. Only the whistle stays on by
        // default.
        llSelfReturnCar.setVisibility(View.GONE);
        tvEvaluateS.setVisibility(View.GONE);
        tvWhistle.setVisibility(View.VISIBLE);
        tvOpenDoor.setVisibility(View.GONE);
        tvEvaluate.setVisibility(View.GONE);
        tvCancel.setVisibility(View.GONE);
        tvOpenDoorIng.setVisibility(View.GONE);
        tvReturnCar.setVisibility(View.GONE);
        tvPayCloseDoor.setVisibility(View.GONE);
        tvOrderPay.setVisibility(View.GONE);
        tvEvaluateS.setText("车况反馈");

        String controlDoorPassword = currentOrder.getControlDoorPassword();//获取控车密码
        // The password row is shown whenever the order carries a password; the reserved and closed
        // branches below hide it again.
        if (!TextUtils.isEmpty(controlDoorPassword)) {
            layoutPwdLock.setVisibility(View.VISIBLE);
            tvPwdLockValue.setText(controlDoorPassword);
        }
        // Reserved: open door, pickup feedback and cancel.
        if ("已预约".equals(orderStatusStr)) {
            tvEvaluateS.setVisibility(View.GONE);
            tvOpenDoor.setVisibility(View.VISIBLE);
            tvEvaluate.setVisibility(View.VISIBLE);
            tvCancel.setVisibility(View.VISIBLE);
            layoutPwdLock.setVisibility(View.GONE);
        } else if ("已取车".equals(orderStatusStr)) {
            showPwdLockTip();
            tvOpenDoorIng.setVisibility(View.VISIBLE);
            tvEvaluateS.setVisibility(View.VISIBLE);
            tvReturnCar.setVisibility(View.VISIBLE);
            tvPayCloseDoor.setVisibility(View.VISIBLE);
        } else if ("已还车".equals(orderStatusStr)) {
            tvWhistle.setVisibility(View.GONE);
            // 等待审查，已审查，已关门
            if ("等待审查".equals(returnCarConfirmStr)) {
                //如果显示自助还车
                if (currentOrder.getIsSelfReturnCar().equals("1")) {
                    tvEvaluateS.setVisibility(View.VISIBLE);
                    tvEvaluateS.setText("照片重拍");
                }
                // Close door and the ignition/door toggle are offered after return only for orders
                // that are not free, both while waiting review and once reviewed.
                if (!"1".equals(currentOrder.getIsFreeOrder())) {
                    tvPayCloseDoor.setVisibility(View.VISIBLE);
                    tvOpenDoorIng.setVisibility(View.VISIBLE);
                }
            } else if ("已审查".equals(returnCarConfirmStr)) {
                // 免费订单不显示关门
                if (!"1".equals(currentOrder.getIsFreeOrder())) {
                    tvPayCloseDoor.setVisibility(View.VISIBLE);
                    tvOpenDoorIng.setVisibility(View.VISIBLE);
                }
            } else if ("已关门".equals(returnCarConfirmStr)) {
                layoutPwdLock.setVisibility(View.GONE);
                // Order type "5" hides the payment button even after the door is closed.
                if (currentOrder.getOrderType().equals("5")) {
                    tvOrderPay.setVisibility(View.GONE); // 隐藏订单支付
                } else {
                    tvOrderPay.setVisibility(View.VISIBLE); // 显示订单支付
                }
            }
        }
    }

    /**
     * Switches between the order scroll view with its timer frame and the empty layout. The
     * Boolean is unboxed, so a null argument throws.
     */
    private void setContentVisible(Boolean flag) {
        if (flag) {
            scrollView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            flCliView.setVisibility(View.VISIBLE);
        } else {
            scrollView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            flCliView.setVisibility(View.GONE);
        }
    }

    /**
     * The views passed "this" use the fragment itself as listener; onClickEvent handles their ids.
     * The remaining views get their own anonymous listeners here.
     */
    public void bindClickListeners() {
        tvExemptCheck.setOnClickListener(this);

        this.tvCallTel.setOnClickListener(this);
        this.tvSelfCar.setOnClickListener(this);
        this.tvWhistle.setOnClickListener(this);
        this.tvOpenDoor.setOnClickListener(this);
        this.tvEvaluate.setOnClickListener(this);
        this.tvCancel.setOnClickListener(this);
        this.tvOpenDoorIng.setOnClickListener(this);
        this.tvReturnCar.setOnClickListener(this);
        this.tvPayCloseDoor.setOnClickListener(this);
        this.tvOrderPay.setOnClickListener(this);
        this.tvEvaluateS.setOnClickListener(this);
        this.scrollView.setOnClickListener(this);
        this.tvSelectBilling.setOnClickListener(this);
        this.tvCancelRepayCar.setOnClickListener(this);// 取消还车按钮

        // Pull-to-refresh reloads only when connected. Otherwise the spinner is stopped at once,
        // because normally only loadOrder's callbacks stop it.
        refreshRoot.setRefreshListener(new PullRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh(PullRefreshView view) {
                if (NetworkUtil.isConnected(getActivity())) {
                    loadOrder();
                } else {
                    refreshRoot.stopRefreshing();
                }
            }
        });
        imgHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap shows the second guide picture; the next tap hides the image and
                // caches telephone + "selfReturnCar". The tvReturnCar toggle checks that same key,
                // so the guide stays hidden for this phone number.
                if (!imageToggled) {
                    imgHide.setImageResource(R.drawable.self_help_retun_car2);
                    imageToggled = true;
                } else {
                    imgHide.setVisibility(View.GONE);
                    OrderCache.put(getActivity(), UserSession.getInstance().getTelephone() + "selfReturnCar", "isShowSuccesd");
                }
            }
        });
        tvSeeCarImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the car's photos in a popup, or a toast when the order has none; nothing
                // happens while no order is loaded.
                if (currentOrder != null) {
                    ArrayList<ImageInfo> mCarImageList = currentOrder.getCarImages();
                    if (mCarImageList != null && mCarImageList.size() > 0) {
                        showPhotoPopup(mCarImageList);
                    } else {
                        ToastUtils.show(getActivity(), "暂无车辆图片");
                    }
                }
            }
        });

        // The send-password button is handled by onClickEvent like the views above.
        tvPwdLockGet.setOnClickListener(this);

        rlGetTutorial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent tutorialIntent = new Intent(getActivity(), WebActivity.class);
                tutorialIntent.putExtra("url", ApiUrls.tutorialUrl);
                startActivity(tutorialIntent);
            }
        });

        mIvCloseTutorial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores got_tutorial, which initViews and updateWaitTelView read to keep the
                // entry hidden afterwards.
                sharedPrefs.put("got_tutorial", true);
                rlGetTutorial.setVisibility(View.GONE);
            }
        });

        rlAutoWashView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When washing is already authorised, the close dialog opens; otherwise the
                // authorise popup opens. Both end in setAutoWash.
                boolean status = currentOrder.getPreWash();
                if (status) {
                    showAutoWashClosePopup();
                } else {
                    showAutoWashAuthPopup();
                }
            }
        });

        btTelReturnCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dial button on the phone-return waiting bar calls customer service.
                callCustomerService();
            }
        });
    }

    /**
     * Opens a full-screen, focusable popup with a swipeable pager of the car photos, labelled with
     * the one-based position over the total.
     */
    private void showPhotoPopup(final List<ImageInfo> data) {
        View contentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.photoview_popwindos, null);
        // An alpha of 230 out of 255 leaves the popup background slightly see-through.
        contentView.getBackground().setAlpha(230);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);

        // popupWindow has just been replaced by a new window, so isShowing is false here and the
        // setup branch runs.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            tvPager = (TextView) contentView.findViewById(R.id.tvPager);
            viewPager = (HackyViewPager) contentView.findViewById(R.id.view_pager);
            PhotoPagerAdapter photoPagerAdapter = new PhotoPagerAdapter(data);
            viewPager.setAdapter(photoPagerAdapter);
            // The pager opens on the first photo, so the label starts at "1/N"; onPageSelected
            // keeps it one-based, so the third of five photos reads "3/5".
            tvPager.setText("1/" + data.size());

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    tvPager.setText((position + 1) + "/" + data.size());
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            viewPager.setCurrentItem(0);

            // The content view is made focusable in touch mode so it receives the back key; the
            // key listener dismisses the popup and consumes the key.
            contentView.setFocusable(true);
            popupWindow.setTouchable(true);
            contentView.setFocusableInTouchMode(true);
            contentView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        CarRentalOrderFragment.this.popupWindow.dismiss();
                        return true;
                    }
                    return false;
                }
            });
            popupWindow.showAtLocation(scrollView, Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public void onClickEvent(View view) {
        // Every tap is ignored while no order is loaded; below, taps are dispatched by view id.
        if (currentOrder == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.tvWhistle: {
                //判断是否禁止鸣笛
                if (currentOrder.getWhistleState()) {
                    ToastUtils.show(getActivity(), "当前时间该租赁点禁止鸣笛~");
                } else {
                    EventTracker.onEvent(getActivity(), "evt_find_car");
                    if (OrderCache.contains(this.getActivity(), "mingdi")) {
                        String[] parts = ((String) OrderCache.get(this.getActivity(), "mingdi", "")).split("-");
                        if (parts[0].equals(currentOrder.getOrderId())) {
                            int cishu = Integer.parseInt(parts[1]);
                            if (cishu <= 3) {
                                long jiange = (new Date().getTime() - Long.parseLong(parts[2])) / 1000;
                                if (jiange > 10) {
                                    sendWhistleCommand();
                                } else {
                                    ToastUtils.show(getActivity(), "再次鸣笛请等待" + (10 - jiange) + "秒");
                                }
                            } else {
                                long jiange = (new Date().getTime() - Long.parseLong(parts[2])) / 1000;
                                if (jiange > 60) {
                                    sendWhistleCommand();
                                } else {
                                    ToastUtils.show(getActivity(), "再次鸣笛请等待" + (60 - jiange) + "秒");
                                }
                            }
                        } else {
                            // A stored entry for another order, or no entry at all, sends the
                            // whistle at once.
                            sendWhistleCommand();
                        }
                    } else {
                        sendWhistleCommand();
                    }
                }
                break;
            }
            case R.id.tvOpenDoor: {
                openDoor();
                break;
            }
            case R.id.tvOpenDoorIng: {
                // Not powered: sendOpenDoorCommand sends code "3" and reports the car as powered
                // on success. Powered: sendLockCommand sends code "6" and location type "2" is
                // reported.
                if (currentOrder.getIsCarPowered() == 0) {
                    sendOpenDoorCommand();//点火
                } else {
                    sendLockCommand();//开门
                    reportLocation("2");
                }
                break;
            }
            case R.id.tvEvaluateS: {
                if (currentOrder != null) {
                    String orderID = currentOrder.getOrderId();
                    // The choice depends on the label updateActionButtons set: "照片重拍" checks the
                    // review state before retaking return photos; any other label asks whether
                    // pickup feedback is allowed.
                    if (tvEvaluateS.getText().toString().equals("照片重拍")) {
                        checkReviewThenReturn();
                    } else {

                        requestPickCarFeedback();//调用车况反馈接口
                    }
                }

                break;
            }
            case R.id.tvEvaluate: {
                if (currentOrder != null) {
                    requestPickCarFeedback();
                }
                break;
            }
            case R.id.tvCancel: {
                EventTracker.onEvent(getActivity(), "evt_order_cancel");
                // Opens the cancel-reason screen for result code 804; an OK result reloads the
                // order.
                Intent it = new Intent(getActivity(), CancelOrderCauseActivity.class);
                it.putExtra("orderId", currentOrder.getOrderId());
                it.putExtra("carTypeName", currentOrder.getTypeName());
                it.putExtra("manufacturerName", currentOrder.getManufacturerName());
                it.putExtra("carNumber", currentOrder.getCarNumber());
                it.putExtra("carId", currentOrder.getCarId());
                startActivityForResult(it, 804);
                break;
            }
            case R.id.tvOrderPay: {

                // Returns early when AppUtils reports a rapid repeat tap, so the payment screen is
                // not opened twice.
                if (AppUtils.isRapidClick()) {
                    return;
                } else {
                    Intent it = new Intent(getActivity(), OrderDetailsRentCarPayActivity.class);
                    it.putExtra("plateNumber", currentOrder.getCarNumber());
                    it.putExtra("orderId", currentOrder.getOrderId());
                    it.putExtra("carId", currentOrder.getCarId());
                    startActivity(it);
                }

                break;
            }
            case R.id.tvPayCloseDoor: {
                // Sends the close command (code "7") and reports location type "3".
                sendCloseDoorCommand();
                reportLocation("3");
                break;
            }
            case R.id.tv_call_tel: {
                EventTracker.onEvent(getActivity(), "evt_telehone_call");
                if (AppUtils.isRapidClick()) {
                    return;
                }

                // Phone return: the fee check with isCharge "0" runs first, then the waiting-queue
                // popup.
                checkBillingBeforeAction(zeroCode,zeroType);
                break;
            }
            case R.id.tv_self_car: {
                EventTracker.onEvent(getActivity(), "evt_self_service");

                if (AppUtils.isRapidClick()) {
                    return;
                }

                // Self return: the fee check with isCharge "1" runs first, then the self-return
                // screen without photo retake.
                checkBillingBeforeAction(oneCode,oneType);
                break;
            }

            case R.id.tv_exempt_check: {
                // 免检车辆
                if (AppUtils.isRapidClick()) {
                    return;
                }
                // Exempt return: the fee check with isCharge "1" runs first, then
                // startExemptCheck.
                checkBillingBeforeAction(oneCode,threeType);
                break;
            }
            case R.id.tvReturnCar: {
                // When the car supports auto return, the button toggles the inline panel holding
                // the phone and self-return options; its text turns transparent while the panel is
                // open. Otherwise the panel collapses, and user type two pays through the
                // return-and-pay request while others go to the phone queue.
                if (currentOrder.getSupportAutoReturnCar()) {
                    if (llSelfReturnCar.getVisibility() == View.VISIBLE) {
                        llSelfReturnCar.setVisibility(View.GONE);
                        tvReturnCar.setTextColor(getContext().getResources().getColor(R.color.color_rental_cal_bt));

                    } else {
                        imgHide.setVisibility(OrderCache.contains(this.getActivity(), UserSession.getInstance().getTelephone() + "selfReturnCar") ? View.GONE : View.VISIBLE);
                        llSelfReturnCar.setVisibility(View.VISIBLE);
                        tvReturnCar.setTextColor(0);
                    }
                } else {
                    tvReturnCar.setTextColor(getContext().getResources().getColor(R.color.color_rental_cal_bt));
                    llSelfReturnCar.setVisibility(View.GONE);
                    if (UserSession.getInstance().isUserTypeTwo()) {
                        checkBillingBeforeAction(oneCode,twoType);
                    } else {
                        checkBillingBeforeAction(zeroCode,zeroType);
                    }
                }
                break;
            }

            case R.id.tv_pwd_lock_get: {
                String pwd = tvPwdLockValue.getText().toString();
                // With an empty password nothing happens. The countdown starts before the request
                // so the button is disabled at once; failures and server messages stop the timer
                // and enable the button again.
                if (!TextUtils.isEmpty(pwd)) {
                    startPwdCountdown();// 开始计时
                    MyApplication.getComponents().sendPwdToPhone(getActivity(), currentOrder.getOrderId(), pwd, new ApiCallback() {
                        @Override
                        public void onSuccess(BaseResponse data) {
                            pwdLockCount++;

                            if (pwdLockCount >= 3) {
                                ToastUtils.show(getActivity(), getString(R.string.pwd_lock_succ_msg3));
                            } else {
                                ToastUtils.show(getActivity(), getString(R.string.pwd_lock_succ_msg));
                            }
                        }

                        @Override
                        public void onFailure(String errorEvent, String message) {
                            stopPwdCountdown();
                            showNetworkError(getActivity());
                        }

                        @Override
                        public void showResponseMessage(BaseResponse data) {
                            ToastUtils.show(getActivity(), data.getResult().getMessage());
                            stopPwdCountdown();
                        }
                    });
                }
                break;
            }

            // 取消还车
            case R.id.tv_cancel_repay_car: {

                // Asks for confirmation before cancelling the return; the dialog cannot be
                // cancelled, so one of its two buttons must be chosen.
                CommonDialogBuilder builderCall = new CommonDialogBuilder(getActivity());

                builderCall.setMessage("取消还车后,订单将恢复计费");
                builderCall.setPositiveButton(R.string.dialog_positive_button_text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelReturnCar();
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

                break;
            }
            case R.id.scrolView: {
                String orderStatusStr = currentOrder.getOrderStatus(); // 已预约，已取车，已还车
                String returnCarConfirmStr = currentOrder.getReturnCarConfirm(); // 等待审查，已审查，已关门
                // Tapping the order card opens the payment details only for a returned order with
                // its door closed.
                if ("已还车".equals(orderStatusStr) && "已关门".equals(returnCarConfirmStr)) {
                    Intent intent = new Intent(getActivity(), OrderDetailsRentCarPayActivity.class);
                    intent.putExtra("plateNumber", currentOrder.getCarNumber());
                    intent.putExtra("orderId", currentOrder.getOrderId());
                    intent.putExtra("carId", currentOrder.getCarId());
                    startActivity(intent);
                }
                break;
            }
            case R.id.tv_select_billing: {
                // Blocked when the server disallows querying, or while tvHideInfo still reads the
                // pickup countdown label, which only a reserved order in its window has. Otherwise
                // the result is shown in a BillingQueryPopup.
                if (!canQueryBilling) {
                    ToastUtils.show(getActivity(), "本订单不可查询");
                    return;
                }
                if (tvHideInfo.getText().equals("取车倒计时")) {
                    ToastUtils.show(getActivity(), "尚未开始计费");
                    return;
                }
                showLoading2();
                MyApplication.getComponents().queryBilling(getActivity(), currentOrder.getOrderId(), new ApiCallback() {
                    @Override
                    public void onSuccess(BaseResponse data) {
                        dismissLoading();
                        CostInfo bean = (CostInfo) data;
                        CostInfo.CostDetail dataEntity = bean.getData();
                        BillingQueryPopup pop = new BillingQueryPopup(getActivity(), dataEntity);
                        pop.showAtLocation(scrollView, Gravity.CENTER, 0, 0);
                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {
                        dismissLoading();
                        ToastUtils.show(getActivity(), message);
                    }

                    @Override
                    public void showResponseMessage(BaseResponse data) {
                        dismissLoading();
                        ToastUtils.show(getActivity(), data.getResult().getMessage());
                    }
                }, CostInfo.class);
                break;
            }
        }
    }

    /**
     * Checks the pickup window for a reserved order, then opens the door either through the
     * check-car screen or directly. Any exception while checking (for example an unparsable
     * appointment length) is swallowed and the door opening still goes ahead.
     */
    private void openDoor() {
        EventTracker.onEvent(getActivity(), "evt_open_door");
        try {
            String orderStatusStr = currentOrder.getOrderStatus();
            if ("已预约".equals(orderStatusStr)) {
                String schemingGetTime = currentOrder.getSchemingGetTime();
                String currentTime = currentOrder.getCurrentTime();
                // Example: appointment "30" gives 1800 seconds; scheduled 10:00:00 with server
                // time 09:20:00 gives 2400 > 1800. The toast asks for pickup between 09:30 and
                // 10:00 (the end minus 1000 * 1800 ms), and the method returns without opening.
                long reservedBySEC = Integer.parseInt(currentOrder.getAppointmentTime()) * 60;
                long differenceBySEC = DateUtils.secondsBetween(currentTime, schemingGetTime);
                if (differenceBySEC > reservedBySEC) {
                    String prompt = "请在%s - %s之间取车";
                    long endTime = DateUtils.parseToMillis(schemingGetTime, "yyyy-MM-dd HH:mm:ss");
                    long startTime = endTime - 1000 * reservedBySEC;
                    ToastUtils.showLong(getContext(), String.format(prompt,
                            DateUtils.format(startTime, "HH:mm"),
                            DateUtils.format(endTime, "HH:mm")));
                    return;
                }
            }
        } catch (Exception ex) {
        }
        // With feedback enabled, the check-car screen opens for result 805, and an OK result calls
        // sendUnlockCommand(false). Otherwise the door is unlocked directly and the check-car
        // screen opens after success.
        if (UserSession.getInstance().isFeedBackOpen()) {
            showRemindCheckCar();
        } else {
            this.sendUnlockCommand(true);
        }
        // Location type "1" is reported right after the request starts, before the unlock result
        // arrives.
        reportLocation("1");
    }

    /**
     * Asks the server for the review state before a photo retake. State "0" opens the retake only
     * if the cached "countdown->" + orderId time is still in the future, otherwise it shows a
     * toast. State "3" reloads the order. Any other state clears that cache entry and opens the
     * retake.
     */
    private void checkReviewThenReturn() {
        HashMap<String, String> parms = new HashMap<>();
        parms.put("orderId", currentOrder.getOrderId());
        MyApplication.getComponents().checkReviewState(this.getActivity(), parms, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                StateHolder bean = (StateHolder) data;
                if (bean.getState().equals("0")) {
                    if (OrderCache.contains(CarRentalOrderFragment.this.getActivity(), "countdown->" + currentOrder.getOrderId())) {
                        String historyTime = (String) OrderCache.get(CarRentalOrderFragment.this.getActivity(), "countdown->" + currentOrder.getOrderId(), DateUtils.now());
                        if (!DateUtils.isBlank(historyTime)) {
                            // Seconds from now to the stored time: a time two minutes ahead gives
                            // 120 > 0 and opens the retake; a past time gives a negative value and
                            // falls through to the toast.
                            int time = (int) DateUtils.secondsBetween(DateUtils.now(), historyTime);
                            if (time > 0) {
                                startSelfReturnActivity(true);
                                return;
                            }
                        }
                    }
                    ToastUtils.show(getActivity(), "审核还未完成，您可以继续等待或先行离开");

                } else if (bean.getState().equals("3")) {
                    //刷新数据，重新判断
                    loadOrder();
                } else {

                    if (OrderCache.contains(CarRentalOrderFragment.this.getActivity(), "countdown->" + currentOrder.getOrderId())) {
                        OrderCache.remove(CarRentalOrderFragment.this.getActivity(), "countdown->" + currentOrder.getOrderId());
                    }
                    startSelfReturnActivity(true);
                }
            }
        }, StateHolder.class);
    }

    //调用取消还车接口
    private void cancelReturnCar() {
        // Sends customer id, order id and user token. On success it drops the phone-wait flag and
        // the cached countdown for the order, so the reload that follows shows no stale wait bar;
        // failures and server messages only toast.
        showLoading2();
        HashMap<String, String> params = new HashMap<>();
        params.put("customerId", UserSession.getInstance().getUserId());
        params.put("orderId", currentOrder.getOrderId());
        params.put("user_token", UserSession.getInstance().getUserToken());
        MyApplication.getComponents().cancelReturnCar(this.getActivity(), params, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {

                String orderId = currentOrder.getOrderId();

                // 如果是等待电话还车的订单则执行下面
                if (sharedPrefs.contains("waitTelPhone->" + orderId)) {
                    sharedPrefs.remove("waitTelPhone->" + orderId);
                }

                if (OrderCache.contains(CarRentalOrderFragment.this.getActivity(), "countdown->" + orderId)) {
                    OrderCache.remove(CarRentalOrderFragment.this.getActivity(), "countdown->" + orderId);
                }
                //刷新数据
                dismissLoading();
                loadOrder();
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                dismissLoading();
                ToastUtils.show(getActivity(), message);
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                dismissLoading();
                ToastUtils.show(getActivity(), data.getResult().getMessage());
            }
        }, FeedbackFlag.class);
    }

    //调用车况反馈接口
    private void requestPickCarFeedback() {
        // The server decides whether feedback is allowed. If so, PickCarFeedbackActivity opens
        // with the retake flag for result 802; otherwise the server's message is shown.
        showLoading2();
        HashMap<String, String> params = new HashMap<>();
        params.put("customerId", UserSession.getInstance().getUserId());
        params.put("orderId", currentOrder.getOrderId());
        MyApplication.getComponents().checkPickCarFeedback(this.getActivity(), params, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                dismissLoading();
                FeedbackFlag bean = (FeedbackFlag) data;
                if (bean.getCanFeedback()) {
                    Intent it = new Intent(getActivity(), PickCarFeedbackActivity.class);
                    it.putExtra("orderId", currentOrder.getOrderId());
                    it.putExtra("key_retake_pics", true);
                    startActivityForResult(it, 802);
                } else {
                    ToastUtils.show(getActivity(), bean.getResult().getMessage());
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                dismissLoading();
                ToastUtils.show(getActivity(), message);
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                dismissLoading();
                ToastUtils.show(getActivity(), data.getResult().getMessage());
            }
        }, FeedbackFlag.class);
    }

    /**
     * Return-and-pay request for the user-type-two route, carrying order, car and merchant ids.
     * Success toasts the server message and reloads; a failure only dismisses the loading
     * indicator.
     */
    private void requestCarPayment() {
        showLoading2();
        HashMap<String, String> params = new HashMap<>();
        params.put("customerId", UserSession.getInstance().getUserId());
        params.put("orderId", currentOrder.getOrderId());
        params.put("carId", currentOrder.getCarId());
        params.put("merchantId", currentOrder.getMerchantId());
        MyApplication.getComponents().returnCarAndPay(this.getActivity(), params, new ApiCallback() {
            @Override
            public void onFailure(String errorEvent, String message) {
                dismissLoading();
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                dismissLoading();
                ToastUtils.show(getActivity(), data.getResult().getMessage());
            }

            @Override
            public void onSuccess(BaseResponse data) {
                dismissLoading();
                ToastUtils.show(getActivity(), data.getResult().getMessage());
                loadOrder();
            }
        }, BaseResponse.class);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results arriving while no order is loaded are ignored.
        if (currentOrder == null) {
            return;
        }
        if (requestCode == 801) {
            // Self-return result (801): the order reloads whatever the result. On OK the
            // return-confirm command is sent, which is followed by the close command; loadOrder is
            // asynchronous, so that command still uses currentOrder as held now.
            loadOrder();

            // 自助还车成功后发送还车指令
            if (getActivity().RESULT_OK == resultCode) {
                sendReturnConfirmCommand();//调用还车接口
            }

        } else if (requestCode == 802) {
            if (getActivity().RESULT_OK == resultCode) {
                loadOrder();
                // The "_show_evaluate" marker written after a successful feedback makes
                // showRemindCheckCar pass isShowView on later door openings.
                OrderCache.put(getActivity(), currentOrder.getOrderId() + "_show_evaluate", "true");
            }
        } else if (requestCode == 805) {
            if (getActivity().RESULT_OK == resultCode) {
                // After the check-car screen (805), the password tip may show and the door unlocks
                // without opening the check-car screen again.
                showPwdLockTip();
                sendUnlockCommand(false);
            }
        } else if (requestCode == 803) {
            if (getActivity().RESULT_OK == resultCode) {
                loadOrder();
            }
        } else if (requestCode == 804) {
            if (getActivity().RESULT_OK == resultCode) {
                loadOrder();
            }
        }
    }

    private void refreshOrder() {
        loadOrder();
    }

    //获取订单详情
    public void loadOrder() {
        // Fetches the current rental order by customer id and user type. Every outcome dismisses
        // the loading indicator and stops the pull-refresh spinner.
        showLoading2();
        HashMap<String, String> params = new HashMap<>();
        params.put("customerId", UserSession.getInstance().getUserId());
        params.put("userType", UserSession.getInstance().getUserType() + "");
        MyApplication.getComponents().getCurrentRentalOrder(this.getActivity(), params, new ApiCallback() {
            @Override
            public void onFailure(String errorEvent, String message) {
                dismissLoading();
                if (refreshRoot != null) {
                    refreshRoot.stopRefreshing();
                }
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                dismissLoading();
                if (refreshRoot != null) {
                    refreshRoot.stopRefreshing();
                }
            }

            @Override
            public void onSuccess(BaseResponse data) {
                dismissLoading();
                if (refreshRoot != null) {
                    refreshRoot.stopRefreshing();
                }
                // A successful result stores the exempt flag, billing permission and fee info.
                // When no order comes back, the empty layout shows, the tutorial hides, and the
                // method returns before refreshDisplay, leaving currentOrder as it was.
                if (data.getResult().isSuccess()) {
                    CalculationResponse bean = (CalculationResponse) data;
                    OrderDetail mOrderRentalCarCurrentItem = bean.getData();
                    isExempt = bean.isIcCalCar();
                    canQueryBilling = bean.isNewVersion();
                    feeInfo = bean.getCalInfo();
                    if (mOrderRentalCarCurrentItem == null) {
                        setContentVisible(false);
                        rlGetTutorial.setVisibility(View.GONE);
                        return;
                    } else {
                        currentOrder = mOrderRentalCarCurrentItem;
                        // The red-packet lookup for the pickup site runs asynchronously after
                        // currentOrder is replaced.
                        loadRedLine(); // 加载红包
                    }
                } else {
                    // After an unsuccessful result, refreshDisplay below still runs and renders
                    // whatever currentOrder holds.
                    setContentVisible(false);
                }
                refreshDisplay();
            }
        }, CalculationResponse.class);
    }

    /**
     * 发送鸣笛命令
     */
    private void sendWhistleCommand() {
        // Builds the command envelope used by every car command here: device number, command code
        // "5", the fixed CheckOut value and the order id, sent as the "data" string with
        // customerID to the order's own server URL. If a JSONException is thrown it is only
        // printed, and the payload goes out as far as it was filled.
        showLoading2();
        HashMap<String, String> params = new HashMap<>();
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("DeviceNO", currentOrder.getDeviceNO());
            jsonobject.put("Order", "5");
            jsonobject.put("CheckOut", "123456");
            jsonobject.put("BookID", currentOrder.getOrderId());

        } catch (
                JSONException ex)

        {
            ex.printStackTrace();

        }

        params.put("data", jsonobject.toString());
        params.put("customerID", UserSession.getInstance().getUserId());

        MyApplication.getComponents().sendCarCommand(currentOrder.getHttpServerURL(), this.getActivity(), params, new ApiCallback() {

            @Override
            public void

            onFailure(String errorEvent, String message) {
                dismissLoading();
            }

            @Override

            public void showResponseMessage(BaseResponse

                                                    data) {
                dismissLoading();
            }

            @Override
            public void

            onSuccess(BaseResponse data) {
                // Updates the whistle throttle entry. For the same order the count goes up by one
                // with a new timestamp and no toast, for example "A-1-t" becomes "A-2-now". For
                // another order, or with no entry, it resets to count 1 and shows the success
                // toast.
                dismissLoading();
                try {
                    StringBuilder spStr = new StringBuilder();
                    spStr.append("呼叫");
                    spStr.append(currentOrder.getCarNumber());
                    spStr.append("成功");
                    if (OrderCache.contains(CarRentalOrderFragment.this.getActivity(), "mingdi")) {
                        String[] parts = ((String) OrderCache.get(CarRentalOrderFragment.this.getActivity(), "mingdi", "")).split("-");
                        if (parts[0].equals(currentOrder.getOrderId())) {
                            int cishu = Integer.parseInt(parts[1]);
                            OrderCache.put(CarRentalOrderFragment.this.getActivity(), "mingdi", currentOrder.getOrderId() + "-" + (cishu + 1) + "-" + new Date().getTime());

                        } else {
                            ToastUtils.show(getActivity(), spStr.toString());
                            OrderCache.put(CarRentalOrderFragment.this.getActivity(), "mingdi", currentOrder.getOrderId() + "-" + 1 + "-" + new Date().getTime());
                        }
                    } else {
                        OrderCache.put(CarRentalOrderFragment.this.getActivity(), "mingdi", currentOrder.getOrderId() + "-" + 1 + "-" + new Date().getTime());
                        ToastUtils.show(getActivity(), spStr.toString());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, EmptyResponse2.class);
    }

    /**
     * 发送指令6（按钮显示为"开门"时）
     */
    private void sendLockCommand() {
        // Same envelope as the whistle, with command code "6"; both the server message and the
        // success message are shown after re-decoding.
        showLoading2();

        HashMap<String, String> params = new HashMap<>();
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("DeviceNO", currentOrder.getDeviceNO());
            jsonobject.put("Order", "6");
            jsonobject.put("CheckOut", "123456");
            jsonobject.put("BookID", currentOrder.getOrderId());

        } catch (
                JSONException ex)

        {
            ex.printStackTrace();

        }
        params.put("data", jsonobject.toString());
        params.put("customerID", UserSession.getInstance().getUserId());
        MyApplication.getComponents().sendCarCommand(currentOrder.getHttpServerURL(), this.getActivity(), params, new ApiCallback() {
            @Override
            public void

            onFailure(String errorEvent, String message) {
                dismissLoading();
            }

            @Override

            public void showResponseMessage(BaseResponse

                                                    data) {
                dismissLoading();
                try {
                    // Turns each character back into one ISO-8859-1 byte and decodes those bytes
                    // as UTF-8, which recovers UTF-8 text that had been read as Latin-1.
                    // Characters outside Latin-1 become '?' bytes first.
                    String info = new String(data.getResult().getMessage().getBytes("ISO-8859-1"), "utf-8");
                    ToastUtils.show(getActivity(), info);
                } catch (
                        Exception ex

                        )

                {
                    ex.printStackTrace();

                }
            }

            @Override
            public void

            onSuccess(BaseResponse data) {
                dismissLoading();
                try {
                    String info = new String(data.getResult().getMessage().getBytes("ISO-8859-1"), "utf-8");
                    ToastUtils.show(getActivity(), info);
                } catch (
                        Exception ex

                        )

                {
                    ex.printStackTrace();

                }
            }
        }, EmptyResponse2.class);
    }

    /**
     * 发送关门命令
     */
    private void sendCloseDoorCommand() {
        // Command code "7". It is sent from the close button, after the return-confirm command,
        // and from the one-time close prompt.
        showLoading2();
        HashMap<String, String> params = new HashMap<>();
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("DeviceNO", currentOrder.getDeviceNO());
            jsonobject.put("Order", "7");
            jsonobject.put("CheckOut", "123456");
            jsonobject.put("BookID", currentOrder.getOrderId() + "");

        } catch (
                JSONException ex)

        {
            ex.printStackTrace();

        }

        params.put("data", jsonobject.toString());
        params.put("customerID", UserSession.getInstance().getUserId());

        MyApplication.getComponents().sendCarCommand(currentOrder.getHttpServerURL(), this.getActivity(), params, new ApiCallback() {
            @Override
            public void

            onFailure(String errorEvent, String message) {
                dismissLoading();
            }

            @Override

            public void showResponseMessage(BaseResponse

                                                    data) {
                dismissLoading();
                try {
                    String info = new String(data.getResult().getMessage().getBytes("ISO-8859-1"), "utf-8");
                    ToastUtils.show(getActivity(), info);
                } catch (
                        Exception ex

                        ) {
                    ex.printStackTrace();

                }
            }

            @Override
            public void

            onSuccess(BaseResponse data) {
                dismissLoading();
                try {
                    String info = new String(data.getResult().getMessage().getBytes("ISO-8859-1"), "utf-8");
                    ToastUtils.show(getActivity(), info);
                } catch (
                        Exception ex

                        )

                {
                    ex.printStackTrace();

                }
            }
        }, EmptyResponse2.class);
    }

    /**
     * 发送开门命令
     */
    private void sendUnlockCommand(boolean isShowOpenHide) {
        // Command code "8", plus top-level orderID, car_ID, merchantID and carid (which carries
        // the plate number). isShowOpenHide is true on the direct path from openDoor, so the
        // check-car screen opens after success; the 805 path passes false because that screen was
        // already shown.
        showLoading2();
        HashMap<String, String> params = new HashMap<>();
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("DeviceNO", currentOrder.getDeviceNO());
            jsonobject.put("Order", "8");
            jsonobject.put("CheckOut", "123456");
            jsonobject.put("BookID", currentOrder.getOrderId());

        } catch (JSONException ex) {
            ex.printStackTrace();

        }

        params.put("data", jsonobject.toString());
        params.put("customerID", UserSession.getInstance().getUserId());
        params.put("orderID", currentOrder.getOrderId());
        params.put("car_ID", currentOrder.getCarId());
        params.put("carid", currentOrder.getCarNumber());
        params.put("merchantID", currentOrder.getMerchantId());

        MyApplication.getComponents().sendCarCommand(currentOrder.getHttpServerURL(), this.getActivity(), params, new ApiCallback() {
            @Override
            public void

            onFailure(String errorEvent, String message) {
                // The failure message is toasted only for this command; the other car commands
                // just dismiss the loading indicator.
                dismissLoading();
                ToastUtils.show(getActivity(), message);
            }

            @Override

            public void showResponseMessage(BaseResponse

                                                    data) {
                dismissLoading();
                try {
                    String info = new String(data.getResult().getMessage().getBytes("ISO-8859-1"), "utf-8");
                    ToastUtils.show(getActivity(), info);
                } catch (
                        Exception ex

                        )

                {
                    ex.printStackTrace();

                }
            }

            @Override
            public void

            onSuccess(BaseResponse data) {
                dismissLoading();
                try {
                    String info = new String(data.getResult().getMessage().getBytes("ISO-8859-1"), "utf-8");
                    ToastUtils.show(getActivity(), info);
                    // A reload is requested before the check-car screen opens; that screen is
                    // started without a result and reads currentOrder as still held.
                    loadOrder();

                    if (isShowOpenHide && currentOrder != null) {
                        Intent it = new Intent(getActivity(), RemindCheckCarActivity.class);
                        it.putExtra("key_car_id", currentOrder.getCarId());
                        it.putExtra("key_order_id", currentOrder.getOrderId());
                        it.putExtra("key_car_plater_number", currentOrder.getCarNumber());
                        it.putExtra("key_matters", currentOrder.getFeedBackMarked());
                        it.putExtra("isShowView", true);
                        startActivity(it);
                    }

                } catch (
                        Exception ex

                        )

                {
                    ex.printStackTrace();

                }
            }
        }, EmptyResponse2.class);
    }

    private void showRemindCheckCar() {
        // Opens the check-car screen for result 805. isShowView is set only when the order has the
        // "_show_evaluate" marker left by a successful feedback.
        if (currentOrder != null) {
            Intent it = new Intent(getActivity(), RemindCheckCarActivity.class);
            it.putExtra("key_car_id", currentOrder.getCarId());
            it.putExtra("key_order_id", currentOrder.getOrderId());
            it.putExtra("key_car_plater_number", currentOrder.getCarNumber());
            it.putExtra("key_matters", currentOrder.getFeedBackMarked());
            if (OrderCache.contains(this.getActivity(), currentOrder.getOrderId() + "_show_evaluate")) {
                it.putExtra("isShowView", true);
            }
            startActivityForResult(it, 805);
        }
    }

    /**
     * 发送订单消息到服务器
     */
    private void submitOrderInfo() {
        // Posts the order and car description. Success shows the server message in a dialog and
        // reloads; a failure is silent.
        HashMap<String, String> params = new HashMap<>();
        params.put("customerId", UserSession.getInstance().getUserId());
        params.put("orderId", currentOrder.getOrderId());
        params.put("carTypeName", currentOrder.getTypeName());
        params.put("manufacturerName", currentOrder.getManufacturerName());
        params.put("carNumber", currentOrder.getCarNumber());
        params.put("carId", currentOrder.getCarId());
        MyApplication.getComponents().submitOrderInfo(this.getActivity(), params, new ApiCallback() {
            @Override
            public void onFailure(String errorEvent, String message) {
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                ToastUtils.show(getActivity(), data.getResult().getMessage());
            }

            @Override
            public void onSuccess(BaseResponse data) {
                showHideDialog(data.getResult().getMessage());
                loadOrder();
            }
        }, BaseResponse.class);

    }

    /**
     * 电话还车
     */
    private void requestReturnByPhone(final String tel) {
        // Registers a phone return for the selected city. Only on success is the "waitTelPhone->"
        // flag set, the number dialled and the order reloaded; that flag then lets
        // updateWaitTelView show the waiting bar.
        HashMap<String, String> params = new HashMap<>();
        params.put("customerId", UserSession.getInstance().getUserId());
        params.put("orderId", currentOrder.getOrderId());
        params.put("returnCity", MyApplication.getInstance().getSelectedCity());
        MyApplication.getComponents().returnCarByPhone(this.getActivity(), params, new ApiCallback() {
            @Override
            public void onFailure(String errorEvent, String message) {
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                ToastUtils.show(getActivity(), data.getResult().getMessage());
            }

            @Override
            public void onSuccess(BaseResponse data) {
                //记录当前用户拨打的电话订单号
                sharedPrefs.put("waitTelPhone->" + currentOrder.getOrderId(), true);
                //启动拨打电话功能
                IntentHelper.dialPhone((Context) getActivity(), tel);
                // 更新当前订单列表
                refreshOrder();

            }
        }, BaseResponse.class);
    }

    /**
     * 关门提示对话框，每个订单只显示一次（通过缓存记录），确认后发送关门指令
     */
    private void updateAutoWashViewDialog() {
        // The cache key is written only on confirm, so dismissing the prompt lets it appear again
        // on the next call.
        if (!OrderCache.contains(this.getActivity(), currentOrder.getOrderId() + "_show_tel")) {
            PromptDialog commdialog = new PromptDialog(getActivity(), new PromptDialog.DialogListener() {
                @Override
                public void onButtonClick(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        dialog.dismiss();
                        OrderCache.put(CarRentalOrderFragment.this.getActivity(), currentOrder.getOrderId() + "_show_tel", "true");
                        sendCloseDoorCommand();
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            commdialog.setMessage(getResources().getString(R.string.close_door_window_txt));
            commdialog.setCancelText(getResources().getString(R.string.close_door_fire_btn));
            commdialog.setSubmitText("");
            commdialog.setIcon(getResources().getDrawable(R.drawable.img_remind_article_default));
            commdialog.show();

        }
    }

    /**
     * 显示等待队列
     */
    public void showWaitQueuePopup(ServicePhoneResponse data, int waitNuber) {

        final String tel = data.getPhone();
        // The popup shows the service number and the queue length. Confirm opens self return
        // without photo retake; exit registers a phone return and dials that number.
        TelReturnCarPopup pop = new TelReturnCarPopup(getActivity(),
                tel,
                waitNuber);
        pop.showAtLocation(mainView, Gravity.CENTER, 0, 0);
        pop.setListener(new TelReturnCarPopup.OnTelClickListener() {
            @Override
            public void onConfirm() {
                startSelfReturnActivity(false);
            }

            @Override
            public void onExit() {
                requestReturnByPhone(tel);
            }
        });
    }

    /**
     * 加载等待队列和弹出等待队列
     */
    public void loadWaitCountAndShowPopup() {
        // Chains two requests: the service phone first, then the waiting queue. The loading
        // indicator closes once the phone arrives. If the queue request fails or returns a
        // message, the popup still shows with a count of 0; if the phone request fails, nothing
        // shows.
        showLoading2();
        MyApplication.getComponents().getServicePhone(getContext(), new ApiCallback() {

            @Override
            public void onSuccess(BaseResponse data) {

                final ServicePhoneResponse response = (ServicePhoneResponse) data;

                dismissLoading();
                // 每次重新请求等待队列的接口
                MyApplication.getComponents().getWaitQueue(getContext(), new ApiCallback() {
                    @Override
                    public void onSuccess(BaseResponse data) {
                        RecordListResult waitList = (RecordListResult) data;
                        if (waitList != null && waitList.getList() != null && waitList.getList().size() > 0) {
                            // Adds up countCalls over the queue entries named "还车". Example:
                            // entries 还车 3, another queue 5, 还车 2 give 5.
                            int count = 0;
                            for (int i = 0; i < waitList.getList().size(); i++) {
                                if ("还车".equals(((QueueInfo) waitList.getList().get(i)).getQname())) {
                                    count += ((QueueInfo) waitList.getList().get(i)).getCountCalls();
                                }
                            }
                            showWaitQueuePopup(response, count);
                        } else {
                            showWaitQueuePopup(response, 0);
                        }
                    }

                    @Override
                    public void showResponseMessage(BaseResponse data) {

                        super.showResponseMessage(data);

                        showWaitQueuePopup(response, 0);
                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {

                        super.onFailure(errorEvent, message);

                        showWaitQueuePopup(response, 0);
                    }

                });
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                dismissLoading();
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                dismissLoading();
            }
        });
    }

    //显示提示信息
    private void showHideDialog(String hideText) {
        // A centred single-button dialog that back or outside taps cannot dismiss.
        final CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(getActivity());
        builder.setGravity(CommonDialog.CommonDialogBuilder.GRAVITY_CENTER);
        builder.setMessage(hideText);
        builder.setPositiveButton(R.string.dialog_positive_button_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        Dialog mDialog = builder.create();
        mDialog.setCancelable(false);
        mDialog.show();

    }

    /**
     * Builds a fee popup of popupWidth pixels, filled by fillFeeText from feeInfo and placed at
     * the right-top of anchorView with the stored offsets.
     */
    private void showFeePopup(SpannableString ss) {
        LinearLayout contentView = new LinearLayout(getContext());
        contentView.setBackgroundResource(R.drawable.bg_hui_pop);
        TextView tv = new TextView(getContext());
        tv.setTextColor(getActivity().getResources().getColor(R.color.color_gray_one));
        tv.setTextSize(14f);
        tv.setPadding(10, 10, 10, 10);
        fillFeeText(tv);
        contentView.addView(tv);

        final PopupWindow huiPopWind = new PopupWindow(contentView, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        huiPopWind.setBackgroundDrawable(new BitmapDrawable());
        contentView.setFocusable(true);
        huiPopWind.setTouchable(true);
        contentView.setFocusableInTouchMode(true);
        huiPopWind.showAtLocation(anchorView, Gravity.RIGHT | Gravity.TOP, popupOffsetX, popupOffsetY);
    }

    /**
     * Joins six text parts and styles three of them by their cumulative offsets. Example: txt1 has
     * 4 characters; if txt2 has 6, the red span covers [4, 10); txt3 adds 2, so the site span
     * starts at 12; the price span starts after the 5 characters of txt5.
     */
    private void fillFeeText(TextView tv) {
        if (feeInfo != null) {

            String txt1 = "本车辆在";
            String txt2 = DateUtils.formatTimeText(feeInfo.getCalTimecost()) + "前";
            String txt3 = "还至";
            String txt4 = feeInfo.getEndSiteName();
            String txt5 = ",租车费用";
            String txt6 = "仅收" + feeInfo.getCalPrice() + "元";

            SpannableString spanttt = new SpannableString(txt1 + txt2 + txt3 + txt4 + txt5 + txt6);
            spanttt.setSpan(new RedClickableSpan(txt2), txt1.length(), txt1.length() + txt2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanttt.setSpan(new BlueClickableSpan(txt4), txt1.length() + txt2.length() + txt3.length(), txt1.length() + txt2.length() + txt3.length() + txt4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanttt.setSpan(new BlueClickableSpan(txt6), txt1.length() + txt2.length() + txt3.length() + txt4.length() + txt5.length(), txt1.length() + txt2.length() + txt3.length() + txt4.length() + txt5.length() + txt6.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tv.setText(spanttt);
        }
    }

    private void showPwdLockTip() {
        // The first-use flag is cleared before the popup shows, so the tip appears at most once
        // per preference file, and only when the order has a control password.
        PrefsStore preUtil = new PrefsStore(MyApplication.getInstance().getApplicationContext(), "midaria_sp");
        // The first-use flag for the password tip lives in the "midaria_sp" preference file,
        // separate from sharedPrefs.
        boolean isFirst = preUtil.get(PREF_KEY_FIRST_PWD_LOCK, true);
        if (currentOrder != null) {
            String controlDoorPassword = currentOrder.getControlDoorPassword();//获取控车密码
            if (!TextUtils.isEmpty(controlDoorPassword) && isFirst) {
                preUtil.put(PREF_KEY_FIRST_PWD_LOCK, false);
                PwdLockClingPopup pop = new PwdLockClingPopup(getActivity(), tvPwdLock);
                pop.showAtLocation(mainView, Gravity.CENTER, 0, 0);
            }
        }
    }

    private void startPwdCountdown() {
        // The button stays disabled until the timer finishes or stopPwdCountdown runs.
        pwdCountDownTimer.start();
        tvPwdLockGet.setEnabled(false);
    }

    private void stopPwdCountdown() {
        // Cancels the timer, enables the button and restores its label, since a cancelled timer
        // never reaches onFinish.
        pwdCountDownTimer.cancel();
        tvPwdLockGet.setEnabled(true);
        tvPwdLockGet.setText(R.string.send_pwd_to_phone);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping the password timer here leaves the send button enabled when the user comes
        // back.
        stopPwdCountdown();
        // The pickup countdown is posted again by loadOrder on resume.
        handler.removeCallbacks(countdownTask);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads on every resume; on first display this follows the load already started in
        // onViewCreated, so two requests go out.
        loadOrder();

    }

    /**
     * 免检检查
     */
    private void startExemptCheck() {
        // Reads whether the exempt-return agreement has been read: "0" opens the agreement screen,
        // any other value opens the exempt return screen with order id, device number and server
        // URL for result 803.
        MyApplication.getComponents().getExemptReadStatus(getContext(), UserSession.getInstance().getUserId(), new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                // 根据状态是否已阅来判断进入哪个页面
                ReadStatus bean = (ReadStatus) data;
                String code = bean.getIsRead();
                if ("0".equals(code)) {
                    startActivity(new Intent(getActivity(), ExemptCheckDealDialogActivity.class));
                } else {
                    if (currentOrder != null) {
                        Intent it = new Intent(getActivity(), ExemptCheckReturnCarActivity.class);
                        it.putExtra("orderId", currentOrder.getOrderId());
                        it.putExtra("orderDeviceNo", currentOrder.getDeviceNO());
                        it.putExtra("orderHttpServerUrl", currentOrder.getHttpServerURL());
                        startActivityForResult(it, 803);
                    }
                }
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                super.showResponseMessage(data);
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                super.onFailure(errorEvent, message);
            }
        }, ReadStatus.class);
    }

    /**
     * Asks checkReturnFee whether this return costs extra. A cross-city fee or a return fee shows
     * a non-cancelable dialog listing the site and fees: confirm continues to dispatchRentCarType,
     * cancel stops. With no fee, the route continues at once.
     */
    private void checkBillingBeforeAction(String isCharge, final int rentCarType) {
        HashMap<String, String> parm = new HashMap<>();
        parm.put("orderId", currentOrder.getOrderId());
        parm.put("customerId", UserSession.getInstance().getUserId());
        parm.put("returnCity", MyApplication.getInstance().getSelectedCity());
        parm.put("isCharge", isCharge);
        MyApplication.getComponents().checkReturnFee(getContext(), parm, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                ReturnSiteInfo bean = (ReturnSiteInfo) data;
                if (bean.getIsCityCircle() ||
                        bean.getIsCarFee()) {
                    //弹出收费弹框
                    final CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(getActivity());

                    builder.setTitle("本次还车收取服务费提醒");//标题
                    StringBuffer sbHideMsg = new StringBuffer();
                    sbHideMsg.append("还车点位：" + bean.getSiteName() + "\n");
                    // Each fee line is added only when its flag and amount are present. Example:
                    // return fee "10" and cross-city amount 20 give the site line, then
                    // "还车服务费：10元" and "跨城服务费：20元".
                    if (bean.getIsCarFee() && !TextUtils.isEmpty(bean.getReturnCarFee())) {
                        sbHideMsg.append("\n还车服务费：" + bean.getReturnCarFee() + "元\n");
                    }
                    if (bean.getIsCityCircle() && bean.getChargeInfo() != null) {
                        sbHideMsg.append("\n跨城服务费：" + bean.getChargeInfo().getAmount() + "元");
                    }
                    builder.setMessage(sbHideMsg);
                    builder.setPositiveButton(R.string.dialog_positive_button_text, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            dispatchRentCarType(rentCarType);
                        }
                    });
                    builder.setNegativeButton(R.string.dialog_negative_button_text, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeTextColor(Color.parseColor("#97abc5"));
                    Dialog mDialog = builder.create();
                    mDialog.setCancelable(false);
                    mDialog.show();
                } else {
                    dispatchRentCarType(rentCarType);
                }
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                super.showResponseMessage(data);
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                super.onFailure(errorEvent, message);
            }
        }, ReturnSiteInfo.class);
    }

    private void dispatchRentCarType(int rentCarType) {
        // Maps the route codes: 0 to the phone queue popup, 1 to self return without retake, 2 to
        // return-and-pay, 3 to the exempt check; any other value does nothing.
        switch (rentCarType) {
            case zeroType:
                loadWaitCountAndShowPopup();
                break;
            case oneType:
                startSelfReturnActivity(false);
                break;
            case twoType:
                requestCarPayment();
                break;
            case threeType:
                startExemptCheck();
                break;
        }
    }
    /*
    * 自动洗车弹窗
    * */
    private void showAutoWashAuthPopup() {
        // Confirming sends preWash "1".
        CarWashPopup pop = new CarWashPopup(getActivity());
        pop.showAtLocation(mainView, Gravity.CENTER, 0, 0);
        pop.setOnCarWashClickListener(new CarWashPopup.OnCarWashClickListener() {
            @Override
            public void onCarWashConfirm() {
                setAutoWash("1");
            }
        });
    }
    /*
    * 关闭洗车弹窗
    * */
    private void showAutoWashClosePopup() {
        // Confirming sends preWash "0".
        CarWashDialogPopup pop = new CarWashDialogPopup(getActivity());
        pop.showAtLocation(mainView, Gravity.CENTER, 0, 0);
        pop.setListener(new CarWashDialogPopup.OnCarWashClickListener() {
            @Override
            public void onConfirm() {
                setAutoWash("0");
            }
        });
    }

    // 根据预洗车的状态更新对应的View，true 已授权状态， false 未授权状态
    private void updateAutoWashView(boolean isOpen) {
        // Background, label, text colour and icon are swapped together, so the bar always shows
        // one consistent state.
        if (isOpen) {
            rlAutoWashView.setBackgroundResource(R.drawable.shape_bg_auto_wash_accredit);
            tvAutoWashAccredit.setText("关闭授权洗车");
            imgAutoWash.setBackgroundResource(R.drawable.icon_order_more_close);
            tvAutoWashAccredit.setTextColor(getResources().getColor(R.color.white));

        } else {
            rlAutoWashView.setBackgroundResource(R.drawable.shape_bg_auto_wash_accredit_open);
            tvAutoWashAccredit.setText("开启授权洗车");
            tvAutoWashAccredit.setTextColor(getResources().getColor(R.color.color_auto_wash_open));
            imgAutoWash.setBackgroundResource(R.drawable.icon_order_more_open);

        }

    }

    // 发送预洗车请求
    private void setAutoWash(final String preWash) {

        // Sends the new preWash value. Success toasts and reloads, so the wash bar follows the
        // server; failures and server messages only toast.
        HashMap<String, String> parm = new HashMap<>();
        parm.put("customerId", UserSession.getInstance().getUserId());
        parm.put("orderId", currentOrder.getOrderId());
        parm.put("preWash", preWash);
        MyApplication.getComponents().setPreWash(getActivity(), parm, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                ToastUtils.show(getActivity(), data.getResult().getMessage());
                // 刷新订单
                loadOrder();
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                ToastUtils.show(getActivity(), data.getResult().getMessage());

            }

            @Override
            public void onFailure(String errorEvent, String message) {
                ToastUtils.show(getActivity(), message);
            }
        }, BaseResponse.class);
    }

    // 租车联系客服
    public void callCustomerService() {
        // Fetches the customer service number and dials it; failures only dismiss the loading
        // indicator.
        showLoading2();
        MyApplication.getComponents().getServicePhone(getContext(), new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {

                dismissLoading();
                ServicePhoneResponse response = (ServicePhoneResponse) data;
                IntentHelper.dialPhone((Context) getActivity(), response.getPhone());
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                dismissLoading();
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                dismissLoading();
            }
        });
    }

    /**
     * Styles the site and price parts of the fee text in bold blue without underline; taps have no
     * effect.
     */
    private class BlueClickableSpan extends ClickableSpan {
        private String text;

        public BlueClickableSpan(String clickString) {
            this.text = clickString;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getActivity().getResources().getColor(R.color.color_blue_one));
            ds.setFakeBoldText(true);
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {

        }
    }

    /**
     * Styles the deadline part of the fee text in bold red without underline; taps have no effect.
     */
    private class RedClickableSpan extends ClickableSpan {
        private String text;

        public RedClickableSpan(String clickString) {
            this.text = clickString;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getActivity().getResources().getColor(R.color.color_red_one));
            ds.setFakeBoldText(true);
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {

        }
    }

    /**
     * 设置TextView参数，实现文字跑马灯
     */
    private void makeMarquee(TextView tv) {
        // A marquee only scrolls when the text is single-line and the view is selected, so both
        // are set along with focusability.
        tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tv.setSingleLine(true);
        tv.setSelected(true);
        tv.setFocusable(true);
        tv.setFocusableInTouchMode(true);
    }

    /**
     * Each tick shows the whole seconds left on the send button; finishing enables the button and
     * restores its label.
     */
    private class PwdCountDownTimer extends CountDownTimer {
        public PwdCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tvPwdLockGet.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            tvPwdLockGet.setEnabled(true);
            tvPwdLockGet.setText(R.string.send_pwd_to_phone);
        }
    }

    /**
     * Creates one PhotoView per page on demand, loads the image from getFastdfsUrl through
     * ImageLoader2 and adds it to the container. The page key is the view itself, so
     * isViewFromObject compares identity and destroyItem removes that view.
     */
    class PhotoPagerAdapter extends PagerAdapter {

        private List<ImageInfo> photos;

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = createPhotoItem(container, position);
            return view;
        }

        public PhotoPagerAdapter(List<ImageInfo> data) {
            photos = data;
        }

        @Override
        public int getCount() {
            return photos.size();
        }

        public View createPhotoItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            ImageLoader2.display(photos.get(position).getFastdfsUrl(), photoView);
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * ====================以下是电话还车====================
     */

    /**
     * 更新电话还车控件的状态（待审查(订单状态 && 车况 )
     */
    private void updateWaitTelView(String orderId, String returnCarConfirm, String orderStatus) {

        // 判断是否显示正在待审查
        boolean isShowWaitTelView = sharedPrefs.get("waitTelPhone->" + orderId, false);

        // 如果有电话还车浮层显示，也有审查还车浮层显示则显示电话还车的页面，否则不显示
        if (isShowWaitTelView && isWaitingReviewOnTrip(returnCarConfirm, orderStatus)) {
            rlTelReturnCarView.setVisibility(View.VISIBLE);
            rlGetTutorial.setVisibility(View.GONE);
        } else {
            rlTelReturnCarView.setVisibility(View.GONE);
            rlGetTutorial.setVisibility(sharedPrefs.get("got_tutorial", false) ? View.GONE : View.VISIBLE);
            if (sharedPrefs.contains("waitTelPhone->" + orderId)) {
                sharedPrefs.remove("waitTelPhone->" + orderId);
            }
        }
    }

    /**
     * 是否处于待审查
     */
    private boolean isWaitingReviewOnTrip(String returnCarConfirm, String orderStatus) {
        // True only for a picked-up order waiting review; the constants come first, so null
        // arguments give false.
        return "等待审查".equals(returnCarConfirm) && "已取车".equals(orderStatus);
    }

    private void startSelfReturnActivity(boolean isRetakePics) {
        // Opens the self-return screen for result 801, carrying the order id, retake flag, return
        // time limit, device number, server URL and plate number.
        Intent itSelf = new Intent(getContext(), NewSelfReturnCarActivity.class);
        itSelf.putExtra("orderId", currentOrder.getOrderId());
        itSelf.putExtra("key_retake_pics", isRetakePics);
        itSelf.putExtra("key_time_count_down", currentOrder.getTimeLimitOfReturnCar());
        itSelf.putExtra("key_device_no", currentOrder.getDeviceNO());
        itSelf.putExtra("key_http_server_url", currentOrder.getHttpServerURL());
        itSelf.putExtra("key_car_number", currentOrder.getCarNumber());
        startActivityForResult(itSelf, 801);
    }

    /**
     * 上传当前所处的位置等数据
     */
    private void reportLocation(String type) {
        // Reports the selected city, location, phone and push registration id with a locate type:
        // "1" on opening the door, "2" on the powered door toggle, "3" on close. If a lookup
        // throws, the map is sent as far as it was filled, or as null when nothing was filled;
        // responses are ignored.
        HashMap<String, String> param = null;
        try {
            String city = MyApplication.getInstance().getSelectedCity();
            LatLng latLng = MyApplication.getInstance().getLocation();
            param = new HashMap<>();
            param.put("customerId", UserSession.getInstance().getUserId());
            param.put("phone", UserSession.getInstance().getTelephone());
            param.put("city", city);
            param.put("lat", latLng.latitude + "");
            param.put("lng", latLng.longitude + "");
            param.put("deviceToken", PushAgent.getInstance(getActivity()).getRegistrationId());
            param.put("locateType", type);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        MyApplication.getComponents().uploadLocation(this.getActivity(), param, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
            }

            @Override
            public void onFailure(String errorEvent, String message) {
            }
        }, BaseResponse.class);
    }

    /**
     * 自助还车成功后发送指令4，无论结果如何再发送关门指令
     */
    private void sendReturnConfirmCommand() {
        // No loading indicator is shown for command code "4". Every callback, including failure,
        // calls sendCloseDoorCommand, so the close command always follows.
        HashMap<String, String> params = new HashMap<>();
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("DeviceNO", currentOrder.getDeviceNO());
            jsonobject.put("Order", "4");
            jsonobject.put("CheckOut", "123456");
            jsonobject.put("BookID", currentOrder.getOrderId());

        } catch (
                JSONException ex)

        {
            ex.printStackTrace();

        }
        params.put("data", jsonobject.toString());
        params.put("customerID", UserSession.getInstance().getUserId());
        MyApplication.getComponents().sendCarCommand(currentOrder.getHttpServerURL(), this.getActivity(), params, new ApiCallback() {
            @Override
            public void

            onFailure(String errorEvent, String message) {
                //发送关门指令
                sendCloseDoorCommand();
            }

            @Override

            public void showResponseMessage(BaseResponse

                                                    data) {
                //发送关门指令
                sendCloseDoorCommand();
            }

            @Override
            public void

            onSuccess(BaseResponse data) {
                //发送关门指令
                sendCloseDoorCommand();
            }
        }, EmptyResponse2.class);
    }

    /*
    * 加载红包显示
    * */
    private void loadRedLine() {
        if (currentOrder != null) {
            HashMap<String, String> parms = new HashMap<>();
            parms.put("siteId", currentOrder.getRelityGetSiteId());

            // The entry is hidden and its listener cleared before the request, so an earlier
            // order's red-packet entry does not remain when the new pickup site has none.
            if (imgRedLine != null) {
                imgRedLine.setVisibility(View.GONE);
                imgRedLine.setOnClickListener(null);
            }
            MyApplication.getComponents().getRedLines(this.getActivity(), parms, new ApiCallback() {
                @Override
                public void onSuccess(BaseResponse data) {

                    RedLineResponse mRedLinesResponse = (RedLineResponse) data;
                    RedLineConfig mRedLinesBean = mRedLinesResponse.getData();
                    if (mRedLinesBean != null) {

                        // The entry is shown only when the response lists at least one red line.
                        if (mRedLinesBean != null && mRedLinesBean.getRedLines() != null && mRedLinesBean.getRedLines().size() > 0) {
                            if (imgRedLine != null) {
                                imgRedLine.setVisibility(View.VISIBLE);
                            }

                            // The listener opens RedPacketLineActivity with the "infoBean" bundle:
                            // the site id from the order, and name, lat and lng from the
                            // response's pickup site, with isShowButton false.
                            final RedLineConfig.SiteInfo bean = mRedLinesBean.getGetSite();
                            imgRedLine.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    Intent it = new Intent(getActivity(), RedPacketLineActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("id", currentOrder.getRelityGetSiteId());
                                    bundle.putString("name", bean.getSiteName());
                                    bundle.putString("lat", String.valueOf(bean.getLat()));
                                    bundle.putString("lng", String.valueOf(bean.getLng()));
                                    bundle.putBoolean("isShowButton", false);
                                    it.putExtra("infoBean", bundle);
                                    startActivity(it);
                                }
                            });
                        }
                    }
                }

                @Override
                public void showResponseMessage(BaseResponse data) {
                }

                @Override
                public void onFailure(String errorEvent, String message) {
                }
            }, RedLineResponse.class);
        }
    }

    /**
     * 发送点火命令
     */
    private void sendOpenDoorCommand() {
        // Command code "3". On success notifyDoorOpened runs first, then the re-decoded message is
        // toasted.
        showLoading2();
        HashMap<String, String> params = new HashMap<>();
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("DeviceNO", currentOrder.getDeviceNO());
            jsonobject.put("Order", "3");
            jsonobject.put("CheckOut", "123456");
            jsonobject.put("BookID", currentOrder.getOrderId());

        } catch (JSONException ex) {
            ex.printStackTrace();

        }

        params.put("data", jsonobject.toString());
        params.put("customerID", UserSession.getInstance().getUserId());

        MyApplication.getComponents().sendCarCommand(currentOrder.getHttpServerURL(), this.getActivity(), params, new ApiCallback() {
            @Override
            public void

            onFailure(String errorEvent, String message) {
                dismissLoading();
            }

            @Override

            public void showResponseMessage(BaseResponse

                                                    data) {
                dismissLoading();
                try {
                    String info = new String(data.getResult().getMessage().getBytes("ISO-8859-1"), "utf-8");
                    ToastUtils.show(getActivity(), info);
                } catch (
                        Exception ex

                        ) {
                    ex.printStackTrace();

                }
            }

            @Override
            public void

            onSuccess(BaseResponse data) {
                dismissLoading();
                notifyDoorOpened();
                try {
                    String info = new String(data.getResult().getMessage().getBytes("ISO-8859-1"), "utf-8");
                    ToastUtils.show(getActivity(), info);
                } catch (
                        Exception ex

                        )

                {
                    ex.printStackTrace();

                }
            }
        }, EmptyResponse2.class);
    }

    private void notifyDoorOpened() {
        // Tells the server the car is powered; on success the order reloads, so getIsCarPowered
        // and the toggle label update. Failures are ignored.
        HashMap<String, String> parms = new HashMap<>();
        parms.put("customerId", UserSession.getInstance().getUserId());
        parms.put("orderId", currentOrder.getOrderId());
        MyApplication.getComponents().confirmCarPowered(this.getContext(), parms, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                loadOrder();
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
            }

            @Override
            public void onFailure(String errorEvent, String message) {
            }
        }, BaseResponse.class);
    }

}
