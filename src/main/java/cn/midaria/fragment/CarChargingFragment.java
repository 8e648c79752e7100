/*
 * Shows the customer's current charging booking and moves it through its states. fetchOrderList
 * asks for the customer's booked-charging orders, keeps the first one as currentOrder, and
 * updateOrderView with updateButtons renders it by its status string. A booking gets a countdown
 * ring, while a charging or unpaid order gets an elapsed-duration ring, and each state gets its
 * own set of action buttons. The click handler routes the start, cancel, stop and pay buttons, and
 * start, stop and cancel call fetchOrderList again after success so the screen follows the new
 * status. The shared Handler drives timerTask, which is removed when the order leaves the booked
 * states and when the view is destroyed.
 */
package cn.midaria.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.UserSession;
import cn.midaria.activity.OrderDetailsElectricizePayActivity;
import cn.midaria.model.ParkingListResponse;
import cn.midaria.model.OrderItem;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.EmptyResponse2;
import cn.midaria.util.DateUtils;
import cn.midaria.util.ImageLoader2;
import cn.midaria.util.NetworkUtil;
import cn.midaria.util.ToastUtils;
import cn.midaria.widget.CommonDialog;
import cn.midaria.widget.GradeImageView;
import cn.midaria.widget.GradeImageViewTiming;
import cn.midaria.widget.PullRefreshView;
import cn.midaria.callback.ApiCallback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CarChargingFragment extends BaseFragment {

    private PullRefreshView refreshView;

    private TextView pilesIdText, pilesInfoText, statusText, getTimeText, getAddressText, beginButton, cancelButton,
            endButton, payButton;

    private GradeImageView blueCircleView;
    private GradeImageViewTiming timingCircleView;
    private FrameLayout carFrame;

    private ScrollView scrollView;
    private RelativeLayout noDataLayout;
    private ImageView carImage;
    private TextView timeText, daysText, hideInfoText;
    private String parkingPosition;

    /**
     * The order on screen. It stays null until a fetch returns a non-empty list, and each later
     * such fetch replaces it with the first list item. The click handlers and command builders
     * dereference it, so they depend on an earlier fetch having set it.
     */
    private OrderItem currentOrder = null;

    /**
     * 当前已走过的时间
     */
    private int elapsedSeconds = 1;
    /**
     * 总时间
     */
    private int totalSeconds = 1800;

    /**
     * Sent as currentPage by fetchOrderList and not changed in this class, so every fetch asks for
     * page 1.
     */
    private int initialStep = 1;
    private int pageSize = 10;
    private int offset = 0;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment, and
     * timerTask's posts run there while writing to views.
     */
    private Handler handler = new Handler();

    // 每秒刷新预约倒计时
    Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            // Each tick draws elapsedSeconds out of totalSeconds, shows the remaining seconds, and
            // reposts itself one second later while time remains. With totalSeconds 1800 and
            // elapsedSeconds 1200, the first tick shows 600 remaining and the next shows 599. The
            // tick at elapsedSeconds 1800 shows 0 and does not repost.
            blueCircleView.setProgress(totalSeconds, elapsedSeconds);
            int remainingTime = totalSeconds - elapsedSeconds;
            timeText.setText(DateUtils.formatSeconds(remainingTime));
            if (elapsedSeconds < totalSeconds) {
                handler.postDelayed(this, 1000);
            } else {
                handler.removeCallbacks(timerTask);
            }
            // The increment comes after the check, so the tick that reaches totalSeconds still
            // draws the zero-remaining frame before the chain ends.
            elapsedSeconds++;
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_car_electricize;
    }

    @Override
    public void onDestroyView() {
        // Drops any pending tick before the views are released, because timerTask writes to
        // blueCircleView and timeText.
        handler.removeCallbacks(timerTask);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound before listeners are attached and before loadData, because both the
        // listeners and the request callbacks write to these fields.
        bindViews(view);
        setListeners();
        loadData();
    }

    private void bindViews(View mView) {
        refreshView = (PullRefreshView) mView.findViewById(R.id.refresh_root);
        pilesIdText = (TextView) mView.findViewById(R.id.tvPilesId);
        pilesInfoText = (TextView) mView.findViewById(R.id.tvPilesInfo);
        statusText = (TextView) mView.findViewById(R.id.tvStatus);
        getTimeText = (TextView) mView.findViewById(R.id.tvGetTime);
        getAddressText = (TextView) mView.findViewById(R.id.tvGetAddress);
        beginButton = (TextView) mView.findViewById(R.id.tvBeginElectricize);
        cancelButton = (TextView) mView.findViewById(R.id.tvCancelElectricize);
        endButton = (TextView) mView.findViewById(R.id.tvEndElectricize);
        payButton = (TextView) mView.findViewById(R.id.tvPayElectricize);
        blueCircleView = (GradeImageView) mView.findViewById(R.id.circleViewBlue);
        timingCircleView = (GradeImageViewTiming) mView.findViewById(R.id.circleViewKeepTime);
        carFrame = (FrameLayout) mView.findViewById(R.id.flCliView);
        carImage = (ImageView) mView.findViewById(R.id.imgCar);
        timeText = (TextView) mView.findViewById(R.id.tvTime);
        daysText = (TextView) mView.findViewById(R.id.tvDays);// 天
        hideInfoText = (TextView) mView.findViewById(R.id.tvHideInfo);

        scrollView = (ScrollView) mView.findViewById(R.id.scrolView);
        noDataLayout = (RelativeLayout) mView.findViewById(R.id.rlNoData);
    }

    private void loadData() {
        fetchOrderList();
    }


    private void setListeners() {
        beginButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        endButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
        refreshView.setRefreshListener(new PullRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh(PullRefreshView view) {
                // With no network the spinner is stopped at once, because no request is sent that
                // would stop it.
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    fetchOrderList();
                } else {
                    refreshView.stopRefreshing();
                }
            }
        });
    }

    /**
     * Switches between the order content (scroll view and car frame) and the empty-state layout;
     * the two are always in opposite states.
     */
    private void showContent(Boolean flag) {
        if (flag) {
            scrollView.setVisibility(View.VISIBLE);
            carFrame.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        } else {
            scrollView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            carFrame.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.tvBeginElectricize:
                beginCharging();
                break;

            case R.id.tvCancelElectricize:
                // Cancelling needs confirmation first. setCancelable(false) keeps the back key
                // from closing the dialog, so only its two buttons end it.
                CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(getActivity());
                builder.setMessage("您确定取消该订单吗");
                builder.setPositiveButton(R.string.dialog_positive_button_text, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // cancelOrder runs only from the positive button; the negative button just
                        // closes the dialog.
                        dialog.dismiss();
                        cancelOrder();
                    }
                });
                builder.setNegativeButton(R.string.dialog_negative_button_text, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                Dialog mDialog = builder.create();
                mDialog.setCancelable(false);
                mDialog.show();
                break;

            case R.id.tvEndElectricize:// 结束充电
                 sendStopCommand();
                break;

            case R.id.tvPayElectricize:// 缴费
                // Opens the payment screen for this order, passing its status and id under the
                // extras "orderStatus" and "id".
                Intent its = new Intent(getActivity(), OrderDetailsElectricizePayActivity.class);
                its.putExtra("orderStatus", currentOrder.getOrderStatus());
                its.putExtra("id", currentOrder.getOrderId());
                startActivity(its);

                break;
            default:
                break;
        }
    }

    /**
     * Starting takes two steps. First the order service is told to start the order. Only a
     * response whose result reports success goes on to sendStartCommand, which sends the device
     * command. A failure only removes the loading indicator and shows no message.
     */
    public void beginCharging() {
        HashMap<String, String> param = new HashMap<>();
        param.put("orderId", currentOrder.getOrderId());
        showLoading2();
        MyApplication.getComponents().startChargingOrder(getActivity(), param, new ApiCallback() {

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
                if (data.getResult().isSuccess()) {
                    sendStartCommand();
                }
            }
        }, BaseResponse.class);
    }

    /**
     * Sends the device command that starts charging for currentOrder. The JSON payload carries
     * booking and device identifiers with CtrlOrderType "0" and IsCancelBooking "false". It
     * travels as the "data" form field to the order's own control URL. No loading indicator is
     * shown for this request.
     */
    public void sendStartCommand() {
        HashMap<String, String> param = new HashMap<>();
        JSONObject obj = new JSONObject();
        try {
            obj.put("IsOverComputeCost", "true");
            obj.put("IsNotification", "false");
            obj.put("IsHeart", "false");
            obj.put("StationCode", currentOrder.getStationCode());
            obj.put("BookingNo", currentOrder.getOrderId());
            obj.put("FactoryNo", currentOrder.getFactoryNo());
            obj.put("GrooveNo", currentOrder.getGrooveNo());
            obj.put("CtrlOrderType", "0");
            obj.put("GroupNo", currentOrder.getGroupNo());
            obj.put("IsCancelBooking", "false");
            // Turns the order's side value into the word sent to the device: "左" gives "left" and
            // any other value gives "right". The word is kept in parkingPosition and reused as the
            // form field below.
            if (currentOrder.getParkingSide().equals("左")) {
                parkingPosition = "left";
            } else {
                parkingPosition = "right";
            }
            // ControlKey joins group number, station code, device number, side word, groove number
            // and customer id with no separators. For example, group "G1", station "S2", device
            // "D3", side "left", groove "1" and customer "C9" give "G1S2D3left1C9".
            obj.put("ControlKey",

                    currentOrder.getGroupNo() + currentOrder.getStationCode() + currentOrder.getDeviceNo() + parkingPosition + currentOrder.getGrooveNo() + UserSession.getInstance().getCustomerId());

        } catch (JSONException e1) {
            // If a put throws, the trace is printed and the request still goes out with the fields
            // added before it.
            e1.printStackTrace();
        }
        param.put("carTableName", "");
        param.put("carNumber", "");
        param.put("data", obj.toString());

        param.put("customerID", UserSession.getInstance().getCustomerId());
        param.put("isControlSpot", String.valueOf(true));
        param.put("deviceNo", currentOrder.getDeviceNo());
        param.put("parkingPosition", parkingPosition);
        MyApplication.getComponents().sendCarCommand(currentOrder.getControlUrl(), getActivity(), param, new ApiCallback() {

            @Override
            public void onFailure(String errorEvent, String message) {

                String info = new String(message);
                ToastUtils.show(getActivity(), info);
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                try {
                    // The message's characters are turned back into bytes as ISO-8859-1 and
                    // decoded again as UTF-8, which rebuilds text whose UTF-8 bytes were read one
                    // byte per character. If this throws, only the trace is printed and no toast
                    // appears.
                    String info = new String(data.getResult().getMessage().getBytes("ISO-8859-1"), "utf-8");
                    ToastUtils.show(getActivity(), info);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onSuccess(BaseResponse data) {
                // Refetches so the screen moves to the order's new status.
                fetchOrderList();

                try {
                    String info = new String(data.getResult().getMessage().getBytes("ISO-8859-1"), "utf-8");
                    ToastUtils.show(getActivity(), info);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, EmptyResponse2.class);

    }

    /**
     * Sends the device command that stops charging. The JSON has the same shape as the start
     * command but uses CtrlOrderType "2" and IsCancelBooking "true". Its ControlKey joins group,
     * station, factory number, side word, groove and customer id. The form also carries
     * user_token, and a loading indicator is shown that each callback removes.
     */
    public void sendStopCommand() {
        HashMap<String, String> param = new HashMap<>();
        JSONObject obj = new JSONObject();
        try {
            obj.put("IsOverComputeCost", "true");
            obj.put("IsNotification", "false");
            obj.put("IsHeart", "false");
            obj.put("StationCode", currentOrder.getStationCode());
            obj.put("BookingNo", currentOrder.getOrderId());
            obj.put("FactoryNo", currentOrder.getFactoryNo());
            obj.put("GrooveNo", currentOrder.getGrooveNo());
            obj.put("CtrlOrderType", "2");
            obj.put("GroupNo", currentOrder.getGroupNo());
            obj.put("IsCancelBooking", "true");
            if (currentOrder.getParkingSide().equals("左")) {
                parkingPosition = "left";
            } else {
                parkingPosition = "right";
            }
            obj.put("ControlKey",
                    currentOrder.getGroupNo() + currentOrder.getStationCode() + currentOrder.getFactoryNo() + parkingPosition + currentOrder.getGrooveNo()
                            + UserSession.getInstance().getCustomerId());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        param.put("data", obj.toString());

        param.put("customerID", UserSession.getInstance().getCustomerId());
        param.put("isControlSpot", String.valueOf(true));
        param.put("deviceNo", currentOrder.getDeviceNo());
        param.put("parkingPosition", parkingPosition);
        param.put("user_token", UserSession.getInstance().getUserToken());
        showLoading2();
        MyApplication.getComponents().sendCarCommand(currentOrder.getControlUrl(), getActivity(), param, new ApiCallback() {

            @Override
            public void onFailure(String errorEvent, String message) {
                dismissLoading();
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                dismissLoading();
                try {
                    String info = new String(data.getResult().getMessage().getBytes("ISO-8859-1"), "utf-8");
                    ToastUtils.show(getActivity(), info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(BaseResponse data) {
                dismissLoading();
                // Refetches so the screen shows the order's next status.
                fetchOrderList();
                try {
                    String info = new String(data.getResult().getMessage().getBytes("ISO-8859-1"), "utf-8");
                    ToastUtils.show(getActivity(), info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, EmptyResponse2.class);
    }


    /**
     * Asks the order service to cancel the booking. No loading indicator is shown and a failure is
     * silent. The list is refetched only when the result reports success.
     */
    public void cancelOrder() {
        HashMap<String, String> param = new HashMap<>();
        param.put("orderId", currentOrder.getOrderId());

        MyApplication.getComponents().cancelChargingOrder(getActivity(), param, new ApiCallback() {
            @Override
            public void onFailure(String errorEvent, String message) {
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                ToastUtils.show(getActivity(), data.getResult().getMessage());
            }

            @Override
            public void onSuccess(BaseResponse data) {
                if (data.getResult().isSuccess()) {
                    ToastUtils.show(getActivity(), data.getResult().getMessage());
                    fetchOrderList();
                }
            }
        }, BaseResponse.class);
    }

    /**
     * Loads the customer's booked-charging orders and renders the first one. Every callback
     * dismisses the loading indicator and stops the pull-to-refresh spinner, so neither is left
     * running however the request ends.
     */
    private void fetchOrderList() {
        HashMap<String, String> params = new HashMap<>();
        params.put("customerId", UserSession.getInstance().getCustomerId());
        params.put("currentPage", String.valueOf(initialStep));
        params.put("kind", "预约充电");
        showLoading2();
        MyApplication.getComponents().getOrderList(getActivity(), params, new ApiCallback() {
            @Override
            public void onFailure(String errorEvent, String message) {
                dismissLoading();
                refreshView.stopRefreshing();
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                dismissLoading();
                refreshView.stopRefreshing();
            }

            @Override
            public void onSuccess(BaseResponse data) {
                dismissLoading();
                refreshView.stopRefreshing();
                // A result that is not successful leaves the screen as it was.
                if (data.getResult().isSuccess()) {
                    // The cast relies on ParkingListResponse.class being passed below as the
                    // response type.
                    ParkingListResponse bean = (ParkingListResponse) data;
                    // A null or empty list shows the empty state; currentOrder keeps its earlier
                    // value.
                    if (bean.getList() == null || bean.getList().size() == 0) {
                        showContent(false);
                    } else {
                        showContent(true);
                        currentOrder = bean.getList().get(0);
                        updateOrderView();
                    }
                }
            }
        }, ParkingListResponse.class);
    }

    /**
     * Renders currentOrder. The shared text and car image come first, then updateButtons, then a
     * branch on the status string. The two booked statuses run the countdown ring. Every other
     * status stops the timer and shows the duration ring, which is filled in for "未结算" up to the
     * order's current time and for "待付费" up to its end time.
     */
    private void updateOrderView() {
        if (currentOrder != null) {
            pilesIdText.setText(this.currentOrder.getAddress() + this.currentOrder.getDeviceNo());
            pilesInfoText.setText(this.currentOrder.getPilesInfo());
            getTimeText.setText("充电时间：" + DateUtils.formatDate(this.currentOrder.getStartTime()));
            ImageLoader2.display(this.currentOrder.getCarImageUrl(), carImage);
            updateButtons(this.currentOrder.getOrderStatus());
            currentOrder.getStartTime();
            getAddressText.setText("充电地址：" + this.currentOrder.getAddress());
            if ("已预约".equals(currentOrder.getOrderStatus()) || "预约中".equals(currentOrder.getOrderStatus())) {
                statusText.setText("已预约");
                blueCircleView.setVisibility(View.VISIBLE);
                timingCircleView.setVisibility(View.GONE);

                String StartTime = currentOrder.getStartTime();//充电开始时间
                String currTime = currentOrder.getCurrentTime();//当前时间
                String reservedMinute = currentOrder.getReservedMinutes();//预约时间分钟

                // If the start time or reserved minutes is empty, nothing here touches the timer.
                if (!TextUtils.isEmpty(StartTime) && !TextUtils.isEmpty(reservedMinute)) {
                    int mReservedMinute = Integer.parseInt(reservedMinute);
                    String endTime = DateUtils.addMinutes(StartTime, mReservedMinute);//充电结束时间

                    if (!TextUtils.isEmpty(endTime)) {
                        // Seconds from the order's currentTime field to the booking end. The
                        // countdown therefore comes from the order's own timestamps, not the
                        // device clock.
                        Long mTimedate = DateUtils.secondsBetween(currTime, endTime);

                        // The countdown starts only when between 1 second and the whole
                        // reservation is left. For example, 30 reserved minutes with 600 seconds
                        // left give totalSeconds 1800 and elapsedSeconds 1200, so the first tick
                        // shows 600. An end that has already passed, or one farther ahead than the
                        // reservation, stops the timer instead.
                        if ((mTimedate > 0) && (mReservedMinute * 60 >= mTimedate)) {
                            totalSeconds = mReservedMinute * 60;
                            // The Long is turned into an int through its decimal string.
                            elapsedSeconds = (mReservedMinute * 60)
                                    - Integer.parseInt(mTimedate + "");

                            // Removing before posting keeps a single tick chain when the order is
                            // rendered again while a countdown is running.
                            handler.removeCallbacks(timerTask);
                            handler.postDelayed(timerTask, 1000);

                        } else {
                            handler.removeCallbacks(timerTask);
                        }
                    } else {
                        handler.removeCallbacks(timerTask);
                    }
                }
            } else {
                // Any status other than the booked ones stops the countdown before the rings swap.
                handler.removeCallbacks(timerTask);
                blueCircleView.setVisibility(View.GONE);
                timingCircleView.setVisibility(View.VISIBLE);
                this.hideInfoText.setText("充电时长");
                daysText.setVisibility(View.VISIBLE);

                if ("未结算".equals(this.currentOrder.getOrderStatus())) {
                    String orderStartTime = this.currentOrder.getStartTime();
                    String myCurrentTime = this.currentOrder.getCurrentTime();
                    if (!TextUtils.isEmpty(orderStartTime)) {
                        long mySecond = DateUtils.secondsBetween(orderStartTime, myCurrentTime);

                        int days = 0;
                        int hour = 0;
                        int minute = 0;
                        int intSeconds = (int) mySecond;

                        try {
                            // Splits the seconds over 86400-second days. For 90061 seconds, days
                            // is 1 and the rest, 3661, gives hour 1 and minute 1. The screen shows
                            // "+1" and "1:1", and the ring gets 3661 of 86400. The (int) cast
                            // applies before the modulo.
                            days = intSeconds / (60 * 60 * 24);
                            hour = (int) mySecond % (60 * 60 * 24) / 3600;
                            minute = (int) mySecond % (60 * 60 * 24) % 3600 / 60;
                        } catch (Exception e) {
                        }
                        // The day count appears only once a full day has passed; otherwise the
                        // field is cleared.
                        if (days > 0) {
                            daysText.setText("+" + days);
                        } else {
                            daysText.setText("");
                        }
                        timeText.setText(hour + ":" + minute);
                        timingCircleView.setTimingProgress(60 * 60 * 24, (mySecond % (60 * 60 * 24)));

                    }
                    statusText.setText("充电中");
                }

                if ("待付费".equals(this.currentOrder.getOrderStatus())) {
                    statusText.setText("待支付");
                    String orderStartTime = this.currentOrder.getStartTime();
                    // For an order awaiting payment, the duration ends at the order's end time
                    // rather than its current time.
                    String myCurrentTime = this.currentOrder.getEndTime();
                    if (!TextUtils.isEmpty(orderStartTime)) {
                        long mySecond = DateUtils.secondsBetween(orderStartTime, myCurrentTime);

                        int days = 0;
                        int hour = 0;
                        int minute = 0;
                        int intSeconds = (int) mySecond;

                        try {
                            days = intSeconds / (60 * 60 * 24);
                            hour = (int) mySecond % (60 * 60 * 24) / 3600;
                            minute = (int) mySecond % (60 * 60 * 24) % 3600 / 60;
                        } catch (Exception e) {
                        }
                        if (days > 0) {
                            daysText.setText("+" + days);
                        } else {
                            daysText.setText("");
                        }
                        timeText.setText(hour + ":" + minute);
                        timingCircleView.setTimingProgress(60 * 60 * 24, (mySecond % (60 * 60 * 24)));
                    }
                }
            }
        }
    }

    /**
     * Hides all four buttons, then shows only the ones for the status: start and cancel for a
     * booking, end for "未结算", and pay for "待付費". Any other status replaces the content with the
     * empty state, overriding the showContent(true) made by fetchOrderList and the
     * showContent(true) at the top of this method.
     */
    private void updateButtons(String orderStatus) {
        showContent(true);
        beginButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        endButton.setVisibility(View.GONE);
        payButton.setVisibility(View.GONE);
        if ("已预约".equals(orderStatus) || "预约中".equals(orderStatus)) {
            beginButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
            // While counting down, the label names the countdown and the day counter is hidden;
            // the duration branch in updateOrderView shows it again.
            this.hideInfoText.setText("充电倒计时");
            daysText.setVisibility(View.GONE);
        } else {
            if ("未结算".equals(orderStatus)) {
                endButton.setVisibility(View.VISIBLE);
                this.hideInfoText.setText("充电时长");
            } else if ("待付费".equals(orderStatus)) {
                payButton.setVisibility(View.VISIBLE);
            } else {
                showContent(false);
            }
        }
    }

}
