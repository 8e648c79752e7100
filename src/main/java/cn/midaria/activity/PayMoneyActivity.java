/*
 * Runs the payment screen shown after a trip. It reads the trip endpoints and order ids from the
 * launching Intent, draws the driving route between them on a Baidu map, and fetches the order's
 * price detail and the rider's coupons from the server. A coupon picked in CouponListActivity
 * comes back through onActivityResult, which lowers payMoney and redraws the price labels. The pay
 * button either settles a zero-amount order directly or creates a server-side pay order and hands
 * it to the WeChat or Alipay helper chosen by paymentType. A successful settlement or payment
 * callback opens AssessOrderActivity and closes this screen.
 */
package cn.midaria.activity;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.midaria.ActivityStack;
import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.UserSession;
import cn.midaria.alipay.AliPayHelper;
import cn.midaria.baidumap.MapRouteHelper;
import cn.midaria.baidumap.OnGetDrivePlanListenter;
import cn.midaria.callback.ApiCallback;
import cn.midaria.callback.ApiUrls;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.CouponDetail;
import cn.midaria.model.response.DataListResult;
import cn.midaria.model.response.OrderInfo;
import cn.midaria.model.response.OrderResult;
import cn.midaria.model.response.PayResult;
import cn.midaria.socket.SocketManager;
import cn.midaria.userapp.wxapi.WXPayEntryActivity;
import cn.midaria.util.DensityUtils;
import cn.midaria.util.ToastUtils;
import cn.midaria.util.ViewUtils;
import cn.midaria.wxpay.WxPayHelper;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.PlanNode;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Implements both payment callbacks, so results from either payment helper arrive in onWxPayResult
 * or onAlipayResult on this activity.
 */
public class PayMoneyActivity extends BaseActivity implements
        View.OnClickListener, AliPayHelper.AliPayCallback, WXPayEntryActivity.WxPayCallback {

    @BindView(R.id.pay_money_btn)//支付金额
    TextView payBtn;
    @BindView(R.id.distance)//距离
    TextView mDistance;
    @BindView(R.id.long_time)//时长
    TextView mLongTime;
    @BindView(R.id.coupon_txt)//优惠券余额
    TextView couponBalance;
    @BindView(R.id.count_money)//费用总计
    TextView coutMone;
    @BindView(R.id.wcha_layout)//微信选择布局
    RelativeLayout wchatLyout;
    @BindView(R.id.order_pay_money_detail_layout)//行程总额详情
    RelativeLayout payMoneyInfoLayout;
    @BindView(R.id.coupon_layout)//优惠券
    RelativeLayout couponLayout;
    @BindView(R.id.alipay_layout)//支付宝
    RelativeLayout alipayLyout;

    @BindView(R.id.final_money)//最终金额
    TextView finalMoney;
    @BindView(R.id.wchat_selected)//是否选中微信
    ImageView wchatSelected;
    @BindView(R.id.coupon_money_count)//优惠券数量
    TextView couponMoneyCount;
    @BindView(R.id.alipay_selected)//是否选中支付宝
    ImageView alipaySelected;
    @BindView(R.id.backbtn)// 返回
    ImageView backBtn;

    /**
     * Not a bound field: setUpPayViews looks it up with findViewById, so it is null until that
     * method has run.
     */
    TextureMapView mapView;
    /**
     * The four trip coordinates come from the Intent and default to 0 when an extra is missing;
     * planRoute and zoomToRoute both read them.
     */
    double beganLat;
    double beganLon;
    double endLon;
    double endLat;
    private String orderId;
    private String driverId;
    private OrderInfo orderInfo;
    /**
     * Selected payment channel: 1 for Alipay, which is the initial choice, and 2 for WeChat.
     * onClick switches it, and payOnline and startPay branch on it.
     */
    private int paymentType = 1;
    /**
     * Largest coupon balance seen in the fetched list; it starts at 0, so only positive balances
     * raise it.
     */
    private double maxCouponValue = 0d;
    /**
     * Id of the chosen coupon, sent by settleOrder and payOnline; an empty string means no coupon
     * is chosen.
     */
    private String couponId = "";
    /**
     * Amount still to pay after any coupon, in yuan. It starts at 0, loadOrderDetail sets it to
     * the order total, and a chosen coupon lowers it but never below 0.
     */
    private double payMoney = 0;
    /**
     * Number of coupons returned by loadCoupons; it is shown again when a coupon choice is
     * cancelled.
     */
    private int couponCount = 0;
    /**
     * Formats amounts with at most two decimals and no trailing zeros, always using a dot because
     * of Locale.US: 23.456 becomes "23.46", 12.5 stays "12.5" and 20.0 becomes "20".
     */
    private  DecimalFormat moneyFormat = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));

    /**
     * Obtained from mapView in initMap; the route callback checks it for null before drawing.
     */
    private BaiduMap mBaiduMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extras are read first because planRoute builds its nodes from these coordinates. The
        // calls that follow must keep their order: initMap uses the mapView that setUpPayViews
        // finds, and planRoute passes the mBaiduMap that initMap obtains.
        beganLat = getIntent().getDoubleExtra("beganLat", 0);
        beganLon = getIntent().getDoubleExtra("beganLon", 0);
        endLon = getIntent().getDoubleExtra("endLon", 0);
        endLat = getIntent().getDoubleExtra("endLat", 0);
        orderId = getIntent().getStringExtra("orderId");
        driverId = getIntent().getStringExtra("driverId");
        // 控件初始化
        setUpPayViews();
        //百度地图
        initMap();
        //规划线路
        planRoute();
        // After this, the screen registers for WeChat results and starts the two network loads.
        // Only the order detail fills orderInfo and payMoney, and the coupon load does not depend
        // on it.
        ActivityStack.addActivity(this);
        //注册微信状态
        WXPayEntryActivity.setCallback(this);
        //清除
        SocketManager.getInstance(this).clearOrder();
        //加载订单合计详情
        loadOrderDetail();
        //加载优惠券
        loadCoupons();
    }

    /**
     * Fetches the coupons usable for this order. Only a successful, non-empty list changes
     * anything: the badge then shows the coupon count in white on a bordered background, and
     * maxCouponValue rises to the largest balance. An empty or failed result leaves the badge as
     * laid out.
     */
    private void loadCoupons() {
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderId);//订单id
        MyApplication.getComponents().fetchCoupons(this, params, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                DataListResult response = (DataListResult) data;
                // The checks run left to right, so a null response or a null data list stops the
                // test before size() is read.
                if (response != null && response.getMsg().isSuccess() && response.getData() != null && response.getData().size() > 0) {
                    couponCount = response.getData().size();
                    couponLayout.setOnClickListener(PayMoneyActivity.this);
                    couponMoneyCount.setText(couponCount + "");
                    couponMoneyCount.setBackgroundResource(R.drawable.shape_text_background_bolder);
                    couponMoneyCount.setTextColor(PayMoneyActivity.this.getResources().getColor(R.color.txt_white));
                    for (int i = 0; i < response.getData().size(); i++) {

                        // Example: balances 5, 12 and 8 leave maxCouponValue at 12, and a list
                        // holding only zero balances leaves it at 0.
                        if (((CouponDetail) response.getData().get(i)).getBalance() > maxCouponValue) {
                            maxCouponValue = ((CouponDetail) response.getData().get(i)).getBalance();
                        }
                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {

        return R.layout.activity_pay_money;
    }

    /**
     * 初始化控件
     */
    private void setUpPayViews() {
        // Every view given this activity as its listener sends its clicks to onClick, which tells
        // them apart by id.
        mapView = (TextureMapView) findViewById(R.id.bdMap);
        payBtn.setOnClickListener(this);
        wchatLyout.setOnClickListener(this);
        alipayLyout.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        payMoneyInfoLayout.setOnClickListener(this);
        couponLayout.setOnClickListener(this);

    }

    //规划线路
    private void planRoute() {
        // Both nodes come straight from the Intent coordinates, so a missing extra yields a node
        // at latitude 0 or longitude 0.
        PlanNode beganNode = PlanNode.withLocation(new LatLng(beganLat, beganLon));

        PlanNode endNode = PlanNode.withLocation(new LatLng(endLat, endLon));
        // The route result is delivered to the listener below, which draws only when the map
        // exists.
        MapRouteHelper.getInstance().planDrivingRoute(beganNode, endNode, mBaiduMap, null, null,
                new OnGetDrivePlanListenter() {
                    @Override
                    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {

                        if (mBaiduMap != null) {
                            BitmapDescriptor beganDescriptor = BitmapDescriptorFactory
                                    .fromResource(R.drawable.icon_home_start_default);
                            BitmapDescriptor endDescriptor = BitmapDescriptorFactory
                                    .fromResource(R.drawable.icon_home_end_default);
                            // Draws the route with start and end icons, then zooms the map so both
                            // endpoints are in view.
                            MapRouteHelper.getInstance().drawRoute(drivingRouteResult, mBaiduMap, beganDescriptor, endDescriptor);
                            zoomToRoute();
                        }
                    }
                });
    }

    //地图初始化
    private void initMap() {
        // Zoom buttons are hidden and tilt and rotate gestures are turned off, so the user cannot
        // tilt or turn the map.
        mBaiduMap = mapView.getMap();
        mapView.showZoomControls(false);
        UiSettings uiSettings = mBaiduMap.getUiSettings();
        uiSettings.setOverlookingGesturesEnabled(false); //3D俯视不能
        uiSettings.setRotateGesturesEnabled(false); //旋转角度不能
        mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewUtils.removeLayoutListener(mapView, this);

            }
        });
    }

    /**
     * Fetches the order's price detail. The callback keeps orderInfo for later redraws, sets
     * payMoney to the total before any coupon, shows distance and minutes after their label
     * strings, and then calls showPrice.
     */
    private void loadOrderDetail() {
        HashMap<String, String> params = new HashMap<>();
        params.put("customerId", UserSession.getInstance().getUserId());//用户id
        params.put("orderId", orderId);//订单id
        MyApplication.getComponents().getOrderPayDetail(this, params, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                OrderResult response = (OrderResult) data;
                // orderInfo must be set before showPrice runs and before onActivityResult will
                // act, because both read the order total from it.
                orderInfo = response.getData();
                payMoney = response.getData().getPriceInfo().getTotalPrice();
                mDistance.setText(getResources().getString(R.string.driver_distance) + response.getData().getDrivenDistance() + "");
                mLongTime.setText(getResources().getString(R.string.driver_long_time) + response.getData().getDrivenMin() + "");
                showPrice();
            }
        });
    }

    /**
     * Redraws the three price views from the undiscounted total. finalMoney shows the formatted
     * total in bold, with its first character at 14sp and the rest at 18sp; for example, 35.5
     * shows "3" smaller than "5.5". coutMone and the pay button get the raw double text, so a
     * total of 20.0 appears as "20.0". The pay button shows it bold at 22sp, centred.
     */
    private void showPrice() {
        String finalMoneytxt = "" + moneyFormat.format(orderInfo.getPriceInfo().getTotalPrice());
        SpannableString moneyspannableString = new SpannableString(finalMoneytxt);
        moneyspannableString.setSpan(new AbsoluteSizeSpan(14, true), 0, 1,
                0);
        moneyspannableString.setSpan(new AbsoluteSizeSpan(18, true), 1, moneyspannableString.length(),
                0);
        moneyspannableString.setSpan(new StyleSpan(Typeface.BOLD), finalMoneytxt.indexOf(""),
                moneyspannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        finalMoney.setText(moneyspannableString);

        coutMone.setText(orderInfo.getPriceInfo().getTotalPrice() + "");

        SpannableString spannableString = new SpannableString("" + orderInfo.getPriceInfo().getTotalPrice());
        spannableString.setSpan(new AbsoluteSizeSpan(22, true), 0, spannableString.length(),
                0);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0,
                spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        payBtn.setText(spannableString);
        payBtn.setGravity(Gravity.CENTER);
    }

    /**
     * 时间转换
     */
    private String formatTime(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat(
                "");
        Calendar rightNow = Calendar.getInstance();
        rightNow.get(Calendar.HOUR_OF_DAY);
        rightNow.setTime(new Date(time));
        Date date = rightNow.getTime();
        return sdf.format(date);
    }

    /**
     * Completes an order that needs no online payment, sending couponId, which is empty when no
     * coupon is chosen. A success message opens AssessOrderActivity and closes this screen; a
     * failure message leaves the user here.
     */
    private void settleOrder() {
        HashMap<String, String> params = new HashMap<>();
        params.put("customerId", UserSession.getInstance().getUserId());//用户id
        params.put("orderId", orderId);//订单id
        params.put("couponId", couponId);//优惠券id
        MyApplication.getComponents().finishOrderPay(this, params, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                if (data.getMsg().isSuccess()) {
                    openAssessOrder();
                    finish();
                }
            }
        });

    }

    //在线支付
    private void payOnline() {
        // Asks the server to create a payment on the selected channel. orderInfo is already set
        // here, because this method is reached only when payMoney is above 0, and only loaded
        // order data can make it so. If the returned order status is 1, the user is told the order
        // is already paid and nothing is launched.
        HashMap<String, String> params = new HashMap<>();
        params.put("customerId", UserSession.getInstance().getUserId());//用户id
        params.put("orderId", orderId);//订单id
        params.put("", String.valueOf(orderInfo.getPriceInfo().getTotalPrice()));//支付金额
        params.put("couponId", couponId);//优惠券id
        params.put("appClient", "android");//客户端类型
        params.put("paymentType", String.valueOf(paymentType));//1:支付宝，2:微信
        params.put("appVersion", MyApplication.versionName);//手机app版本号
        MyApplication.getComponents().createPayOrder(this, params, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                if (data.getMsg().isSuccess()) {
                    PayResult souce = (PayResult) data;
                    if (souce.getData().getData().getOrderStatus() == 1) {
                        ToastUtils.show(PayMoneyActivity.this, "该订单已经支付完成");
                    } else {
                        // The callback URL is chosen by channel; startPay then receives payMoney,
                        // which is the coupon-reduced amount.
                        String callbackUrl = "";
                        if (paymentType == 1) {
                            callbackUrl = souce.getData().getAlipayCallbackUrl();//客户端返回地址 支付宝
                        } else if (paymentType == 2) {
                            callbackUrl = souce.getData().getWxCallbackUrl();//客户端返回地址 微信
                        }
                        startPay(callbackUrl, souce.getData().getOrderNumber(), payMoney);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

        // Each case id belongs to one of the views given this listener in setUpPayViews or
        // loadCoupons.
        switch (v.getId()) {
            case R.id.backbtn:
                finish();
                break;
            case R.id.order_pay_money_detail_layout:// 行程合计详情
                Intent it = new Intent(PayMoneyActivity.this, WebActivity.class);
                // The web page for the trip cost gets the order id as a query parameter.
                it.putExtra("url", ApiUrls.consEstimateUrl + "?orderId=" + orderId);
                startActivity(it);
                break;
            case R.id.coupon_layout:// 优惠券列表
                Intent intent = new Intent(PayMoneyActivity.this, CouponListActivity.class);
                intent.putExtra("orderId", orderId);
                intent.putExtra("balanceId", couponId);
                // Request code 1005 starts the coupon pick, with the current couponId passed as
                // balanceId; onActivityResult then acts on the result code.
                startActivityForResult(intent, 1005);
                break;
            case R.id.wcha_layout:// 选择微信
                // Choosing a channel only updates paymentType and swaps the two tick icons;
                // nothing is sent until the pay button is pressed.
                paymentType = 2;
                alipaySelected.setImageResource(R.drawable.icon_pay_select_default);
                wchatSelected.setImageResource(R.drawable.icon_pay_select_selected);
                break;
            case R.id.alipay_layout:// 选择支付宝
                paymentType = 1;
                wchatSelected.setImageResource(R.drawable.icon_pay_select_default);
                alipaySelected.setImageResource(R.drawable.icon_pay_select_selected);
                break;
            case R.id.pay_money_btn:// 支付
                // A payMoney of 0, for example when a coupon covers the whole fare, skips the
                // payment helpers and settles the order directly.
                if (payMoney > 0) {
                    payOnline();
                } else {
                    settleOrder();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked, so the result code alone picks the branch. Nothing
        // happens until orderInfo has loaded, because both branches read the total from it.
        super.onActivityResult(requestCode, resultCode, data);
        if (orderInfo == null) {
            return;
        }
        // Result 1005 carries the chosen coupon's value in "price" and its id in "id". The
        // remaining amount is the total minus that value, floored at 0: a total of 30 with a
        // coupon of 8 gives 22, and with a coupon of 50 gives 0, which makes the pay button settle
        // instead of pay. The badge switches to the coupon value in another colour with no
        // background.
        if (resultCode == 1005) {
            if (data != null) {
                // A missing "price" extra counts as 0, which leaves payMoney at the full total.
                double price = data.getDoubleExtra("price", 0d);
                couponId = data.getStringExtra("id");

                SpannableString pricetxt = new SpannableString("" + price);
                pricetxt.setSpan(new AbsoluteSizeSpan(14, true), 0, pricetxt.length(),
                        0);
                pricetxt.setSpan(new StyleSpan(Typeface.BOLD), 0, pricetxt.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                couponMoneyCount.setText(pricetxt);
                couponMoneyCount.setBackgroundResource(0);

                couponMoneyCount.setTextColor(getResources().getColor(R.color.color_text_rtcar_croci));
                payMoney = orderInfo.getPriceInfo().getTotalPrice() - price;
                if (payMoney < 0) {
                    payMoney = 0;
                }
                // This uses the same size pattern as showPrice but builds from the formatted
                // payMoney, so coutMone and the pay button show "22" rather than "22.0".
                SpannableString finalmoney = new SpannableString("" + moneyFormat.format(payMoney));
                finalmoney.setSpan(new AbsoluteSizeSpan(14, true), 0, 1,
                        0);
                finalmoney.setSpan(new AbsoluteSizeSpan(18, true), 1, finalmoney.length(),
                        0);
                finalmoney.setSpan(new StyleSpan(Typeface.BOLD), 0,
                        finalmoney.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                finalMoney.setText(finalmoney);

                coutMone.setText(moneyFormat.format(payMoney) + "");

                SpannableString spannableString = new SpannableString("" + moneyFormat.format(payMoney));
                spannableString.setSpan(new AbsoluteSizeSpan(22, true), 0, spannableString.length(),
                        0);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0,
                        spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                payBtn.setText(spannableString);
                payBtn.setGravity(Gravity.CENTER);
            }
        } else if (resultCode == 0) {
            // Result 0, the standard cancel code, drops any chosen coupon and restores payMoney to
            // the full total. It also returns the badge to its white-on-border style, showing the
            // coupon count at 12sp, before showPrice redraws the totals.
            couponId = "";
            payMoney = orderInfo.getPriceInfo().getTotalPrice();
            String txt = couponCount + "";
            SpannableString spannableString = new SpannableString(txt);
            spannableString.setSpan(new AbsoluteSizeSpan(12, true), 0,
                    txt.length(), 0);
            couponMoneyCount.setTextColor(getResources().getColor(R.color.txt_white));
            couponMoneyCount.setBackgroundResource(R.drawable.shape_text_background_bolder);
            couponMoneyCount.setText(spannableString);
            showPrice();
        }
    }

    /**
     * Opens AssessOrderActivity for this order and driver, with startFlog set to 1. Every success
     * path (settlement, WeChat code 0 and Alipay status "9000") calls this right before finish().
     */
    private void openAssessOrder() {
        Intent intent = new Intent(this, AssessOrderActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("startFlog", 1);
        intent.putExtra("driverId", driverId);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // TextureMapView needs the activity's resume, pause and destroy events passed on to it;
        // onPause and onDestroy below do the same.
        mapView.onResume();
    }

    /**
     * 缩放到线路
     */
    private void zoomToRoute() {
        // Only the two endpoints go into the bounds, so they span the rectangle between them
        // rather than the full shape of the route.
        LatLng[] latLngs = new LatLng[]{new LatLng(beganLat, beganLon), new LatLng(endLat, endLon)};

        LatLngBounds.Builder boundBuilder = new LatLngBounds.Builder();//包含多点经纬度的范围
        for (LatLng latLng : latLngs) {
            boundBuilder.include(latLng);
        }
        LatLngBounds bounds = boundBuilder.build();

        MapStatus.Builder b = new MapStatus.Builder();
        // The target screen point is centred horizontally and placed halfway down the map height
        // minus 365dp. For example, if 365dp converts to 1095px on a 1920px-tall map, y is (1920 -
        // 1095) / 2 = 412.
        b.targetScreen(new Point(mapView.getWidth() / 2, (mapView.getHeight() - DensityUtils.dp2px(this, 365)) / 2));
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(b.build()));
        // The endpoint bounds are then fitted into the full map width and the map height minus
        // 400dp; this update is applied after the target point is set.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds, mapView.getWidth(), mapView.getHeight() - DensityUtils.dp2px(this, 400)));
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The route helper is a shared singleton, so it is released here along with the map view.
        MapRouteHelper.getInstance().release();
        mapView.onDestroy();

    }

    @Override
    public void onWxPayResult(int code) {
        if (code == 0) {
            ToastUtils.show(this, "");
            openAssessOrder();
            finish();
        } else {
            if (code == -1) {
                ToastUtils.show(this, "");
            }

            if (code == -2) {
                ToastUtils.show(this, "用户中途取消");
            }

        }
    }

    @Override
    public void onAlipayResult(String resultInfo, String resultStatus) {
        if (TextUtils.equals(resultStatus, "9000")) {
            ToastUtils.show(this, "");
            openAssessOrder();
            finish();
        } else {
            if (TextUtils.equals(resultStatus, "8000")) {
                ToastUtils.show(this, "支付结果确认中");
            }
            if (TextUtils.equals(resultStatus, "4000")) {
                ToastUtils.show(this, "");
            }
            if (TextUtils.equals(resultStatus, "6001")) {
                ToastUtils.show(this, "用户中途取消");
            }
            if (TextUtils.equals(resultStatus, "6002")) {
                ToastUtils.show(this, "网络连接出错");
            }
        }
    }

    /**
     * Launches the helper for the chosen channel with the server's order number and callback URL.
     * WeChat takes the amount in fen as a string, and Alipay takes it in yuan as formatted text
     * such as "23.46".
     */
    private void startPay(String callbackUrl, String orderNumber, double price) {
        String subject = "";
        String body = "";
        if (paymentType == 2) {
            WxPayHelper wxPay = new WxPayHelper();
            if (!ApiUrls.isProduction) {
                // Outside production, WeChat is always asked for "1" fen, whatever the price.
                wxPay.startPay(this, subject, callbackUrl, orderNumber, "1");
            } else {
                // 元转分，四舍五入避免浮点误差
                int pay = (int) Math.round(100 * Double.valueOf(moneyFormat.format(price)));
                // Example: a price of 23.456 formats to "23.46", which times 100 is about 2346.0,
                // and Math.round gives 2346.
                wxPay.startPay(this, subject, callbackUrl, orderNumber, pay + "");
            }
        } else if (paymentType == 1) {
            // AliPayHelper is initialised with this activity before every Alipay payment, and
            // passing this as the callback routes the result to onAlipayResult.
            AliPayHelper.init(this);
            if (!ApiUrls.isProduction) {
                AliPayHelper.pay(subject, body, moneyFormat.format(price), orderNumber,
                        callbackUrl, this);
            } else {
                AliPayHelper.pay(subject, body, moneyFormat.format(price), orderNumber,
                        callbackUrl, this);
            }
        }
    }
}
