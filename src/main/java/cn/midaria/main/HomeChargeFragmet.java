/*
 * Shows charging sites as map markers around the user's city, plus a bottom panel that is either a
 * scan button or a strip for the user's active order. onMapReady and onSitePicked must supply the
 * map controller and location source before onViewCreated, which uses the controller with no null
 * check. Location events reach updateLocation and moveToCity through WeakLocationCallback;
 * moveToCity recentres and calls loadChargePoints. ChargeOverlayManager draws the sites, fetches
 * detail for a tapped marker through showChargeInfo, and on clear restores the icon and scan
 * panel.
 */
package cn.midaria.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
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
import butterknife.OnClick;

import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.WeakHolder;
import cn.midaria.UserSession;
import cn.midaria.activity.CustomerServiceActivity;
import cn.midaria.activity.OrderListTabActivity;
import cn.midaria.activity.PointListActivity;
import cn.midaria.callback.ApiCallback;
import cn.midaria.chargepanel.ChargePanelNavigator;
import cn.midaria.fragment.BaseFragment;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.CouponInfo;
import cn.midaria.model.SiteListResult;
import cn.midaria.model.response.OrderStatusInfo;
import cn.midaria.util.EventTracker;
import cn.midaria.util.MainHandler;
import cn.midaria.util.MarkerHelper;
import cn.midaria.util.StringUtils;
import cn.midaria.util.ToastUtils;
import cn.midaria.util.map.AbstractOverlayManager;
import cn.midaria.util.map.ListenerHolder;
import cn.midaria.util.map.MapController;
import cn.midaria.util.map.MarkerFactory;
import cn.midaria.util.map.SharedMapState;
import cn.midaria.util.map.SitePoint;
import cn.midaria.widget.BottomInfoWindow;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 首页-地图找桩
 */

public class HomeChargeFragmet extends BaseFragment
        implements Toolbar.OnMenuItemClickListener, SitePoint.SitePointListener, MapController.MapControllerListener {
    /**
     * Set by onMapReady; most methods check it for null, but onViewCreated uses it directly.
     */
    private MapController mapProvider;
    /**
     * Set by onSitePicked; the location button refreshes it and onViewCreated registers
     * locationCallback on it.
     */
    private SitePoint locationProvider;
    /**
     * Last site list response, kept so the list menu item can pass it to PointListActivity.
     */
    private SiteListResult chargePointBean;
    /**
     * 最近一次定位得到的城市和坐标
     */
    private String city;
    /**
     * Coordinates of the latest fix, sent with site detail requests and preferred by moveToCity
     * when the city matches.
     */
    private LatLng currentLatLng;

    public static HomeChargeFragmet newInstance() {
        return new HomeChargeFragmet();
    }

    @Override
    public void onMapReady(MapController provider) {
        this.mapProvider = provider;
    }

    @Override
    public void onSitePicked(SitePoint provider) {
        // A null provider is rejected here instead of being silently stored.
        if (provider == null) {
            throw new NullPointerException("LocationProvider is null");
        }
        locationProvider = provider;
    }

    @BindView(R.id.content_view)
    ViewGroup mContentView;

    @BindView(R.id.iv_scan)
    View mIvScan;

    @BindView(R.id.scan_layout)
    FrameLayout scanLayout;

    @BindView(R.id.layout_floating_info_window)
    RelativeLayout viewFloatingInfoWindow;

    @BindView(R.id.ll_current_order_view)
    LinearLayout llCurrentOrderView;
    @BindView(R.id.tv_navigation_id)
    TextView tvNavigationId;
    @BindView(R.id.tv_navigation_status)
    TextView tvNavigationStatus;
    @BindView(R.id.iv_hot_server)
    ImageView ivHotServer;
    @BindView(R.id.iv_location)
    ImageView ivLocation;

    /**
     * Scaled touch slop in pixels, read in onAttach; smaller map movements on both axes keep the
     * selection.
     */
    private int touchSlop;

    /**
     * Markers are drawn from this list; it is emptied before each fetch and refilled from the
     * reply.
     */
    private List<SiteListResult.SiteInfo> chargePoints = new ArrayList<>();

    /**
     * Location callback that reaches the fragment through get() and does nothing once that returns
     * null.
     */
    private WeakLocationCallback locationCallback = new WeakLocationCallback(this);

    /**
     * Marker manager built with this fragment; its map controller is attached in onViewCreated.
     */
    private ChargeOverlayManager overlayManager = new ChargeOverlayManager(this);

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_charge;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getScaledTouchSlop gives the platform's minimum movement, scaled for screen density,
        // before a touch counts as a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    @OnClick({R.id.iv_location, R.id.iv_scan, R.id.iv_hot_server, R.id.ll_current_order_view})
    public void onClick(View view) {
        Intent intent = null;
        // Location refreshes the fix, scan is handed to ChargePanelNavigator, the service icon
        // logs an event before opening customer service, and the order strip opens the order list
        // with key "1".
        switch (view.getId()) {
            case R.id.iv_location:
                // Without a location source the button does nothing.
                if (locationProvider != null) {
                    locationProvider.refresh();
                }
                break;
            case R.id.iv_scan:
                ChargePanelNavigator.startScan(this);
                break;
            case R.id.iv_hot_server:
                EventTracker.onEvent(getContext(), "evt_service_customer");
                intent = new Intent(getContext(), CustomerServiceActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_current_order_view:
                intent = new Intent(getContext(), OrderListTabActivity.class);
                intent.putExtra("key", "1");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requested first, it resets the scan button and order strip to their default visibility
        // before the reply arrives.
        loadCurrentOrder();
        // Attaching the controller also makes the overlay manager the marker click listener.
        overlayManager.setProvider(mapProvider);
        mapProvider.setLayerEnabled(true);
        mapProvider.setMapTouchListener(new BaiduMap.OnMapTouchListener() {

            // Down position of the current gesture, kept across onTouch calls so later moves are
            // measured from it.
            float downX = 0;
            float downY = 0;

            @Override
            public void onTouch(MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float moveX = event.getX();
                        float moveY = event.getY();
                        // Movement past touchSlop on either axis counts as panning: with a slop of
                        // 24 px, a 30 px horizontal drag clears the selected marker, a 10 px
                        // jitter does not; clear then repeats for each further move event.
                        if (Math.abs(moveX - downX) > touchSlop || Math.abs(moveY - downY) > touchSlop) {
                            overlayManager.clear();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
            }
        });
        // When the location source already has a city name, the map is centred on it now rather
        // than waiting for the next callback.
        if (locationProvider != null) {
            locationProvider.setListener(locationCallback);
            String cityName = locationProvider.getName();
            if (!StringUtils.isEmpty(cityName)) {
                moveToCity(cityName, locationProvider.getEntrance());
            }
        }
    }

    /**
     * Removes the bottom info window and shows the scan button only while the active order strip
     * is hidden, so it does not cover the strip.
     */
    private void showScanPanel() {
        BottomInfoWindow.getInstance(getContext()).removeFromParent();
        if (llCurrentOrderView.getVisibility() != View.VISIBLE) {
            scanLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen drops any marker selection and its info window.
        overlayManager.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears markers and detaches both map listeners so the controller stops calling into this
        // fragment's released views.
        if (mapProvider != null) {
            mapProvider.clearMap();
            mapProvider.setMapTouchListener(null);
            mapProvider.removeMarkerClickListener(overlayManager);
        }
        if (locationProvider != null) {
            locationProvider.setCallback(locationCallback);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.action_list:
                Intent intent = new Intent(getContext(), PointListActivity.class);
                // The list opens only once both a site list and a location fix exist; otherwise a
                // toast asks the user to retry. The position passed is SharedMapState.position.
                if (chargePointBean != null && currentLatLng != null) {
                    intent.putExtra("pointBean", chargePointBean);
                    PointListActivity.mode = 2;
                    intent.putExtra("LATLNG", SharedMapState.position);
                    startActivity(intent);
                } else {
                    ToastUtils.showToast(getContext(), "数据还未加载完成，请稍后再试");
                }
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    private void updateLocation(BDLocation location, String suitableCity) {
        // A null fix is ignored, keeping the previous city and coordinates; a non-empty
        // suitableCity overrides the city in the fix.
        if (location != null) {
            city = StringUtils.isEmpty(suitableCity) ? location.getCity() : suitableCity;
            currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        }
    }

    /**
     * Centres the map and reloads sites. If cityName equals the located city and a fix exists, the
     * fix replaces the given point, so moving to the user's own city lands on their position.
     */
    private void moveToCity(String cityName, LatLng latLngOfCity) {
        if (latLngOfCity != null && mapProvider != null) {
            if (city != null && city.equals(cityName) && currentLatLng != null) {
                latLngOfCity = currentLatLng;
            }
            mapProvider.setStatus(MapStatusUpdateFactory.newLatLng(latLngOfCity));
        }
        // Sites are reloaded even when there is no point or controller to centre with.
        loadChargePoints(cityName, latLngOfCity);
    }

    /**
     * Reads the SiteInfo stored under "data" in the marker's extra info, requests its detail, and
     * on success swaps the scan button for the floating info window bound to that marker.
     */
    private void showChargeInfo(Marker marker) {
        HashMap<String, String> params = new HashMap<String, String>();
        SiteListResult.SiteInfo bean = (SiteListResult.SiteInfo) marker.getExtraInfo().getSerializable("data");
        params.put("type", "2");
        params.put("miteSiteId", bean.getId());
        // Coordinates are sent only once a fix exists.
        if (currentLatLng != null) {
            params.put("lat", "" + currentLatLng.latitude);
            params.put("lng", "" + currentLatLng.longitude);
        }
        showLoading2();
        MyApplication.getComponents().getSiteDetail(getContext(), params, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                dismissLoading();
                dismissLoading();
                CouponInfo infoWindowBean = (CouponInfo) data;
                // Any earlier info window is hidden before the new one is bound.
                mapProvider.hideInfoWindow();
                scanLayout.setVisibility(View.GONE);
                MarkerFactory.bindChargeInfoWindow(getContext(), infoWindowBean, marker, viewFloatingInfoWindow, currentLatLng, ListenerHolder.getListener());
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                dismissLoading();
                showNetworkError(getActivity());
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                dismissLoading();
            }

        }, CouponInfo.class);
    }

    /**
     * Clears old markers and the list, fetches sites for the city, and draws them; the position
     * sent comes from SharedMapState.position, not from latLng.
     */
    public void loadChargePoints(String city, LatLng latLng) {
        if (mapProvider != null) {
            mapProvider.clearMap();
        }
        chargePoints.clear();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("customerId", UserSession.getInstance().getUserId());
        params.put("city", city);
        // Without a shared position the request carries only customer id and city.
        if (SharedMapState.position != null) {
            params.put("lng", SharedMapState.position.longitude + "");
            params.put("lat", SharedMapState.position.latitude + "");
        }
        showLoading2();
        MyApplication.getComponents().fetchChargePoints(getActivity(), params, new ApiCallback() {

            @Override
            public void onSuccess(final BaseResponse data) {
                dismissLoading();
                SiteListResult chargePointBean = (SiteListResult) data;
                HomeChargeFragmet.this.chargePointBean = chargePointBean;
                // Because the list was emptied first, the markers reflect only this reply.
                chargePoints.addAll(chargePointBean.getSiteList());
                overlayManager.updateOverlays(chargePoints);
                // Zoom to level 14 runs after 800 ms and is skipped if by then the fragment is
                // detached, being removed or without a controller.
                MainHandler.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isDetached() && !isRemoving() && mapProvider != null) {
                            mapProvider.setStatus(MapStatusUpdateFactory.zoomTo(14));
                        }
                    }
                }, 800L);
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                dismissLoading();
                showNetworkError(getActivity());
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                dismissLoading();
                ToastUtils.showToast(getActivity(), data.getMsg().getMessage());
            }

        }, SiteListResult.class);
    }

    /**
     * Marker layer for charging sites; remembers the tapped marker and its icon so that icon can
     * be restored when another marker is tapped or the selection is cleared.
     */
    private static class ChargeOverlayManager extends AbstractOverlayManager<SiteListResult.SiteInfo> implements BaiduMap.OnMarkerClickListener {
        private Marker selectedMarker;
        private BitmapDescriptor selectedIcon;
        /**
         * Weak reference back to the fragment so this manager does not keep it reachable.
         */
        WeakReference<HomeChargeFragmet> fragmentRef;

        ChargeOverlayManager(HomeChargeFragmet ctx) {
            fragmentRef = new WeakReference<>(ctx);
        }

        @Override
        public List<OverlayOptions> buildOptions(List<SiteListResult.SiteInfo> data) {
            // Options are built with the fragment's context, so this runs only while the fragment
            // is still reachable.
            return MarkerFactory.buildChargeOverlays(fragmentRef.get().getContext(), data);
        }

        @Override
        public void setProvider(MapController provider) {
            super.setProvider(provider);
            // this.provider is the controller stored by super.setProvider, so the super call must
            // come first.
            this.provider.setMarkerClickListener(this);
        }

        @Override
        public boolean onMarkerClick(Marker marker) {
            // Restores the icon of the previously selected marker, records the new marker with its
            // current icon, recentres on it, then loads its details.
            if (provider != null) {
                provider.hideInfoWindow();
                MarkerHelper.setMarkerIcon(selectedMarker, selectedIcon);
                selectedMarker = marker;
                selectedIcon = marker.getIcon();
                MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(marker.getPosition());
                provider.setStatus(update);
                fragmentRef.get().showChargeInfo(marker);
            }
            // Returning true marks the tap as consumed by this listener.
            return true;
        }

        @Override
        public void clear() {
            // Restores the selected marker's icon, hides the info window and hands the bottom area
            // back to the scan button.
            MarkerFactory.setMarkerIcon(selectedMarker, selectedIcon);
            if (provider != null) {
                provider.hideInfoWindow();
            }
            fragmentRef.get().showScanPanel();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 25 with result 105 is handled; the "result" extra must be JSON holding a
        // factoryNo field.
        if (requestCode == 25 && resultCode == 105) {
            String result = data.getExtras().getString("result");
            try {
                JSONObject json = new JSONObject(result);
                String factoryNo = json.get("factoryNo").toString();
                ChargePanelNavigator.openChargePanel(getActivity(), factoryNo);
            } catch (Exception e) {
                ToastUtils.showToast(getActivity(), "二维码类型不匹配");
                e.printStackTrace();
            }
        }
    }

    private void loadCurrentOrder() {
        // Scan button is the default; the order strip replaces it only when the server reports an
        // active order, while failures and messages keep the default.
        scanLayout.setVisibility(View.VISIBLE);
        llCurrentOrderView.setVisibility(View.GONE);
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "2");
        params.put("customerId", UserSession.getInstance().getUserId());
        MyApplication.getComponents().postCurrentOrder(getActivity(), params, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                OrderStatusInfo bean = (OrderStatusInfo) data;
                if (bean.isCurrentOrderActive()) {
                    // These checks cover replies arriving after unbind has nulled the view fields.
                    if (scanLayout != null && llCurrentOrderView != null) {
                        scanLayout.setVisibility(View.GONE);
                        llCurrentOrderView.setVisibility(View.VISIBLE);
                        tvNavigationId.setText(bean.getLeftLabel());
                        tvNavigationStatus.setText(bean.getRightLabel());
                    }
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
            }
        }, OrderStatusInfo.class);
    }

    /**
     * Forwards location events to the fragment only while get() still returns it.
     */
    private static class WeakLocationCallback extends WeakHolder<HomeChargeFragmet> implements SitePoint.LocationCallback {
        public WeakLocationCallback(HomeChargeFragmet fragment) {
            super(fragment);
        }

        @Override
        public void onLocated(BDLocation bdLocation, String suitCity) {
            HomeChargeFragmet frg = get();
            if (frg != null) {
                frg.updateLocation(bdLocation, suitCity);
            }
        }

        @Override
        public void onAddressResolved(String city, LatLng latlng) {
            HomeChargeFragmet frg = get();
            if (frg != null) {
                frg.moveToCity(city, latlng);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Order state is refreshed on every resume, so on first display it follows the request
        // already made in onViewCreated.
        loadCurrentOrder();
    }
}
