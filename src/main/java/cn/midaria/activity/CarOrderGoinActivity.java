/*
 * Shows a ride order on a map from the moment it is placed until payment, switching the title,
 * buttons, markers and route as the order status changes. onCreate reads coordinates and a start
 * mode from the Intent. Mode 1 replays the order held by SocketManager, or searches for nearby
 * drivers and starts a five-minute timer. Mode 2 parses an OnlineInfo JSON and picks a drawing
 * method from its status. After that, EventBus socket messages update orderStatus and the driver
 * position and redraw the map, network calls fill the driver panel and handle cancelling, and
 * status 100 hands off to payment.
 */
package cn.midaria.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.UserSession;
import cn.midaria.baidumap.MapRouteHelper;
import cn.midaria.baidumap.OnGetDrivePlanListenter;
import cn.midaria.callback.ApiCallback;
import cn.midaria.callback.ApiUrls;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.CustomerLocationMessage;
import cn.midaria.model.NearbyDriver;
import cn.midaria.model.OnlineInfo;
import cn.midaria.model.OrderCancelMessage;
import cn.midaria.model.OrderTrackMessage;
import cn.midaria.model.response.DataDetailResult;
import cn.midaria.model.response.DepositResult;
import cn.midaria.model.response.EmptyPayload;
import cn.midaria.model.response.ItemListResult;
import cn.midaria.model.response.ServicePhoneResponse;
import cn.midaria.socket.SocketManager;
import cn.midaria.util.DateUtils;
import cn.midaria.util.ImageLoader2;
import cn.midaria.util.IntentHelper;
import cn.midaria.util.JsonUtils;
import cn.midaria.util.map.MarkerFactory;
import cn.midaria.widget.CommonDialog;
import cn.midaria.widget.roundedimageview.RoundedImageView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.PlanNode;

import io.rong.eventbus.EventBus;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener, so the back, cancel, more and call buttons all go through the
 * one onClick switch.
 */
public class CarOrderGoinActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These fields have no access modifier because the ViewBinder in the same package assigns them
     * directly by id and clears them on unbind.
     */
    @BindView(R.id.titleStatus)
    TextView title;
    @BindView(R.id.backbtn)
    ImageView backbtn;
    @BindView(R.id.head)
    RoundedImageView head;
    @BindView(R.id.carnumber)
    TextView carnumber;
    @BindView(R.id.carname)
    TextView carname;
    @BindView(R.id.drivername)
    TextView driverName;
    @BindView(R.id.carimg)
    ImageView carimg;
    @BindView(R.id.bottom_window)
    RelativeLayout bottomWindow;
    @BindView(R.id.cancle_order_btn)
    TextView cancleOrderBtn;
    @BindView(R.id.cancle_order_btn_up)
    TextView cancleOrderBtnUp;
    @BindView(R.id.surplus_time)
    TextView surplusTime;
    @BindView(R.id.surplus_time_txt)
    TextView surplusTimeTxt;
    @BindView(R.id.cancle_icon)
    ImageView cancleIcon;
    @BindView(R.id.push_order_layout)
    RelativeLayout pushOrderLayout;
    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.more_btn)
    TextView moreBtn;
    @BindView(R.id.call_btn)
    TextView callBtn;
    @BindView(R.id.driver_age)
    TextView driverAge;
    @BindView(R.id.order_type)
    TextView orderType;
    /**
     * Each instance holds its own map. initMap sets it to this instance's map on every
     * onCreate.
     */
    private BaiduMap baiduMap;
    /**
     * Set from the Intent in mode 1 or from the parsed order in mode 2. It is sent in the cancel,
     * detail and share requests.
     */
    private String orderId = "";
    /**
     * Holds the latest known status and stays 0 until the Intent or a socket message sets it. A
     * cancel starts only while it is below 70, and at 30 or less the cancel uses a plain confirm
     * dialog instead of the cancel screen.
     */
    private int orderStatus = 0;
    /**
     * One-shot flags. Each drawing method sets its flag to false once it has a non-zero driver
     * position. The socket handlers check the flag, so they redraw that route only until the first
     * successful draw.
     */
    private boolean driverRouteEnabled = true;
    private boolean carReadyRouteEnabled = true;
    private boolean arrivalRouteEnabled = true;
    /**
     * Order, driver and car data. It is set from the Intent in mode 2 and replaced by each detail
     * load that succeeds. Dialing the driver, the share text and the cancel screen all read it.
     */
    private OnlineInfo orderInfo;

    /**
     * Created only by startOrderCountdown. It is cancelled when a driver is assigned, when the
     * order is cancelled and in onDestroy.
     */
    private SurplusTimeCountDown orderCountdown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.startType = getIntent().getIntExtra("startType", 1);

        // setUpOrderViews assigns mapView, and initMap reads it straight after. These two calls
        // must stay in this order and run before any drawing method.
        setUpOrderViews();
        initMap();
        // 司机位置
        driverLon = getIntent().getDoubleExtra("driverLon", 0);
        driverLat = getIntent().getDoubleExtra("driverLat", 0);

        // The fallback is the field's current value, which is still 0.0 at this point, so a
        // missing extra leaves the customer position at zero.
        locationLon = getIntent().getDoubleExtra("locationLon", locationLon);
        locationLat = getIntent().getDoubleExtra("locationLat", locationLat);

        beganLat = getIntent().getDoubleExtra("beganLat", 0);
        beganLon = getIntent().getDoubleExtra("beganLon", 0);
        endLon = getIntent().getDoubleExtra("endLon", 0);
        endLat = getIntent().getDoubleExtra("endLat", 0);

        // startType falls back to 1 when the Intent lacks it.
        if (startType == 1) {
            orderId = getIntent().getStringExtra("orderId");
            payMoney = getIntent().getDoubleExtra("payMoney", 0);
            // If the socket already holds an order, it is passed to the matching onEventMainThread
            // handler as if it had just arrived, and the back button replaces cancel.
            if (SocketManager.getInstance(this).getOrder() != null) {
                onEventMainThread(SocketManager.getInstance(this).getOrder());
                showBackButton(true);
            } else {
                // 查找附近车辆
                loadNearbyDrivers();
                // With no order yet, the screen shows the cancel button and the waiting layout and
                // starts a full five-minute timer measured from now.
                showBackButton(false);
                pushOrderLayout.setVisibility(View.VISIBLE);
                startOrderCountdown(System.currentTimeMillis());
            }
        } else if (startType == 2) {
            // Mode 2 needs the orderInfo extra. Its status chooses the first drawing. For example,
            // status 60 draws the car-ready markers using the driver position from the Intent. A
            // status outside the listed values draws nothing.
            orderInfo = JsonUtils.fromJson(getIntent().getStringExtra("orderInfo"), OnlineInfo.class);
            orderId = orderInfo.getOrder().getOrderId();
            orderStatus = orderInfo.getOrder().getStatus();
            if (orderInfo.getOrder().getStatus() == 10 || orderInfo.getOrder().getStatus() == 30) {
                // 查找附近车辆
                loadNearbyDrivers();
                showBackButton(false);
                // The timer is measured from the order's own time, so the seconds carry on from
                // where they were instead of restarting.
                startOrderCountdown(orderInfo.getOrder().getOrderTime());
            } else if (orderInfo.getOrder().getStatus() == 40 || orderInfo.getOrder().getStatus() == 50) {
                showBackButton(true);
                loadOrderDetail(orderId);
                drawDriverToPickupRoute(driverLat, driverLon, beganLat, beganLon, locationLat, locationLon);
            } else if (orderInfo.getOrder().getStatus() == 60) {
                showBackButton(true);
                loadOrderDetail(orderId);
                drawCarReadyRoute(beganLat, beganLon, endLat, endLon, driverLat, driverLon);
            } else if (orderInfo.getOrder().getStatus() == 70) {
                showBackButton(true);
                loadOrderDetail(orderId);
                drawServiceRoute(driverLat, driverLon, endLat, endLon);
            } else if (orderInfo.getOrder().getStatus() == 80 || orderInfo.getOrder().getStatus() == 90) {
                showBackButton(true);
                loadOrderDetail(orderId);
                drawArrivalRoute(driverLat, driverLon, endLat, endLon);
            }
        }

    }

    /**
     * accept - true 接单后，false - 发单后
     */
    private void showBackButton(boolean accept) {
        // The two buttons exclude each other. true shows back and hides the top cancel button, and
        // false does the reverse.
        if (accept) {
            backbtn.setVisibility(View.VISIBLE);
            cancleOrderBtnUp.setVisibility(View.GONE);
        } else {
            cancleOrderBtnUp.setVisibility(View.VISIBLE);
            backbtn.setVisibility(View.GONE);
        }
    }

    /**
     * 对话框类型：1 取消订单，2 重复订单，3 不允许取消的订单，4 无司机，5 司机取消，6 报警求助，7 呼叫司机
     */
    private void showCancelDialog(int cancelStatus) {

        // The dialog types form two groups, 4 to 7 and 1 to 3, and each group builds its dialog
        // differently. Any other value takes the second branch and gets a title and both buttons
        // but no message.
        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(this);
        builder.setCanceledOnTouchOutside(true);
        SpannableString spannableString = null;
        if (cancelStatus == 4 || cancelStatus == 5 || cancelStatus == 6 || cancelStatus == 7) {
            if (cancelStatus == 4) {
                spannableString = new SpannableString(getResources().getString(R.string.diaog_cancle_not_driver));
                builder.setTitle(getResources().getString(R.string.dialog_cancle_no_dialog_title));
                builder.setPositiveButton(R.string.dialog_cancle_recall_car, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
            } else if (cancelStatus == 5) {
                spannableString = new SpannableString(getResources().getString(R.string.dialog_driver_cancle_order_txt));
                builder.setTitle(getResources().getString(R.string.dialog_driver_cancle_order_title));
                builder.setPositiveButton(R.string.dialog_cancle_recall_car, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
            } else if (cancelStatus == 6) {
                spannableString = new SpannableString(getResources().getString(R.string.dialog_call_police_msg));
                builder.setTitle(getResources().getString(R.string.dialog_call_police_title));
                builder.setPositiveButton(R.string.dilaog_call_service_btn, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        initToolbar();
                    }
                });
                builder.setNegativeButton(R.string.dialog_call_police_btn, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        IntentHelper.dialPhone((Context) CarOrderGoinActivity.this, "110");
                    }
                });
            } else if (cancelStatus == 7) {
                // Type 7 dials the driver's phone from orderInfo and returns before any dialog is
                // built. If orderInfo is null, it does nothing.
                if (orderInfo != null) {
                    IntentHelper.dialPhone((Context) CarOrderGoinActivity.this, orderInfo.getDriver().getPhone());
                }
                return;
            }
            // Shared styling for types 4 to 6 sets the whole message to 14sp grey and centres it.
            // Type 7 returns early, so spannableString is always set by this point.
            spannableString.setSpan(new AbsoluteSizeSpan(14, true), 0, spannableString.length(), 0);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#515151")), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setMessage(spannableString);
            builder.setGravity(CommonDialog.CommonDialogBuilder.GRAVITY_CENTER);
        } else {
            if (cancelStatus == 1) {
                // Type 1 joins two strings with a newline. Everything from the end of the first
                // string onward, the newline and the second line, is styled at 12sp in light grey.
                spannableString = new SpannableString(getResources().getString(R.string.cancle_order_txt) + "\n" + getResources().getString(R.string.one_day_cancle_txt));
                spannableString.setSpan(new AbsoluteSizeSpan(12, true), getResources().getString(R.string.cancle_order_txt).length(), spannableString.length(), 0);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), getResources().getString(R.string.cancle_order_txt).length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setMessage(spannableString);
            } else if (cancelStatus == 2) {// 重复单
                builder.setMessage(R.string.dialog_cancle_order_many);
            } else if (cancelStatus == 3) {// 不允许取消的订单
                builder.setMessage(R.string.dialog_cancle_order_prohibit);
            }

            builder.setTitle(getResources().getString(R.string.cancle_order_title));
            builder.setGravity(CommonDialog.CommonDialogBuilder.GRAVITY_CENTER);

            // The negative button only closes the dialog. The positive button closes it and then
            // calls cancelOrder.
            builder.setNegativeButton(R.string.dialog_wait_agin, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();

                }
            });
            builder.setPositiveButton(R.string.dialog_confirm_yes, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    cancelOrder();
                }
            });
        }

        Dialog mDialog = builder.create();
        mDialog.setCancelable(true);
        mDialog.show();
    }

    private String buildShareText() {
        // Builds the SMS share text from the order's start and end addresses and the car's plate
        // and model. orderInfo must already be set.
        String content = "我在【畅途约车】预定了专车，上车地点：" + orderInfo.getOrder().getStartAddress() + "，下车地点："
                + orderInfo.getOrder().getEndAddress() + "，车牌号：" + orderInfo.getCar().getPlateNumber() + "，车型号："
                + orderInfo.getCar().getModelName() + "，这是我的行程单，让你时刻知晓我的行踪";
        return content;
    }

    private void showMoreWindow() {

        View contentView = LayoutInflater.from(CarOrderGoinActivity.this).inflate(R.layout.more_control_window, null, false);
        // The last argument makes the popup focusable, so it takes touches and the back press
        // while shown.
        final PopupWindow window = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);

        LinearLayout shareBtn = (LinearLayout) contentView.findViewById(R.id.share_btn);
        LinearLayout help110Btn = (LinearLayout) contentView.findViewById(R.id.help_110_btn);
        LinearLayout helpServiceBtn = (LinearLayout) contentView.findViewById(R.id.help_service_btn);

        // The share link is the trip detail URL with the order id as a query parameter. Both share
        // channels use the same link.
        final String sharUrl = ApiUrls.tripDetailUrl + "?orderId=" + orderId;
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(CarOrderGoinActivity.this, ShareDialogNormalActivity.class);
                it.putExtra("content", "更多信息点击查看");
                it.putExtra("imgUrl", "");
                it.putExtra("title", "【畅途用车】这是我的行程，让你时刻知晓我的行程");
                it.putExtra("urlSina", sharUrl);
                it.putExtra("urlWX", sharUrl);
                it.putExtra("smsContent", buildShareText());
                it.putExtra("showItemIndex", 13);
                startActivity(it);
            }
        });
        help110Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The emergency option goes through dialog type 6, which offers both the service
                // line and the fixed number.
                showCancelDialog(6);
                window.dismiss();
            }
        });
        helpServiceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The service option dials the service line directly, with no dialog.
                initToolbar();
                window.dismiss();
            }
        });

        window.setContentView(contentView);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        window.showAtLocation(LayoutInflater.from(CarOrderGoinActivity.this).inflate(R.layout.activity_car_order_goin, null), Gravity.BOTTOM, 0, 0);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of 1004 is passed on to this screen's caller, and the screen closes.
        // checkCancelOrder starts the cancel screen with 1004 as the request code.
        if (resultCode == 1004) {
            setResult(1004);
            finish();
        }
    }

    public void initToolbar() {

        // Fetches the service phone number and dials it. Every callback path dismisses the loading
        // indicator, so a failure or a message response does not leave it showing.
        showLoading();
        MyApplication.getComponents().getServicePhone(this, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                ServicePhoneResponse response = (ServicePhoneResponse) data;

                dismissLoading();
                String tel = response.getPhone();
                IntentHelper.dialPhone((Context) CarOrderGoinActivity.this, tel);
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

    //------------点击事件---------------------
    private void checkCancelOrder() {

        // Asks the server whether this customer may cancel, and only onSuccess is handled. At
        // status 30 or less, the confirm dialog opens. Above 30, the cancel screen opens with
        // orderId and the order time, and that path needs orderInfo to be set.
        Map<String, String> params = new HashMap<>();
        params.put("customerId", UserSession.getInstance().getUserId());
        MyApplication.getComponents().pickUpJudge(this, params, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                if (orderStatus <= 30) {
                    showCancelDialog(1);
                } else {// 跳转到取消订单页面
                    Intent intent = new Intent(CarOrderGoinActivity.this, UserCancleOrderActivity.class);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("accpetOrderTime", orderInfo.getOrder().getOrderTime());
                    startActivityForResult(intent, 1004);
                }
            }
        });
    }

    // 取消订单
    private void cancelOrder() {

        Map<String, String> params = new HashMap<>();
        params.put("customerId", UserSession.getInstance().getUserId());
        params.put("orderId", String.valueOf(orderId));
        params.put("source", "1");
        MyApplication.getComponents().cancelUserOrder(this, params, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                EmptyPayload response = (EmptyPayload) data;
                // The socket's stored order is cleared whether or not the server reports success,
                // but the screen closes only on success.
                SocketManager.getInstance(CarOrderGoinActivity.this).clearOrder();

                if (response.getResult().isSuccess()) {
                    finish();
                }
            }
        });
    }

    //--------------已接单的情况------------------------------------
    private void loadOrderDetail(String orderid) {

        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderid);
        params.put("customerId", UserSession.getInstance().getUserId());
        MyApplication.getComponents().getOrderDetail(this, params, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                DataDetailResult response = (DataDetailResult) data;

                // Only a status of 30 or more fills the panel. orderInfo is replaced before
                // loadDriverDetail runs, because that call reads the driver id from it.
                if (response.getData().getOrder().getStatus() >= 30) {

                    bottomWindow.setVisibility(View.VISIBLE);
                    orderInfo = response.getData();
                    ImageLoader2.loadImage(ImageLoader2.getResizedUrl(response.getData().getDriver().getPhotoUrl(), 60, 60), head,
                            R.drawable.ic_user_photo_placeholder, R.drawable.ic_user_photo_placeholder);
                    carnumber.setText(response.getData().getCar().getPlateNumber());
                    carname.setText(response.getData().getCar().getModelName());

                    driverName.setText(response.getData().getDriver().getName());
                    ImageLoader2.displayImage(response.getData().getCar().getImageUrl(), carimg);
                    // The car type string must parse as an int. loadDriverDetail uses it to choose
                    // the class label.
                    loadDriverDetail(Integer.parseInt(response.getData().getCar().getCarType()));
                }
            }
        });

    }

    private void loadDriverDetail(final int type) {

        Map<String, String> params = new HashMap<>();
        params.put("driverId", String.valueOf(orderInfo.getDriver().getDriverId()));
        MyApplication.getComponents().getDriverDetail(this, params, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                if (data.getResult().isSuccess()) {
                    DepositResult depositionResponse = (DepositResult) data;

                    // Car age is the number of whole years from registration to now, and any
                    // result of 0 or less is shown as 1.
                    int driverAgeInt = DateUtils.getYearsBetween(depositionResponse.getData().getCar().getRegisterDate(), System.currentTimeMillis());
                    if (driverAgeInt <= 0) {
                        driverAgeInt = 1;
                    }
                    // Types 1, 2 and 3 set the three class labels. Any other type leaves the text
                    // of orderType unchanged.
                    if (type == 1) {
                        orderType.setText("快捷型");
                    } else if (type == 2) {
                        orderType.setText("舒适型");
                    } else if (type == 3) {
                        orderType.setText("商务型");
                    }
                    driverAge.setText("车龄" + driverAgeInt + "年");
                }
            }
        });
    }
    //--------------consumer---------------------------------------------

    public void onEventMainThread(OrderCancelMessage socketMessage) {
        // The message's status overwrites orderStatus before branching, so later clicks and
        // location updates use the new value.
        orderStatus = Integer.parseInt(socketMessage.getMessage().getStatus());
        if (orderStatus == 20) {

            // Status 20 stops the timer and clears the socket order. Cancel type 2 then shows
            // dialog 5 and type 3 shows dialog 4, and other types show no dialog.
            int cancleType = Integer.parseInt(socketMessage.getMessage().getCancelType());

            if (orderCountdown != null) {
                orderCountdown.cancel();
            }
            SocketManager.getInstance(this).clearOrder();
            if (cancleType == 2) { // 司机取消
                showCancelDialog(5);
            } else if (cancleType == 3) {// 无司机
                showCancelDialog(4);
            }
        } else if (orderStatus == 40 || orderStatus == 50) {

            drawDriverToPickupRoute(driverLat, driverLon, beganLat, beganLon, locationLat, locationLon);
        } else if (orderStatus == 60) {

            drawCarReadyRoute(beganLat, beganLon, endLat, endLon, driverLat, driverLon);
        } else if (orderStatus == 70) {

            drawServiceRoute(beganLat, beganLon, endLat, endLon);
        } else if (orderStatus == 80 || orderStatus == 90) {
            // The arrival markers are drawn only if no earlier arrival draw has succeeded.
            if (arrivalRouteEnabled) {
                drawArrivalRoute(driverLat, driverLon, endLat, endLon);
            }
        } else if (orderStatus == 100) {

            // Status 100 opens payment with the trip coordinates and order id, adds the driver id
            // when orderInfo is known, and then closes this screen.
            Intent intent = new Intent(this, PayMoneyActivity.class);

            intent.putExtra("endLon", endLon);
            intent.putExtra("endLat", endLat);
            intent.putExtra("beganLat", beganLat);
            intent.putExtra("beganLon", beganLon);
            intent.putExtra("orderId", orderId);
            if (orderInfo != null) {
                intent.putExtra("driverId", String.valueOf(orderInfo.getDriver().getDriverId()));
            }
            startActivity(intent);
            finish();
        }
    }

    public void onEventMainThread(OrderTrackMessage socketMessage) {
        // Carries the driver position and status of an accepted order. The timer stops, the
        // details are fetched by the message's order id, the waiting layout hides and back
        // replaces cancel.
        driverLon = Double.parseDouble(socketMessage.getMessage().getLng());
        driverLat = Double.parseDouble(socketMessage.getMessage().getLat());
        orderStatus = Integer.parseInt(socketMessage.getMessage().getStatus());
        if (orderCountdown != null) {
            orderCountdown.cancel();
        }
        loadOrderDetail(socketMessage.getMessage().getOrderId());
        pushOrderLayout.setVisibility(View.GONE);
        showBackButton(true); // 显示返回键
        // Draws the pickup route only if no earlier pickup draw has succeeded.
        if (driverRouteEnabled) {
            drawDriverToPickupRoute(driverLat, driverLon, beganLat, beganLon, locationLat, locationLon);
        }
    }

    public void onEventMainThread(CustomerLocationMessage socketMessage) {
        // 车辆实时位置获取
        driverLat = Double.parseDouble(socketMessage.getMessage().getLat());
        // The driver position updates on every message. Statuses 40 to 60 and 80 to 90 redraw only
        // while their one-shot flag is still true, but status 70 redraws the service route on
        // every update.
        driverLon = Double.parseDouble(socketMessage.getMessage().getLng());
        if (orderStatus == 40 || orderStatus == 50) {

            if (driverRouteEnabled) {
                drawDriverToPickupRoute(driverLat, driverLon, beganLat, beganLon, locationLat, locationLon);
            }
        } else if (orderStatus == 60) {

            if (carReadyRouteEnabled) {
                drawCarReadyRoute(beganLat, beganLon, endLat, endLon, driverLat, driverLon);
            }
        } else if (orderStatus == 70) {
            drawServiceRoute(driverLat, driverLon, endLat, endLon);
        } else if (orderStatus == 80 || orderStatus == 90) {
            if (arrivalRouteEnabled) {
                drawArrivalRoute(beganLat, beganLon, endLat, endLon);
            }
        }
    }

    /*****************************
    查找是否存在附近车辆
     */
    private void loadNearbyDrivers() {

        // Queries drivers near the customer position. The first driver in the list becomes the
        // route start. An empty or missing list passes zeros, which drawNearbyDrivers treats as no
        // driver. A response not marked as success draws nothing.
        Map<String, String> params = new HashMap<>();
        params.put("lat", String.valueOf(locationLat));
        params.put("lng", String.valueOf(locationLon));
        MyApplication.getComponents().getNearbyDrivers(this, params, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                ItemListResult response = (ItemListResult) data;

                if (response.getResult().isSuccess()) {
                    if (response.getData() != null && response.getData().size() > 0) {
                        NearbyDriver bean = response.getData().get(0);
                        drawNearbyDrivers(Double.parseDouble(bean.getLat()), Double.parseDouble(bean.getLng()), locationLat, locationLon, response.getData());
                    } else {// 没有找到车辆
                        drawNearbyDrivers(0, 0, 0, 0, null);

                    }
                }
            }
        });
    }

    /**********************************
    路线规划  司机位置 -- 乘车人位置
     */
    private void drawDriverToPickupRoute(double dlat, double dlon, double blat, double blon, final double llat, final double llon) {
        // The title and bottom panel update before the zero check. A missing driver position still
        // shows the waiting state but draws nothing and leaves driverRouteEnabled true, so a later
        // update can try again.
        baiduMap.clear();
        title.setText(getResources().getText(R.string.wait_car));
        bottomWindow.setVisibility(View.VISIBLE);
        if (dlon == 0d || dlat == 0d) {
            return;
        }

        // The flag is cleared before the asynchronous plan returns, so even a plan with no routes
        // stops later location-driven redraws.
        driverRouteEnabled = false;

        PlanNode beganNode = PlanNode.withLocation(new LatLng(blat, blon));
        PlanNode driverNode = PlanNode.withLocation(new LatLng(dlat, dlon));
        // The route runs from the driver to the begin point, and the llat/llon pair is added
        // separately as the customer marker.
        MapRouteHelper.getInstance().planDrivingRoute(driverNode, beganNode, null, null, null, new OnGetDrivePlanListenter() {
            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
                if (drivingRouteResult != null && drivingRouteResult.getRouteLines() != null && drivingRouteResult.getRouteLines().size() > 0) {
                    // Duration is in seconds and distance in metres. For example, 754 s and 3456 m
                    // give 12 minutes and 3.456 km, formatted as 3.46. A distance of 1 km or less
                    // is shown as 0.
                    int durantion = drivingRouteResult.getRouteLines().get(0).getDuration() / 60;
                    double distance = drivingRouteResult.getRouteLines().get(0).getDistance() / 1000d;

                    String gongli;
                    if (distance > 1d) {
                        DecimalFormat fnum = new DecimalFormat("#.##");
                        gongli = fnum.format(distance);
                    } else {
                        gongli = String.valueOf(0);
                    }

                    String tips = "距您" + gongli + "公里 " + durantion + "分钟";
                    SpannableString spannableString = new SpannableString(tips);
                    // The span indexes depend on the fixed wording. The two-character prefix ends
                    // before index 2, so 2 up to 公 covers the distance, and from just after 里 up
                    // to 分 covers the space and the minutes. Changing the text means changing
                    // these indexes too.
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF894D")), 2, tips.indexOf("公"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), 2, tips.indexOf("公"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF894D")), tips.indexOf("里") + 1, tips.indexOf("分"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), tips.indexOf("里") + 1, tips.indexOf("分"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // The car icon with the label marks the driver end and the start icon marks
                    // the begin end. The customer's own position is added as a third marker after
                    // drawRoute.
                    BitmapDescriptor beganDescriptor = createSpannableTipsBitmap(spannableString, R.drawable.icon_map_car_default);
                    BitmapDescriptor endDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.icon_home_start_default);
                    MapRouteHelper.getInstance().drawRoute(drivingRouteResult, baiduMap, beganDescriptor, endDescriptor);

                    OverlayOptions option1 = new MarkerOptions()
                            .position(new LatLng(llat, llon))
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_home_position_default));

                    baiduMap.addOverlay(option1);
                }
            }
        });
    }

    private void setUpOrderViews() {
        // The map view is looked up by id rather than bound. The head view shows the user's own
        // photo until loadOrderDetail replaces it with the driver's photo.
        mapView = (TextureMapView) findViewById(R.id.bdMap);
        ImageLoader2.loadImage(ImageLoader2.getResizedUrl(UserSession.getInstance().getHeadUrl(), 60, 60), head,
                R.drawable.ic_user_photo_placeholder, R.drawable.ic_user_photo_placeholder);

        backbtn.setOnClickListener(this);
        cancleOrderBtn.setOnClickListener(this);
        cancleOrderBtnUp.setOnClickListener(this);
        moreBtn.setOnClickListener(this);
        callBtn.setOnClickListener(this);
    }

    /**********************
    显示附近车辆及预计上车时间
     */
    private void drawNearbyDrivers(double dlat, double dlon, double llat, double llon, final List<NearbyDriver> drivers) {
        baiduMap.clear();
        PlanNode beganNode = PlanNode.withLocation(new LatLng(dlat, dlon));
        PlanNode driverNode = PlanNode.withLocation(new LatLng(llat, llon));
        BitmapDescriptor endDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.icon_home_position_default);

        BitmapDescriptor beganDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.icon_home_start_default);
        // Any zero coordinate counts as missing and shows the no-cars label without driver
        // markers.
        if (dlat == 0 || dlon == 0 || llat == 0 || llon == 0) {
            String message = "周围暂无车辆";
            SpannableString builder = new SpannableString(message);
            showWaitingDrivers(builder, null);
            return;
        }

        MapRouteHelper.getInstance().planDrivingRoute(beganNode, driverNode, null, beganDescriptor, endDescriptor, new OnGetDrivePlanListenter() {
            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
                if (drivingRouteResult != null && drivingRouteResult.getRouteLines() != null && drivingRouteResult.getRouteLines().size() > 0) {
                    // For example, 420 s gives 预计7分钟上车, and the span from 2 up to 分 colours the 7.
                    // showWaitingDrivers clears the map before adding its markers. If the plan
                    // returns no route, nothing is shown.
                    int durantion = drivingRouteResult.getRouteLines().get(0).getDuration();
                    String title = "预计" + String.valueOf(durantion / 60) + "分钟上车";
                    SpannableString spannableString = new SpannableString(title);
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF894D")), 2, title.indexOf("分"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), 2, title.indexOf("分"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    showWaitingDrivers(spannableString, drivers);
                }
            }
        });
    }

    private void initMap() {
        // The map starts at a fixed zoom of 20, with tilt and rotate gestures turned off.
        baiduMap = mapView.getMap();
        mapView.showZoomControls(false);

        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(20));
        UiSettings uiSettings = baiduMap.getUiSettings();
        uiSettings.setOverlookingGesturesEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        // Registering on resume and unregistering on pause ties socket event delivery to the
        // foreground period of this screen.
        EventBus.getDefault().register(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();

        // Cancelling here stops timer ticks from reaching the views of a destroyed activity.
        if (orderCountdown != null) {
            orderCountdown.cancel();
        }
        super.onDestroy();
    }

    /**
     * Only the first service route clears the map. Later ones draw over the existing overlays.
     */
    private boolean firstServiceRoute = true; // 服务路线

    private void showWaitingDrivers(SpannableString minutes, List<NearbyDriver> drivers) {
        // Draws the labelled marker at the begin point, the position marker at the customer
        // location, and a partly transparent 50 m circle around the begin point. When drivers is
        // given, MarkerFactory's driver overlays are added too. The camera fits both points.
        baiduMap.clear();

        title.setText(getResources().getText(R.string.wait_accept));

        List<OverlayOptions> options = new ArrayList<>();
        LatLng beganProint = new LatLng(beganLat, beganLon);
        LatLng locationProint = new LatLng(locationLat, locationLon);

        // An image id of 0 selects the default start icon beside the label.
        BitmapDescriptor beganDescriptor = createSpannableTipsBitmap(minutes, 0);
        OverlayOptions option1 = new MarkerOptions()
                .position(beganProint)
                .icon(beganDescriptor);

        OverlayOptions option2 = new MarkerOptions()
                .position(locationProint)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_home_position_default));

        options.add(option1);
        options.add(option2);
        LatLngBounds bounds = new LatLngBounds.Builder().include(beganProint).include(locationProint).build();
        MapRouteHelper.getInstance().zoomToBounds(bounds, baiduMap);

        OverlayOptions ooCircle = new CircleOptions().fillColor(0x4C4DA1FF)
                .center(beganProint).radius(50);
        options.add(ooCircle);
        if (drivers != null) {
            options.addAll(MarkerFactory.buildDriverOverlays(this, drivers));
        }
        baiduMap.addOverlays(options);
    }

    /**********************
    到达目的地 -- 显示上车点与下车点
     */
    private void drawArrivalRoute(double blat, double blon, double elat, double elon) {
        baiduMap.clear();

        title.setText(getResources().getText(R.string.arrive_location));
        // The cancel text and icon are greyed out. Statuses 80 and 90 are also past the limit of
        // 70 in onClick, so taps do nothing.
        cancleOrderBtn.setTextColor(getResources().getColor(R.color.color_network_tab_txt_defualt));
        cancleIcon.setImageResource(R.drawable.icon_orders_cancel_disabled);
        bottomWindow.setVisibility(View.VISIBLE);

        // Nothing is drawn, and the flag stays true, until a driver position is known.
        if (driverLon == 0d || driverLat == 0d) {
            return;
        }

        arrivalRouteEnabled = false;

        List<OverlayOptions> options = new ArrayList<>();
        LatLng beganProint = new LatLng(blat, blon);
        LatLng locationProint = new LatLng(elat, elon);
        OverlayOptions option1 = new MarkerOptions()
                .position(beganProint)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_home_start_default));

        OverlayOptions option2 = new MarkerOptions()
                .position(locationProint)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_home_end_default));

        options.add(option1);
        options.add(option2);

        baiduMap.addOverlays(options);

    }

    /**********************
    服务中 位置— 目的
     */
    @SuppressLint("ResourceAsColor")
    private void drawServiceRoute(double blat, double blon, double elat, double elon) {
        bottomWindow.setVisibility(View.VISIBLE);
        cancleOrderBtn.setTextColor(getResources().getColor(R.color.color_network_tab_txt_defualt));
        cancleIcon.setImageResource(R.drawable.icon_orders_cancel_disabled);
        title.setText(getResources().getText(R.string.service_in));

        // A zero start coordinate leaves only the title and panel updated.
        if (blat == 0d || blon == 0d) {
            return;
        }
        if (firstServiceRoute) {
            baiduMap.clear();
            firstServiceRoute = false;
        }

        PlanNode beganNode = PlanNode.withLocation(new LatLng(blat, blon));
        PlanNode endNode = PlanNode.withLocation(new LatLng(elat, elon));
        MapRouteHelper.getInstance().planDrivingRoute(beganNode, endNode, null, null, null, new OnGetDrivePlanListenter() {
            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
                if (drivingRouteResult != null && drivingRouteResult.getRouteLines() != null && drivingRouteResult.getRouteLines().size() > 0) {
                    // For example, 5200 m and 840 s at 14:21 read 距5.2公里,约14:35到达. The span from 1
                    // up to 公 bolds the distance, and the span from 约 up to 到 bolds 约 and the
                    // time.
                    double distance = drivingRouteResult.getRouteLines().get(0).getDistance() / 1000d;
                    int durantion = drivingRouteResult.getRouteLines().get(0).getDuration() / 60;

                    DecimalFormat fnum = new DecimalFormat("#.##");
                    String tips = "距" + fnum.format(distance) + "公里,约" + formatArrivalTime(durantion) + "到达";
                    SpannableString spannableString = new SpannableString(tips);
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF894D")), 1, tips.indexOf("公"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), 1, tips.indexOf("公"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF894D")), tips.indexOf("约"), tips.indexOf("到"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), tips.indexOf("约"), tips.indexOf("到"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    BitmapDescriptor beganDescriptor = createSpannableTipsBitmap(spannableString, 0);
                    BitmapDescriptor endDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.icon_home_end_default);
                    MapRouteHelper.getInstance().drawRoute(drivingRouteResult, baiduMap, beganDescriptor, endDescriptor);

                }
            }
        });
    }

    // 当前时间加上给定分钟数，格式为 HH:mm
    private String formatArrivalTime(int ammount) {

        // Adds the minutes with Calendar, so times roll past midnight: 23:50 plus 20 gives 00:10.
        // The format uses the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

        Calendar rightNow = Calendar.getInstance();

        int nowHour = rightNow.get(Calendar.HOUR_OF_DAY);
        rightNow.setTime(new Date(System.currentTimeMillis()));
        rightNow.add(Calendar.MINUTE, ammount);

        Date fifteenMinAgo = rightNow.getTime();
        return sdf.format(fifteenMinAgo);
    }

    /**********************
    位置已到达上车点
     */
    private void drawCarReadyRoute(double blat, double blon, double elat, double elon, double dlat, double dlon) {

        // Draws three markers: the labelled begin point, the end point, and the car at the driver
        // coordinates passed in.
        baiduMap.clear();
        title.setText(getResources().getText(R.string.car_readly_title));
        if (driverLon == 0d || driverLat == 0d) {
            return;
        }
        carReadyRouteEnabled = false;
        List<OverlayOptions> options = new ArrayList<>();
        LatLng beganProint = new LatLng(blat, blon);
        LatLng endProint = new LatLng(elat, elon);
        LatLng loctionProint = new LatLng(dlat, dlon);

        BitmapDescriptor beganDescriptor = createTipsBitmap("车辆已到达上车点", 0);
        OverlayOptions option1 = new MarkerOptions()
                .position(beganProint)
                .icon(beganDescriptor);

        BitmapDescriptor endDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.icon_home_end_default);
        OverlayOptions option2 = new MarkerOptions()
                .position(endProint)
                .icon(endDescriptor);

        BitmapDescriptor carDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_car_default);
        OverlayOptions option3 = new MarkerOptions()
                .position(loctionProint)
                .icon(carDescriptor);

        options.add(option1);
        options.add(option2);
        options.add(option3);

        baiduMap.addOverlays(options);
    }

    /**
     * Both bitmap builders reuse one inflated label view. Each call rewrites its icon and text and
     * then renders it with fromView, so the returned descriptor holds that call's content.
     */
    LinearLayout tipsView;

    /**
     * Plain-text twin of createSpannableTipsBitmap, used where the label needs no styling.
     */
    public BitmapDescriptor createTipsBitmap(String tips, int imgid) {
        if (tipsView == null) {
        	tipsView = (LinearLayout) View.inflate(this, R.layout.layout_car_tips, null);
        }

        ImageView img = (ImageView) tipsView.findViewById(R.id.img_CarTips);
        TextView tv = (TextView) tipsView.findViewById(R.id.tvCarTips);
        if (imgid != 0) {
            img.setImageResource(imgid);
        } else {
            img.setImageResource(R.drawable.icon_home_start_default);
        }
        tv.setText(tips);
        return BitmapDescriptorFactory.fromView(tipsView);
    }

    public BitmapDescriptor createSpannableTipsBitmap(SpannableString tips, int imgid) {
        if (tipsView == null) {
        	tipsView = (LinearLayout) View.inflate(this, R.layout.layout_car_tips, null);
        }

        ImageView img = (ImageView) tipsView.findViewById(R.id.img_CarTips);
        TextView tv = (TextView) tipsView.findViewById(R.id.tvCarTips);
        if (imgid != 0) {
            img.setImageResource(imgid);
        } else {
            img.setImageResource(R.drawable.icon_home_start_default);
        }
        tv.setText(tips);
        return BitmapDescriptorFactory.fromView(tipsView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_car_order_goin;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backbtn:
                finish();
                break;
            case R.id.cancle_order_btn_up:
            case R.id.cancle_order_btn:
                // Cancelling is blocked from status 70 on. Below that, the server is asked first.
                if (orderStatus < 70) {
                    checkCancelOrder(); // 检查是否可以取消订单
                }
                break;
            case R.id.more_btn:
                showMoreWindow();
                break;
            case R.id.call_btn:
                // Type 7 dials the driver straight away instead of showing a dialog.
                showCancelDialog(7); // 呼叫司机
                break;
        }

    }

    /**
     * Read from the Intent in mode 1 only.
     */
    private Double payMoney;
    private int startType;

    /**
     * began and end are the trip endpoints drawn with the start and end icons. driver holds the
     * latest driver position and location holds the customer position. All four pairs start at
     * 0.0, which the drawing code treats as unknown.
     */
    double beganLon;
    double beganLat;
    double endLon;
    double endLat;
    double driverLon;
    double driverLat;
    double locationLon;
    double locationLat;
    TextureMapView mapView;

    /**
     * beganTime is in epoch milliseconds. For an order placed 90 s ago, 90000 ms have elapsed and
     * the timer runs for the remaining 210000 ms. Orders older than five minutes get no timer. At
     * exactly five minutes, a full new window starts.
     */
    private void startOrderCountdown(long beganTime) {
        long now = System.currentTimeMillis();
        long startTime = now - beganTime;
        long mills = 5 * 60 * 1000;
        if (startTime > mills) {
            return;
        }
        mills = mills - startTime;
        if (mills == 0) {
            startTime = 1;
            mills = 5 * 60 * 1000;
        }
        orderCountdown = new CarOrderGoinActivity.SurplusTimeCountDown(mills, 1000, startTime);
        orderCountdown.start();
    }

    class SurplusTimeCountDown extends CountDownTimer {
        private long beganTime;

        public SurplusTimeCountDown(long millisInFuture, long countDownInterval, long beganIndex) {
            super(millisInFuture, countDownInterval);
            beganTime = beganIndex;
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Updates stop once the activity is finishing.
            boolean isfinish = isFinishing();
            if (!isfinish) {
                // Shows elapsed time, counting up, as 300 minus the seconds left. For example,
                // 210000 ms left gives 90 s, shown as 1'30″. From the first full minute, the hint
                // text switches to the wider-search message.
                long count = millisUntilFinished / 1000;
                long time = 300 - count;
                int mins = 0;
                if (time >= 60) {
                    mins = (int) time / 60;
                    time = time % 60;
                    surplusTimeTxt.setText("正在为您扩大叫车范围");
                }
                if (surplusTime != null) {
                    if (mins > 0) {
                        surplusTime.setText(mins + "'" + String.valueOf(time) + "″");
                    } else {
                        surplusTime.setText(String.valueOf(time) + "″");
                    }
                }
            }
        }

        @Override
        public void onFinish() {
        }
    }
}
