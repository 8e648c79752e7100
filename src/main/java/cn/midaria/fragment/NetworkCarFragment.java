/*
 * Runs a ride-booking map screen. It tracks the device position, turns the map centre into a
 * pickup address, shows nearby drivers with an estimated pickup time, and switches the bottom area
 * between a booking panel and the state of a running order. Location data flows through
 * LocationCallback into applyLocation, onCityLocated and listenMapStatusOnce. Map drags end in
 * loadNearbyCars and reverseGeocode, and MyOnGetGeoCoderResultListener writes geocode results back
 * through setBeganLocation. onResume creates the GeoCoder and asks the server for a current order;
 * the reply sets hasOrder and then loads either the order detail or the wait time. EventBus
 * messages update order status and driver position, and onMapReady and onSitePicked must deliver
 * mapController and locationProvider before onViewCreated, which uses both.
 */
package cn.midaria.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.WeakHolder;
import cn.midaria.UserSession;
import cn.midaria.activity.CarOrderGoinActivity;
import cn.midaria.activity.CustomerServiceActivity;
import cn.midaria.activity.PayMoneyActivity;
import cn.midaria.activity.SearchAddressActivity;
import cn.midaria.baidumap.MapRouteHelper;
import cn.midaria.baidumap.OnGetDrivePlanListenter;
import cn.midaria.callback.ApiCallback;
import cn.midaria.model.AddressInfo;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.CityList;
import cn.midaria.model.CustomerLocationMessage;
import cn.midaria.model.NearbyDriver;
import cn.midaria.model.OnlineInfo;
import cn.midaria.model.OrderCancelMessage;
import cn.midaria.model.OrderTrackMessage;
import cn.midaria.model.response.ActivityOrderListResult;
import cn.midaria.model.response.BwListResult;
import cn.midaria.model.response.DataDetailResult;
import cn.midaria.model.response.ItemListResult;
import cn.midaria.model.response.OrderStatus;
import cn.midaria.model.response.WaitTimeResult;
import cn.midaria.prefs.PrefsStore;
import cn.midaria.socket.SocketManager;
import cn.midaria.util.StringUtils;
import cn.midaria.util.MainHandler;
import cn.midaria.util.ToastUtils;
import cn.midaria.util.EventTracker;
import cn.midaria.util.DateUtils;
import cn.midaria.util.JsonUtils;
import cn.midaria.util.Logger;
import cn.midaria.util.map.AbstractOverlayManager;
import cn.midaria.util.map.MapController;
import cn.midaria.util.map.MarkerFactory;
import cn.midaria.util.map.SitePoint;
import cn.midaria.widget.BottomInfoWindow;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.PlanNode;

import io.rong.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click, menu, site and map-controller listener. The map controller and the
 * location source are handed in through onMapReady and onSitePicked rather than created here.
 */
public class NetworkCarFragment extends BaseFragment implements Toolbar.OnMenuItemClickListener, View.OnClickListener, SitePoint.SitePointListener, MapController.MapControllerListener {

    @BindView(R.id.bottom_window)
    LinearLayout mBottomNetworkCarWindow;
    @BindView(R.id.bottom_window_order)
    LinearLayout mOrderLayoutWindowBootm;
    @BindView(R.id.wait_time_layout)
    LinearLayout waitTimeLayout;
    @BindView(R.id.point_window)
    RelativeLayout mPointWindow;
    @BindView(R.id.include)
    LinearLayout mHelpeWindow;
    @BindView(R.id.beganAddress)
    TextView beganAddress;
    @BindView(R.id.endAddress)
    TextView endAddress;

    @BindView(R.id.tv_map_bubbleText)
    TextView mPoint;
    /**
     * Pickup point and its labels. They are written by setBeganLocation, onActivityResult and the
     * reverse-geocode listener, and passed to the address search screen.
     */
    private double beganLat, beganLon;
    private String beganName, beganFullAddress;

    @BindView(R.id.order_type_msg)
    TextView orderTypeMsg;
    @BindView(R.id.order_status)
    TextView orderStatus;
    @BindView(R.id.car_name_color)
    TextView orderCarNameColor;
    @BindView(R.id.car_number)
    TextView orderCarNumber;
    @BindView(R.id.tomorrow_txt)
    TextView tomorrowTxt;
    @BindView(R.id.time_txt)
    TextView timeTxt;

    /**
     * Created in onCreate. loadAddressSuggestions writes JSON suggestion lists into it under the
     * keys beganAddress and endAddress.
     */
    private PrefsStore addressStore = null;
    View rootView = null;

    private Suggestion cachedSuggestion = null;
    /**
     * checkCityService sets cityServed, and the flag gates nearby-driver loading and the
     * destination search type. waitingFirstLocation marks the next reverse-geocode reply as the
     * answer to the first centre lookup.
     */
    private boolean cityServed = false, waitingFirstLocation = false;
    private LocationCallback locationCallback = new LocationCallback(this);
    /**
     * Draws nearby-driver markers and refers back to this fragment only through a WeakReference.
     */
    private OverlayHelper routeOverlay = new OverlayHelper(this);

    /**
     * 滑动行为中最小的距离
     */
    private int touchSlop;
    /**
     * The pixel centre of the fragment's view, computed once the view is measured. Each centre
     * lookup in this class converts this point to a LatLng.
     */
    Point centerPoint;

    @BindView(R.id.iv_hot_server)
    ImageView hotServer;

    private SitePoint locationProvider;
    private MapController mapController;
    private GeoCoder geoCoder;
    private MyOnGetGeoCoderResultListener geoListener = new MyOnGetGeoCoderResultListener();
    /**
     * The first usable reverse-geocode result and the last raw fix. The location button prefers
     * the result and falls back to the fix.
     */
    private ReverseGeoCodeResult lastReverseResult = null;
    private BDLocation lastLocation = null;

    /**
     * currentCity is the city the map shows and is passed to address search. locationCity is the
     * city of the device fix, and onCityLocated compares the two to choose between currentLatLng
     * and the city entrance.
     */
    private String currentCity, locationCity;
    private LatLng currentLatLng;

    /**
     * Detail of the active order, filled by loadOrderDetail. A tap on the order panel reads it, so
     * it must be loaded before that panel is tapped.
     */
    private OnlineInfo order;

    /**
     * Latest driver position from CustomerLocationMessage, handed to the order progress screen.
     */
    private double driverLon, driverLat;

    /**
     * Numeric order status from the server or a pushed message. A value of 100 makes the order
     * panel open payment instead of order progress.
     */
    private int orderStatusCode;

    private SocketManager localStore;

    /**
     * Both parameters are ignored, and no arguments bundle is set.
     */
    public static NetworkCarFragment newInstance(String param1, String param2) {
        return new NetworkCarFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Address history is fetched and the socket is connected as soon as the fragment is
        // created, before any view exists.
        addressStore = new PrefsStore(getContext());
        loadAddressSuggestions();
        SocketManager.getInstance(getContext()).connect();
    }

    private void initViews() {
        hotServer.setVisibility(View.GONE);
        beganAddress.setOnClickListener(this);
        endAddress.setOnClickListener(this);
        mOrderLayoutWindowBootm.setOnClickListener(this);
    }

    /**
     * Stores a new fix. The pickup is filled from the fix only while locationCity and
     * currentLatLng are both still null, which is the case for the first fix. Later fixes
     * therefore keep whatever pickup the user chose. Clearing lastReverseResult makes the location
     * button fall back to this fix.
     */
    private void applyLocation(BDLocation location, String suitableCity) {
        if (location != null) {
            lastLocation = location;
            lastReverseResult = null;

            if (locationCity == null && currentLatLng == null) {
                setBeganLocation(location.getStreet(), location.getLatitude(), location.getLongitude(), location.getAddrStr());
            }

            // A non-empty suitableCity takes precedence; otherwise the fix's own city is used.
            locationCity = StringUtils.isEmpty(suitableCity) ? location.getCity() : suitableCity;
            currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        rootView = getView();
        // The root has no height until it is laid out, so the bubble is placed from a global
        // layout listener.
        ViewTreeObserver viewTree = rootView.getViewTreeObserver();
        viewTree.addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    @TargetApi(16)
                    public void onGlobalLayout() {
                        // Removed on its first call so that later layout passes do not reposition
                        // the bubble again. removeOnGlobalLayoutListener needs API 16, hence the
                        // TargetApi annotation.
                        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int height = rootView.getMeasuredHeight();
                        positionPointWindow(height);
                    }
                });
    }

    /**
     * Updates the status line from a pushed status. The status string is parsed into
     * orderStatusCode first, so a non-numeric status throws before any text changes. Codes 90 and
     * 100 show the same text, but only 100 routes the panel tap to payment.
     */
    public void onEventMainThread(OrderCancelMessage message) {
        orderStatusCode = Integer.parseInt(message.getMessage().getStatus());
        if (message.getMessage().getStatus().equals("30")) {
            orderStatus.setText("正在派单");
            orderCarNameColor.setText("正在为您匹配司机，请稍候...");
            orderCarNumber.setVisibility(View.GONE);

        } else if (message.getMessage().getStatus().equals("40") || message.getMessage().getStatus().equals("50")) {
            orderStatus.setText("等待接驾");

        } else if (message.getMessage().getStatus().equals("60")) {
            orderStatus.setText("司机就位");

        } else if (message.getMessage().getStatus().equals("70")) {
            orderStatus.setText("服务中");

        } else if (message.getMessage().getStatus().equals("80")) {
            orderStatus.setText("到达目的地");

        } else if (message.getMessage().getStatus().equals("90")) {
            orderStatus.setText("等待付款");

        } else if (message.getMessage().getStatus().equals("100")) {
            orderStatus.setText("等待付款");

        }

    }

    /**
     * A tracking push reloads the whole order detail instead of patching single fields.
     */
    public void onEventMainThread(OrderTrackMessage message) {
        loadOrderDetail(message.getMessage().getOrderId());
    }

    /**
     * Only the position is stored. Nothing is redrawn until the order panel hands it to the
     * progress screen.
     */
    public void onEventMainThread(CustomerLocationMessage message) {
        driverLat = Double.parseDouble(message.getMessage().getLat());
        driverLon = Double.parseDouble(message.getMessage().getLng());
    }

    /**
     * Places the bubble so that its middle sits at half the root height, which lines it up with
     * centerPoint. For a 1600-pixel root and a 100-pixel bubble, the top margin is 800 - 50 = 750.
     */
    private void positionPointWindow(int viewHeight) {
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        margin.setMargins(0, viewHeight / 2 - mPointWindow.getHeight() / 2, 0, 0);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mPointWindow.setLayoutParams(layoutParams);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews();
        EventBus.getDefault().register(this);

        //界面中心设定为当前位置
        view.post(new Runnable() {
            @Override
            public void run() {
                // Posted so that the view has been measured by now. The centre pixel is converted
                // to a map position and reverse-geocoded, and waitingFirstLocation lets the
                // listener keep that first reply for the location button.
                centerPoint = new Point(view.getMeasuredWidth() / 2, view.getMeasuredHeight() / 2);
                waitingFirstLocation = true;

                reverseGeocode(mapController.toLatLng(centerPoint));
            }
        });

        // Zoom level 20 is set before any location has arrived.
        mapController.animateStatus(MapStatusUpdateFactory.zoomTo(20.0f));

        //地图滑动事件
        mapController.setMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // On release, drivers and the pickup are refreshed for the new centre, but
                        // only in a served city with no active order. Otherwise a drag moves only
                        // the map.
                        if (cityServed && !hasOrder) {
                            LatLng centerLat = mapController.toLatLng(centerPoint);
                            loadNearbyCars(centerLat.latitude, centerLat.longitude);
                            reverseGeocode(centerLat);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // While a drag in a served city is in progress, the bubble shows a
                        // locating placeholder until the release refreshes it.
                        if (cityServed) {
                            mPoint.setText("定位中，请稍候...");
                        }
                        break;
                }
            }
        });

        // onSitePicked must have supplied locationProvider and onMapReady the controller before
        // the view is created.
        locationProvider.setListener(locationCallback);
        routeOverlay.setProvider(mapController);

        // If the provider already knows a city, the map is centred on it now instead of waiting
        // for the callback. The map is then cleared and the layer switched off.
        if (locationProvider != null) {
            currentCity = locationProvider.getName();
            if (!StringUtils.isEmpty(currentCity)) {
                onCityLocated(currentCity, locationProvider.getEntrance());
            }
            mapController.clearMap();
            mapController.setLayerEnabled(false);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // geoCoder is null until onResume has run once.
        if (geoCoder != null) {
            geoCoder.destroy();
        }

        // Pairs with the register call in onViewCreated. After this the bound views are gone, so
        // no EventBus handler runs against them.
        EventBus.getDefault().unregister(this);

        if (mapController != null) {
            mapController.clearMap();
        }
        mapController.setMapTouchListener(null);

        if (locationProvider != null) {
            locationProvider.setCallback(locationCallback);
        }
    }

    /**
     * Asynchronous: the reply arrives in geoListener's onGetReverseGeoCodeResult, which updates
     * the pickup. Requires the GeoCoder created in onResume.
     */
    private void reverseGeocode(LatLng where) {
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(where));
    }

    /**
     * Receives clicks from the ButterKnife binding and from the views registered in initViews and
     * showHelpWindow, and dispatches on the view id.
     */
    @OnClick({R.id.iv_hot_server, R.id.iv_location})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.iv_location:
                if (locationProvider != null) {
                    // After the provider is asked to refresh, the pickup is reset from the first
                    // centre lookup, or from the last raw fix if there was none.
                    locationProvider.refresh();
                    if (lastReverseResult != null) {
                        // lastReverseResult is kept only when its POI list is non-empty, so get(0)
                        // finds an element.
                        setBeganLocation(
                                lastReverseResult.getPoiList().get(0).name, lastReverseResult.getLocation().latitude,
                                lastReverseResult.getLocation().longitude, lastReverseResult.getAddress());
                    } else if (lastLocation != null) {
                        setBeganLocation(lastLocation.getStreet(), lastLocation.getLatitude(), lastLocation.getLongitude(), lastLocation.getAddrStr());
                    }
                }
                break;

            case R.id.iv_hot_server:
                EventTracker.onEvent(getContext(), "evt_service_customer");
                startActivity(new Intent(getContext(), CustomerServiceActivity.class));
                break;

            case R.id.bottom_window_order:
                Intent intent;
                // Status 100 opens payment with the driver id. Any other status opens the progress
                // screen with the order JSON, both positions and startType 2.
                if (orderStatusCode == 100) {
                    intent = new Intent(getContext(), PayMoneyActivity.class);
                    intent.putExtra("driverId", String.valueOf(order.getAccount().getDriverId()));

                } else {
                    intent = new Intent(getContext(), CarOrderGoinActivity.class);
                    intent.putExtra("orderInfo", JsonUtils.toJson(order));
                    intent.putExtra("locationLon", locationProvider.getPosition().longitude);
                    intent.putExtra("locationLat", locationProvider.getPosition().latitude);
                    intent.putExtra("driverLon", driverLon);
                    intent.putExtra("driverLat", driverLat);
                    intent.putExtra("startType", 2);
                }

                // Locations are comma-separated strings with longitude at index 0 and latitude at
                // index 1. For "116.40,39.91", beganLon is 116.40 and beganLat is 39.91.
                intent.putExtra("beganLat", Double.parseDouble(order.getOnlineOrder().getBeginLocation().split(",")[1]));
                intent.putExtra("beganLon", Double.parseDouble(order.getOnlineOrder().getBeginLocation().split(",")[0]));
                intent.putExtra("endLon", Double.parseDouble(order.getOnlineOrder().getEndLocation().split(",")[0]));
                intent.putExtra("endLat", Double.parseDouble(order.getOnlineOrder().getEndLocation().split(",")[1]));

                intent.putExtra("orderId", order.getOnlineOrder().getOrderId());
                startActivity(intent);
                break;

            // Request code 1000 marks a pickup search; onActivityResult reads the chosen pickup
            // back by that code.
            case R.id.beganAddress:
                Intent intent1 = new Intent(getContext(), SearchAddressActivity.class);
                intent1.putExtra("type", 1);
                intent1.putExtra("city", currentCity);
                intent1.putExtra("beganLon", beganLon);
                intent1.putExtra("beganLat", beganLat);
                intent1.putExtra("boardind", beganName);
                intent1.putExtra("boardindFull", beganFullAddress);
                intent1.putExtra("locationLon", locationProvider.getPosition().longitude);
                intent1.putExtra("locationLat", locationProvider.getPosition().latitude);
                intent1.putExtra("currentCity", currentCity);
                startActivityForResult(intent1, 1000);
                break;

            case R.id.endAddress:
                Intent intent2 = new Intent(getContext(), SearchAddressActivity.class);
                // The destination search runs as type 2 in a served city and type 3 otherwise. Its
                // result comes back under request code 1001.
                if (cityServed) {
                    intent2.putExtra("type", 2);
                } else {
                    intent2.putExtra("type", 3);
                }
                intent2.putExtra("city", currentCity);
                intent2.putExtra("beganLon", beganLon);
                intent2.putExtra("beganLat", beganLat);
                intent2.putExtra("boardind", beganName);
                intent2.putExtra("boardindFull", beganFullAddress);
                intent2.putExtra("locationLon", locationProvider.getPosition().longitude);
                intent2.putExtra("locationLat", locationProvider.getPosition().latitude);
                intent2.putExtra("currentCity", currentCity);
                startActivityForResult(intent2, 1001);
                break;

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A GeoCoder lives from onResume to onPause, and each resume creates a new one.
        // routeOverlay.clear only hides the info window; the driver markers stay.
        geoCoder.destroy();
        routeOverlay.clear();
    }

    /**
     * Asks the server for the customer's wait time. If it returns a timestamp, the wait layout
     * shows that time as HH:mm:ss, and tomorrowTxt appears once at least 8,640,000 ms (144
     * minutes) have passed since it. If no timestamp comes back, the layout is hidden and nearby
     * drivers are loaded at the device position in a served city.
     */
    private void refreshWaitTime() {
        Map<String, String> params = new HashMap<>();
        params.put("customerId", UserSession.getInstance().getUserId());
        MyApplication.getComponents().getWaitTime(getContext(), params, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                WaitTimeResult result = (WaitTimeResult) data;
                if (result.getMsg().isSuccess()) {
                    if (result.getData().getWaitTime() != null && !result.getData().getWaitTime().equals("")) {
                        // waitTime is read as epoch milliseconds, so time is how long ago it was.
                        // A non-numeric value throws here.
                        long time = System.currentTimeMillis() - Long.parseLong(result.getData().getWaitTime());
                        // A null view means the reply arrived after the views were unbound, so
                        // nothing is touched.
                        if (tomorrowTxt != null) {
                            if (time >= 8640000) {
                                tomorrowTxt.setVisibility(View.VISIBLE);
                            } else {
                                tomorrowTxt.setVisibility(View.GONE);
                            }
                            timeTxt.setText(DateUtils.format(Long.parseLong(result.getData().getWaitTime()), "HH:mm:ss"));
                            waitTimeLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (waitTimeLayout != null) {
                            waitTimeLayout.setVisibility(View.GONE);

                            if (locationProvider != null && cityServed) {
                                loadNearbyCars(locationProvider.getPosition().latitude, locationProvider.getPosition().longitude);
                            }

                        }
                    }
                }
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                Logger.error("" + data.getMsg().isSuccess());
            }

            @Override
            public void onFailure(String event, String message) {
                Logger.error(event + message);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        queryCurrentOrder();
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(geoListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A zero latitude or longitude counts as no position: the map stays where it is, but the
        // zeros and the name are still stored as the pickup.
        if (requestCode == 1000) {
            if (data != null) {
                String addressName = data.getStringExtra("boardind");
                double beganLat = data.getDoubleExtra("beganLat", 0);
                double beganLon = data.getDoubleExtra("beganLon", 0);
                beganFullAddress = data.getStringExtra("boardindFull");
                beganName = addressName;
                if (beganLat != 0 && beganLon != 0) {
                    mapController.setStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(beganLat, beganLon), 18f));
                }
                this.beganLat = beganLat;
                this.beganLon = beganLon;
                beganAddress.setText(addressName);
                mPoint.setText(addressName);
            }
        } else if (requestCode == 1001) {
            // The destination label changes only for a non-empty arrival name; no coordinates are
            // read back.
            if (data != null && data.getStringExtra("arrival") != null && !"".equals(data.getStringExtra("arrival"))) {
                endAddress.setText(data.getStringExtra("arrival"));
            }
        }
    }

    public void showToast(Context cxt, String errMsg) {
        ToastUtils.show(cxt, errMsg);

    }

    /**
     * Looks the city up in the server's grouped city list by exact equality. On a match it sets
     * cityServed, stores the code and name in the application, and the labelled break ends both
     * loops. If no entry matches, the bubble shows the not-served text. An empty list leaves
     * cityServed as it was.
     */
    private void checkCityService(final String city) {
        MyApplication.getComponents().getCityList(getContext(), null, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                BwListResult result = (BwListResult) data;

                //找到所在城市后停止查找
                outer:
                for (int i = 0; i < result.getData().size(); i++) {
                    CityList list = result.getData().get(i);
                    for (CityList.CityItem bean : list.getCityList()) {
                        if (bean.getCity().equals(city)) {
                            cityServed = true;
                            MyApplication.getInstance().setCityCode(bean.getCode());
                            MyApplication.getInstance().setCurrentCity(bean.getCity());
                            break outer;
                        } else {
                            // Each mismatch resets the flag, so a full scan without a match ends
                            // with it false.
                            cityServed = false;
                        }
                    }
                }
                if (!cityServed) {
                    if (mPoint != null) {
                        mPoint.setText("当前城市暂未开通服务敬请期待");
                    }
                }
            }
        });
    }

    /**
     * Sets the pickup label together with the name, full address and coordinates that the address
     * search receives.
     */
    private void setBeganLocation(String name, double lat, double lon, String streetAddr) {
        beganAddress.setText(name);
        beganFullAddress = streetAddr;
        beganName = name;
        beganLon = lon;
        beganLat = lat;
    }

    /**
     * Waits for the next finished map movement, reverse-geocodes the new centre once, then removes
     * itself. That way the pickup follows the move made by onCityLocated.
     */
    private void listenMapStatusOnce() {
        mapController.setMapStatusListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                reverseGeocode(mapController.toLatLng(centerPoint));
                mapController.setMapStatusListener(null);
            }
        });
    }

    /**
     * Returns early without an entrance or a map. When the city equals the device's city and a fix
     * exists, the map centres on the fix; otherwise it centres on the city entrance. For example,
     * locationCity "A" with city "B" centres on B's entrance. Every accepted city is also checked
     * for service.
     */
    private void onCityLocated(String city, LatLng entrance) {

        if (entrance == null || mapController == null) {
            return;
        }
        //定位所在城市与目标城市一致时使用当前定位
        LatLng target = locationCity != null && locationCity.equals(city) && currentLatLng != null ? currentLatLng : entrance;
        currentCity = city;
        checkCityService(city);
        MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(target);
        mapController.setStatus(status);
    }

    private void showBottomWidget() {
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        margin.setMargins(0, 0, 0, 15);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin);
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.bottom_window);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        // Detaches the shared BottomInfoWindow instance from whatever parent holds it.
        BottomInfoWindow.getInstance(getContext()).removeFromParent();

    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_network_car;
    }

    /**
     * onViewCreated uses this controller without a null check, so it has to arrive before then.
     */
    @Override
    public void onMapReady(MapController controller) {
        mapController = controller;
    }

    /**
     * Supplies the location source. A null point is rejected at once with an exception.
     */
    @Override
    public void onSitePicked(SitePoint point) {
        if (point == null) {
            throw new NullPointerException("LocationProvider is null");
        }
        locationProvider = point;
    }

    /**
     * Turns nearby-driver models into marker options through MarkerFactory. The fragment is
     * reachable only while the WeakReference still holds it, which buildOptions needs for its
     * Context.
     */
    private static class OverlayHelper extends AbstractOverlayManager<NearbyDriver> {
        WeakReference<NetworkCarFragment> activityRef;

        OverlayHelper(NetworkCarFragment ctx) {
            this.activityRef = new WeakReference<>(ctx);
        }

        @Override
        public void setProvider(MapController provider) {
            super.setProvider(provider);
        }

        @Override
        public List<OverlayOptions> buildOptions(List<NearbyDriver> models) {
            return MarkerFactory.buildDriverOverlays(activityRef.get().getContext(), models);
        }

        /**
         * Overridden to only hide the info window. Markers are removed through clearOverlays
         * instead.
         */
        @Override
        public void clear() {
            if (provider != null) {
                provider.hideInfoWindow();
            }
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Read on attach because ViewConfiguration needs a Context; the value is scaled to the
        // device.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Fetches pickup history (type 1) and destination history (type 2) and stores each as a JSON
     * list of Suggestion objects. Both requests are issued with the same params map.
     */
    private void loadAddressSuggestions() {
        //加载起点历史
        HashMap<String, String> params = new HashMap<>();
        params.put("customerId", UserSession.getInstance().getUserId());
        params.put("type", "1");

        MyApplication.getComponents().getAddressHistory(getContext(), params, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                ActivityOrderListResult result = (ActivityOrderListResult) data;
                // Missing or empty history leaves the stored value unchanged.
                if (data == null || result.getData() == null || result.getData().size() <= 0) {
                    return;
                }

                List<Suggestion> suggestionList = new ArrayList<Suggestion>();

                for (int i = 0; i < result.getData().size(); i++) {
                    AddressInfo bean = result.getData().get(i);
                    // Coordinates arrive as strings. A non-numeric value throws from parseDouble,
                    // so nothing is stored for that list.
                    Suggestion sug = new Suggestion(bean.getCity(),
                            bean.getAddressName(), bean.getFullAddress(), Double.parseDouble(bean.getLng()),
                            Double.parseDouble(bean.getLat()));
                    suggestionList.add(sug);
                    // Pickups keep at most three entries: from indexes 0 to 4, only 0, 1 and 2 are
                    // added. Destinations keep all of theirs.
                    if (i == 2) {
                        break;
                    }
                }

                String beganAddress = JsonUtils.toJson(suggestionList);
                addressStore.put("beganAddress", beganAddress);
            }
        });


        //加载终点历史
        params.put("type", "2");

        MyApplication.getComponents().getAddressHistory(getContext(), params, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                ActivityOrderListResult result = (ActivityOrderListResult) data;
                if (data == null || result.getData() == null || result.getData().size() <= 0) {

                    return;
                }

                List<Suggestion> suggestionList = new ArrayList<Suggestion>();

                for (int i = 0; i < result.getData().size(); i++) {
                    AddressInfo bean = result.getData().get(i);
                    Suggestion sug = new Suggestion(bean.getCity(),
                            bean.getAddressName(), bean.getFullAddress(), Double.parseDouble(bean.getLng()),
                            Double.parseDouble(bean.getLat()));
                    suggestionList.add(sug);
                }

                String endAddress = JsonUtils.toJson(suggestionList);
                addressStore.put("endAddress", endAddress);
            }
        });


    }

    /**
     * Fetches drivers near the given point. If any come back, all markers are redrawn and a route
     * is planned from the first driver to the point, and its duration becomes the pickup estimate.
     * With none, the bubble shows a fixed 10-minute estimate.
     */
    private void loadNearbyCars(final double locationLat, final double locationLon) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("lat", String.valueOf(locationLat));
        params.put("lng", String.valueOf(locationLon));
        MyApplication.getComponents().getNearbyDrivers(getContext(), params, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                ItemListResult result = (ItemListResult) data;
                if (result.getMsg().isSuccess()) {

                    if (result.getData() != null && result.getData().size() > 0) {
                        routeOverlay.clearOverlays();
                        routeOverlay.updateOverlays(result.getData());
                        drawDrivingPlan(Double.parseDouble(result.getData().get(0).getLat()), Double.parseDouble(result.getData().get(0).getLng()),
                                locationLat, locationLon);
                    } else {
                        String text = "预计10分钟上车";
                        SpannableString ss = new SpannableString(text);
                        // The span runs from index 2 up to the index of the "分" character, so it
                        // covers only the number. In "预计10分钟上车" that is indexes 2 to 4, the digits
                        // "10".
                        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF894D")), 2, text.indexOf("分"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ss.setSpan(new StyleSpan(Typeface.BOLD), 2, text.indexOf("分"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        if (mPoint != null) {
                            mPoint.setText(ss);
                        }
                    }
                }
            }
        });
    }


    /**
     * Plans a route from the driver (dlat, dlon) to the pickup (llat, llon) with start and end
     * icons. Only the first route line is read, and its duration in seconds is divided by 60 with
     * integer division, so 330 seconds shows as 5 minutes.
     */
    private void drawDrivingPlan(double dlat, double dlon, double llat, double llon) {
        PlanNode stNode = PlanNode.withLocation(new LatLng(dlat, dlon));
        PlanNode enNode = PlanNode.withLocation(new LatLng(llat, llon));
        BitmapDescriptor endBitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_home_position_default);
        BitmapDescriptor stBitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_home_start_default);
        MapRouteHelper.getInstance().planDrivingRoute(stNode, enNode, null, stBitmap, endBitmap, new OnGetDrivePlanListenter() {
            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult driveRouteResult) {
                if (driveRouteResult != null) {
                    if (driveRouteResult.getRouteLines() != null && driveRouteResult.getRouteLines().size() > 0) {
                        int time = driveRouteResult.getRouteLines().get(0).getDuration();
                        String text = "预计" + String.valueOf(time / 60) + "分钟上车";
                        SpannableString ss = new SpannableString(text);
                        // The same span rule applies: 720 seconds gives "预计12分钟上车" and highlights
                        // "12".
                        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF894D")), 2, text.indexOf("分"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ss.setSpan(new StyleSpan(Typeface.BOLD), 2, text.indexOf("分"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        if (mPoint != null) {
                            mPoint.setText(ss);
                        }
                    }
                }
            }
        });
    }


    /**
     * Serialised by JsonUtils into the history preferences. isValid requires a non-empty place
     * name and non-zero coordinates.
     */
    private class Suggestion {


        public Suggestion(String mCity, String mName, String mAddress, double lon, double lat) {
            cityName = mCity;
            placeName = mName;
            address = mAddress;
            longitude = lon;
            latitude = lat;
        }

        public boolean isValid() {
            return !StringUtils.isEmpty(placeName) && longitude != 0 && latitude != 0;
        }

        String cityName, placeName, address;
        double longitude, latitude;
    }

    /**
     * Forwards location events to the fragment while get() still returns it; after that they are
     * dropped. A resolved address also centres the map on the city and arms the one-shot status
     * listener.
     */
    private static class LocationCallback extends WeakHolder<NetworkCarFragment> implements SitePoint.LocationCallback {

        public LocationCallback(NetworkCarFragment frg) {
            super(frg);
        }

        @Override
        public void onLocated(BDLocation location, String suitableCity) {
            NetworkCarFragment frg = this.get();
            if (frg != null) {
                frg.applyLocation(location, suitableCity);
            }
        }

        @Override
        public void onAddressResolved(String str, LatLng entrance) {
            NetworkCarFragment frg = this.get();
            if (frg != null) {
                frg.onCityLocated(str, entrance);
                // Armed after onCityLocated has requested the move, so the finishing move
                // reverse-geocodes the new centre.
                frg.listenMapStatusOnce();
            }
        }
    }


    /**
     * Asks the server whether the customer has an order. If there is one, hasOrder becomes true,
     * the detail loads and the centre bubble hides. If not, the wait time is refreshed and the
     * booking panel shows. An unsuccessful or empty reply changes nothing, and while the views are
     * bound a known city is then rechecked for service.
     */
    private void queryCurrentOrder() {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("customerId", UserSession.getInstance().getUserId());

        MyApplication.getComponents().getOrderStatus(getContext(), params, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                OrderStatus result = (OrderStatus) data;
                if (!result.getMsg().isSuccess() || result.getData() == null) {
                    return;
                }

                if (result.getData().hasOrder()) {
                    //有订单
                    hasOrder = true;
                    String orderid = result.getData().getOrderId();
                    // Null views mean the reply arrived after unbinding. The callback stops here,
                    // which also skips the city check.
                    if (mPointWindow == null) {
                        return;
                    }
                    loadOrderDetail(orderid);
                    mPointWindow.setVisibility(View.GONE);
                } else {
                    //没有订单
                    hasOrder = false;
                    refreshWaitTime();
                    if (mHelpeWindow == null) {
                        return;
                    }
                    mHelpeWindow.setVisibility(View.VISIBLE);
                    mOrderLayoutWindowBootm.setVisibility(View.GONE);
                    mBottomNetworkCarWindow.setVisibility(View.VISIBLE);

                }

                if (currentCity != null && !"".equals(currentCity)) {
                    checkCityService(currentCity);
                }
            }
        });
    }

    /**
     * Set only by queryCurrentOrder; the map-drag handler reads it.
     */
    private boolean hasOrder = false;

    /**
     * Fetches one order and switches the bottom area to the order panel. Statuses 0, 10 and 30
     * show a matching text and hide the plate, while 40 to 100 show a status text, brand.color and
     * the plate. The help window is repositioned at once, without waiting for the reply.
     */
    private void loadOrderDetail(String orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("customerId", UserSession.getInstance().getUserId());
        MyApplication.getComponents().getOrderDetail(getContext(), params, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                DataDetailResult result = (DataDetailResult) data;
                if (mBottomNetworkCarWindow != null) {
                    mBottomNetworkCarWindow.setVisibility(View.GONE);
                    mOrderLayoutWindowBootm.setVisibility(View.VISIBLE);
                    // Stored so that a later tap on the panel picks payment or progress from the
                    // fresh status.
                    orderStatusCode = result.getData().getOnlineOrder().getStatus();

                    orderTypeMsg.setText(R.string.order_conduct_msg);

                    order = result.getData();
                    orderTypeMsg.setText(R.string.networik_goin_order);
                    if (result.getData().getOnlineOrder().getStatus() == 0 || result.getData().getOnlineOrder().getStatus() == 10 || result.getData().getOnlineOrder().getStatus() == 30) {
                        //等待匹配
                        orderStatus.setText("正在派单");
                        orderCarNameColor.setText("正在为您匹配司机，请稍候...");
                        orderCarNumber.setVisibility(View.GONE);
                    } else {
                        if (result.getData().getOnlineOrder().getStatus() == 40 || result.getData().getOnlineOrder().getStatus() == 50) {
                            orderStatus.setText("等待接驾");

                        } else if (result.getData().getOnlineOrder().getStatus() == 60) {
                            orderStatus.setText("司机就位");

                        } else if (result.getData().getOnlineOrder().getStatus() == 70) {
                            orderStatus.setText("服务中");

                        } else if (result.getData().getOnlineOrder().getStatus() == 80) {
                            orderStatus.setText("到达目的地");

                        } else if (result.getData().getOnlineOrder().getStatus() == 90 || result.getData().getOnlineOrder().getStatus() == 100) {
                            orderStatus.setText("等待付款");

                        }
                        orderCarNameColor.setText(result.getData().getOnlineCar().getBrand() + "." + result.getData().getOnlineCar().getColor());
                        orderCarNumber.setVisibility(View.VISIBLE);
                        orderCarNumber.setText(result.getData().getOnlineCar().getPlateNumber());
                    }
                }
            }
        });

        showHelpWindow();
    }

    /**
     * Anchors the help window above the order panel on the right, with a 15-pixel bottom margin,
     * and makes it clickable. It becomes visible 400 ms later, and only if the fragment is still
     * attached, not being removed, and its views still bound.
     */
    private void showHelpWindow() {
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        margin.setMargins(0, 0, 0, 15);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin);
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.bottom_window_order);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mHelpeWindow.setLayoutParams(layoutParams);
        mHelpeWindow.setOnClickListener(this);

        MainHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isDetached() && !isRemoving() && mHelpeWindow != null) {
                    mHelpeWindow.setVisibility(View.VISIBLE);
                }
            }
        }, 400);
    }

    /**
     * Receives replies from the GeoCoder created in onResume.
     */
    public class MyOnGetGeoCoderResultListener implements OnGetGeoCoderResultListener {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            //地理编码搜索结果的回调
            if (geoCodeResult == null || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                // A failed forward geocode only shows a toast.
                showToast(getContext(), "抱歉,没有找到结果");
            }
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
            List<PoiInfo> poiInfos = reverseGeoCodeResult.getPoiList();
            // Only the first reply after the centre lookup in onViewCreated is kept for the
            // location button, and only if it has POIs. The flag is cleared either way.
            if (waitingFirstLocation) {
                if (poiInfos != null && poiInfos.size() > 0) {
                    lastReverseResult = reverseGeoCodeResult;
                }
                waitingFirstLocation = false;
            }
            String name, addrs;
            // A reply without POIs leaves the pickup as it was. Otherwise the first POI names it,
            // and the reply's location and address fill the rest.
            if (poiInfos != null && poiInfos.size() > 0) {
                name = poiInfos.get(0).name;
                addrs = reverseGeoCodeResult.getAddress();
                reverseGeoCodeResult.getLocation();
                double lon = reverseGeoCodeResult.getLocation().longitude;
                double lat = reverseGeoCodeResult.getLocation().latitude;
                setBeganLocation(name, lat, lon, addrs);
            }
        }
    }
}
