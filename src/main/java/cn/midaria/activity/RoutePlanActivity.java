/*
 * Shows the driving route between two sites on a Baidu map. onViewReady reads the start and end
 * SiteDetail plus an optional user location from the intent and copies them into SiteInfo objects,
 * finishing if either site has no location. initData creates the map and route search, centres on
 * the user, and one second later starts a driving search. The result listener draws the first
 * route with custom start and end markers whose bundles carry the site data. Tapping a marker
 * fetches the site's distance and opens an info window; dragging the map past the touch slop hides
 * it again.
 */
package cn.midaria.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import butterknife.BindView;

import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.callback.ApiCallback;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.CouponInfo;
import cn.midaria.model.SiteDetail;
import cn.midaria.util.DensityUtil;
import cn.midaria.util.MarkerHelper;
import cn.midaria.util.PermissionUtils;
import cn.midaria.util.StringUtils;
import cn.midaria.util.ToastUtils;
import cn.midaria.util.map.RoutePlanner;
import cn.midaria.util.map.route.DrivingRouteOverlay;
import cn.midaria.util.map.route.SimpleOnGetRoutePlanResultListener;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;

import java.util.HashMap;
import java.util.Map;

public class RoutePlanActivity extends BaseActivity implements BaiduMap.OnMapTouchListener {
    /**
     * Intent extra keys: the two positions are read as Serializable SiteDetail objects, and the
     * user location as a Parcelable LatLng.
     */
    public static final String KEY_MY_LOCATION  = "key_my_location";
    public static final String KEY_START_POSITION  = "key_start_position";
    public static final String KEY_END_POSITION  = "key_end_position";

    /**
     * Finger position at ACTION_DOWN, compared against later ACTION_MOVE positions in onTouch.
     */
    float touchDownX;
    float touchDownY;
    private int touchSlop;

    @BindView(R.id.mapview)
    TextureMapView mMapView; //地图

    private BaiduMap baiduMap;

    private LatLng myLocation;

    /**
     * 封装的起点终点位置。
     */
    private CouponInfo.SiteInfo startSite;
    private CouponInfo.SiteInfo endSite;

    private RoutePlanSearch routePlanSearch = null;    // 搜索模块

    /**
     * Set in onDestroy and checked by the delayed search runnable, so no search starts after the
     * activity is torn down.
     */
    private boolean destroyed = false;

    /**
     * Returns true only when both location permissions are already held. Otherwise it requests
     * them and returns false, so the user must tap navigate again after granting them.
     */
    MarkerHelper.NavigationCallback permissionChecker = new MarkerHelper.NavigationCallback() {
        @Override
        public boolean shouldNavigate() {
            boolean hasPermission = true;
            if (!PermissionUtils.hasPermissions(RoutePlanActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
                hasPermission = false;
                requestAllPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION});
            }
            return hasPermission;
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_route_plan;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        super.onViewReady(savedInstanceState);

        // Slop in pixels for this device, used to tell a drag from a tap.
        touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();

        //接收起点终点网点信息
        Intent it = getIntent();
        SiteDetail startDetail = null;
        SiteDetail endDetail = null;
        if (it != null) {
            startDetail = (SiteDetail) it.getSerializableExtra(KEY_START_POSITION);
            endDetail = (SiteDetail) it.getSerializableExtra(KEY_END_POSITION);
            myLocation = it.getParcelableExtra(KEY_MY_LOCATION);

        }
        // Falls back to the application's stored location. If that is also null, the map is not
        // centred and the site detail request carries no lat and lng.
        if (myLocation == null) {
            myLocation = MyApplication.getInstance().getLocation();
        }
        startSite = new CouponInfo.SiteInfo();
        // A missing extra makes fillSite return early, leaving that SiteInfo unfilled.
        fillSite(startSite, startDetail);

        endSite = new CouponInfo.SiteInfo();
        fillSite(endSite, endDetail);
        if (!startSite.hasLocation() || !endSite.hasLocation()) {
            // finish does not end this method, so the warning toast is still shown.
            finish();
            ToastUtils.show(this, R.string.warning_illegal_site);
        }
    }

    /**
     * Copies a SiteDetail into a SiteInfo, storing every field as a string. For example, id 12
     * becomes "12". Latitude and longitude stored here are parsed back to doubles before the route
     * search.
     */
    private void fillSite(CouponInfo.SiteInfo target, SiteDetail site) {
        if (target == null || site == null) {
            return;
        }
        // String concatenation turns the numeric id into text.
        target.setId("" + site.getId());//网点ID
        target.setAddress((StringUtils.nullToEmpty(site.getAddress())));//网点地址
        target.setDistance(StringUtils.nullToEmpty(String.valueOf(site.getDistance())));//距离
        target.setSiteName((StringUtils.nullToEmpty(site.getSiteName())));//网点名称
        target.setStartTimeForWork((StringUtils.nullToEmpty(site.getStartTimeForWork())));//开始营业时间
        target.setEndTimeForWork((StringUtils.nullToEmpty(site.getEndTimeForWork())));//结束营业时间
        target.setLat((StringUtils.nullToEmpty(String.valueOf(site.getLat()))));//维度
        target.setLng((StringUtils.nullToEmpty(String.valueOf(site.getLng()))));//经度
    }

    @Override
    protected void initData() {
        super.initData();

        // Must run before the delayed search, because it creates baiduMap and routePlanSearch.
        initToolbar();

        //将用户位置作为默认地图位置。
        if (myLocation != null) {
            RoutePlanner.moveTo(baiduMap, myLocation);
        }
        // The search is posted with a 1000 ms delay on the decor view. The runnable re-checks both
        // locations and the destroyed flag because the activity may have finished in the meantime.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (startSite.hasLocation() && endSite.hasLocation() && !destroyed) {
                    // 设置起、终点信息
                    LatLng startLL = new LatLng(Double.parseDouble(startSite.getLat()), Double.parseDouble(startSite.getLng()));
                    LatLng endLL = new LatLng(Double.parseDouble(endSite.getLat()), Double.parseDouble(endSite.getLng()));
                    PlanNode stNode = PlanNode.withLocation(startLL);
                    PlanNode enNode = PlanNode.withLocation(endLL);
                    // The search is asynchronous, and its result arrives in
                    // routeResultListener.onGetDrivingRouteResult.
                    routePlanSearch.drivingSearch((new DrivingRoutePlanOption())
                            .from(stNode).to(enNode));
                }
            }
        }, 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The map view's lifecycle calls are forwarded from the activity's own lifecycle.
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onDestroy() {
        // The map and search module are released before the flag is raised; the pending runnable
        // checks the flag before it touches routePlanSearch.
        mMapView.onDestroy();
        routePlanSearch.destroy();//回收 route search 模块
        destroyed = true;
        super.onDestroy();
    }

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
                if (Math.abs(moveX - touchDownX) > touchSlop
                        || Math.abs(moveY - touchDownY) > touchSlop) {
                    baiduMap.hideInfoWindow();
                }
                break;
            default:
                break;
        }
    }

    private void initToolbar() {
        // 初始化地图
        baiduMap = mMapView.getMap();
        UiSettings uiSettings = baiduMap.getUiSettings();
        uiSettings.setRotateGesturesEnabled(false);//禁止地图旋转
        uiSettings.setOverlookingGesturesEnabled(false); // 禁止俯视
        // 初始化搜索模块，注册事件监听
        routePlanSearch = RoutePlanSearch.newInstance();
        routePlanSearch.setOnGetRoutePlanResultListener(routeResultListener);
        // Routes map touches to onTouch above.
        baiduMap.setOnMapTouchListener(this);
    }

    OnGetRoutePlanResultListener routeResultListener = new SimpleOnGetRoutePlanResultListener() {
        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult result) {
            // A null result or any error code other than NO_ERROR shows a toast and stops.
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                //没有找到检索结果
                ToastUtils.show(RoutePlanActivity.this, "抱歉，未找到结果");
                return;
            }
            if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                //起终点或途经点地址有岐义
                return;
            }
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                // The overlay also becomes the map's marker click listener, so taps on its markers
                // reach RouteOverlay.onMarkerClick.
                DrivingRouteOverlay overlay = new RouteOverlay(baiduMap);
                RoutePlanActivity.this.baiduMap.setOnMarkerClickListener(overlay);
                // Only the first route line is drawn; zoomToSpan then fits the camera to it.
                overlay.setRouteLine(result.getRouteLines().get(0));
                overlay.addToMap();
                overlay.zoomToSpan();
            }
        }
    };

    private class RouteOverlay extends DrivingRouteOverlay {
        /**
         * These defaults are overwritten in the constructor: the width is run through
         * DensityUtil.dp2px, and the color is replaced by the color_route_plan_line resource.
         */
        int routeWidth = 7;
        @ColorInt
        int routeColor = 0xb2f94f84;

        public RouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
            routeWidth = DensityUtil.dp2px(RoutePlanActivity.this, routeWidth);
            routeColor = getResources().getColor(R.color.color_route_plan_line);
        }

        @Override
        public BitmapDescriptor getStartIcon() {
            return BitmapDescriptorFactory
                    .fromResource(R.drawable.ic_pin_get_car);
        }

        @Override
        public BitmapDescriptor getEndIcon() {
            return BitmapDescriptorFactory
                    .fromResource(R.drawable.ic_pin_return_car);
        }

        @Override
        public Bundle getStartBundle() {
            // The start site is wrapped in a CouponInfo under the key "data"; onMarkerClick reads
            // the same key back from the marker's extra info.
            CouponInfo data = new CouponInfo();
            data.setMsg(startSite);
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", data);
            return bundle;
        }

        @Override
        public Bundle getEndBundle() {
            // Same wrapping as the start bundle, but with the end site.
            CouponInfo data = new CouponInfo();
            data.setMsg(endSite);
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", data);
            return bundle;
        }

        @Override
        public int getLineColor() {
            return routeColor;
        }

        @Override
        public int getLineWidth() {
            return routeWidth;
        }

        @Override
        public boolean onMarkerClick(Marker marker) {
            // Markers without extra info are neither centred nor given an info window.
            Bundle extraInfo = marker.getExtraInfo();
            if (extraInfo != null) {
                CouponInfo data = (CouponInfo) extraInfo.getSerializable("data");
                if (data != null) {
                    showInfoWindow(marker, data);
                }
                RoutePlanner.moveTo(RoutePlanActivity.this.baiduMap, marker.getPosition());
            }

            // Returns true in every case, marking the click as handled.
            return true;
        }
    }

    /**
     * Shows a loading indicator and requests the site detail for the marker's site id, adding the
     * user's location when known. Each of the three callbacks dismisses the indicator.
     */
    private void showInfoWindow(final Marker marker, final CouponInfo infoWindowBean) {
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        params.put("miteSiteId", infoWindowBean.getData().getId());
        if (myLocation != null) {
            params.put("lat", myLocation.latitude + "");
            params.put("lng", myLocation.longitude + "");
        }
        MyApplication.getComponents().getSiteDetail(
                this,
                params, new ApiCallback() {
                    @Override
                    public void onSuccess(BaseResponse data) {
                        dismissLoading();
                        CouponInfo result = (CouponInfo) data;
                        CouponInfo.SiteInfo infoData = infoWindowBean.getData();
                        // Only the distance from the response is copied into the site data already
                        // held by the marker before the window is shown.
                        infoData.setDistance(result.getData().getDistance());
                        infoWindowBean.setMsg(infoData);
                        // permissionChecker decides whether navigation from the info window may
                        // proceed.
                        MarkerHelper.showLeaseInfoWindow(RoutePlanActivity.this, infoWindowBean, marker, baiduMap, mMapView, myLocation, permissionChecker);
                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {
                        dismissLoading();
                        showNetworkError(RoutePlanActivity.this);
                    }

                    @Override
                    public void showResponseMessage(BaseResponse data) {
                        dismissLoading();
                        // A response message from the server is shown as a toast instead of the
                        // info window.
                        showToast(RoutePlanActivity.this, data.getMsg().getMessage());
                    }
                }, CouponInfo.class);
    }
}
