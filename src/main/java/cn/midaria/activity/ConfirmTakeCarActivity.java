/*
 * Lets a rider confirm a trip from a pickup point to a destination. It reads both points and the
 * rider's own position from the launching intent, plans driving routes on the map, loads the car
 * packages for the city and shows one priced card per package in a pager. Setup runs as a chain of
 * callbacks: the nearby-driver request places the map markers, the pickup-to-destination route
 * fills in distance and duration, that result triggers the package list, and the package list
 * triggers the first price request. Swiping the pager or tapping a tab prices the selected package
 * again. The confirm button creates an order, opens the order progress screen and saves the recent
 * addresses.
 */
package cn.midaria.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import cn.midaria.model.NearbyDriver;
import cn.midaria.model.PackageDetail;
import cn.midaria.model.PlaceInfo;
import cn.midaria.model.response.ItemListResult;
import cn.midaria.model.response.OrderIdResult;
import cn.midaria.model.response.OrderPriceResult;
import cn.midaria.model.response.PackageListResult;
import cn.midaria.prefs.PrefsStore;
import cn.midaria.util.JsonUtils;
import cn.midaria.util.ViewUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.PlanNode;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tab order 0, 1 and 2 (quickType, snuglyType, commerceType) matches the pager positions used by
 * onClick and highlightTab.
 */
public class ConfirmTakeCarActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.quick_type)
    TextView quickType;
    @BindView(R.id.snugly_type)
    TextView snuglyType;
    @BindView(R.id.commerce_type)
    TextView commerceType;
    @BindView(R.id.animation)
    View animation;
    @BindView(R.id.confirm_take_car)
    Button confirmCar;
    @BindView(R.id.title_layout)
    LinearLayout titleLayout;
    @BindView(R.id.iv_location)
    ImageView locationBtn;
    /**
     * Looked up by id in onCreate rather than bound with the other views, and it must be set
     * before initMap reads its map.
     */
    TextureMapView mapView;
    private BaiduMap baiduMap;
    private View firstItemView;
    private View secondItemView;
    private View thirdItemView;
    private LocationClient locationClient;
    /**
     * Pickup (began) and destination (end) coordinates from the intent; an extra that is missing
     * leaves 0.
     */
    private double beganLon;
    private double beganLat;
    private double endLon;
    private double endLat;
    /**
     * Pager index of the last selected page. animateIndicator reads it before onPageSelected
     * overwrites it, and loadPrice copies it to know which card receives the price.
     */
    private int currentPosition = 0;
    /**
     * Package id, name and car type of the selected card; all three are sent with the order on
     * confirm.
     */
    private int priceTypeId = 0;
    private int carType = 0;
    private String priceTypeName = "";
    CarTypePagerAdapter pagerAdapter = null;
    private String boardName;
    private String boardFullName;
    private String arrivalName;
    private String arrivalFullName;
    /**
     * Route distance in kilometres and route duration in whole minutes, both sent with every price
     * request.
     */
    private double tripKilometers = 0;
    private double routeMinutes = 0;
    /**
     * Pickup-to-destination minutes, set only when at least one nearby driver is returned; used in
     * the fare detail page URL.
     */
    private int tripMinutes;

    /**
     * Coordinates of the first nearby driver, handed to the order screen; they stay 0 until
     * drivers load.
     */
    private double driverLon = 0;
    private double driverLat = 0;
    private PrefsStore storage = null;
    /**
     * Rider's own position from the intent; it centres the driver search and places the position
     * marker.
     */
    private double locationLon;
    private double locationLat;
    private int driverMinutes;
    private MyLocationListenner locationListener = new MyLocationListenner();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mapView = (TextureMapView) findViewById(R.id.bdMap);
        beganLon = getIntent().getDoubleExtra("beganLon", 0d);
        beganLat = getIntent().getDoubleExtra("beganLat", 0d);
        endLon = getIntent().getDoubleExtra("endLon", 0d);
        endLat = getIntent().getDoubleExtra("endLat", 0d);
        locationLon = getIntent().getDoubleExtra("locationLon", 0d);
        locationLat = getIntent().getDoubleExtra("locationLat", 0d);
        boardName = getIntent().getStringExtra("boardind");
        boardFullName = getIntent().getStringExtra("boardindFull");
        arrivalName = getIntent().getStringExtra("arrival");
        arrivalFullName = getIntent().getStringExtra("arrivalFull");
        baiduMap = mapView.getMap();
        storage = new PrefsStore(ConfirmTakeCarActivity.this);
        // initMap needs the coordinates read above, because it starts the driver search and the
        // route planning with them.
        initMap();
        initToolbar();
    }

    /**
     * Puts three markers on the map in one addOverlays call: the pickup with a label showing the
     * minutes, the destination, and the rider's position. It runs for each driver-route result, or
     * with 10 when no driver is nearby. Each call adds a new set and removes none of the earlier
     * ones.
     */
    private void addPickupMarkers(int minutes) {
        List<OverlayOptions> options = new ArrayList<>();
        LatLng beganProint = new LatLng(beganLat, beganLon);
        LatLng endProint = new LatLng(endLat, endLon);
        // createTipsIcon colours the digits between the two-character prefix and 分. For 12 the
        // text is 预计12分钟上车, and the span covers indices 2 to 4, the characters 12.
        BitmapDescriptor beganDescriptor = createTipsIcon("预计" + minutes + "分钟上车", 0);
        OverlayOptions option1 = new MarkerOptions()
                .position(beganProint)
                .icon(beganDescriptor);
        BitmapDescriptor endDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.icon_home_end_default);
        OverlayOptions option2 = new MarkerOptions()
                .position(endProint).icon(endDescriptor);
        OverlayOptions option3 = new MarkerOptions()
                .position(new LatLng(locationLat, locationLon)).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_home_position_default));
        options.add(option1);
        options.add(option2);
        options.add(option3);
        baiduMap.addOverlays(options);

    }

    @Override
    protected void onDestroy() {
        // Each of onResume, onPause and onDestroy forwards its lifecycle event to mapView.
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        // initMap creates locationClient from onCreate, so it is already set by the first
        // onResume. Starting it here begins the 20-second fix cycle.
        if (locationClient != null) {
            locationClient.start();
        }
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1004 is the request code used to start the order progress screen, so returning from that
        // screen closes this one too.
        if (requestCode == 1004) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        baiduMap.hideInfoWindow();
        mapView.onPause();
        locationClient.stop();
        super.onPause();
    }

    @SuppressLint("ResourceAsColor")
    private void initToolbar() {
        LayoutInflater inflater = getLayoutInflater();
        firstItemView = inflater.inflate(R.layout.item_take_car_type, null);
        secondItemView = inflater.inflate(R.layout.item_take_car_type, null);
        thirdItemView = inflater.inflate(R.layout.item_take_car_type, null);
        // The quick tab starts highlighted to match pager position 0; highlightTab applies the
        // same style for later selections.
        quickType.setTextColor(getResources().getColor(R.color.color_network_tab_txt_select));
        quickType.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        quickType.getPaint().setFakeBoldText(true);
        locationBtn.setOnClickListener(this);
        quickType.setOnClickListener(this);
        snuglyType.setOnClickListener(this);
        commerceType.setOnClickListener(this);
        toolbar.setTitle(getResources().getString(R.string.confirm_take_car));
        pagerAdapter = new CarTypePagerAdapter(this);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setPageMargin(20);
        // Keeps up to three pages on each side attached, so the cards are not torn down while
        // swiping between them.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setPageTransformer(true, new com.zhy.a.a.a_2());
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // highlightTab must run before currentPosition changes, because animateIndicator
                // subtracts the new position from the old one to get the direction and the
                // distance.
                highlightTab(position);
                currentPosition = position;
                // loadPrice writes its result into the page that was current when the request was
                // sent.
                loadPrice(pagerAdapter.getCarTypeAt(position).getPackageInfo().getId());
                // These three fields follow the selected card, so the order sent on confirm
                // matches the card that is shown.
                priceTypeId = pagerAdapter.getCarTypeAt(position).getPackageInfo().getId();
                priceTypeName = pagerAdapter.getCarTypeAt(position).getPackageInfo().getName();
                carType = pagerAdapter.getCarTypeAt(position).getPackageInfo().getCarType();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @SuppressLint("ResourceType")
    private void highlightTab(int index) {
        quickType.setTextColor(getResources().getColor(R.color.color_network_tab_txt_defualt));
        snuglyType.setTextColor(getResources().getColor(R.color.color_network_tab_txt_defualt));
        commerceType.setTextColor(getResources().getColor(R.color.color_network_tab_txt_defualt));
        quickType.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        snuglyType.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        commerceType.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        quickType.getPaint().setFakeBoldText(false);
        snuglyType.getPaint().setFakeBoldText(false);
        commerceType.getPaint().setFakeBoldText(false);
        int width = 0;
        if (index == 0) {
            quickType.setTextColor(getResources().getColor(R.color.color_network_tab_txt_select));
            quickType.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            quickType.getPaint().setFakeBoldText(true);
            width = quickType.getWidth();
        } else if (index == 1) {
            snuglyType.setTextColor(getResources().getColor(R.color.color_network_tab_txt_select));
            snuglyType.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            snuglyType.getPaint().setFakeBoldText(true);
            width = snuglyType.getWidth();
        } else if (index == 2) {
            commerceType.setTextColor(getResources().getColor(R.color.color_network_tab_txt_select));
            commerceType.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            commerceType.getPaint().setFakeBoldText(true);
            width = commerceType.getWidth();
        }
        animateIndicator(index, width);
    }

    /**
     * Moves the indicator one step per tab crossed. One step is half the spare width of
     * titleLayout plus the selected tab's width, using integer division. Example: a 360 px layout
     * with three 80 px tabs, moving from 0 to 2, gives a flag of -2 and a step of (360-240)/2+80 =
     * 140, so x is +280. Moving back gives -280, and an unchanged index gives 0.
     */
    private void animateIndicator(int index, int selectedWidth) {
        int widht = titleLayout.getWidth();
        int flag = currentPosition - index;
        float x = 0;
        if (flag > 0) {
            x = 0 - ((widht - quickType.getWidth() - snuglyType.getWidth() - commerceType.getWidth()) / 2 + selectedWidth) * Math.abs(flag);
        } else {
            x = ((widht - quickType.getWidth() - snuglyType.getWidth() - commerceType.getWidth()) / 2 + selectedWidth) * Math.abs(flag);
        }
        // Animates translationX over 500 ms from the view's current x to that x plus the computed
        // shift.
        ObjectAnimator.ofFloat(animation, "translationX", new float[]{animation.getX(), animation.getX() + x})
                .setDuration(500).start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_confirm_take_car;
    }

    /**
     * Turns off zoom controls, overlooking and rotation, starts the driver and route requests, and
     * creates the location client without starting it; onResume starts it.
     */
    private void initMap() {
        baiduMap = mapView.getMap();
        mapView.showZoomControls(false);
        UiSettings uiSettings = baiduMap.getUiSettings();
        uiSettings.setOverlookingGesturesEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        // The listener removes itself on the first layout pass and does nothing else.
        mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewUtils.removeLayoutListener(mapView, this);
            }
        });
        loadNearbyDrivers(locationLat, locationLon);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        // The client is set to request a fix every 20000 ms in bd09ll coordinates, with GPS on and
        // addresses included.
        option.setScanSpan(20000);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(locationListener);
        locationClient.setLocOption(option);
    }

    /**
     * Runs two independent lookups: a nearby-driver request around the rider's position, and a
     * pickup-to-destination route whose result starts loadCarTypes. Only the route result leads to
     * prices. Without route lines the cards stay empty and the confirm button gets no listener.
     */
    private void loadNearbyDrivers(double llat, double llon) {
        Map<String, String> params = new HashMap<>();
        params.put("lat", String.valueOf(llat));
        params.put("lng", String.valueOf(llon));
        MyApplication.getApi().getNearbyDrivers(this, params, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                ItemListResult response = (ItemListResult) data;
                // A failed response places no markers at all. An empty list still places them,
                // with a default of 10 minutes.
                if (response.getMsg().isSuccess()) {
                    if (response.getData() != null && response.getData().size() > 0) {
                        // Only the first driver is used. Its lat and lng arrive as strings and are
                        // parsed here, so a non-numeric value throws.
                        NearbyDriver bean = (NearbyDriver) response.getData().get(0);
                        driverLat = Double.parseDouble(bean.getLat());
                        driverLon = Double.parseDouble(bean.getLng());
                        PlanNode beganNode = PlanNode.withLocation(new LatLng(beganLat, beganLon));
                        PlanNode driverNode = PlanNode.withLocation(new LatLng(Double.parseDouble(bean.getLat()), Double.parseDouble(bean.getLng())));
                        MapRouteHelper.getInstance().planDrivingRoute(beganNode, driverNode, null, null, null, new OnGetDrivePlanListenter() {
                            @Override
                            public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
                                if (drivingRouteResult != null && drivingRouteResult.getRouteLines() != null && drivingRouteResult.getRouteLines().size() > 0) {
                                    // Seconds become whole minutes by int division: 719 s gives
                                    // 11.
                                    driverMinutes = drivingRouteResult.getRouteLines().get(0).getDuration() / 60;
                                    addPickupMarkers(driverMinutes);
                                }
                            }
                        });
                        PlanNode endNode = PlanNode.withLocation(new LatLng(endLat, endLon));
                        // Plans the same pickup-to-destination route as the request below it, but
                        // stores the result separately as tripMinutes for the fare detail URL.
                        MapRouteHelper.getInstance().planDrivingRoute(beganNode, endNode, null, null, null, new OnGetDrivePlanListenter() {
                            @Override
                            public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
                                if (drivingRouteResult != null && drivingRouteResult.getRouteLines() != null && drivingRouteResult.getRouteLines().size() > 0) {
                                    tripMinutes = drivingRouteResult.getRouteLines().get(0).getDuration() / 60;
                                }
                            }
                        });
                    } else {
                        addPickupMarkers(10);
                    }
                }
            }
        });
        // Runs whatever the driver response turns out to be.
        MapRouteHelper.getInstance().planDrivingRoute(PlanNode.withLocation(new LatLng(beganLat, beganLon)), PlanNode.withLocation(new LatLng(endLat, endLon)), null, null, null, new OnGetDrivePlanListenter() {
            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
                if (drivingRouteResult != null && drivingRouteResult.getRouteLines() != null && drivingRouteResult.getRouteLines().size() > 0) {
                    // The duration division is on int values, so it truncates before being stored
                    // as double: 359 s gives 5.0 minutes. The distance keeps its fraction: 2500 m
                    // gives 2.5 km.
                    routeMinutes = drivingRouteResult.getRouteLines().get(0).getDuration() / 60;
                    tripKilometers = drivingRouteResult.getRouteLines().get(0).getDistance() / 1000.0;
                    // Package loading waits for the distance and duration, so the first price
                    // request already has both.
                    loadCarTypes();
                }
            }
        });
    }

    /**
     * Loads the packages for the current city code. A non-empty list enables the confirm button,
     * fills the adapter, selects the first package and prices it. An empty or missing list leaves
     * the button without a click listener.
     */
    private void loadCarTypes() {
        Map<String, String> params = new HashMap<>();
        params.put("cityCode", MyApplication.getInstance().getCityCode());
        MyApplication.getApi().getPackageList(this, params, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                PackageListResult response = (PackageListResult) data;
                if (response.getData() != null && response.getData().size() > 0) {
                    confirmCar.setOnClickListener(ConfirmTakeCarActivity.this);
                    pagerAdapter.setCarTypes(response.getData());
                    pagerAdapter.notifyDataSetChanged();
                    // Sets the same fields that onPageSelected sets for position 0.
                    priceTypeId = response.getData().get(0).getPackageInfo().getId();
                    priceTypeName = response.getData().get(0).getPackageInfo().getName();
                    carType = pagerAdapter.getCarTypeAt(0).getPackageInfo().getCarType();
                    loadPrice(response.getData().get(0).getPackageInfo().getId());
                }
            }
        });
    }

    /**
     * A single tips layout is inflated on first use and reused for every marker label.
     */
    LinearLayout tipsLayout;

    /**
     * Fills the shared layout with an icon and the tip text, and returns a map bitmap descriptor
     * built from that layout. The icon is imgid, or the default start icon when imgid is 0. tips
     * must contain 分 at index 2 or later; otherwise the span end is -1 or comes before the start.
     */
    public BitmapDescriptor createTipsIcon(String tips, int imgid) {
        if (tipsLayout == null) {
            tipsLayout = (LinearLayout) View.inflate(this, R.layout.layout_car_tips, null);
        }
        ImageView img = (ImageView) tipsLayout.findViewById(R.id.img_CarTips);
        TextView tv = (TextView) tipsLayout.findViewById(R.id.tvCarTips);
        if (imgid != 0) {
            img.setImageResource(imgid);
        } else {
            img.setImageResource(R.drawable.icon_home_start_default);
        }

        SpannableString spannableString = new SpannableString(tips);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF894D")), 2, tips.indexOf("分"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 2, tips.indexOf("分"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spannableString);
        return BitmapDescriptorFactory.fromView(tipsLayout);
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.quick_type:
                // When the page actually changes, this fires onPageSelected, which restyles the
                // tabs and requests a new price.
                mViewPager.setCurrentItem(0);
                break;
            case R.id.snugly_type:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.commerce_type:
                mViewPager.setCurrentItem(2);
                break;
            case R.id.confirm_take_car:
                // loadPrice clears this flag and only updatePrice sets it again, so taps between a
                // price request and its display do nothing.
                if (canConfirm) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("customerId", UserSession.getInstance().getUserId());
                    params.put("phone", UserSession.getInstance().getTelephone());
                    params.put("priceTypeId", String.valueOf(priceTypeId));
                    params.put("priceTypeName", priceTypeName);
                    params.put("carType", String.valueOf(carType));
                    params.put("cityCode", MyApplication.getInstance().getCityCode());
                    params.put("city", MyApplication.getInstance().getCurrentCity());
                    params.put("boardind", boardName);
                    params.put("boardindFull", boardFullName);
                    // Points are sent as "lon,lat", with longitude first.
                    params.put("boardindPoint", beganLon + "," + beganLat);
                    params.put("arrival", arrivalName);
                    params.put("arrivalFull", arrivalFullName);
                    params.put("arrivalPoint", endLon + "," + endLat);
                    params.put("orderType", "1");
                    MyApplication.getApi().createOrder(this, params, new ApiCallback() {
                        @Override
                        public void onSuccess(BaseResponse data) {
                            OrderIdResult response = (OrderIdResult) data;
                            if (response.getMsg().isSuccess()) {
                                Intent intent = new Intent(ConfirmTakeCarActivity.this, CarOrderGoinActivity.class);
                                intent.putExtra("startType", 1);
                                intent.putExtra("beganLon", beganLon);
                                intent.putExtra("beganLat", beganLat);
                                intent.putExtra("endLon", endLon);
                                intent.putExtra("endLat", endLat);
                                intent.putExtra("driverLon", driverLon);
                                intent.putExtra("driverLat", driverLat);
                                intent.putExtra("locationLon", locationLon);
                                intent.putExtra("locationLat", locationLat);
                                intent.putExtra("orderId", response.getData().getOrderId());
                                // Started with code 1004, so onActivityResult closes this screen
                                // when the order screen returns.
                                startActivityForResult(intent, 1004);
                                // Recent addresses are saved only after the server accepts the
                                // order.
                                saveRecentAddresses();
                            }
                        }
                    });
                }
                break;
            case R.id.iv_location:
                // The flag makes the next fix recentre the map; MyLocationListenner clears it
                // after one use.
                locateOnNextFix = true;
                // A running client is asked for an immediate fix; a stopped client is registered
                // and started.
                if (locationClient.isStarted()) {
                    locationClient.requestLocation();
                } else {
                    locationClient.registerLocationListener(locationListener);
                    locationClient.start();
                }
                break;
            default:
                break;
        }
    }

    private boolean canConfirm = true;

    /**
     * Prices one package from the stored route kilometres and minutes. The card index is copied
     * into pricedPosition now, because currentPosition changes on every swipe.
     */
    private void loadPrice(int typeId) {
        Map<String, String> params = new HashMap<>();
        params.put("customerId", UserSession.getInstance().getUserId());
        params.put("kilometer", String.valueOf(tripKilometers));
        params.put("minute", String.valueOf(routeMinutes));
        params.put("packageId", String.valueOf(typeId));
        params.put("cityCode", MyApplication.getInstance().getCityCode());
        canConfirm = false;
        final int pricedPosition = currentPosition;
        MyApplication.getApi().getOrderPrice(this, params, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                OrderPriceResult response = (OrderPriceResult) data;
                if (response.getMsg().isSuccess()) {
                    // With no coupon the balance stays 0, and updatePrice then shows the plain
                    // total.
                    double balance = 0;
                    if (response.getData().getCoupon() != null) {
                        balance = response.getData().getCoupon().getAmount();
                    }
                    pagerAdapter.updatePrice(response.getData().getPriceInfo().getTotalFee(), balance, pricedPosition);
                }
            }
        });
    }

    /**
     * Keeps two per-user recent lists in PrefsStore as JSON, keyed by "beganAddress" or
     * "endAddress" plus the user id. New entries go to the front, an entry whose name is already
     * present stays where it is, pickups are capped at 3 and destinations at 10. Example: pickups
     * [A, B, C] with new D give [D, A, B]; a new B leaves the list unchanged.
     */
    private void saveRecentAddresses() {
        PlaceInfo began = new PlaceInfo(MyApplication.getInstance().getCurrentCity(), boardName, boardFullName, beganLon, beganLat);
        PlaceInfo end = new PlaceInfo(MyApplication.getInstance().getCurrentCity(), arrivalName, arrivalFullName, endLon, endLat);
        List<PlaceInfo> beganlist = new ArrayList<>();
        String beganddress = storage.get("beganAddress" + UserSession.getInstance().getUserId(), "");
        // A null stored value is replaced with an empty string and the whole method runs again; on
        // that run the value is empty, so the fresh-list branch handles it.
        if (beganddress != null) {
            if (!"".equals(beganddress)) {
                beganlist = JsonUtils.parseList(beganddress, PlaceInfo.class);
                boolean isHave = false;
                for (PlaceInfo suggestion : beganlist) {
                    // Matching is by name only, so two places with the same name count as one.
                    if (suggestion.getName().equals(began.getName())) {
                        isHave = true;
                        break;
                    }
                }
                if (!isHave) {
                    if (beganlist.size() == 3) {
                        beganlist.remove(2);
                        beganlist.add(0, began);
                    } else {
                        beganlist.add(0, began);
                    }
                }
            } else {
                beganlist.add(0, began);
            }
            if (beganlist != null && beganlist.size() > 0) {
                storage.put("beganAddress" + UserSession.getInstance().getUserId(), JsonUtils.toJson(beganlist));
            }
        } else {
            storage.put(String.valueOf("beganAddress" + UserSession.getInstance().getUserId()), "");
            saveRecentAddresses();
        }
        List<PlaceInfo> endlist = new ArrayList<>();
        String endaddress = storage.get(String.valueOf("endAddress" + UserSession.getInstance().getUserId()), "");
        if (endaddress != null) {
            if (!"".equals(endaddress)) {
                endlist = JsonUtils.parseList(endaddress, PlaceInfo.class);
                boolean isHaveEndAddress = false;
                for (PlaceInfo suggestion : endlist) {
                    if (suggestion.getName().equals(end.getName())) {
                        isHaveEndAddress = true;
                        break;
                    }
                }
                if (!isHaveEndAddress) {
                    if (endlist.size() == 10) {
                        endlist.remove(9);
                        endlist.add(0, end);
                    } else {
                        endlist.add(0, end);
                    }
                }
            } else {
                endlist.add(0, end);
            }

            if (endlist != null && endlist.size() > 0) {
                storage.put("endAddress" + UserSession.getInstance().getUserId(), JsonUtils.toJson(endlist));
            }
        } else {
            storage.put("endAddress" + UserSession.getInstance().getUserId(), "");
            saveRecentAddresses();
        }
    }

    private boolean locateOnNextFix = false;

    /**
     * Receives every periodic fix but only moves the map when locateOnNextFix is set, animating
     * once to that fix.
     */
    private class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (locateOnNextFix) {
                MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()));
                baiduMap.animateMapStatus(update);
                locateOnNextFix = false;
            }
        }
    }


    /**
     * Keeps one prebuilt view per package in itemViews, indexed like carTypes. Pages are added to
     * and removed from the container, but the views themselves are kept, so prices written into
     * them survive swipes.
     */
    class CarTypePagerAdapter extends PagerAdapter {
        private List<PackageDetail> carTypes;
        private List<View> itemViews;
        private Context context;

        public CarTypePagerAdapter(Context context) {
            this.context = context;
        }

        /**
         * Replaces the package list and rebuilds every card view. Car type 1, 2 or 3 picks the
         * card image; any other value keeps the layout's default image.
         */
        public void setCarTypes(List<PackageDetail> items) {
            this.carTypes = items;
            itemViews = new ArrayList<>(items.size());
            DecimalFormat df = new DecimalFormat("#.##");
            for (final PackageDetail bean : items) {
                View convertView = getLayoutInflater().inflate(R.layout.item_take_car_type, null);
                ItemHolder holder = new ItemHolder();
                holder.priceView = (TextView) convertView.findViewById(R.id.price);
                holder.carImage = (ImageView) convertView.findViewById(R.id.img_car_type);
                holder.discountView = (TextView) convertView.findViewById(R.id.discount_msg);
                if (bean.getPackageInfo().getCarType() == 1) {
                    holder.carImage.setImageResource(R.drawable.img_dache_fast_selected);
                } else if (bean.getPackageInfo().getCarType() == 2) {
                    holder.carImage.setImageResource(R.drawable.img_dache_comfortable_selected);
                } else if (bean.getPackageInfo().getCarType() == 3) {
                    holder.carImage.setImageResource(R.drawable.img_dache_commerce_selected);
                }
                // A route under 60 seconds yields 0 minutes, which is raised to 5 here. This
                // happens before loadCarTypes sends the first price request.
                if (routeMinutes == 0) {
                    routeMinutes = 5;
                }
                itemViews.add(convertView);
                // Tapping a card opens a web page with that package's fare details, built from the
                // trip figures and the package's kilometre pricing fields.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it = new Intent(ConfirmTakeCarActivity.this, WebActivity.class);
                        it.putExtra("url", ApiUrls.waitPayUrl + "?customerId=" + UserSession.getInstance().getUserId() + "&kilometer=" + tripKilometers + "&minute=" + tripMinutes + "&packageId=" + bean.getPackageInfo().getId() + "&cityCode=" + MyApplication.getInstance().getCityCode() + "&defaultKilometerPrice=" + bean.getPackageInfo().getDefaultKilometerPrice() + "&kilometerPoint=" + bean.getPackageInfo().getKilometerPoint() + "&kilometerPointPrice=" + bean.getPackageInfo().getKilometerPointPrice());
                        startActivity(it);
                    }
                });
                convertView.setTag(items);
            }
        }

        /**
         * Writes the price into the card at position. With no coupon it shows the total alone;
         * with a coupon it shows the coupon text and the total minus the coupon, floored at 0.
         * Example: a total of 23.5 with a coupon of 5 gives 约18.5元 and 券已减5.0元,原价23.5元, while a
         * coupon of 30 gives 约0.0元. Before setCarTypes has built views it does nothing, and
         * canConfirm stays false.
         */
        public void updatePrice(double totalFee, double balance, int position) {
            if (itemViews.size() > 0) {
                View view = itemViews.get(position);
                TextView textView = (TextView) view.findViewById(R.id.price);
                TextView discount = (TextView) view.findViewById(R.id.discount_msg);
                String price;
                if (balance == 0) {
                    discount.setVisibility(View.GONE);
                    price = "约" + totalFee + "元";
                } else {
                    discount.setText("券已减" + balance + "元,原价" + totalFee + "元");
                    discount.setVisibility(View.VISIBLE);
                    double txt = totalFee - balance;
                    if (txt < 0)
                        txt = 0;
                    price = "约" + txt + "元";
                }
                SpannableString spannableString = new SpannableString(price);
                // The colour and the 20sp size cover the number between 约 and 元, for example
                // indices 1 to 5 in 约23.5元.
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#151515")), 1, price.indexOf("元"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(20, true), 1, price.indexOf("元"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 20代表是20sp  true代表sp单位  如果false则代表是像素
                textView.setText(spannableString);
                itemViews.remove(position);
                itemViews.add(position, view);
                notifyDataSetChanged();
                // Confirm is enabled again only once a price is on screen.
                canConfirm = true;
            }
        }

        @Override
        public int getCount() {
            // Returns 0 before setCarTypes, so the pager shows no pages until the packages load.
            return carTypes == null ? 0 : carTypes.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity is the test for a match.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is detached from the container but kept in itemViews for the next
            // instantiateItem.
            container.removeView(itemViews.get(position));
        }

        public PackageDetail getCarTypeAt(int position) {
            // Returns null while no packages are loaded.
            return carTypes == null || carTypes.size() <= 0 ? null : carTypes.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = null;
            // A position with no built view returns null and adds nothing to the container.
            if (position < itemViews.size()) {
                view = itemViews.get(position);
                container.addView(view);
            }
            return view;
        }
    }

    public class ItemHolder {
        public TextView priceView;
        public ImageView carImage;
        public TextView discountView;
    }

}
