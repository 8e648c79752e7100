/*
 * Shows the rent-car home screen: a map of rental sites for the located city, with discounts
 * merged into those sites, a banner for the user's active order, and a detail window for a tapped
 * site. The hosting code hands in the map and location objects through onMapReady and
 * onSitePicked, and these must arrive before onViewCreated, which returns early when there is no
 * map. Once the location callback reports a city, onCityLocated recenters the map and starts the
 * coupon and site requests. The site response is merged with whatever coupons have already arrived
 * and drawn by the overlay manager, whose marker taps fetch site details. A broadcast or the
 * refresh button reloads the city data, and onResume reloads the order banner.
 */
package cn.midaria.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import cn.midaria.activity.NewCarRentalOrderActivity;
import cn.midaria.activity.PointListActivity;
import cn.midaria.callback.ApiCallback;
import cn.midaria.fragment.BaseFragment;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.CouponInfo;
import cn.midaria.model.SiteCouponResponse;
import cn.midaria.model.SiteList;
import cn.midaria.model.response.OrderStatusInfo;
import cn.midaria.util.AppUtils;
import cn.midaria.util.EventTracker;
import cn.midaria.util.MainHandler;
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
import java.util.Map;

/**
 * 首页租车
 */
public class HomeRentCarFragment extends BaseFragment implements Toolbar.OnMenuItemClickListener, SitePoint.SitePointListener, MapController.MapControllerListener {

    /**
     * No arguments are set here; the map and location objects arrive later through the listener
     * callbacks.
     */
    public static HomeRentCarFragment newInstance() {
        return new HomeRentCarFragment();
    }

    @BindView(R.id.content_view)
    RelativeLayout mainViw;

    @BindView(R.id.layout_floating_info_window)
    RelativeLayout viewFloatingInfoWindow;

    @BindView(R.id.ll_current_order_view)
    LinearLayout llCurrentOrderView;

    @BindView(R.id.tv_navigation_id)
    TextView tvNavigationId;
    @BindView(R.id.tv_navigation_status)
    TextView tvNavigationStatus;

    @BindView(R.id.iv_location)
    ImageView imgLocation;

    @BindView(R.id.iv_refresh)
    ImageView imgRefresh;

    @BindView(R.id.iv_hot_server)
    ImageView imgHotServer;


    /**
     * Sites currently drawn on the map; emptied at the start of each site request and refilled
     * with discount-tagged items on success.
     */
    private List<SiteList.SiteItem> pointList = new ArrayList<>();

    /**
     * City name preferred by the location callback; onCityLocated compares it to decide whether to
     * center the map on the user's position.
     */
    private String suitableCity;
    /**
     * Last device position; while it is null, site and detail requests go out without lat and lng,
     * and the list menu refuses to open.
     */
    private LatLng currentLatLng;
    private int touchSlop;

    /**
     * City and center from the most recent onCityLocated; the refresh button and the broadcast
     * reload with these, and do nothing while cityName is empty.
     */
    private String cityName;
    private LatLng cityLatLng;

    private MapController mapProvider;
    private SitePoint locationProvider;

    private WeakLocationListener locationListener = new WeakLocationListener(this);
    private RentCarOverlayManager overlayManager = new RentCarOverlayManager(this);


    /**
     * Discount flag and amount copied from the tapped site before its detail request, then handed
     * to the info window when the response arrives.
     */
    private boolean pointFlag = false;
    private String pointName = "";
    /**
     * Coupons for the current city, cleared and refilled by loadCoupons and read by
     * attachDiscounts.
     */
    List<SiteCouponResponse.CouponItem> discountList = new ArrayList<>();

    @Override
    public void onMapReady(MapController provider) {
        this.mapProvider = provider;
    }

    @Override
    public void onSitePicked(SitePoint provider) {
        // Fails at once on a null provider rather than leaving locationProvider unset.
        if (provider == null) {
            throw new NullPointerException("LocationProvider is null");
        }
        this.locationProvider = provider;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver does not outlive the fragment.
        if(cityReceiver != null) {
            getActivity().unregisterReceiver(cityReceiver);
        }
    }

    public static final String BROADCAST_ACTION = "demo.broadcast.action";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ViewConfiguration conf = ViewConfiguration.get(context);
        // Movement threshold in pixels, scaled to the screen density, that the map touch listener
        // uses to tell a drag from a tap.
        touchSlop = conf.getScaledTouchSlop();
    }

    /**
     * 收到广播后重新加载当前城市的数据
     */
    BroadcastReceiver cityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive before any city has been located are ignored.
            if(!TextUtils.isEmpty(cityName)) {
                loadCoupons(cityName, cityLatLng);
                loadNearbyCars(cityName, cityLatLng);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter(BROADCAST_ACTION);
        // Registered on the activity here and removed in onDestroy, so the receiver stays active
        // while the fragment is stopped or its view is gone.
        getActivity().registerReceiver(cityReceiver, intentFilter);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The order banner is requested before the map check, so it loads even when no map has
        // been supplied.
        loadCurrentOrder();
        // Without a map, the touch listener, marker clicks and location listener are never set up,
        // so no city is located for this view.
        if (mapProvider == null)
            return;
        overlayManager.setProvider(mapProvider);
        mapProvider.setLayerEnabled(true);
        // Clears the selected marker and its detail windows once a finger moves more than
        // touchSlop from where it went down. With a slop of 24 px, a move 30 px right of the press
        // clears the selection, while a move of 10 px does not.
        mapProvider.setMapTouchListener(new BaiduMap.OnMapTouchListener() {
            float downX = 0;
            float downY = 0;

            @Override
            public void onTouch(MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        downX = motionEvent.getX();
                        downY = motionEvent.getY();
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        float moveX = motionEvent.getX();
                        float moveY = motionEvent.getY();
                        if (Math.abs(moveX - downX) > touchSlop || Math.abs(moveY - downY) > touchSlop) {
                            overlayManager.clear();
                        }
                        break;
                    }
                }
            }
        });

        // If the provider already knows a city, that city is handled at once instead of waiting
        // for the next callback.
        if (locationProvider != null) {
            locationProvider.setListener(locationListener);
            String city = locationProvider.getName();
            if (!StringUtils.isEmpty(city)) {
                onCityLocated(city, locationProvider.getEntrance());
            }
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_rent_car;
    }

    @OnClick({
            R.id.iv_location,
            R.id.iv_refresh,
            R.id.ll_current_order_view,
            R.id.iv_hot_server,
    })
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_location: {
                if (locationProvider != null) {
                    locationProvider.refresh();
                }
                break;
            }
            case R.id.iv_refresh: {
                // Frequent clicks are dropped, and nothing reloads until a city has been located.
                if (!AppUtils.isFrequentClick() && !TextUtils.isEmpty(cityName)) {
                    loadCoupons(cityName, cityLatLng);
                    loadNearbyCars(cityName, cityLatLng);
                }
                break;
            }
            case R.id.iv_hot_server: {
                EventTracker.onEvent(getContext(), "evt_service_customer");
                Intent intent = new Intent(getContext(), CustomerServiceActivity.class);
                startActivity(intent);
                break;
            }

            case R.id.ll_current_order_view: {
                Intent intent = new Intent(getActivity(), NewCarRentalOrderActivity.class);
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Drops the selection and info windows, so they are not left open when the screen returns.
        overlayManager.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mapProvider != null) {
            // Clears markers and detaches this fragment's touch and marker listeners, so the map
            // controller no longer calls back into the destroyed view.
            this.mapProvider.clearMap();
            this.mapProvider.setMapTouchListener((BaiduMap.OnMapTouchListener) null);
            this.mapProvider.removeMarkerClickListener(overlayManager);
        }
        if (locationProvider != null) {
            locationProvider.setCallback(locationListener);
        }
    }

    /**
     * 定位地点更新回调
     */
    private void updateLocation(BDLocation location, String suitableCity) {
        if (location != null) {
            // An empty suitableCity from the provider falls back to the city reported in the
            // location itself; a null location leaves both fields unchanged.
            this.suitableCity = StringUtils.isEmpty(suitableCity) ? location.getCity() : suitableCity;
            currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        }
    }

    /**
     * 定位成功回调
     */
    private void onCityLocated(String city, LatLng latLngOfCity) {
        if (latLngOfCity != null && mapProvider != null) {
            // When the resolved city equals the suitable city and a device position is known, the
            // map centers on the device rather than on the city point, and that position also
            // becomes cityLatLng.
            if (suitableCity != null && suitableCity.equals(city) && currentLatLng != null) {
                latLngOfCity = currentLatLng;
            }
            mapProvider.setStatus(MapStatusUpdateFactory.newLatLng(latLngOfCity));
        }

        // Stored even without a map, so later refreshes use the same city and center.
        cityName = city;
        cityLatLng = latLngOfCity;

        // Both requests start together; sites pick up only the coupons that have already arrived
        // when the site response is handled.
        loadCoupons(city, latLngOfCity);
        loadNearbyCars(city, latLngOfCity);
    }


    private void loadNearbyCars(String cityName, LatLng latLng) {

        if (mapProvider != null) {
            // Old markers and points are dropped before the request, so a failed load leaves an
            // empty map rather than stale sites.
            mapProvider.clearMap();
        }

        pointList.clear();

        final HashMap<String, String> params = new HashMap<>();
        params.put("customerId", UserSession.getInstance().getUserId());
        params.put("city", cityName);
        // The server receives the user's position, not the latLng argument, and only when that
        // position is known.
        if (currentLatLng != null) {
            params.put("lng", currentLatLng.longitude + "");
            params.put("lat", currentLatLng.latitude + "");
        }
        showLoading2();
        MyApplication.getComponents().postSiteList(getActivity(), params, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                dismissLoading();
                // Kept in shared state so the list menu can pass the full site list to
                // PointListActivity.
                SharedMapState.site = (SiteList) data;
                List<SiteList.SiteItem> requestList = ((SiteList) data).getList();
                // Discounts are applied in place to the response items before they are drawn.
                pointList.addAll(attachDiscounts(requestList));
                overlayManager.updateOverlays(pointList);
                // Zooms to level 14 after 800 ms; the zoom is skipped if the fragment has been
                // detached or is being removed in the meantime.
                MainHandler.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isDetached() && !isRemoving()) {
                            if (mapProvider != null) {
                                mapProvider.setStatus(MapStatusUpdateFactory.zoomTo(14));
                            }
                        }
                    }
                }, 800);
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
        }, SiteList.class);
    }


    private void loadSiteInfo(final Marker marker) {
        showLoading2();
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        // The marker's extra info must carry a SiteItem under the key data, or this cast fails.
        SiteList.SiteItem point = (SiteList.SiteItem) marker.getExtraInfo().getSerializable("data");
        params.put("miteSiteId", String.valueOf(point.getId()));

        pointFlag = point.getIsShowRedPackeage();
        pointName = point.getCouponFee();

        if (currentLatLng != null) {
            params.put("lat", currentLatLng.latitude + "");
            params.put("lng", currentLatLng.longitude + "");
        }

        MyApplication.getComponents().getSiteDetail(getContext(), params, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                dismissLoading();
                CouponInfo infoWindowBean = (CouponInfo) data;
                // Hides any map info window before the floating window is bound, so only one
                // detail view shows.
                mapProvider.hideInfoWindow();
                Animation mIn_PopupwindAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.in_popupwindow);
                viewFloatingInfoWindow.setAnimation(mIn_PopupwindAnimation);
                MarkerFactory.bindSiteInfoWindow(pointFlag, pointName, getContext(), infoWindowBean, marker, viewFloatingInfoWindow,currentLatLng,ListenerHolder.getListener());
            }


            @Override
            public void onFailure(String errorEvent, String message) {
                dismissLoading();
                showNetworkError(getActivity());
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                dismissLoading();
                // Message responses from the server are shown as a toast instead of the detail
                // window.
                ToastUtils.showToast(getActivity(), data.getMsg().getText());
            }
        }, CouponInfo.class);
    }



    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {
            case R.id.action_list: {
                Intent intent = new Intent(getContext(), PointListActivity.class);
                // Opens the list only when both the site list and the user position are loaded;
                // otherwise a toast asks the user to try again later.
                if (SharedMapState.site != null && currentLatLng != null) {
                    intent.putExtra("pointBean", SharedMapState.site);
                    // The mode is set on a static field of the activity before the activity
                    // starts.
                    PointListActivity.mode = 1;
                    intent.putExtra("LATLNG", currentLatLng);
                    startActivity(intent);
                } else {
                    ToastUtils.showToast(getContext(), "数据还未加载完成，请稍后再试");
                }
                break;
            }
            default: {
                // Returns false for other items so that other handlers can process them.
                ret = false;
            }
        }

        return ret;
    }

    /**
     * Draws sites as markers and tracks one selected marker with its original icon, so a new tap
     * or a clear puts the old icon back. It holds the fragment weakly, so keeping this manager
     * does not keep the fragment alive.
     */
    private static class RentCarOverlayManager extends AbstractOverlayManager<SiteList.SiteItem>
            implements BaiduMap.OnMarkerClickListener {

        WeakReference<HomeRentCarFragment> fragmentRef;
        private BitmapDescriptor selectedIcon;
        private Marker selectedMarker;

        RentCarOverlayManager(HomeRentCarFragment ctx) {
            fragmentRef = new WeakReference<>(ctx);
        }

        @Override
        public void setProvider(MapController provider) {
            super.setProvider(provider);
            // Registers as the marker click listener whenever a provider is set; onDestroyView
            // removes it again.
            if (this.provider != null) {
                this.provider.setMarkerClickListener(this);
            }
        }

        @Override
        public List<OverlayOptions> buildOptions(List<SiteList.SiteItem> data) {
            return MarkerFactory.buildSiteOverlays(fragmentRef.get().getContext(), data);
        }

        @Override
        public boolean onMarkerClick(Marker marker) {
            // Restores the previous marker's icon and then remembers the new marker with the icon
            // it has now, before centering on it and loading its details.
            if (this.provider != null) {
                provider.hideInfoWindow();
                MarkerFactory.setMarkerIcon(selectedMarker, selectedIcon);

                selectedMarker = marker;
                selectedIcon = marker.getIcon();

                MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(marker.getPosition());
                provider.setStatus(update);
                fragmentRef.get().loadSiteInfo(marker);
            }
            // Returning true consumes the tap, so the map does not also handle it.
            return true;
        }

        @Override
        public void clear() {
            // Resets the selected icon, then closes both the map info window and the bottom
            // window.
            MarkerFactory.setMarkerIcon(selectedMarker, selectedIcon);
            if (this.provider != null) {
                provider.hideInfoWindow();
            }
            fragmentRef.get().removeBottomInfoWindow();
        }
    }

    private void removeBottomInfoWindow() {
        BottomInfoWindow.getInstance(getContext()).removeFromParent();
    }


    /**
     * Forwards location results to the fragment through a weak reference, so results that arrive
     * after the fragment is collected are ignored.
     */
    private static class WeakLocationListener extends WeakHolder<HomeRentCarFragment>
            implements SitePoint.LocationCallback {

        public WeakLocationListener(HomeRentCarFragment homeRentCarFragment) {
            super(homeRentCarFragment);
        }

        @Override
        public void onLocated(BDLocation bdLocation, String suitCity) {
            HomeRentCarFragment frg = get();
            if (frg != null) {
                frg.updateLocation(bdLocation, suitCity);
            }
        }

        @Override
        public void onAddressResolved(String city, LatLng latlng) {
            HomeRentCarFragment frg = get();
            if (frg != null) {
                frg.onCityLocated(city, latlng);
            }
        }
    }


    private void loadCurrentOrder() {
        // Hidden first so that no stale banner shows while the request runs or once the order is
        // no longer active; a failed request leaves it hidden.
        llCurrentOrderView.setVisibility(View.GONE);
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "1");
        params.put("customerId", UserSession.getInstance().getUserId());
        MyApplication.getComponents().postCurrentOrder(getActivity(), params, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                OrderStatusInfo bean = (OrderStatusInfo) data;
                // The null check covers a response that arrives after the views have been unbound.
                if (bean.isCurrentOrderActive() && llCurrentOrderView != null) {
                    llCurrentOrderView.setVisibility(View.VISIBLE);
                    tvNavigationId.setText(bean.getLeftLabel());
                    tvNavigationStatus.setText(bean.getRightLabel());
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

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the banner each time the fragment returns to the foreground, in addition to
        // the call in onViewCreated.
        loadCurrentOrder();
    }

    private void loadCoupons(String cityStr, LatLng latLngOfCity) {
        // Cleared before the request, so sites drawn before this response arrives carry no
        // discounts.
        discountList.clear();
        HashMap<String, String> parms = new HashMap<>();
        parms.put("city", cityStr);
        MyApplication.getComponents().postCoupons(getActivity(), parms, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                SiteCouponResponse bean = (SiteCouponResponse) data;
                // A null or empty coupon list leaves discountList empty.
                if (bean.getData() != null && bean.getData().size() > 0) {
                    discountList.addAll(bean.getData());
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }

            @Override
            public void showResponseMessage(BaseResponse data) {

            }
        }, SiteCouponResponse.class);
    }

    /**
     * 给位置表附加优惠
     */
    private List<SiteList.SiteItem> attachDiscounts(List<SiteList.SiteItem> list) {
        // Marks each site whose id matches a coupon's site id and whose usable count is at least
        // that coupon's minCars. For example, a site with 3 usable cars gets the fee of a coupon
        // needing 2, but not of one needing 4. If several coupons match one site, the last match
        // in discountList sets the fee.
        if (discountList != null && discountList.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                SiteList.SiteItem bean = list.get(i);
                for (int j = 0; j < discountList.size(); j++) {
                    if (bean.getId() == discountList.get(j).getGetSiteId()) {
                        if (discountList.get(j).getMinCars() <= bean.getUseable()) {
                            bean.setIsShowRedPackeage(true);
                            bean.setCouponFee(discountList.get(j).getCouponFee());
                        }
                    }
                }
            }
        }
        // Returns the same list it was given, changed in place.
        return list;
    }

}
