/*
 * Shows the signed-in user's current rental order and drives every action on it: unlocking,
 * honking, ignition, door commands, bill queries and the whole return-car flow. onViewCreated,
 * onResume, pull-to-refresh and most successful actions call loadOrderData, which stores the
 * server's order in orderInfo and redraws through refreshOrderUi and updateOrderButtons. Car
 * commands wrap a small JSON envelope in a "data" parameter and post it to the order's own HTTP
 * server URL. Screens launched for a result report back through request codes 801 to 807 in
 * onActivityResult, which usually reloads the order. State shared across calls lives in orderInfo,
 * the countdown fields, checkPicDialog and keys kept in OrderCache and preference.
 */
package cn.midaria.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.UserSession;
import cn.midaria.activity.CancelOrderCauseActivity;
import cn.midaria.activity.ExemptCheckDealDialogActivity;
import cn.midaria.activity.ExemptCheckReturnCarActivity;
import cn.midaria.activity.NewCarRentalOrderActivity;
import cn.midaria.activity.NewSelfReturnCarActivity;
import cn.midaria.activity.OrderDetailsRentCarPayActivity;
import cn.midaria.activity.OrderListTabActivity;
import cn.midaria.activity.OrderPackagePriceActivity;
import cn.midaria.activity.PickCarFeedbackActivity;
import cn.midaria.activity.RedPacketLineActivity;
import cn.midaria.activity.RemindCheckCarActivity;
import cn.midaria.activity.WebActivity;
import cn.midaria.callback.ApiCallback;
import cn.midaria.callback.ApiUrls;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.CalculationResponse;
import cn.midaria.model.EmptyResponse2;
import cn.midaria.model.ExemptCheckStatus;
import cn.midaria.model.FeedbackFlag;
import cn.midaria.model.ImageInfo;
import cn.midaria.model.OrderDetail;
import cn.midaria.model.QueueRecord;
import cn.midaria.model.RedLineConfig;
import cn.midaria.model.RedLineResponse;
import cn.midaria.model.ReturnSiteInfo;
import cn.midaria.model.StateHolder;
import cn.midaria.model.response.AutoFetchStatus;
import cn.midaria.model.response.CostInfo;
import cn.midaria.model.response.RecordListResult;
import cn.midaria.model.response.ServicePhoneResponse;
import cn.midaria.prefs.PrefsStore;
import cn.midaria.util.AppUtils;
import cn.midaria.util.DateUtils;
import cn.midaria.util.DensityUtils;
import cn.midaria.util.EventTracker;
import cn.midaria.util.ImageLoader2;
import cn.midaria.util.IntentHelper;
import cn.midaria.util.NetworkUtil;
import cn.midaria.util.OrderCache;
import cn.midaria.util.PermissionUtils;
import cn.midaria.util.ToastUtils;
import cn.midaria.util.ViewUtils;
import cn.midaria.widget.BillingQueryPopup;
import cn.midaria.widget.CarWashDialogPopup;
import cn.midaria.widget.CarWashPopup;
import cn.midaria.widget.CheckPicLoadingDialog;
import cn.midaria.widget.CommonDialog;
import cn.midaria.widget.ElectricReturnCarPopup;
import cn.midaria.widget.GradeImageView;
import cn.midaria.widget.PullRefreshView;
import cn.midaria.widget.PwdLockClingPopup;
import cn.midaria.widget.TelReturnCarPopup;
import cn.midaria.widget.photoview.HackyViewPager;
import cn.midaria.widget.roundedimageview.RoundedImageView;

import com.baidu.mapapi.model.LatLng;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新的订单详情
 */
public class NewCarRentalOrderFragment extends BaseFragment {

    /**
     * Shows a 75dp thumbnail of the first car image, or a placeholder when there are none; tapping
     * it opens a pager over every car image.
     */
    @BindView(R.id.iv_car_rent_img)
    RoundedImageView ivCarRentImg;
    //车牌号
    @BindView(R.id.tv_car_id)
    TextView tvCarId;
    //车型、型号
    @BindView(R.id.tv_car_info)
    TextView tvCarInfo;
    //座位数
    @BindView(R.id.tv_car_info1)
    TextView tvCarInfo1;
    //续航/行驶里程
    @BindView(R.id.tv_car_info_km)
    TextView tvCarInfoKm;
    //取车地址
    @BindView(R.id.tv_car_retunn_info)
    TextView tvCarRetunnInfo;
    //订单状态
    @BindView(R.id.order_status)
    TextView tvOrderStatus;
    //预约/取车/还车时间
    @BindView(R.id.tv_car_get_info)
    TextView tvCarGetInfo;

    //计时进度图
    @BindView(R.id.circleViewBlue)
    GradeImageView mGradeImageView;
    //计时说明
    @BindView(R.id.tvHideInfo)
    TextView tvHideInfo;
    //计时
    @BindView(R.id.tvTime)
    TextView tvTime;
    //取车截止时间
    @BindView(R.id.tv_park_hide_info)
    TextView tvParkHideInfo;

    //车辆图片张数
    @BindView(R.id.tv_image_count)
    TextView tvImageCount;
    //计费详情
    @BindView(R.id.rl_price_detailed)
    RelativeLayout rlPriceDetailed;
    /**
     * Filled from the order's price type name on each refresh; the sub-name goes to
     * tvTariffContent.
     */
    @BindView(R.id.tv_price_title)
    TextView tvPriceTitle;

    //等待取车布局
    @BindView(R.id.ll_order_subscribe)
    LinearLayout llOrderSubscribe;
    //已取车布局
    @BindView(R.id.ll_order_get_car)
    LinearLayout llOrderGetCar;
    //已还车布局
    @BindView(R.id.ll_order_wait_check)
    RelativeLayout llOrderWaitCheck;

    //鸣笛寻车
    @BindView(R.id.tv_look_for_car)
    TextView tvLookForCar;
    /**
     * Second honk button; both honk ids fall into the same onClick case, so they share one
     * throttle.
     */
    @BindView(R.id.tv_look_for_car1)
    TextView tvLookForCarAgani;
    //打开车门1(等待取车)
    @BindView(R.id.tv_open_door_for_car)
    TextView tvOpenDoorForCar;
    //打开车门2(已取车)
    @BindView(R.id.tv_open_door)
    TextView tvOpenDoor;
    //关闭车门1(已取车)
    @BindView(R.id.tv_close_door)
    TextView tvCloseDoor;
    /**
     * Second close-door button; it runs the same close command and location report as
     * tv_close_door.
     */
    @BindView(R.id.tv_close_door1)
    TextView tvCloseDoorAgain;

    //一键启动
    @BindView(R.id.tv_open_door_and_fire)
    TextView tv_open_door_and_fire;
    //还车照片审核状态
    @BindView(R.id.tv_examine_status)
    TextView tvExamineStatus;
    //更换计费套餐
    @BindView(R.id.tv_changer_price)
    TextView tvChangerPriceType;

    //提车反馈
    @BindView(R.id.tv_bt_feedback)
    TextView tvBtFeedback;
    //查询账单
    @BindView(R.id.tv_bt_query)
    TextView tvBtQuery;
    //发起还车(已取车)
    @BindView(R.id.tv_bt_repay_car)
    TextView tvBtRepayCar;
    //取消订单(等待取车)
    @BindView(R.id.tv_bt_cancel_order)
    TextView tvBtCancelOrder;
    //取消还车(已还车)
    @BindView(R.id.tv_bt_cancel_car)
    TextView tvBtCancelCar;

    //去付款
    @BindView(R.id.tv_to_pay)
    TextView tvToPay;

    //车辆密码
    @BindView(R.id.layout_pwd_lock)
    RelativeLayout layouPwdLock;
    /**
     * Holds the door password taken from the order; the send-password tap reads the text back from
     * this view, so what is shown here is exactly what gets sent.
     */
    @BindView(R.id.tv_pwd_lock_value)
    TextView tvPwdValue;
    /**
     * Send-password button. It is disabled while PwdCountDownTimer runs and shows the remaining
     * seconds; stopPwdCountdown or the timer's onFinish restores its label and enables it again.
     */
    @BindView(R.id.tv_pwd_lock_get)
    TextView tvPwdGet;
    /**
     * Anchor view handed to PwdLockClingPopup when the first-use password tip is shown.
     */
    @BindView(R.id.tv_pwd_lock)
    TextView tvPwd;

    //红包
    @BindView(R.id.img_red_packet)
    ImageView imgRedPacket;
    //联系客服
    @BindView(R.id.img_tel)
    ImageView imgTel;
    //退出
    @BindView(R.id.img_quit)
    ImageView imgQuit;

    /**
     * Root view used as the anchor for the wash, password-tip and phone-return popups.
     */
    @BindView(R.id.main)
    View vMain;
    /**
     * Hidden when there is no order to show; also the anchor for the bill popup, the return-method
     * popup and the image preview.
     */
    @BindView(R.id.scrolView)
    ScrollView mMain; //scrollView
    /**
     * Every outcome of loadOrderData calls stopRefreshing here, so the pull spinner ends whether
     * the load succeeds, fails or returns a server message.
     */
    @BindView(R.id.refresh_root)
    PullRefreshView mRefreshView;
    /**
     * Hidden together with the red packet and phone icons whenever setContentVisible(false) runs.
     */
    @BindView(R.id.flCliView)
    FrameLayout flCliView;
    /**
     * Shown when no order comes back, when loading fails, and when the order status is "已取消" or
     * "已付费".
     */
    @BindView(R.id.rlNoData)
    RelativeLayout rlNoData;//暂无订单

    //授权洗车
    @BindView(R.id.tv_auto_wash_accredit)
    TextView tvAutoWashAccredit;
    /**
     * Tapping toggles the pre-wash setting; hidden while the order is still "已预约".
     */
    @BindView(R.id.re_auto_wash_view)
    RelativeLayout rlAutoWashView;
    //天数
    @BindView(R.id.tvDays)
    TextView tvDays;
    /**
     * Shown by updateWaitTelVisibility only after a phone return was applied for and while the
     * order is still waiting for review.
     */
    @BindView(R.id.rl_tel_return_car)
    RelativeLayout rlTelReturnCarView;
    @BindView(R.id.tv_tel_return_car_hide)
    TextView tvTelReturnCarHide;
    /**
     * Starts telReturnCar, which only dials the service number and does not file a return request.
     */
    @BindView(R.id.bt_tel_return_car)
    TextView btTelReturnCar;
    /**
     * Tutorial banner; it stays visible until the close icon stores got_tutorial, and it is hidden
     * while the phone-return view is shown.
     */
    @BindView(R.id.rl_get_tutorial)
    RelativeLayout rlGetTutorial;
    /**
     * Tapping stores got_tutorial as true, so initListeners and updateWaitTelVisibility keep the
     * banner hidden from then on.
     */
    @BindView(R.id.iv_close)
    ImageView mIvCloseTutorial;


    /**
     * Null until loadOrderData first receives an order. It is replaced on each successful load and
     * is not set back to null when a later load finds no order or fails.
     */
    private OrderDetail orderInfo = null;
    /**
     * Counter driven by timeTicker: it starts at reservedMinutes*60 minus the seconds still left
     * and rises by one per tick. Example: a 30-minute window with 600 seconds left starts it at
     * 1200 of 1800.
     */
    private int elapsedSeconds = 1;
    /**
     * Length in seconds of the pick-up countdown; refreshOrderUi overwrites it with the reserved
     * minutes times 60 before each countdown starts.
     */
    private int totalSeconds = 1800;
    private PopupWindow popupWindow;
    /**
     * Posts timeTicker once a second on the looper of the thread that builds the fragment;
     * callbacks are removed before each repost and in onDestroy.
     */
    private Handler handler = new Handler();
    /**
     * Filled with the order's price type sub-name on each refresh.
     */
    @BindView(R.id.tv_tariff_content)
    TextView tvTariffContent;

    //还车服务费请求参数及还车方式
    private final String CHARGE_NO = "0";
    private final String CHARGE_YES = "1";
    /**
     * Return methods chosen in the return popup or by checkRepayCar; handleReturnType switches on
     * them, and TYPE_SERVICE_RETURN is only reached through requestReturnCarFee.
     */
    private final int TYPE_TEL_RETURN = 0;
    private final int TYPE_SELF_RETURN = 1;
    private final int TYPE_SERVICE_RETURN = 2;
    private final int TYPE_EXEMPT_RETURN = 3;

    /**
     * Read and written in the "midaria_sp" store by showPwdLockTip.
     */
    private static final String FIRST_USE_PWD_LOCK_KEY = "isFirstUsePwdLock";
    /**
     * Shared loading dialog for car commands. showLoading builds it only while it is null, and
     * dismissCheckPicDialog clears it so the next command builds a fresh one with its own message.
     */
    protected CheckPicLoadingDialog checkPicDialog = null;

    /**
     * Copied from the response's isNewVersion on every load; when false, the bill query shows a
     * toast and sends no request.
     */
    private boolean queryable;
    /**
     * Built once in onCreate for 60 seconds with one-second ticks; it is started when a password
     * is sent and cancelled in onStop or when the send fails.
     */
    private PwdCountDownTimer pwdCountDownTimer;
    /**
     * Incremented on each successful password send and not reset in this class; from the third
     * success onward a different toast string is shown.
     */
    private int pwdErrorCount;

    // 预约取车时间信息
    private String scheduledGetTime;
    private String currentTimeStr;
    private String reservedMinutes;

    /**
     * Default-named PrefsStore that holds the got_tutorial flag and the per-order "waitTelPhone->"
     * flags.
     */
    PrefsStore preference;
    private HackyViewPager viewPager;
    private int currentIndex;
    private TextView tvTitle;


    //点击
    @OnClick({R.id.bt_tel_return_car, R.id.img_quit, R.id.iv_car_rent_img,
            R.id.tv_to_pay, R.id.tv_pwd_lock_get, R.id.tv_bt_feedback, R.id.tv_bt_cancel_order, R.id.tv_bt_query, R.id.tv_bt_repay_car, R.id.tv_bt_cancel_car,
            R.id.tv_changer_price, R.id.tv_look_for_car, R.id.tv_look_for_car1, R.id.tv_open_door, R.id.tv_open_door_for_car, R.id.tv_close_door, R.id.tv_close_door1
            , R.id.img_tel, R.id.tv_open_door_and_fire, R.id.tv_examine_status, R.id.re_auto_wash_view
    })
    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view id. Most cases read orderInfo, so they rely on a load
        // having already put an order there, because the buttons are only made visible after
        // refreshOrderUi.
        switch (v.getId()) {
            case R.id.bt_tel_return_car://致电客服还车
                telReturnCar();
                break;
            // The current pre-wash flag decides the popup: enabled shows the close confirmation,
            // disabled shows the open confirmation, and each one sends the opposite value.
            case R.id.re_auto_wash_view://授权洗车
                boolean status = orderInfo.getPreWash();
                if (status) {
                    //关闭授权
                    showCloseWashPopup();
                } else {
                    //开启授权
                    showOpenWashPopup();

                }
                break;
            case R.id.tv_pwd_lock_get: // 发送密码
                // Nothing is sent when the password view is empty. The countdown starts before the
                // request, so the button is disabled at once and a second tap cannot resend while
                // the call is pending.
                String pwd = tvPwdValue.getText().toString();
                if (!TextUtils.isEmpty(pwd)) {
                    startPwdCountdown();
                    MyApplication.getApiClient().sendPwdLock(getActivity(), orderInfo.getOrderId(), pwd, new ApiCallback() {
                        @Override
                        public void onSuccess(BaseResponse data) {
                            // Counts successful sends. Example: the first two successes show
                            // pwd_lock_succ_msg, and the third and every later one show
                            // pwd_lock_succ_msg3.
                            pwdErrorCount++;
                            if (pwdErrorCount >= 3) {
                                ToastUtils.show(getActivity(), getString(R.string.pwd_lock_succ_msg3));
                            } else {
                                ToastUtils.show(getActivity(), getString(R.string.pwd_lock_succ_msg));
                            }
                        }

                        @Override
                        public void onFailure(String errorEvent, String message) {
                            // A failed send or a server message cancels the countdown, so the
                            // button is enabled again right away instead of after 60 seconds.
                            stopPwdCountdown();
                            showNetworkError(getActivity());
                        }

                        @Override
                        public void showResponseMessage(BaseResponse data) {
                            ToastUtils.show(getActivity(), data.getMsg().getMessage());
                            stopPwdCountdown();
                        }
                    });
                }
                break;
            case R.id.img_quit: //退出
                getActivity().finish();
                break;
            case R.id.img_tel: //联系客服
                // Opens customer service with the tag string passed through unchanged.
                IntentHelper.startCustomerService(getActivity(), "rentCarOrderInUse");
                break;
            case R.id.tv_bt_feedback: //添加提车反馈
                if (orderInfo != null) {
                    openPickCarFeedback();
                }
                break;
            case R.id.tv_bt_cancel_order: //取消订单
                EventTracker.onEvent(getContext(), "evt_order_cancel");
                // The cancel screen returns with request code 804, and onActivityResult reloads
                // the order when it ends with RESULT_OK.
                Intent it = new Intent(getContext(), CancelOrderCauseActivity.class);
                it.putExtra("orderId", orderInfo.getOrderId());
                it.putExtra("carTypeName", orderInfo.getTypeName());
                it.putExtra("manufacturerName", orderInfo.getManufacturerName());
                it.putExtra("carNumber", orderInfo.getCarNumber());
                it.putExtra("carId", orderInfo.getCarId());
                startActivityForResult(it, 804);
                break;
            case R.id.tv_bt_query: //查询账单

                // return here has the same effect as break, because nothing follows the switch.
                if (!queryable) {
                    ToastUtils.show(getActivity(), "本订单不可查询");
                    return;
                }
                // The label text is the only check used: refreshOrderUi writes "取车倒计时" only for
                // reserved orders, so they cannot query a bill, and changing that label text
                // changes this check as well.
                if (tvHideInfo.getText().equals("取车倒计时")) {
                    ToastUtils.show(getActivity(), "尚未开始计费");
                    break;
                }

                showLoading2();
                // The response is cast to CostInfo, and its data object is shown in a centred
                // BillingQueryPopup; failures and server messages only toast.
                MyApplication.getApiClient().queryOrderCost(getActivity(), orderInfo.getOrderId(), new ApiCallback() {
                    @Override
                    public void onSuccess(BaseResponse data) {
                        dismissLoading();
                        CostInfo bean = (CostInfo) data;
                        CostInfo.CostDetail dataEntity = bean.getData();
                        BillingQueryPopup pop = new BillingQueryPopup(getActivity(), dataEntity);
                        pop.showAtLocation(mMain, Gravity.CENTER, 0, 0);
                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {
                        dismissLoading();
                        ToastUtils.show(getActivity(), message);
                    }

                    @Override
                    public void showResponseMessage(BaseResponse data) {
                        dismissLoading();
                        ToastUtils.show(getActivity(), data.getMsg().getMessage());
                    }
                }, CostInfo.class);
                break;
            case R.id.tv_bt_repay_car: //发起还车
                checkRepayCar();
                break;
            case R.id.tv_bt_cancel_car: //取消还车
                // The confirmation cannot be dismissed by back or outside taps; only the positive
                // button calls cancelReturnCar, and the negative button just closes the dialog.
                CommonDialog.CommonDialogBuilder builderCall = new CommonDialog.CommonDialogBuilder(getActivity());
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
            case R.id.tv_look_for_car: //鸣笛寻车
            case R.id.tv_look_for_car1: //鸣笛寻车

                // When the order's whistle state is true, honking is refused before any throttle
                // check or tracking event.
                if (orderInfo.getWhistleState()) {
                    ToastUtils.show(getActivity(), "当前时间该租赁点禁止鸣笛~");
                    return;
                }

                EventTracker.onEvent(getActivity(), "evt_find_car");
                // The mingdi entry is stored as "orderId-count-millis". For the same order, a
                // count of 3 or less needs more than 10 seconds since the last success and a
                // higher count needs more than 60. Example: a stored time T and now T+7000 give 7,
                // so the toast asks to wait 3 more seconds. An entry for another order, or no
                // entry at all, honks at once.
                if (OrderCache.contains(getActivity(), "mingdi")) {
                    String[] string = ((String) OrderCache.get(getActivity(), "mingdi", "")).split("-");
                    if (string[0].equals(orderInfo.getOrderId())) {
                        if (Integer.parseInt(string[1]) <= 3) {
                            long jiange = (new Date().getTime() - Long.parseLong(string[2])) / 1000;
                            if (jiange > 10) {
                                honkCar();
                            } else {
                                ToastUtils.show(getActivity(), "再次鸣笛请等待" + (10 - jiange) + "秒");
                            }
                        } else {
                            long jiange = (new Date().getTime() - Long.parseLong(string[2])) / 1000;
                            if (jiange > 60) {
                                honkCar();
                            } else {
                                ToastUtils.show(getActivity(), "再次鸣笛请等待" + (60 - jiange) + "秒");
                            }
                        }
                    } else {
                        honkCar();
                    }
                } else {
                    //首次鸣笛
                    honkCar();
                }
                break;
            // Reserved orders are checked against their pick-up window before the door command;
            // see pickUpCar.
            case R.id.tv_open_door_for_car: //开门取车
                pickUpCar();
                break;
            case R.id.tv_open_door: //打开车门(已取车)
                // A car with isCarPowered 0 gets the ignition command; otherwise the auto-fetch
                // status decides whether a vehicle check comes before opening the door.
                if (orderInfo.getIsCarPowered() == 0) {
                    igniteCar();
                } else {
                    //查询自助取还车状态
                    checkOpenDoorPermission();
                }
                break;
            case R.id.tv_close_door:
            case R.id.tv_close_door1: //一键关门

                // Type 0 only toasts the result; type 1 is kept for the return flow, where a
                // successful close goes on to submit the return. The location is reported with
                // type "3" right away, without waiting for the command.
                requestCloseDoor(0);
                reportLocation("3");
                break;

            case R.id.tv_open_door_and_fire: //一键启动
                openDoorAndFire();
                break;
            case R.id.tv_examine_status: //拍摄状态审核
                checkExamineStatus();
                break;
            case R.id.tv_changer_price: //更换计费套餐

                // The package screen returns with request code 806, and the order is reloaded on
                // RESULT_OK so the new price type shows.
                Intent itSelectPrice = new Intent(getContext(), OrderPackagePriceActivity.class);
                itSelectPrice.putExtra("carId", orderInfo.getCarId());
                itSelectPrice.putExtra("orderId", orderInfo.getOrderId());
                itSelectPrice.putExtra("selectTypePrice", orderInfo.getPriceTypeName());
                itSelectPrice.putExtra("merchantId", orderInfo.getMerchantId());
                startActivityForResult(itSelectPrice, 806);
                break;
            case R.id.iv_car_rent_img:
                if (orderInfo != null) {
                    // Preview opens only when the order has images; an empty or absent list gives
                    // a toast instead.
                    ArrayList<ImageInfo> mCarImageList = orderInfo.getCarImages();
                    if (mCarImageList != null && mCarImageList.size() > 0) {
                        previewCarImages(mCarImageList);
                    } else {
                        ToastUtils.show(getActivity(), "暂无车辆图片");
                    }
                }
                break;
            case R.id.tv_to_pay:
                // The rapid-click guard keeps a double tap from opening the pay screen twice.
                if (!AppUtils.isRapidClick()) {
                    Intent its = new Intent(getActivity(), OrderDetailsRentCarPayActivity.class);
                    its.putExtra("plateNumber", orderInfo.getCarNumber());
                    its.putExtra("orderId", orderInfo.getOrderId());
                    its.putExtra("carId", orderInfo.getCarId());
                    startActivity(its);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 开门取车，预约订单需在预约时段内取车
     */
    private void pickUpCar() {
        // Only "已预约" orders are checked. The seconds from the server's current time to the
        // scheduled pick-up time are compared with the reserved window. Example: appointmentTime
        // "30" gives 1800; with pick-up at 10:00:00 and server time 09:20:00 the difference is
        // 2400 > 1800, so the toast reads "请在09:30 - 10:00之间取车" and nothing is sent.
        EventTracker.onEvent(getActivity(), "evt_open_door");
        try {
            String orderStatusStr = orderInfo.getOrderStatus();
            if ("已预约".equals(orderStatusStr)) {
                String schemingGetTime = orderInfo.getSchemingGetTime();
                String currentTime = orderInfo.getCurrentTime();
                // The reserved minutes are parsed as an int and scaled to seconds; any parse
                // failure drops to the empty catch below.
                long reservedBySEC = Integer.parseInt(orderInfo.getAppointmentTime()) * 60;
                long differenceBySEC = DateUtils.secondsBetween(currentTime, schemingGetTime);
                if (differenceBySEC > reservedBySEC) {
                    String prompt = "请在%s - %s之间取车";
                    long endTime = DateUtils.parseToMillis(schemingGetTime, "yyyy-MM-dd HH:mm:ss");
                    // The window start is the scheduled time minus the window length in
                    // milliseconds, so the toast shows the window that ends at the scheduled time.
                    long startTime = endTime - 1000 * reservedBySEC;
                    ToastUtils.showLong(getContext(), String.format(prompt, DateUtils.formatMillis(startTime, "HH:mm"), DateUtils.formatMillis(endTime, "HH:mm")));
                    return;
                }
            }
        } catch (Exception e) {
        }
        // With feedback enabled, the vehicle-check screen opens first (request 805) and its
        // RESULT_OK sends the open command; otherwise the command is sent now and the check screen
        // follows on success. Either way the pick-up location is reported with type "1".
        if (UserSession.getInstance().isFeedBackOpen()) {
            openRemindCheckCar();
        } else {
            requestOpenDoor(true);
        }
        reportLocation("1");
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here rather than at first use, so start and cancel in the password handlers and
        // onStop always find a timer.
        pwdCountDownTimer = new PwdCountDownTimer(60 * 1000, 1000);
        preference = new PrefsStore(getContext());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onResume loads again right after this, so the first display sends two order requests;
        // each later resume sends one more.
        loadOrderData();
        initListeners();
    }

    private void initListeners() {

        // The banner starts visible unless the user has already closed it.
        rlGetTutorial.setVisibility(preference.get("got_tutorial", false) ? View.GONE : View.VISIBLE);

        mRefreshView.setRefreshListener(new PullRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh(PullRefreshView view) {
                // When offline no request is sent and the spinner is stopped at once.
                if (NetworkUtil.isConnected(getActivity())) {
                    loadOrderData();
                } else {
                    mRefreshView.stopRefreshing();
                }
            }
        });

        rlGetTutorial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the banner opens the tutorial page in the in-app web view; only the
                // close icon hides it for good.
                Intent it = new Intent(getActivity(), WebActivity.class);
                it.putExtra("url", ApiUrls.tutorialUrl);
                startActivity(it);
            }
        });

        mIvCloseTutorial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preference.put("got_tutorial", true);
                rlGetTutorial.setVisibility(View.GONE);
            }
        });
    }

    private void setContentVisible(Boolean flag) {
        // Switches between the order content and the empty state; the red packet icon is made
        // visible here even though loadRedPacket hides it again until red lines arrive.
        if (flag) {
            mMain.setVisibility(View.VISIBLE);
            rlNoData.setVisibility(View.GONE);

            flCliView.setVisibility(View.VISIBLE);
            imgRedPacket.setVisibility(View.VISIBLE);
            imgTel.setVisibility(View.VISIBLE);
        } else {
            mMain.setVisibility(View.GONE);
            rlNoData.setVisibility(View.VISIBLE);

            flCliView.setVisibility(View.GONE);
            imgRedPacket.setVisibility(View.GONE);
            imgTel.setVisibility(View.GONE);
        }
    }

    private void loadOrderData() {
        // Uses the full-screen loading from the base class, not checkPicDialog, so it is closed
        // with dismissLoading.
        showLoading2();
        HashMap<String, String> params = new HashMap<>();
        params.put("customerId", UserSession.getInstance().getUserId());
        params.put("userType", UserSession.getInstance().getUserType() + "");
        MyApplication.getApiClient().queryCurrentOrder(getActivity(), params, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                dismissLoading();

                if (mRefreshView != null) {
                    mRefreshView.stopRefreshing();
                }

                CalculationResponse bean = (CalculationResponse) data;
                OrderDetail mOrderRentalCarCurrentItem = bean.getData();
                // queryable is updated before the null check, so it follows the latest response
                // even when no order comes back.
                queryable = bean.isNewVersion();
                // With no order, the content and the tutorial banner are hidden, but orderInfo
                // keeps whatever the previous load stored.
                if (mOrderRentalCarCurrentItem == null) { //没有订单
                    setContentVisible(false);
                    rlGetTutorial.setVisibility(View.GONE);
                } else { //有订单
                    // The new order is stored before refreshOrderUi and loadRedPacket run, because
                    // both read it from the field.
                    orderInfo = mOrderRentalCarCurrentItem;
                    refreshOrderUi();
                    loadRedPacket();//加载红包线路
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                dismissLoading();
                if (mRefreshView != null) {
                    mRefreshView.stopRefreshing();
                }
                // Failures and server messages both switch to the empty state without clearing
                // orderInfo.
                setContentVisible(false);
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                dismissLoading();
                if (mRefreshView != null) {
                    mRefreshView.stopRefreshing();
                }
                setContentVisible(false);
            }
        }, CalculationResponse.class);
    }

    /**
     * orderInfo刷新UI
     */
    private void refreshOrderUi() {

        // Rebuilds every order view from orderInfo: car details, price, door button label, photo
        // review status, phone-return view, buttons, then the timer area by status.
        if (orderInfo != null) {

            //车辆图片
            ArrayList<ImageInfo> mCarImageList = orderInfo.getCarImages();
            if (mCarImageList != null && mCarImageList.size() > 0) {
                tvImageCount.setText("共" + mCarImageList.size() + "张");
                // The thumbnail URL is built for a 75dp square converted to pixels, from the first
                // image only; the count text covers all of them.
                String imgUrl = ImageLoader2.buildThumbUrl(mCarImageList.get(0).getFastdfsUrl(), DensityUtils.dp2px(getContext(), 75), DensityUtils.dp2px(getContext(), 75));
                ImageLoader2.displayImage(imgUrl, ivCarRentImg, R.drawable.iv_default_placeholder, R.drawable.iv_default_placeholder);
            } else {
                tvImageCount.setText("暂无");
                ImageLoader2.displayImage("", ivCarRentImg, R.drawable.iv_default_placeholder, R.drawable.iv_default_placeholder);
            }

            tvPriceTitle.setText(orderInfo.getPriceTypeName());
            tvTariffContent.setText(orderInfo.getPriceTypeSubName());

            // Before ignition the door button reads "取车" and shows the ignition icon; once the car
            // is powered it reads "开门/点火".
            if (orderInfo.getIsCarPowered() == 0) {
                //未启车

                Drawable top = getResources().getDrawable(R.drawable.icon_order_ignition_default);
                top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());

                tvOpenDoor.setText("取车");
                tvOpenDoor.setCompoundDrawables(null, top, null, null);

                //首次取车提示检查车辆
                if (!OrderCache.contains(getActivity(), orderInfo.getOrderId() + "_show_car_powered") && !orderInfo.getOrderStatus().equals("已还车")) {

                    Intent it = new Intent(getActivity(), RemindCheckCarActivity.class);
                    it.putExtra("key_car_id", orderInfo.getCarId());
                    it.putExtra("key_order_id", orderInfo.getOrderId());
                    it.putExtra("key_car_plater_number", orderInfo.getCarNumber());
                    it.putExtra("key_matters", orderInfo.getFeedBackMarked());
                    it.putExtra("isShowView", true);
                    startActivity(it);

                    OrderCache.put(getActivity(), orderInfo.getOrderId() + "_show_car_powered", "true");
                }
            } else {

                //已经启车
                Drawable top = getResources().getDrawable(R.drawable.icon_order_open_default);
                top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
                tvOpenDoor.setCompoundDrawables(null, top, null, null);
                tvOpenDoor.setText("开门/点火");

            }


            //拍照审核
            String returnCarCheckStatus = orderInfo.getReturnCarCheckStatus();
            // setBounds is needed because setCompoundDrawables draws nothing for a drawable that
            // has no bounds.
            Drawable right = getResources().getDrawable(R.drawable.icon_order_again_default);
            right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());

            // Status "1" shows the one-click start button and the red retake prompt, "0" shows the
            // review message, and any other value clears the text and icon.
            tv_open_door_and_fire.setVisibility(returnCarCheckStatus.equals("1") ? View.VISIBLE : View.GONE);

            if (returnCarCheckStatus.equals("0")) {
                tvExamineStatus.setText("还车照片审核中…");
                tvExamineStatus.setTextColor(getResources().getColor(R.color.color_tab_text_color));
                tvExamineStatus.setCompoundDrawables(null, null, null, null);
            } else if (returnCarCheckStatus.equals("1")) {
                tvExamineStatus.setText("审核不通过，点击重拍");
                tvExamineStatus.setCompoundDrawables(null, null, right, null);
                tvExamineStatus.setTextColor(getResources().getColor(R.color.color_text_rtcar_croci));
            } else {
                tvExamineStatus.setCompoundDrawables(null, null, null, null);
                tvExamineStatus.setText("");
            }
            //电话还车
            updateWaitTelVisibility(orderInfo.getOrderId(),
                    orderInfo.getReturnCarConfirm(),
                    orderInfo.getOrderStatus());

            String orderStatusStr = orderInfo.getOrderStatus();
            String returnCarConfirmStr = orderInfo.getReturnCarConfirm();

            tvCarId.setText(orderInfo.getCarNumber());
            tvCarInfo.setText(orderInfo.getManufacturerName() + orderInfo.getTypeName());
            tvCarInfo1.setText(orderInfo.getSeatCount() + "座");
            tvCarInfoKm.setText("当前续航：" + orderInfo.getSurplusKms() + "km");
            tvCarRetunnInfo.setText("取车地址：" + orderInfo.getRealityGetSiteName());

            // Sets visibility for every button and layout before the timer branches, and switches
            // to the empty state for "已取消" or "已付费" orders.
            updateOrderButtons(orderStatusStr, returnCarConfirmStr);

            // Reserved orders hide the wash toggle and the day counter and show a pick-up
            // countdown instead of elapsed rental time.
            if ("已预约".equals(orderStatusStr)) { //已预约

                rlAutoWashView.setVisibility(View.GONE);
                tvDays.setVisibility(View.GONE);

                tvOrderStatus.setText("已预约");
                tvCarGetInfo.setText("预约时间：" + DateUtils.formatDisplayTime(orderInfo.getCreatedTime()));

                //取车倒计时
                tvHideInfo.setText("取车倒计时");
                scheduledGetTime = orderInfo.getSchemingGetTime();
                currentTimeStr = orderInfo.getCurrentTime();
                reservedMinutes = orderInfo.getAppointmentTime();

                if (!TextUtils.isEmpty(scheduledGetTime) && !TextUtils.isEmpty(currentTimeStr)) {
                    // The difference is server time to scheduled time, positive while the pick-up
                    // time is still ahead. Example: reservedMinutes "30" and 600 seconds left give
                    // totalSeconds 1800 and elapsedSeconds 1200, so the ticker counts down from
                    // 10:00. With 2400 seconds left, the window has not opened yet, so a deadline
                    // text is shown instead.
                    Long mTimedate = DateUtils.secondsBetween(currentTimeStr, scheduledGetTime);

                    if (!TextUtils.isEmpty(reservedMinutes) && mTimedate > 0) {
                        // The long difference is converted to int through its decimal string,
                        // which throws for values beyond the int range.
                        int diffTime = Integer.parseInt(mTimedate + "");
                        int reservedTime = Integer.parseInt(reservedMinutes);
                        if (reservedTime * 60 >= diffTime) { //在预约时间内
                            totalSeconds = reservedTime * 60;
                            elapsedSeconds = reservedTime * 60 - diffTime;

                            // Removing before posting keeps a single ticker chain alive, because
                            // this method runs again on every reload.
                            handler.removeCallbacks(timeTicker);
                            handler.postDelayed(timeTicker, 1000);

                            tvHideInfo.setText("取车倒计时");
                            tvParkHideInfo.setVisibility(View.GONE);
                        } else { //没在预约时间内

                            tvParkHideInfo.setVisibility(View.VISIBLE);
                            handler.removeCallbacks(timeTicker);
                            tvParkHideInfo.setText(DateUtils.formatTimeOfDay(scheduledGetTime) + "前取车");
                            tvHideInfo.setText("");
                        }
                    } else {
                        handler.removeCallbacks(timeTicker);
                    }
                } else {
                    handler.removeCallbacks(timeTicker);
                }

            } else {  //非预约状态

                rlAutoWashView.setVisibility(View.VISIBLE);

                // Any countdown from an earlier reserved state is stopped before the elapsed
                // rental time is shown.
                handler.removeCallbacks(timeTicker);
                tvHideInfo.setText("租车计时");
                tvDays.setVisibility(View.VISIBLE);

                if (orderStatusStr.equals("已取车")) { //已取车
                    tvOrderStatus.setText("使用中");
                    tvCarGetInfo.setText("取车时间：" + DateUtils.formatDisplayTime(orderInfo.getRealityGetTime()));

                    String myCurrentTime = orderInfo.getCurrentTime();
                    String mytRealityGetTime = orderInfo.getRealityGetTime();

                    if (!TextUtils.isEmpty(mytRealityGetTime)) {
                        // Elapsed time runs from the actual pick-up to the server's current time.
                        // Example: 93784 seconds gives days 1, hour 2, minute 3, so the text shows
                        // "+1" with 2 hours 3 minutes, and the ring shows 7384 of 86400.
                        long mySecond = DateUtils.secondsBetween(mytRealityGetTime, myCurrentTime);
                        int days = 0, hour = 0, minute = 0;
                        try {
                            days = (int) mySecond / (24 * 3600);
                            hour = (int) mySecond % (24 * 3600) / 3600;
                            minute = (int) mySecond % (24 * 3600) % 3600 / 60;
                        } catch (Exception e) {
                        }
                        if (days > 0) {
                            tvDays.setText("+" + days);
                        } else {
                            tvDays.setText("");
                        }
                        tvTime.setText(DateUtils.formatHourMinute(hour, minute));
                        // The ring covers one day and starts again each day, while the day count
                        // is shown separately in tvDays.
                        mGradeImageView.setProgress(3600 * 24, mySecond % (3600 * 24));
                    }

                } else { //还车订单

                    String mytRealityGetTime = orderInfo.getRealityGetTime();
                    String myReturnTime = orderInfo.getRealityReturnTime();

                    if (!TextUtils.isEmpty(myReturnTime)) {
                        // For returned orders the time shown is fixed, from actual pick-up to
                        // actual return, and is skipped when the return time is empty.
                        long mySecond = DateUtils.secondsBetween(mytRealityGetTime, myReturnTime);
                        int days = 0, hour = 0, minute = 0;
                        try {
                            days = (int) mySecond / (24 * 3600);
                            hour = (int) mySecond % (24 * 3600) / 3600;
                            minute = (int) mySecond % (24 * 3600) % 3600 / 60;
                        } catch (Exception e) {
                        }
                        if (days > 0) {
                            tvDays.setText("+" + days);
                        } else {
                            tvDays.setText("");
                        }
                        tvTime.setText(DateUtils.formatHourMinute(hour, minute));
                        mGradeImageView.setProgress(3600 * 24, mySecond % (3600 * 24));
                    }

                    // The status text is the return confirmation string itself, such as "等待审查" or
                    // "已关门".
                    tvOrderStatus.setText(returnCarConfirmStr);

                    // Distance is the absolute difference between the odometer readings at pick-up
                    // and at return, replacing the range text set earlier.
                    String absKm = AppUtils.absoluteDifference(orderInfo.getKmsForGet(), orderInfo.getKmsForReturn());
                    tvCarInfoKm.setText("行驶里程：" + absKm + "km");
                    tvCarGetInfo.setText("还车时间：" + DateUtils.formatDisplayTime(orderInfo.getRealityReturnTime()));
                    tvCarRetunnInfo.setText("取车地址：" + orderInfo.getRealityReturnSiteName());

                }
            }
        }
    }

    /**
     * 更新订单的各个操作按钮和状态布局
     */
    private void updateOrderButtons(String orderStatusStr, String returnCarConfirmStr) {

        // Cancelled and paid orders switch to the empty state, but the buttons below are still set
        // for them.
        if ("已取消".equals(orderStatusStr) || "已付费".equals(orderStatusStr)) {

            setContentVisible(false);

        } else {

            setContentVisible(true);
        }

        //授权洗车

        if (orderInfo.getPreWash()) {

            // The label gives the action a tap will take, the opposite of the current pre-wash
            // setting.
            tvAutoWashAccredit.setText("关闭授权洗车");

        } else {

            tvAutoWashAccredit.setText("开启授权洗车");
        }

        //密码锁
        String controlDoorPassword = orderInfo.getControlDoorPassword();

        // The lock row is hidden first and shown again only when the order has a non-empty door
        // password.
        layouPwdLock.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(controlDoorPassword)) {
            layouPwdLock.setVisibility(View.VISIBLE);
            tvPwdValue.setText(controlDoorPassword);
        }


        // Every action button and status layout is hidden first, so each status below turns on
        // only its own set and nothing from a previous status stays visible.
        tvBtFeedback.setVisibility(View.GONE);
        tvBtCancelOrder.setVisibility(View.GONE);
        tvBtQuery.setVisibility(View.GONE);
        tvBtRepayCar.setVisibility(View.GONE);
        tvBtCancelCar.setVisibility(View.GONE);
        llOrderSubscribe.setVisibility(View.GONE);
        llOrderWaitCheck.setVisibility(View.GONE);
        llOrderGetCar.setVisibility(View.GONE);
        rlPriceDetailed.setVisibility(View.GONE);
        tvChangerPriceType.setVisibility(View.GONE);
        tvToPay.setVisibility(View.GONE);

        // Reserved orders show the waiting layout with feedback, cancel order and change package.
        if ("已预约".equals(orderStatusStr)) {

            llOrderSubscribe.setVisibility(View.VISIBLE);
            tvBtFeedback.setVisibility(View.VISIBLE);
            tvBtCancelOrder.setVisibility(View.VISIBLE);
            tvChangerPriceType.setVisibility(View.VISIBLE);
            rlPriceDetailed.setVisibility(View.VISIBLE);

        } else if ("已取车".equals(orderStatusStr)) {

            // In-use orders show either pick-up feedback or bill query, never both, plus the
            // return button; the first-use password tip is checked here too.
            if (orderInfo.getCanFeedback()) {// 提车反馈

                tvBtFeedback.setVisibility(View.VISIBLE);
            } else {
                tvBtQuery.setVisibility(View.VISIBLE);
            }

            tvBtRepayCar.setVisibility(View.VISIBLE);
            llOrderGetCar.setVisibility(View.VISIBLE);
            rlPriceDetailed.setVisibility(View.VISIBLE);

            showPwdLockTip();

        } else if ("已还车".equals(orderStatusStr)) { //已还车

            // Returned orders show the waiting-for-review layout and bill query; further buttons
            // depend on the return confirmation string.
            llOrderWaitCheck.setVisibility(View.VISIBLE);
            tvBtQuery.setVisibility(View.VISIBLE);

            // While the return waits for review, cancelling the return is offered unless
            // getIsFreeOrder is "1".
            if ("等待审查".equals(returnCarConfirmStr)) { //等待审查
                if ("1".equals(orderInfo.getIsFreeOrder())) {
                    tvBtCancelCar.setVisibility(View.GONE);
                } else {
                    tvBtCancelCar.setVisibility(View.VISIBLE);
                }
            } else if ("已审查".equals(returnCarConfirmStr)) {

                if (!"1".equals(orderInfo.getIsFreeOrder())) {
                }
            } else if ("已关门".equals(returnCarConfirmStr)) { //已关门

                //订单结束.不显示去首页布局
                llOrderWaitCheck.setVisibility(View.GONE);
                layouPwdLock.setVisibility(View.GONE);


                if (orderInfo.getOrderType().equals("5")) {
                    tvToPay.setVisibility(View.GONE);
                } else {
                    tvToPay.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    //密码锁首次提示
    private void showPwdLockTip() {

        // The first-use flag lives in the "midaria_sp" store, not in preference. It is flipped
        // before the popup is shown, so the popup appears only once while that store keeps the
        // flag, and only for orders with a door password.
        PrefsStore preUtil = new PrefsStore(MyApplication.getInstance().getApplicationContext(), "midaria_sp");
        // A store with no saved flag counts as first use.
        boolean isFirst = preUtil.get(FIRST_USE_PWD_LOCK_KEY, true);

        // Also called after the vehicle check returns OK (request 805), so the tip can show before
        // the first door opening.
        if (orderInfo != null) {
            String controlDoorPassword = orderInfo.getControlDoorPassword();
            if (!TextUtils.isEmpty(controlDoorPassword) && isFirst) {
                preUtil.put(FIRST_USE_PWD_LOCK_KEY, false);
                PwdLockClingPopup pop = new PwdLockClingPopup(getActivity(), tvPwd);
                pop.showAtLocation(vMain, Gravity.CENTER, 0, 0);
            }
        }
    }

    private void loadRedPacket() {

        // Uses the actual pick-up site id of the order to ask for red packet lines.
        if (orderInfo != null) {

            HashMap<String, String> parms = new HashMap<>();
            parms.put("siteId", orderInfo.getRelityGetSiteId());

            if (imgRedPacket != null) {
                // The icon is hidden and its listener cleared before each request, so lines from
                // an earlier order or load do not stay on screen if this request returns none or
                // fails.
                imgRedPacket.setVisibility(View.GONE);
                imgRedPacket.setOnClickListener(null);
            }


            MyApplication.getApiClient().queryRedPacketLines(getActivity(), parms, new ApiCallback() {
                @Override
                public void onSuccess(BaseResponse data) {
                    RedLineResponse mRedLinesResponse = (RedLineResponse) data;

                    final RedLineConfig mRedLinesBean = mRedLinesResponse.getData();

                    // The icon and its click handler appear only when at least one red line is
                    // returned.
                    if (mRedLinesBean != null && mRedLinesBean.getRedLines() != null &&
                            mRedLinesBean.getRedLines().size() > 0) {

                        if (imgRedPacket != null) {
                            imgRedPacket.setVisibility(View.VISIBLE);
                        }

                        final RedLineConfig.SiteInfo bean = mRedLinesBean.getGetSite();

                        imgRedPacket.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // The line screen gets the order's pick-up site id together with
                                // the name and coordinates of the site in the response, with its
                                // button turned off.
                                Intent it = new Intent(getActivity(), RedPacketLineActivity.class);

                                Bundle bundle = new Bundle();
                                bundle.putString("id", orderInfo.getRelityGetSiteId());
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

                // Server messages and failures are ignored, so the icon simply stays hidden.
                @Override
                public void showResponseMessage(BaseResponse data) {

                }

                @Override
                public void onFailure(String errorEvent, String message) {

                }
            }, RedLineResponse.class);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_new_car_rental_order;
    }

    private void startPwdCountdown() {
        // Starts the visible 60-second countdown and disables the button until stopPwdCountdown or
        // onFinish.
        pwdCountDownTimer.start();
        tvPwdGet.setEnabled(false);
    }

    private void stopPwdCountdown() {
        // cancel does not call onFinish, so the label and enabled state are restored here by hand.
        pwdCountDownTimer.cancel();
        tvPwdGet.setEnabled(true);
        tvPwdGet.setText(R.string.send_pwd_to_phone);
    }

    @Override
    public void onStop() {
        super.onStop();
        stopPwdCountdown();
    }

    @Override
    public void onResume() {
        // Reloads on every resume, which also picks up changes made in screens launched from here.
        super.onResume();
        loadOrderData();
    }

    private void previewCarImages(List<ImageInfo> data) {
        // Collects each image URL in list order and opens the preview at index 0.
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            urls.add(data.get(i).getFastdfsUrl());
        }
        ViewUtils.showPhotoPopup(getActivity(), mMain, 0, urls);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are ignored while no order has been loaded.
        if (orderInfo != null) {

            // 801 comes from the self-return screen: the order reloads whatever the result, and
            // RESULT_OK also sends the return notice and then the close-door command.
            if (requestCode == 801) { //自助还车
                loadOrderData();
                if (resultCode == Activity.RESULT_OK) {
                    notifyReturnCarDone();
                }
            } else if (requestCode == 802) { //提车反馈
                // 802 comes from pick-up feedback; on RESULT_OK the "_show_evaluate" key is
                // written, which makes later vehicle-check screens open with isShowView set.
                if (resultCode == Activity.RESULT_OK) {
                    loadOrderData();
                    OrderCache.put(getActivity(), orderInfo.getOrderId() + "_show_evaluate", "true");
                }
            } else if (requestCode == 805) { //车辆检查提醒

                // 805 comes from the vehicle check opened by pickUpCar; on RESULT_OK the open
                // command is sent without opening the check screen again.
                if (resultCode == Activity.RESULT_OK) {
                    showPwdLockTip();
                    requestOpenDoor(false);
                }

            } else if (requestCode == 803) { //免检还车
                // 803, 804 and 806 come from exempt return, cancel order and change package; each
                // one only reloads when the result is OK.
                if (resultCode == Activity.RESULT_OK) {
                    loadOrderData();
                }
            } else if (requestCode == 804) {//取消订单
                if (resultCode == Activity.RESULT_OK) {
                    loadOrderData();
                }
            } else if (requestCode == 806) {//更换计费套餐
                if (resultCode == Activity.RESULT_OK) {
                    loadOrderData();
                }
            } else if (requestCode == 807) { //车辆检查提醒
                // 807 comes from the vehicle check shown before opening the door of an
                // auto-fetched car that has not been used; on RESULT_OK the door opens and the
                // location is reported.
                if (resultCode == Activity.RESULT_OK) {
                    openDoorAndFire();
                }
            }
        }
    }


    //开门取车
    private void requestOpenDoor(boolean isShowOpenHide) {

        // The loading text applies only if checkPicDialog is not already built; see showLoading.
        showLoading("开门取车中请稍等...");

        HashMap<String, String> params = new HashMap<String, String>();
        // Envelope used by every car command here: device number, an order code for the command, a
        // fixed CheckOut value and the order id, serialised into the "data" parameter. This
        // command also sends order, car, plate and merchant ids as separate parameters.
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("DeviceNO", orderInfo.getDeviceNO());
            jsonobject.put("Order", "8");
            jsonobject.put("CheckOut", "123456");
            jsonobject.put("BookID", orderInfo.getOrderId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("data", jsonobject.toString());
        params.put("customerID", UserSession.getInstance().getUserId());
        params.put("orderID", orderInfo.getOrderId());
        params.put("car_ID", orderInfo.getCarId());
        params.put("carid", orderInfo.getCarNumber());
        params.put("merchantID", orderInfo.getMerchantId());

        // Car commands go to the server URL carried by the order, not to the main API host.
        MyApplication.getApiClient().sendCarCommand(orderInfo.getHttpServerURL(), getActivity(), params, new ApiCallback() {
            @Override
            public void onFailure(String errorEvent, String message) {
                dismissCheckPicDialog();
                ToastUtils.show(getActivity(), message);
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                dismissCheckPicDialog();
                try {
                    // The message is turned back into bytes as ISO-8859-1 and decoded as UTF-8,
                    // which recovers the text when UTF-8 bytes were read as Latin-1. If this
                    // throws, the exception is printed and no toast appears.
                    String info = new String(data.getMsg().getMessage().getBytes("ISO-8859-1"), "utf-8");
                    ToastUtils.show(getActivity(), info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(BaseResponse data) {
                dismissCheckPicDialog();

                try {
                    String info = new String(data.getMsg().getMessage().getBytes("ISO-8859-1"), "utf-8");
                    ToastUtils.show(getActivity(), info);

                    // The reload is asynchronous, so the check screen below is built from the
                    // order that was current before this reload.
                    loadOrderData();

                    // Only the direct path (isShowOpenHide true) opens the vehicle check after a
                    // successful open; it is started without a request code, so its result does
                    // not come back here.
                    if (isShowOpenHide && orderInfo != null) {
                        Intent it = new Intent(getActivity(), RemindCheckCarActivity.class);
                        it.putExtra("key_car_id", orderInfo.getCarId());
                        it.putExtra("key_order_id", orderInfo.getOrderId());
                        it.putExtra("key_car_plater_number", orderInfo.getCarNumber());
                        it.putExtra("key_matters", orderInfo.getFeedBackMarked());
                        it.putExtra("isShowView", true);
                        startActivity(it);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, EmptyResponse2.class);
    }


    // 还车信息通知
    private void notifyReturnCarDone() {

        // Sends the return notice with only device, command code and order id; the response is
        // never shown.
        HashMap<String, String> params = new HashMap<String, String>();
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("DeviceNO", orderInfo.getDeviceNO());
            jsonobject.put("Order", "4");
            jsonobject.put("CheckOut", "123456");
            jsonobject.put("BookID", orderInfo.getOrderId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("data", jsonobject.toString());
        params.put("customerID", UserSession.getInstance().getUserId());

        MyApplication.getApiClient().sendCarCommand(orderInfo.getHttpServerURL(), getActivity(), params, new ApiCallback() {
            @Override
            public void onFailure(String errorEvent, String message) {
                // The close-door command follows whatever the notice returns, so a failed notice
                // still closes the door.
                requestCloseDoor(0);
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                requestCloseDoor(0);
            }

            @Override
            public void onSuccess(BaseResponse data) {
                requestCloseDoor(0);
            }
        }, EmptyResponse2.class);
    }


    // 关门
    private void requestCloseDoor(final int shutType) {

        showLoading("关门中请稍等...");

        HashMap<String, String> params = new HashMap<String, String>();
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("DeviceNO", orderInfo.getDeviceNO());
            jsonobject.put("Order", "7");
            jsonobject.put("CheckOut", "123456");
            // The order id is turned into a string by concatenation; the other commands put the
            // value directly.
            jsonobject.put("BookID", "" + orderInfo.getOrderId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("data", jsonobject.toString());
        params.put("customerID", UserSession.getInstance().getUserId());

        MyApplication.getApiClient().sendCarCommand(orderInfo.getHttpServerURL(), getActivity(), params, new ApiCallback() {
            @Override
            public void onFailure(String errorEvent, String message) {
                dismissCheckPicDialog();
                // A failed close shows the shared network error instead of the server text.
                showNetworkError(getActivity());
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                dismissCheckPicDialog();
                try {
                    String info = new String(data.getMsg().getMessage().getBytes("ISO-8859-1"), "utf-8");
                    ToastUtils.show(getActivity(), info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(BaseResponse data) {
                dismissCheckPicDialog();

                // shutType 1 comes only from the close-door confirmation and leads to submitting
                // the return; shutType 0 only toasts the server message.
                if (shutType == 1) {
                    submitReturnCar();
                } else {
                    try {
                        String info = new String(data.getMsg().getMessage().getBytes("ISO-8859-1"), "utf-8");
                        ToastUtils.show(getActivity(), info);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, EmptyResponse2.class);

    }

    private void showOpenWashPopup() {

        // Confirming the open popup sends preWash "1".
        CarWashPopup pop = new CarWashPopup(getActivity());
        pop.showAtLocation(vMain, Gravity.CENTER, 0, 0);
        pop.setOnCarWashClickListener(new CarWashPopup.OnCarWashClickListener() {
            @Override
            public void onCarWashConfirm() {
                requestAutoWash("1");
            }
        });
    }

    private void showCloseWashPopup() {

        // Confirming the close dialog sends preWash "0".
        CarWashDialogPopup pop = new CarWashDialogPopup(getActivity());
        pop.showAtLocation(vMain, Gravity.CENTER, 0, 0);
        pop.setListener(new CarWashDialogPopup.OnCarWashClickListener() {
            @Override
            public void onConfirm() {
                requestAutoWash("0");
            }
        });
    }

    //请求授权洗车
    private void requestAutoWash(String preWash) {

        // No loading dialog is shown; on success the reload redraws the wash label to match the
        // new setting.
        HashMap<String, String> parm = new HashMap<>();

        parm.put("customerId", UserSession.getInstance().getUserId());
        parm.put("orderId", orderInfo.getOrderId());
        parm.put("preWash", preWash);
        MyApplication.getApiClient().updatePreWash(getActivity(), parm, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                ToastUtils.show(getActivity(), data.getMsg().getMessage());
                loadOrderData();
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                ToastUtils.show(getActivity(), data.getMsg().getMessage());
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                ToastUtils.show(getActivity(), message);
            }
        }, BaseResponse.class);
    }

    /**
     * 电话还车
     */
    public void telReturnCar() {

        // Fetches the service number and dials it directly; unlike callServiceStation it sends no
        // phone-return request and sets no waiting flag.
        showLoading2();

        MyApplication.getApiClient().getServicePhone(getContext(), new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {

                ServicePhoneResponse response = (ServicePhoneResponse) data;
                dismissLoading();

                IntentHelper.dialPhone(NewCarRentalOrderFragment.this.getActivity(), response.getPhone());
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
     * 更新等待电话还车布局
     * 已拨打电话还车且处于等待审查时显示，否则隐藏并清除记录
     */
    private void updateWaitTelVisibility(String orderId, String returnCarConfirm, String orderStatus) {

        // The flag key is "waitTelPhone->" plus the order id and is written after a successful
        // phone-return request.
        boolean isShowWaitTelView = preference.get("waitTelPhone->" + orderId, false);

        // The view shows only when the flag is set and the order is "已取车" with return status
        // "等待审查"; in every other state the flag is removed, so once the order leaves that state
        // the view does not come back.
        if (isShowWaitTelView && isWaitingTelReturn(returnCarConfirm, orderStatus)) {
            rlTelReturnCarView.setVisibility(View.VISIBLE);
            rlGetTutorial.setVisibility(View.GONE);
        } else {
            rlTelReturnCarView.setVisibility(View.GONE);
            // The tutorial banner comes back only if the user has not closed it before.
            rlGetTutorial.setVisibility(preference.get("got_tutorial", false) ? View.GONE : View.VISIBLE);
            //判断是否包含以orderId为Key请求
            if (preference.contains("waitTelPhone->" + orderId)) {
                //清除preference中以orderId为Key请求
                preference.remove("waitTelPhone->" + orderId);
            }
        }
    }

    //设置文本框显示样式
    private void setMarquee(TextView tv) {
        //给TextView设置滚动
        tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        //启用单行
        tv.setSingleLine(true);
        //启用选中
        tv.setSelected(true);
        //获取焦点
        tv.setFocusable(true);
        //启用触摸
        tv.setFocusableInTouchMode(true);
    }

    /**
     * 是否是等待电话还车状态
     *
     * @param returnCarConfirmStr 还车状态
     * @param orderStatusStr      订单状态
     */
    private boolean isWaitingTelReturn(String returnCarConfirmStr, String orderStatusStr) {
        // Both conditions must hold; calling equals on the literals gives false for null values
        // instead of throwing.
        return "等待审查".equals(returnCarConfirmStr) && "已取车".equals(orderStatusStr);
    }

    /**
     * Drives the send-password button: each tick shows the whole seconds left, and onFinish
     * restores the label and enables the button.
     */
    private class PwdCountDownTimer extends CountDownTimer {

        public PwdCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds are truncated. Example: 59500 ms left shows "59s".
            tvPwdGet.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            tvPwdGet.setEnabled(true);
            tvPwdGet.setText(R.string.send_pwd_to_phone);
        }
    }

    /**
     * 鸣笛
     */
    private void honkCar() {
        // Honk command; the mingdi throttle entry is written only after a success, so failed honks
        // do not start a wait.
        showLoading("鸣笛中请稍等...");
        HashMap<String, String> params = new HashMap<String, String>();
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("DeviceNO", orderInfo.getDeviceNO());
            jsonobject.put("Order", "5");
            jsonobject.put("CheckOut", "123456");
            jsonobject.put("BookID", orderInfo.getOrderId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("data", jsonobject.toString());
        params.put("customerID", UserSession.getInstance().getUserId());
        MyApplication.getApiClient().sendCarCommand(orderInfo.getHttpServerURL(), getActivity(), params, new ApiCallback() {
            @Override
            public void onFailure(String errorEvent, String message) {
                dismissCheckPicDialog();
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                dismissCheckPicDialog();
            }

            @Override
            public void onSuccess(BaseResponse data) {
                dismissCheckPicDialog();
                try {
                    // The "呼叫<plate>成功" toast appears only when the count starts over at 1; repeat
                    // honks on the same order update the entry without a toast.
                    StringBuilder spStr = new StringBuilder("呼叫");
                    spStr.append(orderInfo.getCarNumber());
                    spStr.append("成功");
                    if (OrderCache.contains(getActivity(), "mingdi")) {
                        String[] string = ((String) OrderCache.get(getActivity(), "mingdi", "")).split("-");
                        // Same order: the count goes up and the time is reset. Example: "A-3-T"
                        // becomes "A-4-<now>", so the next honk needs more than 60 seconds.
                        if (string[0].equals(orderInfo.getOrderId())) {
                            int cishu = Integer.parseInt(string[1]);
                            OrderCache.put(getActivity(), "mingdi", orderInfo.getOrderId() + "-" + (cishu + 1) + "-" + new Date().getTime());
                        } else {
                            ToastUtils.show(getActivity(), spStr.toString());
                            OrderCache.put(getActivity(), "mingdi", orderInfo.getOrderId() + "-" + 1 + "-" + new Date().getTime());
                        }
                    } else {
                        OrderCache.put(getActivity(), "mingdi", orderInfo.getOrderId() + "-" + 1 + "-" + new Date().getTime());
                        ToastUtils.show(getActivity(), spStr.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, EmptyResponse2.class);
    }

    /**
     * 上报当前位置
     *
     * @param type 定位类型
     */
    private void reportLocation(String type) {

        // Call sites pass "1" for pick-up, "2" for open door and fire, and "3" for close door.
        HashMap<String, String> param = null;

        // If reading the city, the location or the push id throws, the exception is printed and
        // the upload still runs with the map built so far, or with null if the failure came before
        // the map was created.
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

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Every response is ignored; the report never affects the screen.
        MyApplication.getApiClient().uploadLocation(getActivity(), param, new ApiCallback() {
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
     * 取消还车
     */
    private void cancelReturnCar() {

        // Cancels a pending return so the order goes back to being billed.
        showLoading2();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("customerId", UserSession.getInstance().getUserId());
        params.put("orderId", orderInfo.getOrderId());
        params.put("user_token", UserSession.getInstance().getUserToken());

        MyApplication.getApiClient().cancelReturnCar(getActivity(), params, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {

                // On success the order's phone-return flag and its "countdown->" entry are both
                // cleared, so neither the phone-return view nor a photo retake reopens for the
                // cancelled return.
                String orderId = orderInfo.getOrderId();

                if (preference.contains("waitTelPhone->" + orderId)) {

                    preference.remove("waitTelPhone->" + orderId);
                }

                if (OrderCache.contains(getActivity(), "countdown->" + orderId)) {

                    OrderCache.remove(getActivity(), "countdown->" + orderId);
                }

                dismissLoading();
                loadOrderData();
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                dismissLoading();
                ToastUtils.show(getActivity(), message);
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                dismissLoading();
                ToastUtils.show(getActivity(), data.getMsg().getMessage());
            }
        }, FeedbackFlag.class);
    }

    /**
     * 点火
     */
    private void igniteCar() {

        // Ignition command, sent only when the order reports the car as not powered.
        showLoading("点火中请稍等...");
        HashMap<String, String> params = new HashMap<String, String>();
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("DeviceNO", orderInfo.getDeviceNO());
            jsonobject.put("Order", "3");
            jsonobject.put("CheckOut", "123456");
            jsonobject.put("BookID", orderInfo.getOrderId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("data", jsonobject.toString());
        params.put("customerID", UserSession.getInstance().getUserId());


        MyApplication.getApiClient().sendCarCommand(orderInfo.getHttpServerURL(), getActivity(), params, new ApiCallback() {
            @Override
            public void onFailure(String errorEvent, String message) {
                dismissCheckPicDialog();
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                dismissCheckPicDialog();
                try {
                    String info = new String(data.getMsg().getMessage().getBytes("ISO-8859-1"), "utf-8");
                    ToastUtils.show(getActivity(), info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(BaseResponse data) {
                dismissCheckPicDialog();
                // The server is told about the ignition before the result toast; only that call's
                // success triggers a reload.
                refreshAfterIgnite();
                try {
                    String info = new String(data.getMsg().getMessage().getBytes("ISO-8859-1"), "utf-8");
                    ToastUtils.show(getActivity(), info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, EmptyResponse2.class);
    }

    /**
     * 点火成功后刷新页面
     */
    private void refreshAfterIgnite() {
        // Reports the ignition to the main API; after a successful reload the door button reads
        // "开门/点火". Failures are silent and the screen keeps its old state.
        HashMap<String, String> parms = new HashMap<>();
        parms.put("customerId", UserSession.getInstance().getUserId());
        parms.put("orderId", orderInfo.getOrderId());
        MyApplication.getApiClient().notifyCarIgnited(getContext(), parms, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                loadOrderData();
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
     * 打开车门
     */
    private void openDoor() {

        // Door-open command; the result is only shown as a toast and the order is not reloaded.
        showLoading("开门中请稍等...");
        HashMap<String, String> params = new HashMap<String, String>();
        JSONObject jsonobject = new JSONObject();

        try {
            jsonobject.put("DeviceNO", orderInfo.getDeviceNO());
            jsonobject.put("Order", "6");
            jsonobject.put("CheckOut", "123456");
            jsonobject.put("BookID", orderInfo.getOrderId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        params.put("data", jsonobject.toString());
        params.put("customerID", UserSession.getInstance().getUserId());

        MyApplication.getApiClient().sendCarCommand(orderInfo.getHttpServerURL(), getActivity(), params, new ApiCallback() {
            @Override
            public void onFailure(String errorEvent, String message) {
                dismissCheckPicDialog();
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                dismissCheckPicDialog();
                try {
                    String info = new String(data.getMsg().getMessage().getBytes("ISO-8859-1"), "utf-8");
                    ToastUtils.show(getActivity(), info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(BaseResponse data) {
                dismissCheckPicDialog();
                try {
                    String info = new String(data.getMsg().getMessage().getBytes("ISO-8859-1"), "utf-8");
                    ToastUtils.show(getActivity(), info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, EmptyResponse2.class);
    }

    /**
     * 打开车辆检查提醒页面
     */
    private void openRemindCheckCar() {

        // Opens the vehicle check with request code 805, whose OK result sends the open command.
        if (orderInfo != null) {

            Intent it = new Intent(getContext(), RemindCheckCarActivity.class);
            it.putExtra("key_car_id", orderInfo.getCarId());
            it.putExtra("key_order_id", orderInfo.getOrderId());
            it.putExtra("key_car_plater_number", orderInfo.getCarNumber());
            it.putExtra("key_matters", orderInfo.getFeedBackMarked());

            // isShowView is set only after pick-up feedback has succeeded for this order (request
            // 802).
            if (OrderCache.contains(getActivity(), orderInfo.getOrderId() + "_show_evaluate")) {
                it.putExtra("isShowView", true);
            }

            startActivityForResult(it, 805);
        }

    }


    /**
     * 请求提车反馈
     */
    private void openPickCarFeedback() {

        // Asks the server whether feedback is allowed before opening the feedback screen for
        // request 802; when it is not, the server message is shown.
        showLoading2();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("customerId", UserSession.getInstance().getUserId());
        params.put("orderId", orderInfo.getOrderId());

        MyApplication.getApiClient().checkPickCarFeedback(getActivity(), params, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                dismissLoading();
                FeedbackFlag bean = (FeedbackFlag) data;
                if (bean.getCanFeedback()) {
                    Intent it = new Intent(getContext(), PickCarFeedbackActivity.class);
                    it.putExtra("orderId", orderInfo.getOrderId());
                    it.putExtra("key_retake_pics", true);
                    startActivityForResult(it, 802);
                } else {
                    ToastUtils.show(getActivity(), bean.getMsg().getMessage());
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
                ToastUtils.show(getActivity(), data.getMsg().getMessage());
            }
        }, FeedbackFlag.class);
    }


    /// ----------------------------------- 服务费 ----------------------------------

    /**
     * 请求还车信息和费用（收取服务费）
     */
    private void requestChargeReturnInfo() {
        // Used when the order supports auto return; it always asks for info with isCharge "1" and
        // then offers the return-method popup.
        requestReturnCarInfo("1");
    }

    //请求还车信息
    private void requestReturnCarInfo(String isCharge) {

        // Sends the order, the user and the currently selected city as the return city; no loading
        // dialog is shown.
        HashMap<String, String> parm = new HashMap<>();

        parm.put("orderId", orderInfo.getOrderId());

        parm.put("customerId", UserSession.getInstance().getUserId());

        parm.put("returnCity", MyApplication.getInstance().getSelectedCity());

        parm.put("isCharge", isCharge);
        MyApplication.getApiClient().queryReturnCarInfo(getContext(), parm, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {

                final ReturnSiteInfo bean = (ReturnSiteInfo) data;

                // Whether the site supports self-service return decides the choices offered in the
                // popup.
                boolean selfHelpReturnCar = bean.getSiteIsSupportSelfHelpReturnCar();

                //选择还车方式
                showReturnCarPopup(bean, selfHelpReturnCar);
            }

            // Server messages and failures fall back to the ApiCallback defaults.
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

    //选择一件还车或电话还车
    private void showReturnCarPopup(final ReturnSiteInfo bean, boolean selfHelpReturnCar) {

        //弹出一键还车的popupwindow
        ElectricReturnCarPopup pop = new ElectricReturnCarPopup(getActivity(), orderInfo.getIsFree(), selfHelpReturnCar);
        // Each of the three choices passes through the fee dialog before handleReturnType, and
        // each is guarded against rapid repeat taps.
        pop.showAtLocation(mMain, Gravity.CENTER, 0, 0);
        pop.setOnSelectTypeListener(new ElectricReturnCarPopup.ReturnTypeListener() {
            @Override
            public void onSelfReturnSelected() {

                EventTracker.onEvent(getActivity(), "evt_self_service");
                if (!AppUtils.isRapidClick()) {
                    showReturnCarFeeDialog(TYPE_SELF_RETURN, bean);
                }
            }

            @Override
            public void onTelReturnSelected() {

                EventTracker.onEvent(getActivity(), "evt_telehone_call");
                if (!AppUtils.isRapidClick()) {
                    showReturnCarFeeDialog(TYPE_TEL_RETURN, bean);
                }
            }

            @Override
            public void onUncheckSelected() {

                if (!AppUtils.isRapidClick()) {
                    showReturnCarFeeDialog(TYPE_EXEMPT_RETURN, bean);
                }
            }
        });
    }


    //显示还车费用
    private void showReturnCarFeeDialog(final int rentCarType, final ReturnSiteInfo bean) {

        // The dialog is skipped only when neither the cross-city fee nor the return fee applies.
        // Example: isCarFee true with fee "10" and isCityCircle false gives the site line and a
        // "还车服务费：10元" line; cross-city adds its own line only when the fee object is present.
        if ((!bean.getIsCityCircle() && !bean.getIsCarFee())) {
            handleReturnType(rentCarType);
            return;
        }

        //显示提示信息
        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(getActivity());
        builder.setTitle("本次还车收取服务费提醒");

        StringBuffer sbHideMsg = new StringBuffer();
        sbHideMsg.append("还车点位：" + bean.getSiteName() + "\n");
        if (bean.getIsCarFee() && !TextUtils.isEmpty(bean.getReturnCarFee())) {
            sbHideMsg.append("\n还车服务费：" + bean.getReturnCarFee() + "元\n");
        }
        if (bean.getIsCityCircle() && bean.getCrossCityFee() != null) {
            sbHideMsg.append("\n跨城服务费：" + bean.getCrossCityFee().getFee() + "元");
        }

        builder.setMessage(sbHideMsg);
        builder.setPositiveButton(R.string.dialog_positive_button_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                handleReturnType(rentCarType);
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
        // Not cancelable, so only the two buttons close it; only confirm goes on with the return.
        mDialog.setCancelable(false);
        mDialog.show();
    }


    //请求还车费用
    private void requestReturnCarFee(String isCharge, final int rentCarType) {

        // Used when auto return is not supported: fetches return info with the given isCharge and
        // goes to the method the caller chose, through the same fee check and dialog as
        // showReturnCarFeeDialog.
        HashMap<String, String> parm = new HashMap<>();

        parm.put("orderId", orderInfo.getOrderId());

        parm.put("customerId", UserSession.getInstance().getUserId());

        parm.put("returnCity", MyApplication.getInstance().getSelectedCity());

        parm.put("isCharge", isCharge);

        MyApplication.getApiClient().queryReturnCarInfo(getContext(), parm, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {

                final ReturnSiteInfo bean = (ReturnSiteInfo) data;

                if ((!bean.getIsCityCircle() && !bean.getIsCarFee())) {

                    handleReturnType(rentCarType);
                    return;
                }

                //显示提示信息
                CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(getActivity());
                builder.setTitle("本次还车收取服务费提醒");

                StringBuffer sbHideMsg = new StringBuffer();
                sbHideMsg.append("还车点位：" + bean.getSiteName() + "\n");
                if (bean.getIsCarFee() && !TextUtils.isEmpty(bean.getReturnCarFee())) {
                    sbHideMsg.append("\n还车服务费：" + bean.getReturnCarFee() + "元\n");
                }
                if (bean.getIsCityCircle() && bean.getCrossCityFee() != null) {
                    sbHideMsg.append("\n跨城服务费：" + bean.getCrossCityFee().getFee() + "元");
                }

                builder.setMessage(sbHideMsg);
                builder.setPositiveButton(R.string.dialog_positive_button_text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        handleReturnType(rentCarType);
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

    //处理还车类型
    private void handleReturnType(int rentCarType) {

        // Phone return first looks up the queue, self return opens the photo screen, service
        // return posts a request, and exempt return checks eligibility first.
        switch (rentCarType) {

            case TYPE_TEL_RETURN:
                queryWaitingCount();
                break;
            case TYPE_SELF_RETURN:
                openSelfReturnCar(false);
                break;
            case TYPE_SERVICE_RETURN:
                requestServiceReturn();
                break;
            case TYPE_EXEMPT_RETURN:
                checkExemptStatus();
                break;
            default:
                break;
        }
    }


    /**
     * 电话还车：查询客服电话及排队人数
     */
    public void queryWaitingCount() {

        // The loading ends once the phone number arrives; the queue lookup that follows runs
        // without it.
        showLoading2();

        MyApplication.getApiClient().getServicePhone(getContext(), new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {

                final ServicePhoneResponse response = (ServicePhoneResponse) data;
                dismissLoading();
                MyApplication.getApiClient().queryCallQueue(getContext(), new ApiCallback() {
                    @Override
                    public void onSuccess(BaseResponse wait) {
                        RecordListResult waitList = (RecordListResult) wait;
                        // Adds getCountCalls over queue entries named "还车". Example: entries
                        // ("还车", 2), ("其他", 5), ("还车", 1) give 3. An empty list, a failure or a
                        // server message shows the popup with 0.
                        if (waitList != null && waitList.getJson() != null && waitList.getJson().size() > 0) {
                            int count = 0;
                            for (int i = 0; i < waitList.getJson().size(); i++) {
                                if ("还车".equals(((QueueRecord) waitList.getJson().get(i)).getQname())) {
                                    count += ((QueueRecord) waitList.getJson().get(i)).getCountCalls();
                                }
                            }
                            showTelReturnPopup(response, count);
                        } else {
                            showTelReturnPopup(response, 0);
                        }
                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {
                        super.onFailure(errorEvent, message);
                        showTelReturnPopup(response, 0);
                    }

                    @Override
                    public void showResponseMessage(BaseResponse data) {
                        super.showResponseMessage(data);
                        showTelReturnPopup(response, 0);
                    }
                });
            }

            // Without a phone number no popup is shown at all.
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

    public void showTelReturnPopup(ServicePhoneResponse data, int waitNuber) {

        // The popup's confirm goes to the self-return screen, and its exit path files the
        // phone-return request and dials the number.
        final String tel = data.getPhone();

        final TelReturnCarPopup pop = new TelReturnCarPopup(getActivity(), tel, waitNuber);
        pop.showAtLocation(vMain, Gravity.CENTER, 0, 0);

        pop.setListener(new TelReturnCarPopup.OnTelClickListener() {
            @Override
            public void onConfirm() {

                openSelfReturnCar(false);
            }

            @Override
            public void onExit() {

                callServiceStation(tel);
            }
        });
    }

    private void openSelfReturnCar(boolean isRetakePics) {
        // Request code 801; the extras pass the order's return time limit, device number and
        // command server, so this screen has what it needs to run the return itself.
        Intent itSelf = new Intent(getContext(), NewSelfReturnCarActivity.class);
        itSelf.putExtra("orderId", orderInfo.getOrderId());
        itSelf.putExtra("key_retake_pics", isRetakePics);

        itSelf.putExtra("key_time_count_down", orderInfo.getTimeLimitOfReturnCar());
        itSelf.putExtra("key_device_no", orderInfo.getDeviceNO());
        itSelf.putExtra("key_http_server_url", orderInfo.getHttpServerURL());
        itSelf.putExtra("key_car_number", orderInfo.getCarNumber());
        startActivityForResult(itSelf, 801);
    }


    private void callServiceStation(final String tel) {

        // Both phone permissions are required. When one is missing, the call is not placed on this
        // tap; only the two known host activity types are asked to request the permissions, and
        // the user must tap again afterwards.
        if (!PermissionUtils.hasPermissions(getActivity(), Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE)) {

            ToastUtils.showMessage("为了提供更好的服务，请设置拨打电话权限");

            if (getActivity() instanceof NewCarRentalOrderActivity) {

                ((NewCarRentalOrderActivity) getActivity()).requestPermission(Manifest.permission.READ_PHONE_STATE, "为了提供更好的服务，请设置拨打电话权限");
                ((NewCarRentalOrderActivity) getActivity()).requestPermission(Manifest.permission.CALL_PHONE, "为了提供更好的服务，请设置拨打电话权限");

            } else if (getActivity() instanceof OrderListTabActivity) {

                ((OrderListTabActivity) getActivity()).requestPermission(Manifest.permission.READ_PHONE_STATE, "为了提供更好的服务，请设置拨打电话权限");
                ((OrderListTabActivity) getActivity()).requestPermission(Manifest.permission.CALL_PHONE, "为了提供更好的服务，请设置拨打电话权限");
            }
        } else {

            //电话还车申请
            HashMap<String, String> params = new HashMap<>();
            params.put("customerId", UserSession.getInstance().getUserId());
            params.put("orderId", orderInfo.getOrderId());
            params.put("returnCity", MyApplication.getInstance().getSelectedCity());

            // Failures are silent. A success sets the waiting flag before dialing, so the reload
            // that follows can show the phone-return view.
            MyApplication.getApiClient().applyTelReturnCar(getActivity(), params, new ApiCallback() {
                @Override
                public void onFailure(String errorEvent, String message) {
                }

                @Override
                public void showResponseMessage(BaseResponse data) {

                    ToastUtils.show(getActivity(), data.getMsg().getMessage());
                }

                @Override
                public void onSuccess(BaseResponse data) {

                    preference.put("waitTelPhone->" + orderInfo.getOrderId(), true);
                    IntentHelper.dialPhone(getActivity(), tel);
                    loadOrderData();
                }
            }, BaseResponse.class);
        }
    }


    //服务还车
    private void requestServiceReturn() {

        // Posts a service return for the order's car and merchant; the server message is shown and
        // the order reloads on success.
        showLoading2();

        HashMap<String, String> params = new HashMap<>();
        params.put("customerId", UserSession.getInstance().getUserId());
        params.put("orderId", orderInfo.getOrderId());
        params.put("carId", orderInfo.getCarId());
        params.put("merchantId", orderInfo.getMerchantId());

        MyApplication.getApiClient().requestServiceReturnCar(getActivity(), params, new ApiCallback() {
            @Override
            public void onFailure(String errorEvent, String message) {

                dismissLoading();
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                dismissLoading();
                ToastUtils.show(getActivity(), data.getMsg().getMessage());
            }

            @Override
            public void onSuccess(BaseResponse data) {

                dismissLoading();
                ToastUtils.show(getActivity(), data.getMsg().getMessage());
                loadOrderData();
            }
        }, BaseResponse.class);
    }

    //免检还车
    private void checkExemptStatus() {

        // A code of "0" opens the agreement dialog screen without a result; any other code opens
        // the exempt-return screen for request 803, as long as an order is loaded.
        MyApplication.getApiClient().queryExemptCheckStatus(getContext(), UserSession.getInstance().getUserId(), new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                ExemptCheckStatus bean = (ExemptCheckStatus) data;
                String code = bean.getCode();
                if ("0".equals(code)) {
                    startActivity(new Intent(getActivity(), ExemptCheckDealDialogActivity.class));
                } else if (orderInfo != null) {
                    Intent it = new Intent(getContext(), ExemptCheckReturnCarActivity.class);
                    it.putExtra("orderId", orderInfo.getOrderId());
                    it.putExtra("orderDeviceNo", orderInfo.getDeviceNO());
                    it.putExtra("orderHttpServerUrl", orderInfo.getHttpServerURL());
                    startActivityForResult(it, 803);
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
        }, ExemptCheckStatus.class);
    }

    //审核状态检查
    private void checkExamineStatus() {


        // Reached from the review-status text. State "0" means the review is still pending, "3"
        // reloads, and any other state clears the countdown entry and reopens the self-return
        // screen for retaking photos.
        HashMap<String, String> parms = new HashMap<>();
        parms.put("orderId", orderInfo.getOrderId());

        MyApplication.getApiClient().queryReturnCheckStatus(getActivity(), parms, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {

                final StateHolder bean = (StateHolder) data;
                if (bean.getState().equals("0")) {

                    // While the review is pending, a stored deadline that is valid and still ahead
                    // (positive seconds from now) reopens the retake screen; otherwise the user is
                    // told to wait or leave.
                    if (OrderCache.contains(getActivity(), "countdown->" + orderInfo.getOrderId())) {
                        String historyTime = (String) OrderCache.get(getActivity(), "countdown->" + orderInfo.getOrderId(), DateUtils.now());
                        if (!DateUtils.isInvalidTime(historyTime)) {

                            int time = (int) DateUtils.secondsBetween(DateUtils.now(), historyTime);
                            if (time > 0) {
                                openSelfReturnCar(true);
                                return;
                            }
                        }
                    }
                    ToastUtils.show(getActivity(), "审核还未完成，您可以继续等待或先行离开");
                } else if (bean.getState().equals("3")) {
                    loadOrderData();
                } else {
                    if (OrderCache.contains(getActivity(), "countdown->" + orderInfo.getOrderId())) {
                        OrderCache.remove(getActivity(), "countdown->" + orderInfo.getOrderId());
                    }
                    openSelfReturnCar(true);
                }

            }
        }, StateHolder.class);
    }

    //发起还车请求
    private void checkRepayCar() {

        // Only onSuccess is overridden. An auto-fetched car that has not been used goes to the
        // close-door confirmation. Every other answer goes to auto return info when supported,
        // otherwise to a charged service return for user type two, or an uncharged phone return
        // for others.
        showLoading2();
        HashMap<String, String> parms = new HashMap<>();
        parms.put("orderId", orderInfo.getOrderId());
        parms.put("customerId", UserSession.getInstance().getUserId());
        MyApplication.getApiClient().queryAutoFetchStatus(getActivity(), parms, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                dismissLoading();
                AutoFetchStatus bean = (AutoFetchStatus) data;
                boolean success = bean.getMsg().isSuccess();
                if (success) {
                    if (bean.isAutoFetchCar()) {
                        if (bean.isAutoFetchCarAndNotUse()) {
                            showCloseDoorConfirm();
                        } else {
                            if (orderInfo.getSupportAutoReturnCar()) {
                                requestChargeReturnInfo();
                            } else {
                                if (UserSession.getInstance().isUserTypeTwo()) {
                                    requestReturnCarFee(CHARGE_YES, TYPE_SERVICE_RETURN);
                                } else {
                                    requestReturnCarFee(CHARGE_NO, TYPE_TEL_RETURN);
                                }
                            }
                        }
                    } else {
                        if (orderInfo.getSupportAutoReturnCar()) {
                            requestChargeReturnInfo();
                        } else {
                            if (UserSession.getInstance().isUserTypeTwo()) {
                                requestReturnCarFee(CHARGE_YES, TYPE_SERVICE_RETURN);
                            } else {
                                requestReturnCarFee(CHARGE_NO, TYPE_TEL_RETURN);
                            }
                        }
                    }
                } else {
                    if (orderInfo.getSupportAutoReturnCar()) {
                        requestChargeReturnInfo();
                    } else {
                        if (UserSession.getInstance().isUserTypeTwo()) {
                            requestReturnCarFee(CHARGE_YES, TYPE_SERVICE_RETURN);
                        } else {
                            requestReturnCarFee(CHARGE_NO, TYPE_TEL_RETURN);
                        }
                    }
                }
            }
        }, AutoFetchStatus.class);
    }

    //开门前查询自助取车状态
    private void checkOpenDoorPermission() {

        // An auto-fetched car that has not been used first gets the vehicle check (request 807).
        // Every other answer, including an unsuccessful one, opens the door and reports the
        // location at once.
        showLoading2();

        HashMap<String, String> parms = new HashMap<>();
        parms.put("orderId", orderInfo.getOrderId());
        parms.put("customerId", UserSession.getInstance().getUserId());
        MyApplication.getApiClient().queryAutoFetchStatus(getActivity(), parms, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                dismissLoading();
                AutoFetchStatus bean = (AutoFetchStatus) data;
                boolean success = bean.getMsg().isSuccess();
                if (success) {
                    if (bean.isAutoFetchCar()) {
                        if (bean.isAutoFetchCarAndNotUse()) {
                            if (orderInfo != null) {

                                //先显示车辆检查提醒，确认后再开门点火
                                Intent it = new Intent(getContext(), RemindCheckCarActivity.class);
                                it.putExtra("key_car_id", orderInfo.getCarId());
                                it.putExtra("key_order_id", orderInfo.getOrderId());
                                it.putExtra("key_car_plater_number", orderInfo.getCarNumber());
                                it.putExtra("key_matters", orderInfo.getFeedBackMarked());
                                it.putExtra("isShowView", true);
                                startActivityForResult(it, 807);
                            }

                        } else {
                            openDoorAndFire();
                        }
                    } else { // 直接开门点火
                        openDoorAndFire();
                    }
                } else { // 直接开门点火
                    openDoorAndFire();
                }
            }
        }, AutoFetchStatus.class);
    }

    private void openDoorAndFire() {
        // Sends the door-open command and reports the location with type "2"; the two are not
        // sequenced, so the report does not wait for the door result.
        openDoor();  //打开车门
        reportLocation("2");//提交位置
    }


    /**
     * The dialog is built once and reused until dismissCheckPicDialog clears it, so msg only takes
     * effect on the first call after a dismiss. It is not shown while the fragment is hidden or
     * when it is already showing.
     */
    protected void showLoading(String msg) {

        // A builder is made on every call, but create runs only while checkPicDialog is null.
        final CheckPicLoadingDialog.Builder customBuilder = new CheckPicLoadingDialog.Builder(getContext(), msg);

        if (checkPicDialog == null) {
            checkPicDialog = customBuilder.create();
            Window mDialogWindow = checkPicDialog.getWindow();
            mDialogWindow.setWindowAnimations(R.style.Dialog);
        }
        if (!isHidden() && !checkPicDialog.isShowing()) {
            checkPicDialog.show();
        }
    }

    protected void dismissCheckPicDialog() {

        // Any exception from dismiss is printed and ignored, and the field is still cleared so the
        // next showLoading builds a new dialog with its own message.
        if (checkPicDialog != null) {

            try {
                checkPicDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }

            checkPicDialog = null;
        }
    }

    @Override
    public void onDestroy() {
        // Removing the ticker stops it from reposting itself and touching views after the fragment
        // is gone.
        super.onDestroy();
        if (handler != null && timeTicker != null) {
            handler.removeCallbacks(timeTicker);
        }
    }


    /**
     * Each run draws the ring and shows the seconds left, reposts itself while elapsed is below
     * total, then adds one. Example: total 1800 starting at 1798 shows 2, 1 and 0; the run that
     * shows 0 does not repost, and elapsed ends at 1801.
     */
    Runnable timeTicker = new Runnable() {
        @Override
        public void run() {
            mGradeImageView.setProgress(totalSeconds, elapsedSeconds);
            int remainingTime = totalSeconds - elapsedSeconds;
            tvTime.setText(DateUtils.formatCountdown(remainingTime));
            if (elapsedSeconds < totalSeconds) {
                handler.postDelayed(this, 1000);
            } else {
                handler.removeCallbacks(timeTicker);
            }
            elapsedSeconds++;
        }
    };

    /**
     * 提交还车
     */
    private void submitReturnCar() {
        // Reached after a successful type-1 close, so the return is submitted only once the door
        // is shut; success toasts and reloads, and other outcomes use the ApiCallback defaults.
        if (orderInfo != null) {
            Map<String, String> params = new HashMap<>();
            params.put("customerId", UserSession.getInstance().getUserId());
            params.put("orderId", orderInfo.getOrderId());
            params.put("returnCity", MyApplication.getInstance().getSelectedCity());
            MyApplication.getApiClient().submitReturnCar(getActivity(), params, new ApiCallback() {
                @Override
                public void onSuccess(BaseResponse data) {
                    ToastUtils.show(getActivity(), "提交成功");
                    loadOrderData();
                }

                @Override
                public void showResponseMessage(BaseResponse data) {
                    super.showResponseMessage(data);
                }

                @Override
                public void onFailure(String errorEvent, String message) {
                    super.onFailure(errorEvent, message);
                }
            }, BaseResponse.class);
        }

    }

    private void showCloseDoorConfirm() {

        // A single-button dialog that cannot be cancelled: the user can only close the door and
        // switch off, which closes the door with type 1 and then submits the return.
        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(getActivity());
        builder.setGravity(CommonDialog.CommonDialogBuilder.GRAVITY_CENTER);
        builder.setMessage("请确认已关好门窗，拿好自己的物品，感谢您的使用！");
        builder.setPositiveButton("关门熄火", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestCloseDoor(1);
                dialog.dismiss();
            }
        });
        Dialog mDialog = builder.create();
        mDialog.setCancelable(false);
        mDialog.show();
    }
}
