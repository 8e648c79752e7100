/*
 * Runs the map home screen. It locates the user with the Baidu location client, resolves a city,
 * centres a Baidu map and fills it with markers for rental, charging or parking sites, chosen by
 * the bottom tabs. Location fixes flow through MyLocationListenner and the city matcher into
 * currentCity, currentLatLng and SharedMapState.position. A city picked in CityChooserActivity is
 * geocoded instead, and both paths end in refreshMapForCity, which loads the current tab's sites.
 * Each load clears the map, rebuilds that tab's list and adds markers whose "pos" extra indexes
 * the list, so a marker tap can fetch details. Around-service, user-state and advert requests run
 * alongside and only toggle side panels.
 */
package cn.midaria.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.Size;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.midaria.CityChooser.CityChooserActivity;
import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.UserSession;
import cn.midaria.adapter.AroundServiceAdapter;
import cn.midaria.callback.ApiCallback;
import cn.midaria.chargepanel.ChargePanelNavigator;
import cn.midaria.main.CityInterceptor;
import cn.midaria.main.MainPresenter;
import cn.midaria.main.MsgPromptFragment;
import cn.midaria.me.checkrealname.CheckRealNameActivity;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.CityListResult;
import cn.midaria.model.CouponInfo;
import cn.midaria.model.NoticeList;
import cn.midaria.model.ServiceInfo;
import cn.midaria.model.ServiceListResult;
import cn.midaria.model.SiteList;
import cn.midaria.model.SiteList2;
import cn.midaria.model.SiteListResult;
import cn.midaria.model.response.DiscountActivity;
import cn.midaria.model.response.LoginResult;
import cn.midaria.model.response.UserAuthState;
import cn.midaria.prefs.PrefsStore;
import cn.midaria.util.AppUpdater;
import cn.midaria.util.DensityUtil;
import cn.midaria.util.EventTracker;
import cn.midaria.util.ImageLoader2;
import cn.midaria.util.IntentHelper;
import cn.midaria.util.Logger;
import cn.midaria.util.MainHandler;
import cn.midaria.util.MarkerHelper;
import cn.midaria.util.PermissionUtils;
import cn.midaria.util.ScreenUtil;
import cn.midaria.util.StringUtils;
import cn.midaria.util.ThemeManager;
import cn.midaria.util.ToastUtils;
import cn.midaria.util.map.SharedMapState;
import cn.midaria.widget.BottomInfoWindow;
import cn.midaria.widget.Cling;
import cn.midaria.widget.CommonDialog;
import cn.midaria.widget.viewpagerindicator.CirclePageIndicator;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 主页面
 */
@Deprecated
public class MainActivity extends BaseActivity implements View.OnClickListener,
        BaiduMap.OnMapClickListener, BaiduMap.OnMapStatusChangeListener,
        BaiduMap.OnMapTouchListener, BaiduMap.OnMarkerClickListener {

    /**
     * Intent extra key read by onNewIntent. ATTEMPT_RENT_CAT selects the home tab and
     * ATTEMPT_CHARGE selects the charging tab.
     */
    public static final String ATTEMPT_KEY = "key_attempt";
    public static final String ATTEMPT_RENT_CAT = "attempt_rent_cat";
    public static final String ATTEMPT_CHARGE = "attempt_charge";

    /**
     * Set in onCreate to the latest instance and cleared when that instance is destroyed.
     */
    public static MainActivity instance;
    /**
     * Set on each first fix from isLocationValid. While true, the locate button only recentres on
     * SharedMapState.position instead of checking settings and restarting location.
     */
    public static boolean locationEnabled;

    /**
     * Tab ids used by switchTab and updateTabStyle. Their values match the "type" string that
     * loadMarkerInfo sends for each tab.
     */
    private static final int TAB_HOME = 1;
    private static final int TAB_CHARGE = 2;
    private static final int TAB_PARKING = 3;

    /* 地图控件 */
    private TextureMapView mapView;
    private BaiduMap baiduMap;
    private LinearLayout tabHome;
    private LinearLayout tabCharge;
    private LinearLayout tabPark;
    private LinearLayout tabOrders;

    /* 底部导航栏文字和图标 */
    private ImageView tabIconHome;
    private ImageView tabIconCharge;
    private ImageView tabIconPark;
    private ImageView tabIconOrders;
    private TextView tabLabelHome;
    private TextView tabLabelCharge;
    private TextView tabLabelPark;
    private TextView tabLabelOrders;

    /* 其他控件 */
    private View discountButton;
    private GeoCoder geoCoder;

    /**
     * City whose sites are shown. It starts as currentCityDefault in initData and is replaced by
     * the resolved located city or by a city chosen in the chooser.
     */
    private String currentCity;
    /**
     * Map centre for currentCity: the device fix while the located city is shown, or the geocoded
     * point of a chosen city. SharedMapState.position, by contrast, always holds the latest device
     * fix.
     */
    private LatLng currentLatLng;
    /**
     * City returned by the city matcher for the latest fix. Empty means no supported city was
     * found.
     */
    private String locatedCity;
    /**
     * Rental sites for the home tab, kept in the order their markers were added, so a marker's
     * "pos" extra is an index into this list.
     */
    private List<SiteList.SiteItem> siteList = new ArrayList<>();

    /**
     * Flattened charging and parking sites, filled by addChargeSites and addParkSites. Both lists
     * are created in initData.
     */
    private List<Map<String, Object>> chargeSiteMaps;
    private List<Map<String, Object>> parkSiteMaps;
    private ImageView locateButton;
    private ImageView serviceButton;
    /**
     * Marker whose info window is open, and the icon it had before it was selected.
     * MarkerHelper.setMarkerIcon uses the pair to restore the icon when the selection is dropped.
     */
    private Marker selectedMarker;
    private BitmapDescriptor selectedMarkerIcon;
    private SiteListResult chargePoint;
    private SiteList2 parkList;
    private GeoCodeResult geoCodeResult;
    private FrameLayout popupContainer;

    /**
     * Scaled touch slop in pixels from ViewConfiguration. onTouch treats any movement beyond it as
     * a drag.
     */
    private int touchSlop;
    private boolean popupFlag;
    private View popupView;

    /* 周边服务 */
    private LinearLayout aroundServiceLayout;
    private ImageView aroundServiceImage;
    private TextView aroundServiceTitle;
    private RecyclerView aroundServiceRecycler;
    private TextView aroundServiceHide;

    LocationClient locationClient;

    /**
     * A single listener instance is kept so it can be registered, re-registered and unregistered
     * with the location client.
     */
    public MyLocationListenner locationListener = new MyLocationListenner();
    /**
     * True means the next fix runs the first-fix block in MyLocationListenner, which recentres,
     * reloads sites and reports the city. The locate button and onPermissionGranted set it again.
     */
    boolean firstLocation = true;
    /**
     * Passed to MarkerHelper's select methods. shouldNavigate returns true only when both location
     * permissions are held; otherwise it starts a permission request and returns false.
     */
    MarkerHelper.NavigationCallback permissionCallback = new MarkerHelper.NavigationCallback() {
        @Override
        public boolean shouldNavigate() {
            if (!PermissionUtils.hasPermissions(MainActivity.this,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                requestAllPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION);
            } else {
                return true;
            }
            return false;
        }
    };

    /**
     * Starts at 1, the value of TAB_HOME.
     */
    private int currentTab = 1;

    /**
     * Fallback city shown until a fix resolves to a supported city.
     */
    private String currentCityDefault = "芜湖市";

    private MsgPromptFragment msgPromptFragment;

    private CityInterceptor cityMatcher;

    @BindView(R.id.iv_scan)
    View mIvScan;
    @BindView(R.id.scan_layout)
    FrameLayout mScanLayout;
    @BindView(R.id.rl_prompt)
    View mPromptLayout;
    @BindView(R.id.tv_prompt)
    TextView mTvPrompt;
    @BindView(R.id.iv_prompt_close)
    View mPromptClose;

    /**
     * True between the start and the finish of a map status change. The discount button ignores
     * clicks while it is set.
     */
    private boolean mapMoving = false;

    /**
     * Measured after the first layout and subtracted from the anchor's y coordinate by
     * computeAnchor.
     */
    private int statusBarHeight = 0;

    /**
     * 为true时周边服务列表处于收起状态
     */
    boolean aroundExpanded = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTheme is called before super.onCreate so the theme is already in place when the views
        // are created.
        setTheme(ThemeManager.getInstance().getThemeResId());
        super.onCreate(savedInstanceState);
        instance = this;
        touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
        refreshImToken();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The BaiduMap taken from the map view is kept for all later marker, status and location
        // calls.
        mapView = (TextureMapView) findViewById(R.id.bdMap);
        baiduMap = mapView.getMap();
        tabHome = (LinearLayout) findViewById(R.id.tab1);
        tabCharge = (LinearLayout) findViewById(R.id.tab2);
        tabPark = (LinearLayout) findViewById(R.id.tab3);
        tabOrders = (LinearLayout) findViewById(R.id.tab4);

        tabIconHome = (ImageView) findViewById(R.id.ivTab1);
        tabIconCharge = (ImageView) findViewById(R.id.ivTab2);
        tabIconPark = (ImageView) findViewById(R.id.ivTab3);
        tabIconOrders = (ImageView) findViewById(R.id.ivTab4);
        tabLabelHome = (TextView) findViewById(R.id.tvTab1);
        tabLabelCharge = (TextView) findViewById(R.id.tvTab2);
        tabLabelPark = (TextView) findViewById(R.id.tvTab3);
        tabLabelOrders = (TextView) findViewById(R.id.tvTab4);

        locateButton = (ImageView) findViewById(R.id.ivLoca);
        popupContainer = (FrameLayout) findViewById(R.id.flActivityPop);
        discountButton = findViewById(R.id.iv_hui);
        serviceButton = (ImageView) findViewById(R.id.ivRelationServise);

        aroundServiceLayout = (LinearLayout) findViewById(R.id.ll_around_servise_main);
        aroundServiceImage = (ImageView) findViewById(R.id.img_around_servise);
        aroundServiceTitle = (TextView) findViewById(R.id.tv_around_servise_title);
        aroundServiceRecycler = (RecyclerView) findViewById(R.id.recy_around_servise);
        aroundServiceHide = (TextView) findViewById(R.id.tv_aroud_servise_hide);

        // Requests the around-service list right away; its result decides whether the
        // around-service panel is shown.
        loadAroundServices();
    }

    /**
     * 周边服务列表
     */
    private void showAroundServices(ArrayList<ServiceInfo> listData) {
        // A null or empty list hides the whole panel. Otherwise a fresh horizontal layout manager
        // and adapter are installed on every call.
        if (listData != null && listData.size() > 0) {
            aroundServiceLayout.setVisibility(View.VISIBLE);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            aroundServiceRecycler.setLayoutManager(linearLayoutManager);

            AroundServiceAdapter mAroundServiceAdapter = new AroundServiceAdapter(this);
            aroundServiceRecycler.setAdapter(mAroundServiceAdapter);
            mAroundServiceAdapter.setItems(listData);

            // The arrow toggles between the expanded list and the collapsed title bar.
            // aroundExpanded is a field, so a reload keeps the state the user left it in.
            aroundServiceImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (aroundExpanded) {
                        aroundServiceHide.setVisibility(View.GONE);
                        aroundServiceTitle.setVisibility(View.GONE);
                        aroundServiceRecycler.setVisibility(View.VISIBLE);
                        aroundServiceImage.setImageResource(R.drawable.home_return);
                        aroundExpanded = false;
                    } else {
                        aroundServiceImage.setImageResource(R.drawable.home_arrow);
                        aroundServiceRecycler.setVisibility(View.GONE);
                        aroundServiceTitle.setVisibility(View.VISIBLE);
                        aroundServiceHide.setVisibility(View.VISIBLE);
                        aroundExpanded = true;
                    }
                }
            });

        } else {
            aroundServiceLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only ATTEMPT_RENT_CAT and ATTEMPT_CHARGE switch tabs. A missing bundle, an empty value
        // or any other value leaves the current tab, and switchTab ignores a request for the tab
        // already shown.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String attempt = bundle.getString(ATTEMPT_KEY);
                if (!StringUtils.isEmpty((CharSequence) attempt)) {
                    if (ATTEMPT_RENT_CAT.equals(attempt)) {
                        switchTab(TAB_HOME);
                    } else if (ATTEMPT_CHARGE.equals(attempt)) {
                        switchTab(TAB_CHARGE);
                    }
                }
            }
        }
    }

    @Override
    protected void onPause() {
        // Closes any open info window and restores the selected marker's icon before pausing, so
        // the map comes back without a selection. The TextureMapView needs its pause and resume
        // forwarded from the activity.
        baiduMap.hideInfoWindow();
        MarkerHelper.setMarkerIcon(selectedMarker, selectedMarkerIcon);
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Re-applies the tab highlight, which also resets MarkerHelper.navigating inside
        // updateTabStyle.
        updateTabStyle(currentTab);
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Releases the geocoder, then detaches and stops location updates. mapView is nulled so
        // the listener's null check drops any fix that still arrives.
        geoCoder.destroy();
        locationClient.unRegisterLocationListener(locationListener);
        locationClient.stop();
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        mapView = null;
        // Clears the static reference only if no newer instance has already replaced it.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private void geocodeCity(String cityName) {
        // The city name serves as both city and address, so the result is a point for the city
        // itself. The answer arrives in MyOnGetGeoCoderResultListener.
        geoCoder.geocode(new GeoCodeOption().city(cityName).address(cityName));
    }

    @Override
    protected void initData() {
        super.initData();

        // The permission request waits 200 ms on a new Handler. Granted location permissions come
        // back through onPermissionGranted, which restarts locating.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                requestAllPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }, 200);

        // Creates the location client and the geocoder that onDestroy later releases.
        initMapAndLocation();

        currentCity = currentCityDefault;
        chargeSiteMaps = new ArrayList<>();
        parkSiteMaps = new ArrayList<>();

        tabHome.setOnClickListener(this);
        tabCharge.setOnClickListener(this);
        tabPark.setOnClickListener(this);
        tabOrders.setOnClickListener(this);
        locateButton.setOnClickListener(this);
        serviceButton.setOnClickListener(this);

        /* 选择城市 */
        toolbar.setCenterTitleOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent itt = new Intent(MainActivity.this, CityChooserActivity.class);
                itt.putExtra("currentLocationCity", currentCity);
                startActivityForResult(itt, 1);
            }
        });

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_list:
                        // The inner break statements leave the switch without starting
                        // PointListActivity when the current tab's data or currentLatLng is
                        // missing; the method still returns true. The static
                        // PointListActivity.mode is set to 1, 2 or 3 for the tab whose data is
                        // passed.
                        Intent intent = new Intent(MainActivity.this, PointListActivity.class);
                        if (currentTab == TAB_HOME) {
                            if (SharedMapState.site != null && currentLatLng != null) {
                                intent.putExtra("pointBean", SharedMapState.site);
                                PointListActivity.mode = 1;
                            } else {
                                MainActivity.this
                                        .showToast(MainActivity.this,
                                                "数据还未加载完成，请稍后再试");
                                break;
                            }
                        } else if (currentTab == TAB_CHARGE) {
                            if (chargePoint != null && currentLatLng != null) {
                                intent.putExtra("pointBean", chargePoint);
                                PointListActivity.mode = 2;
                            } else {
                                MainActivity.this
                                        .showToast(MainActivity.this,
                                                "数据还未加载完成，请稍后再试");
                                break;
                            }
                        } else if (currentTab == TAB_PARKING) {
                            if (parkList != null && currentLatLng != null) {
                                intent.putExtra("pointBean", parkList);
                                PointListActivity.mode = 3;
                            } else {
                                MainActivity.this
                                        .showToast(MainActivity.this,
                                                "数据还未加载完成，请稍后再试");
                                break;
                            }
                        }
                        // The latest device position is sent with every list request.
                        intent.putExtra("LATLNG", SharedMapState.position);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        mapView.showZoomControls(false);
        mapView.showScaleControl(false);
        // The update check is delayed 800 ms on the shared main handler and called with false.
        MainHandler.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUpdater updater = new AppUpdater(MainActivity.this);
                updater.checkUpdate(false);
            }
        }, 800);

        discountButton.setOnClickListener(this);

        // 绑定二维码扫描按钮
        mIvScan.setOnClickListener(this);

        // Posting to the decor view defers the status bar measurement and the cling setup until
        // the window has been laid out. Only then do getLocationInWindow and view sizes give real
        // values for computeAnchor.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                statusBarHeight = ScreenUtil.getStatusBarHeight(MainActivity.this);
                initToolbar();
            }
        });

        initFragment();

        mPromptLayout.setOnClickListener(this);
        mPromptClose.setOnClickListener(this);
        // The user-state request is delayed 500 ms and checks isFinishing both before sending and
        // when the answer arrives, so a closing activity does not touch its views.
        MainHandler.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }

                MyApplication.getComponents().requestUserState(MainActivity.this, new ApiCallback() {
                    @Override
                    public void onSuccess(BaseResponse data) {
                        if (isFinishing()) {
                            return;
                        }

                        UserAuthState resp = (UserAuthState) data;
                        // Real-name verification is checked before the deposit state, so a user
                        // needing both sees only the verification prompt. The response is kept as
                        // the layout's tag for the click handler.
                        if (resp.needsAuthentication()) {
                            mPromptLayout.setVisibility(View.VISIBLE);
                            mTvPrompt.setText("您还没有实名认证，点我认证！");
                        } else if (resp.isDefaultType()) {
                            mPromptLayout.setVisibility(View.VISIBLE);
                            mTvPrompt.setText("您还没有交押金，点我交押金！");
                        } else {
                            mPromptLayout.setVisibility(View.GONE);
                        }

                        mPromptLayout.setTag(resp);
                    }
                });
            }
        }, 500);

        // Built with the main looper and used on every fix by MyLocationListenner to turn the raw
        // city and district into a supported city.
        cityMatcher = new CityInterceptor(this, Looper.getMainLooper());
    }

    /**
     * 创建消息提示Fragment
     */
    private void initFragment() {
        // Looks the fragment up by tag first, so a recreated activity reuses the fragment the
        // FragmentManager restored instead of adding a second one. The presenter is constructed
        // with the fragment but not kept.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        msgPromptFragment = (MsgPromptFragment) fragmentManager.findFragmentByTag("msg_prompt_fragment");
        if (msgPromptFragment == null) {
            msgPromptFragment = MsgPromptFragment.newInstance();
            fragmentTransaction.add(msgPromptFragment, "msg_prompt_fragment").commit();
        }
        new MainPresenter(this, msgPromptFragment);
    }

    /**
     * 获取主页弹窗广告的数据
     */
    private void loadMainPopups(String cityName) {
        // Asks for the given city's notices. Only success is handled; failures and server messages
        // leave any popup as it is.
        Map<String, String> params = new HashMap<>();
        params.put("cityName", cityName);

        MyApplication.getComponents().requestActivityNotices(this, params, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                NoticeList mMainActivityPopWindowsBean = (NoticeList) data;
                showMainPopup(mMainActivityPopWindowsBean);
            }

            @Override
            public void onFailure(String errorEvent, String message) {
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
            }
        }, NoticeList.class);
    }

    /**
     * 初始化地图和定位
     */
    private void initMapAndLocation() {
        // When system location is off, the user is offered the location settings screen. The map
        // and client setup below continues either way.
        if (!isLocationEnabled()) {
            CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(this);
            builder.setMessage("开启位置服务，获取精准定位");
            builder.setGravity(CommonDialog.CommonDialogBuilder.GRAVITY_CENTER);
            builder.setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                }
            });

            builder.setNegativeButton(R.string.dialog_negative_button_text, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            });
            Dialog mDialog = builder.create();
            mDialog.show();
        }

        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        baiduMap.setMyLocationEnabled(true);

        baiduMap.setOnMarkerClickListener(this);
        baiduMap.setOnMapClickListener(this);
        baiduMap.setOnMapTouchListener(this);
        // This listener only tracks mapMoving; it is the listener registered for status changes
        // here.
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
                mapMoving = true;
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                mapMoving = false;
            }
        });

        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.index_gps);
        // NORMAL mode draws the fix with the index_gps icon and leaves the map centre where it is.
        MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker);
        baiduMap.setMyLocationConfigeration(config);

        UiSettings mUiSettings = baiduMap.getUiSettings();
        mUiSettings.setCompassEnabled(false);
        mUiSettings.setOverlookingGesturesEnabled(false);

        // bd09ll coordinates are the ones the Baidu map uses. The client reports a new fix every
        // 20000 ms (20 s) with address details, which location.getCity relies on.
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);             //打开gps
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setScanSpan(20000);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(locationListener);
        locationClient.setLocOption(option);
        locationClient.start();

        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new MyOnGetGeoCoderResultListener());
    }

    /**
     * 刷新地图，加载当前城市的网点
     *
     * @param city 城市名字
     */
    private void refreshMapForCity(String city, boolean isLoadingData) {
        // Clears all markers, then picks the centre. While currentCity equals the located city,
        // the latest fix SharedMapState.position is used; in every other case currentLatLng is
        // used. Example: located city and currentCity both 芜湖市 gives SharedMapState.position.
        // Without a centre, nothing is animated or loaded.
        baiduMap.clear();
        LatLng latLng;

        if (TextUtils.isEmpty(locatedCity)) {
            latLng = currentLatLng;
        } else if (currentCity.equals(locatedCity)) {
            latLng = SharedMapState.position;
        } else {
            latLng = currentLatLng;
        }

        if (latLng != null) {
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(latLng);
            baiduMap.animateMapStatus(update);

            // The load helpers clear the map again and show their own loading indicator. Any tab
            // other than home and charging loads parking sites.
            if (isLoadingData) {
                if (currentTab == TAB_HOME) {
                    loadRentSites(city);
                } else if (currentTab == TAB_CHARGE) {
                    loadChargeSites(city);
                } else {
                    loadParkSites(city);
                }
            }
        }
    }

    /**
     * 加载优惠活动按钮的显示状态
     */
    private void loadDiscountStatus() {
        // Requests only page 1. The button shows when the result is non-empty and is hidden on
        // failure or on a server message.
        Map<String, String> params = new HashMap<>();
        params.put("currentPage", "1");

        MyApplication.getComponents().getDiscountList(this, params, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                DiscountActivity response = (DiscountActivity) data;
                discountButton.setVisibility(response.isEmpty() ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                discountButton.setVisibility(View.GONE);
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                discountButton.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 加载租赁点
     *
     * @param cityName 城市名字
     */
    public void loadRentSites(final String cityName) {
        // Clearing the map and siteList together keeps marker positions aligned with list indexes.
        baiduMap.clear();
        siteList.clear();

        HashMap<String, String> params = new HashMap<>();
        params.put("customerId", UserSession.getInstance().getUserId());
        params.put("city", cityName);
        // Coordinates are sent only once a fix exists; before that the request carries just the
        // user id and the city.
        if (SharedMapState.position != null) {
            params.put("lng", SharedMapState.position.longitude + "");
            params.put("lat", SharedMapState.position.latitude + "");
        }
        showLoading();

        MyApplication.getComponents().postSiteList(this, params, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                dismissLoading();
                // The result is also kept in SharedMapState.site, which the toolbar list action
                // forwards to PointListActivity.
                SharedMapState.site = (SiteList) data;
                addRentSites(SharedMapState.site);
                MarkerHelper.addLeasePointMarkers(MainActivity.this, siteList, baiduMap);

                // After one second the map zooms to level 14, unless the activity is finishing or
                // paused by then.
                MainHandler.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing() || paused) {
                            return;
                        }
                        MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(14);
                        baiduMap.animateMapStatus(u);
                    }
                }, 1000);

                // A successful rental load also refreshes the around-service panel.
                loadAroundServices();
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                dismissLoading();
                showNetworkError(MainActivity.this);
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                dismissLoading();
                showToast(MainActivity.this, data.getMsg().getMessage());
                // Any server message code other than 4 sends the user to the city chooser with
                // request code 1, the same path taken when no city could be resolved.
                if (data.getMsg().getCode() != 4) {
                    Intent itt = new Intent(MainActivity.this, CityChooserActivity.class);
                    itt.putExtra("currentLocationCity", currentCity);
                    startActivityForResult(itt, 1);
                }
            }
        }, SiteList.class);
    }

    private void addRentSites(SiteList data) {

        // Appends without clearing. loadRentSites clears siteList first, so indexes restart at 0.
        siteList.addAll(data.getList());


    }

    /**
     * 加载充电站
     *
     * @param cityName 城市名字
     */
    public void loadChargeSites(String cityName) {
        baiduMap.clear();
        chargeSiteMaps.clear();

        HashMap<String, String> params = new HashMap<>();
        params.put("customerId", UserSession.getInstance().getUserId());
        params.put("city", cityName);
        if (SharedMapState.position != null) {
            params.put("lng", SharedMapState.position.longitude + "");
            params.put("lat", SharedMapState.position.latitude + "");
        }
        showLoading();

        MyApplication.getComponents().fetchChargePoints(this, params, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                dismissLoading();
                // chargePoint is what the list action sends when the charging tab is active.
                chargePoint = (SiteListResult) data;
                addChargeSites(chargePoint);
                MarkerHelper.addChargeMarkers(MainActivity.this, chargeSiteMaps, baiduMap);
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                dismissLoading();
                showNetworkError(MainActivity.this);
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                dismissLoading();
                showToast(MainActivity.this, data.getMsg().getMessage());
            }
        }, SiteListResult.class);
    }


    private void addChargeSites(SiteListResult data) {
        // Copies each charging site into a map with the keys MarkerHelper and loadMarkerInfo read;
        // "chargeId" later becomes the detail request's site id. The loop keeps list order, so map
        // index i lines up with marker pos i.
        List<SiteListResult.SiteInfo> siteList = data.getSiteList();
        for (int i = 0; i < siteList.size(); i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("lng", siteList.get(i).getLng());
            map.put("lat", siteList.get(i).getLat());
            map.put("siteName", siteList.get(i).getSiteName());
            map.put("address", siteList.get(i).getAddress());
            map.put("freeCounts", siteList.get(i).getFreeCounts());
            map.put("chargeId", siteList.get(i).getChargeId());
            chargeSiteMaps.add(map);
        }
    }

    /**
     * 加载停车点
     *
     * @param cityName 城市名字
     */
    public void loadParkSites(String cityName) {
        baiduMap.clear();
        parkSiteMaps.clear();

        HashMap<String, String> params = new HashMap<>();
        params.put("customerId", UserSession.getInstance().getUserId());
        params.put("city", cityName);
        if (SharedMapState.position != null) {
            params.put("lng", SharedMapState.position.longitude + "");
            params.put("lat", SharedMapState.position.latitude + "");
        }

        showLoading();

        MyApplication.getComponents().getParkList(this, params, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                dismissLoading();
                // parkList is what the list action sends on the parking tab.
                parkList = (SiteList2) data;
                addParkSites(parkList);
                MarkerHelper.addParkingMarkers(MainActivity.this, parkSiteMaps, baiduMap);
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                dismissLoading();
                showNetworkError(MainActivity.this);
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                dismissLoading();
                showToast(MainActivity.this, data.getMsg().getMessage());
            }
        }, SiteList2.class);
    }


    private void addParkSites(SiteList2 data) {
        // Flattens parking sites the same way. "site_code" is the key loadMarkerInfo uses as the
        // parking site id.
        List<SiteList2.SiteItem> list = data.getList();
        for (int i = 0; i < list.size(); i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("lat", list.get(i).getLat());
            map.put("lng", list.get(i).getLng());
            map.put("siteName", list.get(i).getSiteName());
            map.put("num", list.get(i).getNum());
            map.put("site_code", list.get(i).getSiteCode());
            map.put("address", list.get(i).getAddress());
            parkSiteMaps.add(map);
        }
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    public void onNavigationClick(View v) {
        super.onNavigationClick(v);
        // The navigation icon opens MeActivity after the base class handling.
        Intent it = new Intent(this, MeActivity.class);
        startActivity(it);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 25 with result 105 carries a scanned code as JSON in the "result" extra. For
        // example, {"factoryNo":"X1"} opens the charge panel for X1. Text that is not JSON or
        // lacks factoryNo is caught and shows the mismatch toast.
        if (requestCode == 25) {
            if (resultCode == 105) {
                String result = data.getExtras().getString("result");
                try {
                    JSONObject json = new JSONObject(result);
                    String factoryNo = json.get("factoryNo").toString();
                    ChargePanelNavigator.openChargePanel(MainActivity.this, factoryNo);
                } catch (Exception e) {
                    showToast(this, "二维码类型不匹配");
                    e.printStackTrace();
                }

            }

        } else if (requestCode == 101) {
            // Result 102 for request 101 reruns the map and location setup.
            if (resultCode == 102) {
                initMapAndLocation();
                int goMainActivity = data.getIntExtra("goMainActivity", 77);
                if (goMainActivity == 33) {

                }
            }
        } else if (requestCode == 1) {
            // Request 1 comes from the city chooser. The chosen city becomes currentCity and the
            // app's city and code, and geocoding it recentres the map and reloads sites through
            // the geocoder listener. A cancel or an empty result changes nothing.
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    CityListResult.CityCode city = (CityListResult.CityCode) data.getSerializableExtra("city");
                    if (city != null) {
                        currentCity = city.getName();
                        toolbar.setTitle(currentCity);
                        MyApplication.getInstance().setCurrentCity(city.getName());
                        MyApplication.getInstance().setCityCode(city.getCode());
                        geocodeCity(currentCity);
                    }
                }
            }
        }
    }

    @Override
    protected boolean shouldFinishOnNavigation() {
        // Returning false tells the base class not to finish this activity on navigation.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivRelationServise:
                EventTracker.onEvent(MainActivity.this, "evt_service_customer");
                Intent it = new Intent(MainActivity.this, CustomerServiceActivity.class);
                startActivity(it);
                break;
            case R.id.ivLoca:
                // Until a first fix has been judged valid, the button checks system location, then
                // permissions, then forces a new first fix. After that it only recentres on the
                // latest fix.
                if (!locationEnabled) {
                    if (!isLocationEnabled()) {
                        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(this);
                        builder.setMessage("开启位置服务，获取精准定位");
                        builder.setGravity(CommonDialog.CommonDialogBuilder.GRAVITY_CENTER);
                        builder.setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                            }
                        });

                        builder.setNegativeButton(R.string.dialog_negative_button_text, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        });
                        Dialog mDialog = builder.create();
                        mDialog.show();
                    } else {
                        if (!PermissionUtils.hasPermissions(this,
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION)) {
                            ToastUtils.showShort(this, "为给您提供最好的服务，请开启定位权限");
                        } else {
                            // firstLocation is reset so the next fix recentres and reloads. A
                            // started client is asked for a fresh fix; a stopped one is
                            // re-registered and started.
                            firstLocation = true;
                            if (locationClient != null) {
                                firstLocation = true;
                                if (locationClient.isStarted()) {
                                    locationClient.requestLocation();
                                } else {
                                    locationClient.registerLocationListener(locationListener);
                                    locationClient.start();
                                }
                            }
                        }
                    }
                } else {
                    MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(SharedMapState.position);
                    baiduMap.animateMapStatus(update);
                }
                break;
            case R.id.tab1:
                switchTab(TAB_HOME);
                EventTracker.onEvent(MainActivity.this, "evt_appointment_home");
                break;
            case R.id.tab2:
                switchTab(TAB_CHARGE);
                EventTracker.onEvent(MainActivity.this, "evt_charge_battery");
                break;
            case R.id.tab3:
                switchTab(TAB_PARKING);
                break;
            case R.id.tab4:
                startActivity(new Intent(this, OrderListTabActivity.class));
                break;
            case R.id.iv_hui:
                // Clicks made while the map is moving are ignored.
                if (!mapMoving) {
                    startActivity(new Intent(this, DiscountListActivity.class));
                }
                break;
            case R.id.iv_scan:
                ChargePanelNavigator.startScan(this);
                break;
            case R.id.rl_prompt:
                // The tag holds the last user-state response. The verification state opens
                // real-name checking, the deposit state opens the wallet, and the prompt is hidden
                // in every case.
                UserAuthState resp = (UserAuthState) v.getTag();
                if (resp != null) {
                    if (resp.needsAuthentication()) {
                        Intent it0 = new Intent(this, CheckRealNameActivity.class);
                        startActivity(it0);
                    } else if (resp.isDefaultType()) {
                        Intent it0 = new Intent(this, WalletActivity.class);
                        startActivity(it0);
                    }
                }

                mPromptLayout.setVisibility(View.GONE);
                break;
            case R.id.iv_prompt_close:
                mPromptLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }

    private boolean isLocationEnabled() {
        boolean flag = true;
        // On API 19 and later, LOCATION_MODE 0 means off, and a missing setting also counts as
        // disabled. Older versions treat a non-empty list of allowed providers as enabled.
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                int locationMode = Settings.Secure.getInt(getContentResolver(),
                        Settings.Secure.LOCATION_MODE);
                flag = (locationMode != 0);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                flag = false;
            }
        } else {
            String locationProviders = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            flag = !TextUtils.isEmpty(locationProviders);
        }
        return flag;
    }

    /**
     * Looks up the city code for cityName and stores it if found. Customer service is then opened
     * with "mainPage" whatever the outcome, including failures and server messages.
     */
    private void checkCityCode(String cityName) {
        HashMap<String, String> params = new HashMap<>();
        params.put("customerId", UserSession.getInstance().getUserId());

        MyApplication.getComponents().getCityList(this, params, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                CityListResult citiesBean = (CityListResult) data;
                List<CityListResult.CityCode> tmpCities = citiesBean.getList();
                CityListResult.CityCode city = findMatchingCity(cityName, tmpCities);
                if (city != null) {
                    String cityCode = city.getCode();
                    if (cityCode != null && cityCode.length() != 0) {
                        MyApplication.getInstance().setCityCode(cityCode);
                        IntentHelper.startCustomerService(MainActivity.this, "mainPage");
                        return;
                    }
                }
                IntentHelper.startCustomerService(MainActivity.this, "mainPage");
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                IntentHelper.startCustomerService(MainActivity.this, "mainPage");
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                IntentHelper.startCustomerService(MainActivity.this, "mainPage");
            }
        }, CityListResult.class);
    }

    /**
     * Returns the first list entry whose name contains cityName or is contained in it, skipping
     * null or empty names. Example: cityName 芜湖市 matches an entry named 芜湖, and cityName 芜湖
     * matches an entry named 芜湖市. A null or empty name or list gives null.
     */
    private CityListResult.CityCode findMatchingCity(String cityName, List<CityListResult.CityCode> cities) {
        if (cityName == null || cityName.length() == 0 || cities == null || cities.isEmpty()) {
            return null;
        }

        for (CityListResult.CityCode candidate : cities) {
            if (candidate == null) {
                continue;
            }
            String candidateName = candidate.getName();
            if (candidateName == null || candidateName.length() == 0) {
                continue;
            }
            if (cityName.contains(candidateName) || candidateName.contains(cityName)) {
                return candidate;
            }
        }

        return null;
    }

    private void showMainPopup(NoticeList mMainActivityPopWindowsBean) {
        // showTop 1 builds the advert popup only if none exists yet. The container stays invisible
        // until PopPagerAdapter reports the first loaded image. Any other value removes an
        // existing popup.
        if (1 == mMainActivityPopWindowsBean.getShowTop()) {
            if (popupView == null) {
                popupContainer.setVisibility(View.INVISIBLE);
                int width = (int) (ScreenUtil.getScreenWidth(this) * 0.6);
                int height = (int) (width * 1.4);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);

                popupView = View.inflate(this, R.layout.view_main_pop, null);
                ViewPager avrViewpager = (ViewPager) popupView.findViewById(R.id.avr_viewpager);
                ImageView ivClose = (ImageView) popupView.findViewById(R.id.ivClose);
                CirclePageIndicator mIndicator = (CirclePageIndicator) popupView.findViewById(R.id.indicator);

                NoticeList mMainActivityPopWindowsBean2 = mMainActivityPopWindowsBean;
                ArrayList<NoticeList.Notice> list = mMainActivityPopWindowsBean2.getList();
                if (list.size() > 0) {
                    PopPagerAdapter adapter = new PopPagerAdapter(this, list);
                    avrViewpager.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    mIndicator.setViewPager(avrViewpager);
                } else {
                    PopPagerAdapter adapter = new PopPagerAdapter(this, list);
                    avrViewpager.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    CirclePageIndicator mIndicator1 = (CirclePageIndicator) popupView.findViewById(R.id.indicator);
                    mIndicator1.setViewPager(avrViewpager);
                }
                // popupView stays set after it is removed from the container, so at most one popup
                // is built per activity instance.
                popupContainer.addView(popupView);

                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventTracker.onEvent(MainActivity.this, "evt_advertisement_close");
                        popupContainer.setVisibility(View.GONE);
                        popupContainer.removeView(popupView);
                    }
                });
                // Both the close icon and a tap on the popup itself log an event and remove the
                // popup.
                popupView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventTracker.onEvent(MainActivity.this, "evt_advertisement_home");
                        popupContainer.setVisibility(View.GONE);
                        popupContainer.removeView(popupView);
                    }
                });
            }
        } else {
            if (popupView != null) {
                popupContainer.setVisibility(View.GONE);
                popupContainer.removeView(popupView);
            }
        }

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Restores the previous selection's icon, then remembers the tapped marker and its current
        // icon before loadMarkerInfo selects it. Returning true marks the tap as handled.
        baiduMap.hideInfoWindow();
        MarkerHelper.setMarkerIcon(selectedMarker, selectedMarkerIcon);
        selectedMarker = marker;
        selectedMarkerIcon = marker.getIcon();

        MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(marker.getPosition());
        baiduMap.animateMapStatus(update);

        loadMarkerInfo(marker);
        return true;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // A tap on empty map closes the info window and the bottom info view, and restores the
        // selected marker's icon.
        baiduMap.hideInfoWindow();
        BottomInfoWindow.getInstance(this).removeFromParent();
        MarkerHelper.setMarkerIcon(selectedMarker, selectedMarkerIcon);
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        // Returning false leaves POI taps unhandled.
        return false;
    }

    /**
     * Position of the last ACTION_DOWN on the map.
     */
    float touchDownX, touchDownY;

    @Override
    public void onTouch(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = motionEvent.getX();
                touchDownY = motionEvent.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = motionEvent.getX();
                float moveY = motionEvent.getY();
                // Example with a touch slop of 24 px: a 10 px move keeps the info window, while 30
                // px on either axis closes it and restores the marker icon.
                if (Math.abs(moveX - touchDownX) > touchSlop ||
                        Math.abs(moveY - touchDownY) > touchSlop) {
                    baiduMap.hideInfoWindow();
                    MarkerHelper.setMarkerIcon(selectedMarker, selectedMarkerIcon);
                }
                break;
        }
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
        // Any map status change closes the info window and restores the marker icon.
        baiduMap.hideInfoWindow();
        MarkerHelper.setMarkerIcon(selectedMarker, selectedMarkerIcon);
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
    }

    private void switchTab(int tabIndex) {
        // Selecting the tab already shown does nothing, and the scan button appears only on the
        // charging tab. Each switch reloads sites for currentCity: home also reloads around
        // services, charging hides them, and parking leaves the panel as it was.
        if (tabIndex == currentTab) return;
        mScanLayout.setVisibility(tabIndex == TAB_CHARGE ? View.VISIBLE : View.GONE);
        if (tabIndex == TAB_HOME) {
            updateTabStyle(TAB_HOME);
            currentTab = TAB_HOME;
            refreshMapForCity(currentCity, true);
            loadAroundServices();
        } else if (tabIndex == TAB_CHARGE) {
            updateTabStyle(TAB_CHARGE);
            currentTab = TAB_CHARGE;
            refreshMapForCity(currentCity, true);
            aroundServiceLayout.setVisibility(View.GONE);
        } else if (tabIndex == TAB_PARKING) {
            updateTabStyle(TAB_PARKING);
            currentTab = TAB_PARKING;
            refreshMapForCity(currentCity, true);
        }
    }

    private void updateTabStyle(int index) {
        // Every style update clears MarkerHelper.navigating. Only the three map tabs can be
        // highlighted; the orders tab opens its own activity.
        MarkerHelper.navigating = false;
        resetTabStyle();
        switch (index) {
            case TAB_HOME:
                tabHome.setSelected(true);
                tabLabelHome.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            case TAB_CHARGE:
                tabCharge.setSelected(true);
                tabLabelCharge.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            case TAB_PARKING:
                tabPark.setSelected(true);
                tabLabelPark.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
        }
    }

    /**
     * 重置底部导航栏样式为初始状态
     */
    private void resetTabStyle() {
        // The orders tab is left out because updateTabStyle never selects it.
        tabHome.setSelected(false);
        tabCharge.setSelected(false);
        tabPark.setSelected(false);

        tabLabelHome.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tabLabelCharge.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tabLabelPark.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    /**
     * 加载网点详情
     */
    private void loadMarkerInfo(final Marker marker) {
        HashMap<String, String> params = new HashMap<>();
        // The marker's "pos" extra indexes the current tab's list, so that list must not have
        // changed since the markers were added. The site id comes from siteList for rental,
        // "chargeId" for charging and "site_code" for parking, with type 1, 2 or 3.
        int pos = marker.getExtraInfo().getInt("pos");
        if (currentTab == TAB_HOME) {
            params.put("type", "1");
            params.put("miteSiteId", String.valueOf(siteList.get(pos).getSiteId()));
            if (SharedMapState.position != null) {
                params.put("lat", SharedMapState.position.latitude + "");
                params.put("lng", SharedMapState.position.longitude + "");
            }
        } else if (currentTab == TAB_CHARGE) {
            params.put("type", "2");
            params.put("miteSiteId", chargeSiteMaps.get(pos).get("chargeId").toString());
            if (SharedMapState.position != null) {
                params.put("lat", SharedMapState.position.latitude + "");
                params.put("lng", SharedMapState.position.longitude + "");
            }
        } else {
            params.put("type", "3");
            params.put("miteSiteId", parkSiteMaps.get(pos).get("site_code").toString());
            if (SharedMapState.position != null) {
                params.put("lat", SharedMapState.position.latitude + "");
                params.put("lng", SharedMapState.position.longitude + "");
            }
        }
        showLoading();

        MyApplication.getComponents().getSiteDetail(this, params, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                dismissLoading();
                CouponInfo infoWindowBean = (CouponInfo) data;
                // The answer goes to the MarkerHelper selector for the current tab, together with
                // the latest fix and permissionCallback for navigation.
                if (currentTab == TAB_HOME) {
                    MarkerHelper.selectLeaseMarker(MainActivity.this, infoWindowBean, marker, baiduMap, mapView,
                            SharedMapState.position,
                            permissionCallback);
                } else if (currentTab == TAB_CHARGE) {
                    MarkerHelper.selectChargeMarker(MainActivity.this, infoWindowBean, marker, baiduMap, mapView,
                            SharedMapState.position,
                            permissionCallback);
                } else if (currentTab == TAB_PARKING) {
                    MarkerHelper.selectParkingMarker(MainActivity.this, infoWindowBean, marker, baiduMap, mapView,
                            SharedMapState.position,
                            permissionCallback);
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                dismissLoading();
                showNetworkError(MainActivity.this);
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                dismissLoading();
                showToast(MainActivity.this, data.getMsg().getMessage());
            }
        }, CouponInfo.class);
    }

    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(final BDLocation location) {
            // A null fix or a destroyed map is ignored.
            if (location == null || mapView == null) {
                return;
            }

            Logger.error("---定位成功:经度:" + location.getLatitude() + "---维度:" + location.getLongitude());
            // The raw city and district go to the city matcher, and the rest runs in its callback.
            // suitableCity can be empty when no supported city fits.
            cityMatcher.interceptCity(location.getCity(), location.getDistrict(), new CityInterceptor.LocationCallback() {
                @Override
                public void onCityResolved(String suitableCity) {
                    if (isFinishing()) {
                        return;
                    }

                    locatedCity = suitableCity;
                    MyLocationData locData = new MyLocationData.Builder()
                            .accuracy(location.getRadius())
                            .direction(100)
                            .latitude(location.getLatitude())
                            .longitude(location.getLongitude()).build();
                    baiduMap.setMyLocationData(locData);
                    // Every fix updates the shared state and the application. The position follows
                    // the fix unless another city's geocoded point is in use. The block below runs
                    // only for the first fix after firstLocation is set.
                    LatLng fixLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                    if (firstLocation || currentLatLng == null || TextUtils.equals(currentCity, locatedCity)) {
                        currentLatLng = fixLatLng;
                    }
                    SharedMapState.position = fixLatLng;

                    MyApplication.getInstance().setLocation(fixLatLng);
                    // The application's selected city falls back to the raw city name when no
                    // supported city was resolved.
                    MyApplication.getInstance().setSelectedCity(StringUtils.isEmpty((CharSequence) locatedCity) ? location.getCity() : locatedCity);
                    if (firstLocation) {
                        firstLocation = false;
                        // Validity is decided from the first fix only and stored in the static
                        // locationEnabled.
                        locationEnabled = isLocationValid(location);

                        // Without a supported city, the default city is shown and geocoded and the
                        // city chooser opens. Otherwise the located city becomes current, sites
                        // reload, the fix is reported with the push registration id, and the
                        // city's popups and messages are loaded.
                        if (TextUtils.isEmpty(locatedCity)) {
                            toolbar.setTitle(currentCity);
                            geocodeCity(currentCity);

                            Intent itt = new Intent(MainActivity.this, CityChooserActivity.class);
                            itt.putExtra("currentLocationCity", currentCity);
                            startActivityForResult(itt, 1);
                        } else {
                            MyApplication.getInstance()
                                    .setCurrentCity(StringUtils.isEmpty((CharSequence) locatedCity) ? currentCity : locatedCity);
                            currentCity = locatedCity;
                            toolbar.setTitle(locatedCity);
                            refreshMapForCity(locatedCity, true);

                            // 定位成功时上传用户信息
                            MyApplication.getComponents().reportLocationCity(MainActivity.this, locatedCity,
                                    "" + currentLatLng.latitude,
                                    "" + currentLatLng.longitude,
                                    PushAgent.getInstance(MainActivity.this).getRegistrationId(),
                                    null);

                            loadMainPopups(locatedCity);

                            if (msgPromptFragment != null) {
                                msgPromptFragment.updateLocationCity(locatedCity);
                            }
                        }
                    }
                }
            });
        }

        private boolean isLocationValid(BDLocation location) {
            // Criteria and network exception types and type 167 count as invalid; every other type
            // counts as valid.
            if (location.getLocType() == BDLocation.TypeCriteriaException || location.getLocType() == BDLocation.TypeNetWorkException || location.getLocType() == 167) {
                return false;
            }
            return true;
        }
    }

    @Override
    public void onPermissionGranted(String permission) {
        // Either location permission restarts a first fix the same way the locate button does. The
        // storage permission needs no action here.
        if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission) ||
                Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
            if (locationClient != null) {
                firstLocation = true;
                if (locationClient.isStarted()) {
                    locationClient.requestLocation();
                } else {
                    locationClient.registerLocationListener(locationListener);
                    locationClient.start();
                }
            }
        }
    }

    @Override
    public void onPermissionDenied(String permission) {
        // Only a denied storage permission gets a message here; other denials are left to the base
        // class.
        super.onPermissionDenied(permission);
        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
            ToastUtils.showLong(this, "存储权限申请拒绝");
        }
    }

    @Override
    public void onSettingsReturned() {
        super.onSettingsReturned();
        // Coming back from the settings screen asks again for all three permissions.
        requestAllPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes to handleBackPressed, and the method returns false whatever the key.
        super.onKeyDown(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPressed(this);
        }
        return false;
    }

    public class MyOnGetGeoCoderResultListener implements
            OnGetGeoCoderResultListener {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            // On failure the map keeps its previous centre. On success the geocoded point becomes
            // currentLatLng, and refreshMapForCity reloads the current tab for currentCity.
            if (geoCodeResult == null
                    || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                showToast(MainActivity.this, "抱歉,没有找到结果");
                return;
            }
            MainActivity.this.geoCodeResult = geoCodeResult;

            currentLatLng = geoCodeResult.getLocation();
            refreshMapForCity(currentCity, true);
        }

        @Override
        public void onGetReverseGeoCodeResult(
                ReverseGeoCodeResult reverseGeoCodeResult) {
        }
    }

    public void initToolbar() {
        PrefsStore preUtil = new PrefsStore(MyApplication.getInstance().getApplicationContext(), "midaria_sp");
        // The guide cling shows until its next button stores version 1 under
        // key_home_cling_version in the midaria_sp preferences. After that, launches only remove
        // the cling view.
        if (shouldShowCling() && preUtil.get("key_home_cling_version", 0) < 1) {
            int[] location = new int[2];
            computeAnchor(serviceButton, location);
            showCling(R.id.c_step_1, location, false, 0)
                    .findViewById(R.id.tv_cling_next_1).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            hideCling((Cling) findViewById(R.id.c_step_1), null, 0);
                            removeCling(R.id.c_step_1);
                            PrefsStore p = new PrefsStore(MyApplication.getInstance().getApplicationContext(), "midaria_sp");
                            p.put("key_home_cling_version", 1);
                        }
                    });
        } else {
            removeCling(R.id.c_step_1);
        }
    }

    /**
     * Always true, so only the stored version decides.
     */
    private boolean shouldShowCling() {
        return true;
    }

    /**
     * Returns the cling view, or null when the layout has none.
     */
    private Cling showCling(int clingId, int[] positionData, boolean animate, int delay) {
        Cling cling = (Cling) findViewById(clingId);
        if (cling != null) {
            cling.setHighlightPosition(positionData);
            cling.setVisibility(View.VISIBLE);

        }
        return cling;
    }

    private void hideCling(Cling cling, String flag, int duration) {
        if (cling != null) {
            cling.setVisibility(View.GONE);
            cling.cleanup();

        }
    }

    /**
     * Removal is posted to the parent, so it happens in a later main-thread pass rather than
     * inside the current click or layout callback.
     */
    private void removeCling(int id) {
        final View cling = findViewById(id);
        if (cling != null) {
            final ViewGroup parent = (ViewGroup) cling.getParent();
            parent.post(new Runnable() {
                @Override
                public void run() {
                    parent.removeView(cling);
                }
            });
        }
    }

    /**
     * Writes the centre of v into location: window coordinates plus half the size, minus the
     * status bar height. Example: a 96×96 view at (900, 1700) with a 72 px status bar gives (948,
     * 1676).
     */
    private void computeAnchor(View v, @Size(value = 2L) int[] location) {
        v.getLocationInWindow(location);
        location[0] += v.getWidth() / 2;
        location[1] += v.getHeight() / 2;
        location[1] -= statusBarHeight;
    }

    /**
     * 搜索周边服务
     */
    private void loadAroundServices() {
        // Uses currentCity at call time. A null answer hides the panel, while failures only
        // dismiss the loading indicator and leave the panel as it was.
        HashMap<String, String> params = new HashMap<>();
        params.put("cityName", currentCity);
        showLoading();

        MyApplication.getComponents().getAroundServices(this, params, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                dismissLoading();
                ServiceListResult bean = (ServiceListResult) data;
                if (bean != null) {
                    showAroundServices(bean.getList());
                } else {
                    aroundServiceLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                dismissLoading();
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                dismissLoading();
            }
        }, ServiceListResult.class);
    }

    /**
     * 刷新IM token
     */
    public void refreshImToken() {
        // Requests the IM token for user type 1 and client key scs-client. The token and IM user
        // id are stored only when the response reports success.
        Map<String, String> cs = new HashMap<>();
        cs.put("userType", "1");
        cs.put("userId", UserSession.getInstance().getUserId());
        cs.put("app_key", "scs-client");

        MyApplication.getComponents().requestImToken(this, cs, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                LoginResult imTokenResponse = (LoginResult) data;
                if (imTokenResponse.getMsg().isSuccess()) {
                    UserSession.getInstance().setImToken(imTokenResponse.getData().getToken());
                    UserSession.getInstance().setImUserId(imTokenResponse.getData().getUserId());
                }
            }
        });
    }

    /**
     * 主页弹窗广告适配器
     */
    class PopPagerAdapter extends PagerAdapter {

        /**
         * Defaults that the constructor replaces with the real screen width and with 120 dp in
         * pixels.
         */
        private int screenWidth = 1080;
        private int itemWidth = 120;

        private LayoutInflater inflater;
        private List<NoticeList.Notice> popItems;

        private Context context;

        /**
         * Shared by all pages: the first image to finish loading makes the popup container
         * visible, and later ones leave it alone. If every image fails, the popup stays invisible.
         */
        private boolean firstImageLoaded = false;

        public PopPagerAdapter(Context context, List<NoticeList.Notice> data) {
            inflater = LayoutInflater.from(context);
            popItems = data;
            this.context = context;
            screenWidth = ScreenUtil.getScreenWidth(context);
            itemWidth = DensityUtil.dp2px(context, 120);
        }

        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page object is its own view.
            return arg0 == arg1;
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflates one page per position and loads its image, using the placeholder for both
            // loading and failure. A tap opens WebActivity with the notice's link and subject,
            // then closes the popup.
            final View convertView = inflater.inflate(R.layout.item_pop_activity, null);
            final ImageView image = (ImageView) convertView.findViewById(R.id.ivr_Image1);
            ImageLoader2.displayImage(popItems.get(position).getImgUrlExt1(), image, R.drawable.iv_default_placeholder, R.drawable.iv_default_placeholder, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (!firstImageLoaded) {
                        popupContainer.setVisibility(View.VISIBLE);
                        firstImageLoaded = true;
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });

            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("url", popItems.get(position).getLinkUrl());
                    intent.putExtra("title", popItems.get(position).getSubject());
                    context.startActivity(intent);
                    popupContainer.setVisibility(View.GONE);
                    popupContainer.removeView(popupView);
                }
            });


            container.addView(convertView);
            return convertView;
        }

        public int getCount() {
            // One page per notice; an empty list gives no pages.
            return popItems.size();
        }
    }
}
