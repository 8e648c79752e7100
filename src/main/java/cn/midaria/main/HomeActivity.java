/*
 * Runs the home screen: a Baidu map with a my-location layer, a toolbar titled with the selected
 * city, a tab fragment, and a prompt bar driven by the user's account state. Each fix from the
 * LocationClient passes through a CityInterceptor callback. That callback updates the map and
 * shared state and fans the fix out to tab callbacks through LocationCallbackHub; on the first fix
 * it also chooses a city. A chosen city, from the first fix or from CityChooserActivity, is
 * geocoded when it has no coordinates. Its tabs are then rebuilt and the hub is notified.
 * onDestroy releases the geocoder, the location client and the map view in step with the
 * lifecycle.
 */
package cn.midaria.main;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.midaria.CityChooser.CityChooserActivity;
import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.UserSession;
import cn.midaria.WeakHolder;
import cn.midaria.activity.BaseActivity;
import cn.midaria.activity.ViolationActivity;
import cn.midaria.activity.WalletActivity;
import cn.midaria.callback.ApiCallback;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.CityListResult;
import cn.midaria.model.response.LoginResult;
import cn.midaria.model.response.UserAuthState;
import cn.midaria.activity.MeActivity;
import cn.midaria.me.checkrealname.CheckRealNameActivity;
import cn.midaria.util.IntentHelper;
import cn.midaria.util.MainHandler;
import cn.midaria.util.AppUpdater;
import cn.midaria.util.Logger;
import cn.midaria.util.PermissionUtils;
import cn.midaria.util.StringUtils;
import cn.midaria.util.ThemeManager;
import cn.midaria.util.ToastUtils;
import cn.midaria.util.map.ConditionChecker;
import cn.midaria.util.map.ListenerHolder;
import cn.midaria.util.map.LocationUtils;
import cn.midaria.util.map.MapController;
import cn.midaria.util.map.SharedMapState;
import cn.midaria.util.map.SitePoint;
import cn.midaria.widget.CommonDialog;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeActivity extends BaseActivity
{

    /**
     * Extra key read in onNewIntent; its value is compared against the two ATTEMPT_ constants.
     */
    public static final String KEY_ATTEMPT = "key_attempt";
    public static final String ATTEMPT_RENT_CAT = "attempt_rent_cat";
    public static final String ATTEMPT_CHARGE = "attempt_charge";
    /**
     * Shared by the toolbar title tap and the first-fix fallback, so both chooser results arrive
     * in the same onActivityResult branch.
     */
    private static final int REQUEST_CITY_CODE = 1000;
    /**
     * Fallback city selected when the first fix is not a business city; DEFAULT_CITY_CODE is
     * stored with it in that same case.
     */
    private static final String DEFAULT_CITY = "芜湖市";
    private static final String DEFAULT_CITY_CODE = "340200";
    /**
     * Static, so the double-press window outlives a single activity instance; starting at 0 makes
     * the first press fall outside the window.
     */
    private static long lastBackPressTime = 0;
    /**
     * Coordinates of the selected city, set only in applyCity and exposed to tabs through
     * getEntrance().
     */
    private LatLng cityLatLng;
    /**
     * Latest device position, set on each resolved fix; requestLocation pans to it when
     * isInBusinessArea is true.
     */
    private LatLng locationLatLng;
    private String selectedCityName;
    /**
     * Last fix, replayed to each newly registered tab callback in setListener; it stays null until
     * the first fix.
     */
    private BDLocation lastLocation;
    @BindView(R.id.drawerLayout)
    DrawerLayout drawerLayout;
    private HomeTabFragment tabFragment;
    private MsgPromptFragment msgPromptFragment;
    @BindView(R.id.billboard_parentview)
    ViewGroup mBillboardParentView;

    @BindView(R.id.bdMap)
    TextureMapView mMapView;
    @BindView(R.id.rl_prompt)
    View mPromptLayout;

    @BindView(R.id.tv_prompt)
    TextView mTvPrompt;

    /**
     * Created on the main looper in onViewReady; every non-null fix passes through its
     * interceptCity before the activity uses it.
     */
    private CityInterceptor mainHandler;
    /**
     * Set from the first fix; when true, requestLocation only re-centres on locationLatLng instead
     * of asking for a new fix.
     */
    private boolean isInBusinessArea;

    private LocationClient locationClient;
    private GeoCoder geoCoder;
    private BaiduMap baiduMap;
    /**
     * Map adapter handed to each tab page that implements MapControllerListener.
     */
    private BaiduMapHolder mapWrapper;
    /**
     * Registered with ListenerHolder in onViewReady and cleared in onDestroy.
     */
    private LocationPermissionHolder permissionHolder = new LocationPermissionHolder(this);
    private ActivityPopup billboardController = new ActivityPopup();
    /**
     * Gates the one-time city selection in the fix callback; requestLocation sets it again, so the
     * next fix selects a city anew.
     */
    private boolean isFirstLocation = true;
    private MyLocationListenner myLocationListener = new MyLocationListenner();
    /**
     * Serves as the SitePoint given to tab pages and fans location events out to their callbacks.
     */
    private LocationCallbackHub locationCallbackHub = new LocationCallbackHub(this);
    private boolean isMapStatusChanging = false;
    /**
     * City shown in the title and passed to the tabs; it holds DEFAULT_CITY until a fix or a
     * choice replaces it.
     */
    private String currentCity = DEFAULT_CITY;
    /**
     * City taken from the latest fix: the interceptor's result if it is non-empty, otherwise the
     * raw city from the location.
     */
    private String locatedCity = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Android applies a theme only to views created after setTheme, so the call comes before
        // super.onCreate.
        setTheme(ThemeManager.getInstance().getThemeResId());
        super.onCreate(savedInstanceState);
        // The IM token request starts before any view setup; its result only touches UserSession.
        loadImToken();
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState)
    {
        super.onViewReady(savedInstanceState);
        // Built once the views are ready; the location listener relies on it for every fix it
        // handles.
        mainHandler = new CityInterceptor(this, Looper.getMainLooper());
        ListenerHolder.setListener(permissionHolder);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_main_dup;
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Scheme handling runs for each new intent; onStart repeats it for the launching intent.
        IntentHelper.handleSchemeIntent(this, intent);
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String attempt = bundle.getString(KEY_ATTEMPT);
                if (StringUtils.isEmpty(attempt) || ATTEMPT_RENT_CAT.equals(attempt)) {
                }else if (ATTEMPT_CHARGE.equals(attempt)) {
                }
            }
        }
    }

    @Override
    protected void initData()
    {
        super.initData();
        // 延迟请求定位及存储权限
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Posted 200 ms later on the current thread's looper, asking for both location
                // permissions and storage in one request.
                requestAllPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }, 200);
        // initMap has to run before initTabFragment, because the tab factory hands mapWrapper to
        // new pages.
        initMap();
        initToolbar();
        initTabFragment();

        MainHandler.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new AppUpdater(HomeActivity.this).checkUpdate(false);
            }
        }, 800L);
        // Sets msgPromptFragment, which the first business-city fix updates with the located city
        // when it is non-null.
        initPromptFragment();
        MainHandler.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked before the request and again in its callback, because the activity can
                // finish during the 500 ms delay or while the request is pending.
                if (!isFinishing() ) {
                    MyApplication.getComponents().requestUserState(HomeActivity.this, new ApiCallback() {
                        @Override
                        public void onSuccess(BaseResponse data) {
                            if (!isFinishing()) {
                                UserAuthState resp = ((UserAuthState)data);
                                // The checks run in priority order: authentication, then deposit,
                                // then frozen. Only the first that holds decides the bar, so a
                                // user who needs both authentication and a deposit sees only the
                                // authentication prompt.
                                if (resp.needsAuthentication() ) {
                                    mPromptLayout.setVisibility(View.VISIBLE);
                                    mTvPrompt.setText("您还没有实名认证，点我认证！");
                                }else if (resp.needsDeposit()) {
                                    mPromptLayout.setVisibility(View.VISIBLE);
                                    mTvPrompt.setText("您还没有交押金，点我交押金！");
                                }else if (resp.isFrozen()) {
                                    // A frozen account hides the bar and shows a dialog instead,
                                    // whose positive button opens ViolationActivity.
                                    mPromptLayout.setVisibility(View.GONE);
                                    mTvPrompt.setText("您的账户已冻结，请通过缴纳违章押金继续用车。");
                                    CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(HomeActivity.this);
                                    builder.setTitle("提示");
                                    builder.setMessage("您的账户已冻结，请通过缴纳违章押金继续用车。");
                                    builder.setPositiveButton(R.string.go_to_pay,
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    dialog.dismiss();
                                                    Intent it = new Intent(HomeActivity.this, ViolationActivity.class);
                                                    startActivity(it);
                                                }
                                            });
                                    builder.setNegativeButton(
                                            R.string.dialog_negative_button_text,
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                    // Non-cancelable, so back or an outside touch cannot close
                                    // it; only the two buttons can.
                                    Dialog mDialog = builder.create();
                                    mDialog.setCancelable(false);
                                    mDialog.show();
                                }else {
                                    mPromptLayout.setVisibility(View.GONE);
                                }
                                // The response is stored as the bar's tag in every branch, so
                                // onClick can pick a destination without another request.
                                mPromptLayout.setTag(resp);
                            }

                        }
                    });
                }
            }
        }, 500L);
        // showForCity is called on this controller only from the first business-city fix, and
        // destroy is called in onDestroy.
        billboardController.attach(this, mBillboardParentView);
    }

    private void initMap()
    {
        mMapView.showZoomControls(false);
        mMapView.showScaleControl(false);// 隐藏比例尺
        // Only the system location switch is checked here, and the prompt does not stop the map
        // setup below.
        if (!LocationUtils.isLocationEnabled(this)) {
            showLocationSettingDialog();
        }

        // baiduMap must exist before mapWrapper and before any of the map settings below.
        baiduMap = mMapView.getMap();

        mapWrapper = new BaiduMapHolder(baiduMap);
        // 设置地图模式
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

        baiduMap.setMyLocationEnabled(true);
        // This listener only toggles isMapStatusChanging between the start and the end of a map
        // change.
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            /**
             * 手势操作地图，设置地图状态等操作导致地图状态开始改变。
             * @param status 地图状态改变开始时的地图状态
             */
            public void onMapStatusChangeStart(MapStatus status) {
                isMapStatusChanging = true;
            }
            /**
             * 地图状态变化中
             * @param status 当前地图状态
             */
            public void onMapStatusChange(MapStatus status) {

            }
            /**
             * 地图状态改变结束
             * @param status 地图状态改变结束后的地图状态
             */
            public void onMapStatusChangeFinish(MapStatus status) {
                isMapStatusChanging = false;
            }
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }
        });
        BitmapDescriptor mCurrentMarker =
                BitmapDescriptorFactory.fromResource(R.drawable.index_gps);
        // true turns on the direction arrow, which shows the fixed 100-degree direction set in
        // updateMyLocation.
        MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker);
        baiduMap.setMyLocationConfiguration(config);
        UiSettings mUiSettings = baiduMap.getUiSettings();
        mUiSettings.setCompassEnabled(false);
        mUiSettings.setOverlookingGesturesEnabled(false);
        //定位初始化
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);        // 打开gps
        // bd09ll is the coordinate type the Baidu map uses, so fixes can be placed on it directly.
        option.setCoorType("bd09ll");   // 设置坐标类型
        option.setIsNeedAddress(true);
        // A fix is delivered every 20000 ms, so MyLocationListenner runs repeatedly, not just
        // once.
        option.setScanSpan(20000);      // 设置扫描间隔，单位是毫秒
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
        locationClient = new LocationClient(this);//初始化
        // The listener is registered before start so that the first fix is delivered to it.
        locationClient.registerLocationListener(myLocationListener);// 注册定位监听接口
        locationClient.setLocOption(option);
        locationClient.start();
        // geocodeCity and onDestroy both use the geocoder created here.
        initGeoCoder();
    }

    private void initToolbar()
    {
        // Swiping cannot open the drawer; the navigation button below opens the personal centre
        // instead.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.setFocusableInTouchMode(false);

        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The personal centre (MeActivity) opens in place of the missing MeFragment drawer
                // page.
                startActivity(new Intent(HomeActivity.this, MeActivity.class));
            }
        });

        // Tapping the title opens the city chooser with the current city; the pick comes back
        // through onActivityResult under REQUEST_CITY_CODE.
        toolbar.setCenterTitleOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent itt = new Intent(HomeActivity.this, CityChooserActivity.class);
                itt.putExtra("currentLocationCity", currentCity);
                startActivityForResult(itt, REQUEST_CITY_CODE);
            }
        });

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // A menu click goes to the current tab page only when that page implements
                // OnMenuItemClickListener. With no page, or a page that does not implement it, the
                // click counts as handled by returning true.
                return tabFragment.currentFragment == null
                        || !(tabFragment.currentFragment instanceof Toolbar.OnMenuItemClickListener)
                        || ((Toolbar.OnMenuItemClickListener) tabFragment.currentFragment).onMenuItemClick(item);
            }
        });
    }

    private void initPromptFragment()
    {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Looking the fragment up by tag first reuses one the FragmentManager restored after
        // recreation, so no second copy is added.
        msgPromptFragment = (MsgPromptFragment) fragmentManager.findFragmentByTag("msg_prompt_fragment");

        if (msgPromptFragment == null)
        {
            msgPromptFragment = MsgPromptFragment.newInstance();
            // Added without a container id, so this fragment gets no view slot from the
            // transaction.
            fragmentTransaction.add(msgPromptFragment, "msg_prompt_fragment").commit();
        }

        // The presenter links the activity and the prompt fragment; no reference to it is kept
        // here.
        new MainPresenter(this, msgPromptFragment);
    }

    private void initGeoCoder()
    {
        geoCoder = GeoCoder.newInstance();
    }

    private void initTabFragment()
    {
        FragmentManager manager = getSupportFragmentManager();
        // The tab fragment comes from the layout by id; this method runs again on each city change
        // through applyCity.
        tabFragment = (HomeTabFragment) manager.findFragmentById(R.id.tab_fragment);
        // Each new page gets the map adapter and the location hub at creation, depending on which
        // interfaces it implements; a page implementing both gets both.
        tabFragment.setFragmentFactory(new HomeTabFragment.FragmentFactory() {
            @Override
            public Fragment createFragment(Context context, String fragmentClass, Bundle params) {
                Fragment fragment = Fragment.instantiate(context, fragmentClass, params);
                if (fragment instanceof MapController.MapControllerListener) {
                    ((MapController.MapControllerListener) fragment).onMapReady(mapWrapper);
                }
                if (fragment instanceof SitePoint.SitePointListener) {
                    ((SitePoint.SitePointListener) fragment).onSitePicked(locationCallbackHub);
                }
                return fragment;
            }
        });
        tabFragment.setup(this, manager, R.id.content_layout);
        // Tabs load for currentCity, so callers must assign the city before this call, as
        // applyCity does.
        tabFragment.loadTabs(currentCity);
    }

    private void selectCity(final String city, LatLng latLngOfCity)
    {
        // Logs the calling stack and the arguments under one tag to trace city selection.
        Logger.logArgs("T-Select-do",Arrays.toString(Thread.currentThread().getStackTrace()));
        Logger.logArgs("T-Select-do","---------------------");
        Logger.logArgs("T-Select-do",city+","+latLngOfCity);
        Logger.error("-----定位成功城市:" + city + "----经纬度:" + latLngOfCity);
        // An empty city name does nothing, leaving the title, tabs and hub unchanged.
        if (!StringUtils.isEmpty(city))
        {
            toolbar.setTitle(city);
            // Without coordinates the name is geocoded first, and applyCity runs only on a
            // successful result; a null or failed result shows a toast instead. Chooser picks
            // always take this path because they pass null.
            if (latLngOfCity == null)
            {
                geocodeCity(city, new OnGetGeoCoderResultListener()
                {
                    @Override
                    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult)
                    {
                        Logger.logArgs("T-Select-do", "onGetGeoCodeResult:" + city + "," + geoCodeResult);
                        if (geoCodeResult == null || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR)
                        {
                            ToastUtils.show(HomeActivity.this, "抱歉,没有找到结果");
                        } else
                        {
                            applyCity(city,geoCodeResult.getLocation());
                        }
                    }

                    @Override
                    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult)
                    {

                    }
                });

            } else
            {
                applyCity(city, latLngOfCity);
            }

        }
    }

    private void applyCity(String city, LatLng latLngOfCity) {
        Logger.logArgs("T-Select-on",Arrays.toString(Thread.currentThread().getStackTrace()));
        Logger.logArgs("T-Select-on","---------------------");
        Logger.logArgs("T-Select-on",city+","+latLngOfCity);
        // currentCity is set before initTabFragment, which rebuilds the tabs for it. The hub is
        // notified last, so callbacks reading getName and getEntrance see the new city.
        currentCity = city;
        cityLatLng = latLngOfCity;
        initTabFragment();
        locationCallbackHub.notifyAddressResolved(city, latLngOfCity);
    }

    private void showLocationSettingDialog()
    {
        final CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(this);
        builder.setMessage("开启位置服务，获取精准定位");
        builder.setGravity(CommonDialog.CommonDialogBuilder.GRAVITY_CENTER);
        // The positive button opens the system location settings screen.
        builder.setPositiveButton("去开启", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });
        builder.setNegativeButton(R.string.dialog_negative_button_text,
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();

                    }
                });
        Dialog mDialog = builder.create();
        mDialog.show();
    }

    private void requestLocation()
    {
        // Outside the business area a new fix is requested, gated first on the system location
        // switch and then on both location permissions; inside it the map only pans to the last
        // position.
        if (!isInBusinessArea)
        {
            if (!LocationUtils.isLocationEnabled(HomeActivity.this))
            {
                showLocationSettingDialog();
            } else
            {
                if (!PermissionUtils.hasPermissions(HomeActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION))
                {
                    ToastUtils.show(HomeActivity.this, "为给您提供最好的服务，请开启定位权限");
                } else
                {
                    // Resetting isFirstLocation makes the next fix repeat city selection,
                    // including the chooser fallback for a city outside the business list.
                    isFirstLocation = true;
                    if (locationClient != null)
                    {
                        isFirstLocation = true;
                        // A running client is asked for an immediate fix; a stopped one is
                        // registered again and started.
                        if (locationClient.isStarted())
                            locationClient.requestLocation();
                        else
                        {
                            locationClient.registerLocationListener(myLocationListener);
                            locationClient.start();
                        }
                    }
                }
            }
        } else
        {
            MapStatusUpdate mapUpdate = MapStatusUpdateFactory.newLatLng(locationLatLng);
            baiduMap.animateMapStatus(mapUpdate);
        }
    }

    @OnClick({R.id.rl_prompt, R.id.iv_prompt_close})
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.rl_prompt:
                // The tag is the UserAuthState set in initData; until that request succeeds it is
                // null, and the tap only hides the bar.
                UserAuthState resp = (UserAuthState) v.getTag();
                if (resp != null) {
                    if (resp.needsAuthentication() ){
                        Intent it = new Intent(this, CheckRealNameActivity.class);
                        startActivity(it);
                    }  else if (resp.needsDeposit()) {
                        Intent it = new Intent(this, WalletActivity.class);
                        startActivity(it);
                    }  else if (resp.isFrozen()) {
                        Intent it = new Intent(this, ViolationActivity.class);
                        startActivity(it);
                    }
                }

                // The bar hides on every tap, whether or not a screen was opened.
                mPromptLayout.setVisibility(View.GONE);
                break;
            case R.id.iv_prompt_close:
                mPromptLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Runs on every start, so the launching intent's scheme is handled again each time the
        // activity returns to the foreground.
        IntentHelper.handleSchemeIntent(this, getIntent());
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        //在activity执行onResume时执行mMapView. onResume (), 实现地图生命周期管理
        mMapView.onResume();
    }

    @Override
    protected void onPause()
    {
        //在activity执行onPause时执行mMapView. onPause (), 实现地图生命周期管理
        mMapView.onPause();
        // The map pauses before super.onPause, the reverse of onResume, where it resumes after
        // super.
        super.onPause();

    }

    @Override
    protected void onDestroy()
    {
        // Teardown detaches the listener and stops the client before it destroys the map view;
        // mMapView is then nulled, and the location listener checks for that null.
        ListenerHolder.clearListener();
        geoCoder.destroy();
        locationClient.unRegisterLocationListener(myLocationListener);
        locationClient.stop();
        baiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        MyApplication.flag = false;
        billboardController.destroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CITY_CODE && resultCode == RESULT_OK
                && data != null)
        {
            // The chooser returns a serialized CityCode under "city". Its name is stored app-wide
            // and selected with null coordinates, so it is geocoded.
            CityListResult.CityCode cityCode = (CityListResult.CityCode) data
                    .getSerializableExtra("city");
            if (cityCode != null)
            {
                MyApplication.getInstance().setCurrentCity(cityCode.getCity());
                selectCity(cityCode.getCity(), null);
            }
        }
    }

    /**
     * 根据城市名称查询城市坐标
     */
    private void geocodeCity(String cityName, OnGetGeoCoderResultListener listener)
    {
        Logger.debug("T-Select-searchPointWithCityName:" + geoCoder + "," + cityName + "，" + listener);
        // Each call replaces the geocoder's result listener with the one given.
        geoCoder.setOnGetGeoCodeResultListener(listener);
        // The city name serves as both the city and the address, so the result is the location of
        // the city itself.
        GeoCodeOption mGeoCodeOption = new GeoCodeOption().city(cityName).address(cityName);
        geoCoder.geocode(mGeoCodeOption);
    }

    /**
     * 在地图上显示当前位置
     */
    private void updateMyLocation(BDLocation location)
    {
        // Accuracy comes from the fix radius, while direction is a constant 100.0, so the arrow
        // does not follow the device heading.
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(location.getRadius())
                .direction(100.0F)
                .latitude(location.getLatitude())
                .longitude(location.getLongitude())
                .build();
        baiduMap.setMyLocationData(locData);
    }

    /**
     * Gives ListenerHolder a check that passes only while both location permissions are granted. A
     * failing check also requests them, so the caller gets false while the permission prompt
     * starts.
     */
    private static class LocationPermissionHolder extends WeakHolder<HomeActivity>  implements ConditionChecker {

        public LocationPermissionHolder(HomeActivity activity) {
            super(activity);
        }

        @Override
        public boolean isEnabled() {
            // 位置权限授权状态
            if (!PermissionUtils.hasPermissions(get(), Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION))
            {
                get().requestAllPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION);
                return false;
            }
            return true;
        }
    }

    /**
     * Receives each periodic fix; everything past the null checks runs inside the interceptor's
     * callback rather than directly here.
     */
    private class MyLocationListenner implements BDLocationListener
    {

        @Override
        public void onReceiveLocation(final BDLocation location)
        {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null)
            {
                return;
            }
            // The interceptor gets the fix's city and district and reports back a city; an empty
            // result marks the fix as outside the business cities.
            mainHandler.interceptCity(location.getCity(), location.getDistrict(), new CityInterceptor.LocationCallback() {
                @Override
                public void onCityResolved(String locatedCity) {
                    // The activity can finish between the fix and this callback, so the check is
                    // made again here.
                    if (isFinishing() ) {
                        return;
                    }
                    final boolean isBusinessCity = !StringUtils.isEmpty(locatedCity);
                    lastLocation = location;
                    // When the interceptor returns nothing, the raw city of the fix is kept for
                    // state and display, while isBusinessCity stays false.
                    HomeActivity.this.locatedCity = StringUtils.isEmpty(locatedCity) ? location.getCity() : locatedCity;
                    updateMyLocation(location);
                    // The same point goes into SharedMapState, this field and the application, so
                    // readers of any of them see one position.
                    SharedMapState.position = locationLatLng = new LatLng(location.getLatitude(),
                            location.getLongitude());
                    // Tabs hear every fix, not only the first; the city passed along is the
                    // interceptor's result and can be empty.
                    locationCallbackHub.notifyLocated(location, locatedCity);
                    MyApplication.getInstance().setLocation(locationLatLng);
                    MyApplication.getInstance().setSelectedCity(HomeActivity.this.locatedCity);
                    // Only the first fix after start, or after requestLocation, chooses a city.
                    if (isFirstLocation) {
                        isFirstLocation = false;
                        isInBusinessArea = LocationUtils.isValidLocation(location);
                        if (!isBusinessCity) {
                            // For a non-business city the default is selected by name, so it is
                            // geocoded; its code is stored and the chooser opens for another pick.
                            selectCity(DEFAULT_CITY, null);
                            //定位城市不在代理商的城市列表
                            MyApplication.getInstance().setCityCode(DEFAULT_CITY_CODE);
                            Intent itt = new Intent(HomeActivity.this,
                                    CityChooserActivity.class);
                            itt.putExtra("currentLocationCity",
                                    DEFAULT_CITY);
                            startActivityForResult(itt, REQUEST_CITY_CODE);
                        } else {
                            MyApplication.getInstance().setCurrentCity(StringUtils.isEmpty(HomeActivity.this.locatedCity) ? currentCity : HomeActivity.this.locatedCity);
                            // A business city is selected with the fix's coordinates, which skips
                            // geocoding. It is then reported to the server and passed to the
                            // billboard and the prompt fragment.
                            selectCity(HomeActivity.this.locatedCity, locationLatLng);
                            reportCityToServer(HomeActivity.this.locatedCity, locationLatLng);
                            billboardController.showForCity(HomeActivity.this.locatedCity);
                            if (msgPromptFragment != null) {
                                msgPromptFragment.updateLocationCity(HomeActivity.this.locatedCity);
                            }
                        }
                    }
                }
            });
        }

    }

    /**
     * Implements SitePoint for tab pages. The getters read the host's city and position fields and
     * return null or an empty string once the host is gone. The notify methods call each
     * registered callback in registration order.
     */
    private static class LocationCallbackHub extends WeakHolder<HomeActivity> implements SitePoint
    {

        private List<SitePoint.LocationCallback> listeners = new ArrayList<>();

        public LocationCallbackHub(HomeActivity host) {
            super(host);
        }

        void notifyLocated(BDLocation location, String suitCity) {
            for (SitePoint.LocationCallback callback : listeners) {
                if (callback != null) {
                    callback.onLocated(location, suitCity);
                }
            }
        }


        void notifyAddressResolved(String curSite, LatLng latlng) {
            for (SitePoint.LocationCallback callback : listeners) {
                if (callback != null) {
                    callback.onAddressResolved(curSite, latlng);
                }
            }
        }

        @Override
        public LatLng getEntrance() {
            HomeActivity host = get();
            return host == null ? null : host.cityLatLng;
        }

        @Override
        public String getName() {
            HomeActivity host = get();
            return host == null ? "" : host.currentCity;
        }

        @Override
        public LatLng getPosition() {
            HomeActivity host = get();
            return host == null ? null : host.locationLatLng;
        }

        @Override
        public String getId() {
            HomeActivity host = get();
            return host == null ? "" : host.locatedCity;
        }

        @Override
        public void refresh() {
            HomeActivity host = get();
            if (host != null) {
                host.requestLocation();
            }
        }

        @Override
        public void setListener(SitePoint.LocationCallback listener) {
            // An already registered callback is not added again, so it still hears each event
            // once.
            if (!listeners.contains(listener) ) {
                listeners.add(listener);
            }
            // A new callback gets the last fix at once; before any fix it receives a null location
            // and an empty city.
            HomeActivity host = get();
            if (listener != null && host != null) {
                listener.onLocated(host.lastLocation, host.locatedCity);
            }
        }

        /**
         * A tab hands its callback back here when its view goes; it hears no more fixes.
         */
        @Override
        public void setCallback(SitePoint.LocationCallback listener) {
            if (listeners.contains(listener) ) {
                listeners.remove(listener);
            }
        }
    }

    /**
     * Implements MapController for tab pages; each method forwards to the held BaiduMap and does
     * nothing, or returns null, when get() yields null.
     */
    private static class BaiduMapHolder extends WeakHolder<BaiduMap> implements MapController
    {
        /**
         * Fetched on the first toLatLng call and reused after that.
         */
        Projection projection;

        public BaiduMapHolder(BaiduMap baiduMap)
        {
            super(baiduMap);
        }

        @Override
        public void clearMap() {
            BaiduMap map = get();
            if (map != null) {
                map.clear();
            }
        }

        @Override
        public LatLng toLatLng(Point point) {
            if (point == null || get() == null) {
                return null;
            }
            if (projection == null) {
                projection = get().getProjection();
            }
            // Converts a screen pixel point to map coordinates.
            return projection.fromScreenLocation(point);
        }


        @Override
        public void showInfoWindow(InfoWindow infoWindow) {
            BaiduMap map = get();
            if (map != null) {
                map.showInfoWindow(infoWindow);
            }
        }

        @Override
        public void hideInfoWindow() {
            BaiduMap map = get();
            if (map != null) {
                map.hideInfoWindow();
            }
        }

        @Override
        public List<Overlay> addOverlays(OverlayOptions... overlayOptions) {
            BaiduMap host = get();
            // The varargs reach the map as a list.
            return host == null ? null : host.addOverlays(Arrays.asList(overlayOptions));
        }

        @Override
        public MapStatus getMapStatus()
        {
            BaiduMap map = get();
            return map == null ? null : map.getMapStatus();
        }

        @Override
        public void setStatus(MapStatusUpdate mapStatusUpdate)
        {
            BaiduMap map = get();
            if (map != null)
            {
                map.setMapStatus(mapStatusUpdate);
            }
        }

        @Override
        public void animateStatus(MapStatusUpdate mapStatusUpdate)
        {
            BaiduMap map = get();
            if (map != null)
            {
                map.animateMapStatus(mapStatusUpdate);
            }
        }

        @Override
        public void animateStatusWithDuration(MapStatusUpdate update, int durationMs) {
            BaiduMap map = get();
            if (map != null) {
                map.animateMapStatus(update, durationMs);
            }
        }

        @Override
        public void setMarkerClickListener(BaiduMap.OnMarkerClickListener listener) {
            BaiduMap map = get();
            if (map != null) {
                map.setOnMarkerClickListener(listener);
            }
        }

        @Override
        public void setMapClickListener(BaiduMap.OnMapClickListener listener) {
            BaiduMap map = get();
            if (map != null) {
                map.setOnMapClickListener(listener);
            }
        }

        @Override
        public void setMapTouchListener(BaiduMap.OnMapTouchListener listener) {
            BaiduMap map = get();
            if (map != null) {
                map.setOnMapTouchListener(listener);
            }
        }

        @Override
        public void removeMarkerClickListener(BaiduMap.OnMarkerClickListener listener) {
            BaiduMap map = get();
            if (map != null) {
                map.removeMarkerClickListener(listener);
            }
        }

        @Override
        public void setMapStatusListener(BaiduMap.OnMapStatusChangeListener listener) {
            BaiduMap map = get();
            if (map != null) {
                map.setOnMapStatusChangeListener(listener);
            }
        }

        /**
         * Toggles the map's my-location layer.
         */
        @Override
        public void setLayerEnabled(boolean enabled) {
            BaiduMap map = get();
            if (map != null) {
                map.setMyLocationEnabled(enabled);
            }
        }

    }

    /**
     * 上传新城市至服务端
     */
    private void reportCityToServer(String cityName, LatLng location)
    {
        // Latitude and longitude are sent as decimal strings together with the push registration
        // id; the null callback means any reply is ignored.
        MyApplication.getComponents().reportLocationCity(this, cityName, location.latitude + "",
                location.longitude + "",
                PushAgent.getInstance(this).getRegistrationId(), null);
    }

    public void loadImToken()// 获取IM登录凭证
    {
        // The parameters are a fixed user type, the session's user id and a constant app key.
        Map<String, String> cs = new HashMap<>();
        cs.put("userType", "1");
        cs.put("userId", UserSession.getInstance().getUserId());//获取用户ID
        cs.put("app_key", "scs-client");
        MyApplication.getComponents().requestImToken(this, cs, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data)
            {
                LoginResult imTokenResponse = (LoginResult) data;
                // Only a successful message stores the IM token and IM user id; failures and
                // errors leave the earlier values in UserSession.
                if (imTokenResponse.getMsg().isSuccess()) {

                    UserSession.getInstance().setImToken(imTokenResponse
                            .getUser().getImToken());
                    UserSession.getInstance().setImUserId(imTokenResponse
                            .getUser().getImUserId());
                }
            }

            @Override
            public void onFailure(BaseResponse data)
            {
            }

            @Override
            public void onError(String errorEvent, String message)
            {
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        // An open drawer consumes the back press; otherwise the double-press rule decides.
        if (drawerLayout.isDrawerOpen(Gravity.LEFT))
        {
            drawerLayout.closeDrawer(Gravity.LEFT);
        } else
        {
            handleBackPressed(this);
        }
    }


    /**
     * 是否结束程序，规则为：1．1350毫秒内连续2次按返回键关闭程序;2. 区别于其他页面手机自身返回性能
     *
     * @param context ：BaseActivity的子类的实例对象
     */
    @Override
    public void handleBackPressed(Activity context)
    {
        long currentTimeStamp = System.currentTimeMillis();
        // A press more than 1350 ms after the previous one shows the toast, and one within 1350 ms
        // exits. For example, presses at 0 s and 1.0 s exit on the second, while presses at 0 s
        // and 2.0 s each show the toast.
        if ((currentTimeStamp - lastBackPressTime) > 1350)
            ToastUtils.show(context, "再按一次退出");
        else
        {
            super.onBackPressed();
        }
        // The time is recorded on every press, so the window always counts from the latest press,
        // including one that only showed the toast.
        lastBackPressTime = currentTimeStamp;
    }
}
