/*
 * Shows park sites as markers on a Baidu map and opens a detail info window for the tapped marker.
 * The host hands in the map controller and site provider through onMapReady and onSitePicked;
 * onViewCreated dereferences mapProvider, so onMapReady must run first. Location results arrive
 * through WeakLocationCallback. updateLocation stores the user's city and coordinates, and
 * onCityResolved centres the map and calls loadParks. That method fetches the site list into
 * parkList and passes it to overlayManager to draw markers. A marker tap recentres the map and
 * calls loadMarkerInfo; a drag past the touch slop, or onPause, hides the window again through
 * overlayManager.clear.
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

import butterknife.BindView;

import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.UserSession;
import cn.midaria.WeakHolder;
import cn.midaria.activity.PointListActivity;
import cn.midaria.callback.ApiCallback;
import cn.midaria.fragment.BaseFragment;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.CouponInfo;
import cn.midaria.model.SiteList2;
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

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.InfoWindow;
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

public class HomeParkFragmet extends BaseFragment
        implements Toolbar.OnMenuItemClickListener,
        SitePoint.SitePointListener, MapController.MapControllerListener {

    public static HomeParkFragmet newInstance() {
        return new HomeParkFragmet();
    }

    @BindView(R.id.content_view)
    ViewGroup mContentView;

    private MapController mapProvider;
    private SitePoint locationProvider;

    /**
     * Only stores the controller; the marker listener and overlay wiring happen later in
     * onViewCreated.
     */
    @Override
    public void onMapReady(MapController provider) {
        this.mapProvider = provider;
    }

    @Override
    public void onSitePicked(SitePoint provider) {
        if (provider == null) {
            throw new NullPointerException("LocationProvider is null");
        }
        this.locationProvider = provider;
    }

    /**
     * Device-scaled distance in pixels a finger must move before the touch counts as a drag; read
     * once the fragment has a Context.
     */
    private int touchSlop;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setProvider on ParkOverlayManager also registers it as the map's marker click listener,
        // which onDestroyView removes again.
        overlayManager.setProvider(mapProvider);
        mapProvider.setLayerEnabled(true);
        mapProvider.setMapTouchListener(new BaiduMap.OnMapTouchListener() {
            float lastX = 0f, lastY = 0f;
            @Override
            public void onTouch(MotionEvent motionEvent) {

                switch (motionEvent.getAction()) {

                    case MotionEvent.ACTION_DOWN: {
                        lastX = motionEvent.getX();
                        lastY = motionEvent.getY();
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        float moveX = motionEvent.getX();
                        float moveY = motionEvent.getY();
                        // Distance is measured from the ACTION_DOWN point, since lastX/lastY are
                        // not updated on move. With a slop of 8 px, a down at (100,100) and a move
                        // to (105,110) gives dy = 10 > 8, so the info window is hidden and the
                        // selected marker icon restored.
                        if ((Math.abs(moveX - lastX) > touchSlop) || (Math.abs(moveY - lastY) > touchSlop)) {
                            overlayManager.clear();
                        }
                    }
                }

            }
        });

        // If the provider already has a city name, the map is populated right away instead of
        // waiting for the next location callback.
        if (locationProvider != null) {
            locationProvider.setListener(locationCallback);
            String city = locationProvider.getName();
            if (!StringUtils.isEmpty(city)) {
                onCityResolved(city, locationProvider.getPosition());
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        overlayManager.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mapProvider != null) {
            mapProvider.clearMap();
        }
        mapProvider.setMapTouchListener(null);
        mapProvider.removeMarkerClickListener(overlayManager);
        if (locationProvider != null) {
            locationProvider.setCallback(locationCallback);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_park;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean consumed = false;

        switch (item.getItemId()) {

            case R.id.action_list: {

                Intent intent = new Intent(getContext(), PointListActivity.class);
                if (parkListBean != null && currentLatLng != null) {
                    intent.putExtra("pointBean", parkListBean);
                    // Static field on PointListActivity, set before the activity starts so it is
                    // in place when that screen reads it.
                    PointListActivity.mode = 3;
                    intent.putExtra("LATLNG", currentLatLng);

                    startActivity(intent);
                } else {
                    ToastUtils.show(getContext(), "数据还未加载完成，请稍后再试");
                }
                consumed = true;
                break;
            }
        }
        return consumed;
    }

    /**
     * Mirrors the markers currently on the map; a marker's "pos" extra is used as an index into
     * this list.
     */
    private List<SiteList2.SiteItem> parkList = new ArrayList<>();
    private WeakLocationCallback locationCallback = new WeakLocationCallback(this);

    /**
     * Holds the fragment weakly so a location provider that outlives the view does not keep it
     * alive; each callback is dropped if the fragment is gone.
     */
    private static class WeakLocationCallback extends WeakHolder<HomeParkFragmet>
            implements SitePoint.LocationCallback {

        public WeakLocationCallback(HomeParkFragmet mHomeParkFragmet) {
            super(mHomeParkFragmet);
        }

        @Override
        public void onLocated(BDLocation bdLocation, String suitCity) {
            HomeParkFragmet frg = get();
            if (frg != null) {
                frg.updateLocation(bdLocation, suitCity);
            }
        }

        @Override
        public void onAddressResolved(String city, LatLng latlng) {
            final HomeParkFragmet frg = (HomeParkFragmet) get();
            if (frg != null) {
                frg.onCityResolved(city, latlng);
            }
        }
    }

    private String currentCity;
    private LatLng currentLatLng;

    private void updateLocation(BDLocation location, String suitCity) {
        if (location != null) {
            // A non-empty suitCity takes precedence over the city reported by the location fix. A
            // null location leaves the previous city and coordinates unchanged.
            currentCity = StringUtils.isEmpty(suitCity) ? location.getCity() : suitCity;
            currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        }
    }

    private void onCityResolved(String city, LatLng latLngOfCity) {
        if (latLngOfCity != null && mapProvider != null) {
            // When the resolved city is the one the user is in and a fix exists, the map centres
            // on the user's position rather than the city's point.
            if (currentCity != null && currentCity.equals(city)) {
                if (currentLatLng != null) {
                    latLngOfCity = currentLatLng;
                }
            }
            mapProvider.setStatus(MapStatusUpdateFactory.newLatLng(latLngOfCity));
        }
        // Runs even when latLngOfCity or mapProvider is null, so the list is still requested
        // without moving the map.
        loadParks(city, latLngOfCity);
    }

    private void loadMarkerInfo(final Marker marker) {
        Map<String, String> params = new HashMap<>();

        // The position stored in the marker's extra bundle picks the site from parkList; type "3"
        // is sent as a fixed request value.
        int pos = marker.getExtraInfo().getInt("pos");
        params.put("type", "3");
        params.put("miteSiteId", parkList.get(pos).getSiteId());
        if (currentLatLng != null) {
            params.put("lng", currentLatLng.longitude + "");
            params.put("lat", currentLatLng.latitude + "");
        }
        showLoading2();
        MyApplication.getComponents().getSiteDetail(getContext(), params, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                dismissLoading();
                CouponInfo infoWindowBean = (CouponInfo) data;
                mapProvider.hideInfoWindow();
                // The info window is anchored to the tapped marker and built with mContentView and
                // the user's coordinates; a null result means nothing is shown.
                InfoWindow infoWindow = MarkerFactory.createParkInfoWindow(getContext(),
                        infoWindowBean, marker, mContentView, currentLatLng, ListenerHolder.getListener());
                if (infoWindow != null) {
                    mapProvider.showInfoWindow(infoWindow);
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                dismissLoading();
                showNetworkError(getActivity());
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                dismissLoading();
                ToastUtils.show(getContext(), data.getMsg().getText());
            }
        }, CouponInfo.class);
    }

    private SiteList2 parkListBean;

    /**
     * Clears both the map and parkList before requesting, so a failed request leaves an empty map
     * rather than stale markers.
     */
    public void loadParks(String cityName, LatLng latLng) {

        if (mapProvider != null) {
            mapProvider.clearMap();
        }
        parkList.clear();

        Map<String, String> params = new HashMap<>();
        params.put("customerId", UserSession.getInstance().getUserId());
        params.put("city", cityName);
        // The coordinates sent come from SharedMapState.position, not from the latLng argument;
        // they are omitted when that position is null.
        if (SharedMapState.position != null) {
            params.put("lng", SharedMapState.position.longitude + "");
            params.put("lat", SharedMapState.position.latitude + "");
        }
        showLoading2();
        MyApplication.getComponents().getParkList(getActivity(), params, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                dismissLoading();
                SiteList2 parkListBean = (SiteList2) data;
                HomeParkFragmet.this.parkListBean = parkListBean;
                parkList.addAll(parkListBean.getList());

                overlayManager.updateOverlays(parkList);

                // Zooms to level 14 after 800 ms. The check skips the zoom if the fragment has
                // been detached or is being removed by then.
                MainHandler.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isDetached() && !isRemoving()) {
                            if (mapProvider != null) {
                                mapProvider.setStatus(MapStatusUpdateFactory.zoomTo(14.0f));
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
                ToastUtils.show(getActivity(), data.getMsg().getText());
            }
        }, SiteList2.class);

    }

    private ParkOverlayManager overlayManager = new ParkOverlayManager(this);
    /**
     * Draws parks as map markers and tracks which one is selected. It refers to the fragment only
     * through a weak reference.
     */
    private static class ParkOverlayManager extends AbstractOverlayManager<SiteList2.SiteItem>
            implements BaiduMap.OnMarkerClickListener {

        WeakReference<HomeParkFragmet> hostRef;

        ParkOverlayManager(HomeParkFragmet ctx) {
            this.hostRef = new WeakReference<>(ctx);
        }

        @Override
        public void setProvider(MapController provider) {
            super.setProvider(provider);
            this.provider.setMarkerClickListener(this);
        }

        @Override
        public List<OverlayOptions> buildOptions(List<SiteList2.SiteItem> data) {
            return MarkerFactory.buildParkOverlays(hostRef.get().getContext(), data);
        }

        /**
         * The previously selected marker and its original icon, kept so the icon can be put back
         * when another marker is tapped or the selection is cleared.
         */
        private Marker lastMarker;
        private BitmapDescriptor lastIcon;
        @Override
        public void clear() {
            MarkerFactory.setMarkerIcon(lastMarker, lastIcon);
            if (provider != null) {
                provider.hideInfoWindow();
            }
        }

        @Override
        public boolean onMarkerClick(Marker marker) {
            if (provider != null) {
                provider.hideInfoWindow();
                MarkerHelper.setMarkerIcon(lastMarker, lastIcon);
                lastMarker = marker;
                // The icon is saved before any change so clear or the next tap can restore it.
                lastIcon = marker.getIcon();
                MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(marker.getPosition());
                provider.setStatus(update);

                hostRef.get().loadMarkerInfo(marker);
            }
            // Returning true marks the click as consumed by this listener.
            return true;
        }
    }

}
