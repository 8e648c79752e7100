/*
 * Static helpers for a Baidu map screen that place lease, charge and parking markers, swap a
 * tapped marker to its selected icon, and show that site's details. Details appear either in a map
 * InfoWindow or in a bottom panel added to the activity. Markers carry their list index under
 * "pos" in extraInfo, which the charge and parking selectors read back to bind details. Detail
 * views are built in a Runnable posted to MainHandler after 100 or 300 ms. Their buttons open
 * appointment list activities or call startNavigation, whose static navigating flag blocks repeat
 * launches.
 */
package cn.midaria.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.midaria.R;
import cn.midaria.BitmapCache;
import cn.midaria.activity.Appoint4CarListActivity;
import cn.midaria.activity.Appoint4ChargeListActivity;
import cn.midaria.activity.Appoint4ParkListActivity;
import cn.midaria.activity.BaseActivity;
import cn.midaria.activity.HavingCarInformActivity;
import cn.midaria.model.CouponInfo;
import cn.midaria.model.SiteList;
import cn.midaria.util.navigtor.NaviLauncher;
import cn.midaria.widget.BottomInfoWindow;
import cn.midaria.widget.MapInfoWindow;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.List;
import java.util.Map;

public class MarkerHelper {

    // Set while a navigation launch is in progress, so repeated taps are ignored
    public static boolean navigating = false;

    /**
     * Adds one marker per site, choosing among four icons by all-day opening and whether the car
     * count is positive. A site whose icon lookup returns null gets no marker, but "pos" is always
     * the list index, so the stored positions still match the list.
     */
    @Deprecated
    public static void addLeasePointMarkers(Context ctx, List<SiteList.SiteItem> leasePoints, BaiduMap mBaiduMap) {
        int count = leasePoints.size();
        for (int i = 0; i < count; ++i) {
            SiteList.SiteItem point = leasePoints.get(i);
            BitmapDescriptor bmpDes;
            boolean useable = point.getCarCount() > 0;
            if (point.isAllDay()) {
                if (useable) {
                    bmpDes = BitmapCache.getBitmapFromAttr(ctx, R.attr.ic_pin_lease_24h_default);
                } else {
                    bmpDes = BitmapCache.getBitmapFromAttr(ctx, R.attr.ic_pin_lease_24h_disabled);
                }
            } else {
                if (useable) {
                    bmpDes = BitmapCache.getBitmapFromAttr(ctx, R.attr.ic_pin_lease_default);
                } else {
                    bmpDes = BitmapCache.getBitmapFromAttr(ctx, R.attr.ic_pin_lease_disabled);
                }
            }
            if (bmpDes != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("pos", i);
                OverlayOptions option = new MarkerOptions()
                        .icon(bmpDes)
                        .position(new LatLng(point.getLat(), point.getLng()))
                        .extraInfo(bundle);
                mBaiduMap.addOverlay(option);
            }
        }
    }

    public static void addEmptyMarkers(Context ctx, List<Map<String, Object>> chargeData, BaiduMap mBaiduMap) {
    }

    /**
     * Works like the lease version for charge stations. freeCounts may be any value whose toString
     * parses as a double: 2 or "2.0" counts as usable and "0" as disabled. lat and lng are cast
     * rather than parsed, so they must already be Double objects.
     */
    @Deprecated
    public static void addChargeMarkers(Context ctx, List<Map<String, Object>> chargeData, BaiduMap mBaiduMap) {
        for (int i = 0; i < chargeData.size(); i++) {
            boolean useable = Double.parseDouble(chargeData.get(i).get("freeCounts").toString()) > 0;
            BitmapDescriptor bmpDes;
            if (useable) {
                bmpDes = BitmapCache.getBitmapFromAttr(ctx, R.attr.ic_pin_charge_default);
            } else {
                bmpDes = BitmapCache.getBitmapFromAttr(ctx, R.attr.ic_pin_charge_disabled);
            }
            if (bmpDes != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("pos", i);
                MarkerOptions options = new MarkerOptions()
                        .position(new LatLng((Double) chargeData.get(i).get("lat"), (Double) chargeData.get(i).get("lng")))
                        .icon(bmpDes)
                        .extraInfo(bundle);
                mBaiduMap.addOverlay(options);
            }
        }
    }

    /**
     * Parking markers use the "num" entry, which is cast to int and so must hold an Integer. lat
     * and lng are cast to Double as in the charge version.
     */
    @Deprecated
    public static void addParkingMarkers(Context ctx, List<Map<String, Object>> parkData, BaiduMap mBaiduMap) {
        for (int i = 0; i < parkData.size(); i++) {
            boolean useable = (int) parkData.get(i).get("num") > 0;
            BitmapDescriptor bmpDes;
            if (useable) {
                bmpDes = BitmapCache.getBitmapFromAttr(ctx, R.attr.ic_pin_parking_default);
            } else {
                bmpDes = BitmapCache.getBitmapFromAttr(ctx, R.attr.ic_pin_parking_disabled);
            }
            if (bmpDes != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("pos", i);
                MarkerOptions option = new MarkerOptions()
                        .position(new LatLng((Double) parkData.get(i).get("lat"), (Double) parkData.get(i).get("lng")))
                        .icon(bmpDes)
                        .extraInfo(bundle);
                mBaiduMap.addOverlay(option);
            }
        }
    }

    /**
     * Shows a lease site's details in a map InfoWindow at the given marker without changing the
     * marker's icon; all the work is done in the delayed helper.
     */
    public static void showLeaseInfoWindow(final Context context, final CouponInfo infoWindowBean, final Marker marker, final BaiduMap mBaiduMap, final View mapView, final LatLng myCurrentLocation, final NavigationCallback lis) {
        showLeaseInfoWindowLater(context, marker, infoWindowBean, mBaiduMap, mapView, myCurrentLocation, lis);
    }


    private static void showLeaseInfoWindowLater(final Context context, final Marker marker, final CouponInfo infoWindowBean, final BaiduMap mBaiduMap, final View mapView, final LatLng myCurrentLocation, final NavigationCallback lis) {
        // The old window is hidden at once and the new one is built 100 ms later on the main
        // handler. If mapView is null by then, nothing is shown.
        mBaiduMap.hideInfoWindow();
        MainHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mapView != null) {
                    final MapInfoWindow bdInfoWindowView = new MapInfoWindow(context);
                    LinearLayout layout = new LinearLayout(context);
                    final View view = bdInfoWindowView.getContentView();
                    // bindRentCarInfo fills the view and returns the site location that the
                    // navigation button later routes to.
                    final LatLng currentLeasePointLocation = bdInfoWindowView.bindRentCarInfo(infoWindowBean, myCurrentLocation);
                    view.measure(mapView.getWidth(), mapView.getHeight());
                    // The card is 85% of the map width, so a 1080 px map gives a 918 px card. It
                    // is wrapped in a plain LinearLayout that becomes the InfoWindow view.
                    layout.addView(view, new LinearLayout.LayoutParams((int) (mapView.getWidth() * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT));
                    final LatLng ll = marker.getPosition();
                    // In this variant the appointment button is removed with GONE and the
                    // navigation button's right margin is zeroed. The notice button only becomes
                    // INVISIBLE and keeps its space.
                    bdInfoWindowView.getAppointButton().setVisibility(View.GONE);
                    View naviView = bdInfoWindowView.getNavButton();
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) naviView.getLayoutParams();
                    layoutParams.rightMargin = 0;
                    naviView.setLayoutParams(layoutParams);
                    naviView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MarkerHelper.startNavigation(context, myCurrentLocation, currentLeasePointLocation, lis);

                        }
                    });
                    bdInfoWindowView.getNoticeButton().setVisibility(View.INVISIBLE);
                    // The window is anchored at the marker's position with a y offset of -94, the
                    // same offset the charge and parking windows use.
                    InfoWindow mInfoWindow = new InfoWindow(layout, ll, -94);
                    mBaiduMap.showInfoWindow(mInfoWindow);
                    // setAlpha exists only from API 11. The window is added to the map fully
                    // opaque.
                    if (Build.VERSION.SDK_INT >= 11) {
                        layout.setAlpha(1.0f);
                    }
                }
            }
        }, 100L);
    }


    /**
     * Swaps the tapped lease marker to its selected icon and then shows the bottom action panel
     * rather than a map window. The icon is chosen by all-day opening and by whether the car count
     * string, after valueOrDefault, parses to a positive number. A non-numeric count makes
     * parseInt throw NumberFormatException.
     */
    @Deprecated
    public static void selectLeaseMarker(final Context context, final CouponInfo infoWindowBean, Marker marker, final BaiduMap mBaiduMap, final View mapView, final LatLng myCurrentLocation, final NavigationCallback lis) {
        BitmapDescriptor bmpDes;
        boolean useable = Integer.parseInt(StringUtils.valueOrDefault(infoWindowBean.getSite().getCarCount(), "0")) > 0;
        if (infoWindowBean.getSite().isAllDay()) {
            if (useable) {
                bmpDes = BitmapCache.getBitmapFromAttr(context, R.attr.ic_pin_lease_24h_selected);
            } else {
                bmpDes = BitmapCache.getBitmapFromAttr(context, R.attr.ic_pin_lease_24h_disabled_selected);
            }
        } else {
            if (useable) {
                bmpDes = BitmapCache.getBitmapFromAttr(context, R.attr.ic_pin_lease_selected);
            } else {
                bmpDes = BitmapCache.getBitmapFromAttr(context, R.attr.ic_pin_lease_disabled_selected);
            }
        }
        if (bmpDes != null) {
            marker.setIcon(bmpDes);
        }
        showLeaseActions(context, marker, infoWindowBean, mBaiduMap, mapView, myCurrentLocation, lis);
    }

    /**
     * Places the shared BottomInfoWindow panel at the bottom of the activity's content view. The
     * context must be a BaseActivity whose content view is a RelativeLayout, or the casts throw
     * ClassCastException.
     */
    @Deprecated
    private static void showLeaseActions(final Context context, final Marker marker, final CouponInfo infoWindowBean, final BaiduMap mBaiduMap, final View mapView, final LatLng myCurrentLocation, final NavigationCallback lis) {
        mBaiduMap.hideInfoWindow();
        MainHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mapView != null) {
                    RelativeLayout layout = (RelativeLayout) ((BaseActivity) context).getContentView();
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    View view = BottomInfoWindow.getInstance(context).getContentView();
                    // The panel view comes from a singleton and may still be attached from an
                    // earlier selection. Android allows a view only one parent, so it is detached
                    // first; otherwise addView would throw IllegalStateException.
                    ViewParent parent = view.getParent();
                    if (parent != null) {
                        ((ViewGroup) parent).removeView(view);
                    }
                    layout.addView(view, params);
                    // Binding returns the site location that the navigation handler below routes
                    // to.
                    final LatLng currentLeasePointLocation = BottomInfoWindow.getInstance(context).bindRentCarInfo(infoWindowBean, myCurrentLocation);
                    // Each button logs its event with EventTracker before acting. The listeners
                    // are set again on every selection, replacing the ones bound to the previous
                    // site.
                    BottomInfoWindow.getInstance(context).getAppointLayout().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventTracker.onEvent(context, "evt_rent_appointment");
                            openAppointCarList(context, infoWindowBean, myCurrentLocation);
                        }
                    });
                    BottomInfoWindow.getInstance(context).getNavLayout().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventTracker.onEvent(context, "evt_navigate_route");
                            MarkerHelper.startNavigation(context, myCurrentLocation, currentLeasePointLocation, lis);
                        }
                    });
                    BottomInfoWindow.getInstance(context).getNoticeLayout().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventTracker.onEvent(context, "evt_service_appointwithoutcar");
                            Intent it = new Intent(context, HavingCarInformActivity.class);
                            // HavingCarInformActivity receives the selected site's merchant id and
                            // site id.
                            it.putExtra("merchantId", infoWindowBean.getSite().getMerchantId());
                            it.putExtra("siteId", infoWindowBean.getSite().getId());
                            context.startActivity(it);
                        }
                    });
                }
            }
        }, 100L);
    }

    /**
     * Swaps a charge marker to the selected or disabled-selected icon, depending on whether the
     * charge count is positive. After 300 ms it builds an InfoWindow whose appointment and
     * navigation buttons both stay active.
     */
    public static void selectChargeMarker(final Context context, final CouponInfo infoWindowBean, final Marker marker, final BaiduMap mBaiduMap, final View mapView, final LatLng myCurrentLocation, final NavigationCallback lis) {
        BitmapDescriptor bmpDes;
        boolean useable = Integer.parseInt(StringUtils.valueOrDefault(infoWindowBean.getSite().getChargeCount(), "0")) > 0;
        if (useable) {
            bmpDes = BitmapCache.getBitmapFromAttr(context, R.attr.ic_pin_charge_selected);
        } else {
            bmpDes = BitmapCache.getBitmapFromAttr(context, R.attr.ic_pin_charge_disabled_selected);
        }
        if (bmpDes != null) {
            marker.setIcon(bmpDes);
        }
        // Read before posting. The marker should carry the "pos" Bundle set by the add methods;
        // Bundle.getInt returns 0 when the key is absent.
        final int pos = marker.getExtraInfo().getInt("pos");
        MainHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mapView != null) {
                    final MapInfoWindow bdInfoWindowView = new MapInfoWindow(context);
                    LinearLayout layout = new LinearLayout(context);
                    final View view = bdInfoWindowView.getContentView();
                    // bindChargeInfo also receives the index and the marker, and it returns the
                    // station location passed to startNavigation.
                    final LatLng currentChargeLocation = bdInfoWindowView.bindChargeInfo(infoWindowBean, pos, marker, myCurrentLocation);
                    view.measure(mapView.getWidth(), mapView.getHeight());
                    layout.addView(view, new LinearLayout.LayoutParams((int) (mapView.getWidth() * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT));
                    view.measure(mapView.getWidth(), mapView.getHeight());
                    final LatLng ll = marker.getPosition();
                    InfoWindow mInfoWindow = new InfoWindow(layout, ll, -94);
                    mBaiduMap.showInfoWindow(mInfoWindow);
                    // The appointment button opens the charge list for this site; the navigation
                    // button routes from the current location to the bound station.
                    bdInfoWindowView.getAppointButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openAppointChargeList(context, infoWindowBean, myCurrentLocation);
                        }
                    });
                    bdInfoWindowView.getNavButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MarkerHelper.startNavigation(context, myCurrentLocation, currentChargeLocation, lis);

                        }
                    });
                }
            }
        }, 300L);
    }

    /**
     * Works like selectChargeMarker for parking, with the same delay, width and offset. The icon
     * is chosen from the park count and the details are bound by bindParkingInfo.
     */
    public static void selectParkingMarker(final Context context, final CouponInfo infoWindowBean, final Marker marker, final BaiduMap mBaiduMap, final View mapView, final LatLng myCurrentLocation, final NavigationCallback lis) {
        BitmapDescriptor bmpDes;
        boolean useable = Integer.parseInt(StringUtils.valueOrDefault(infoWindowBean.getSite().getParkCount(), "0")) > 0;
        if (useable) {
            bmpDes = BitmapCache.getBitmapFromAttr(context, R.attr.ic_pin_parking_selected);
        } else {
            bmpDes = BitmapCache.getBitmapFromAttr(context, R.attr.ic_pin_parking_disabled_selected);
        }
        if (bmpDes != null) {
            marker.setIcon(bmpDes);
        }
        final int pos = marker.getExtraInfo().getInt("pos");
        MainHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mapView != null) {
                    final MapInfoWindow bdInfoWindowView = new MapInfoWindow(context);
                    LinearLayout layout = new LinearLayout(context);
                    final View view = bdInfoWindowView.getContentView();
                    final LatLng currentParkLocation = bdInfoWindowView.bindParkingInfo(infoWindowBean, pos, marker, myCurrentLocation);
                    view.measure(mapView.getWidth(), mapView.getHeight());
                    layout.addView(view, new LinearLayout.LayoutParams((int) (mapView.getWidth() * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT));
                    final LatLng ll = marker.getPosition();
                    InfoWindow mInfoWindow = new InfoWindow(layout, ll, -94);
                    mBaiduMap.showInfoWindow(mInfoWindow);
                    bdInfoWindowView.getAppointButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openAppointParkList(context, infoWindowBean, myCurrentLocation);
                        }
                    });
                    bdInfoWindowView.getNavButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MarkerHelper.startNavigation(context, myCurrentLocation, currentParkLocation, lis);

                        }
                    });
                }
            }
        }, 300L);
    }

    /**
     * siteId is sent as an int, so the site id must be numeric. The lat and lng strings must parse
     * as doubles, or the tap throws NumberFormatException.
     */
    private static void openAppointCarList(Context context, CouponInfo infoWindowBean, LatLng myCurrentLocation) {
        Intent it = new Intent(context, Appoint4CarListActivity.class);
        it.putExtra("siteId", Integer.parseInt(infoWindowBean.getSite().getId()));
        it.putExtra("siteName", infoWindowBean.getSite().getName());
        it.putExtra("siteLat", Double.parseDouble(infoWindowBean.getSite().getLat()));
        it.putExtra("siteLng", Double.parseDouble(infoWindowBean.getSite().getLng()));
        context.startActivity(it);
    }

    /**
     * The charge list gets the id as a String under "id", not as the int "siteId" that the car
     * list receives.
     */
    private static void openAppointChargeList(Context context, CouponInfo infoWindowBean, LatLng myCurrentLocation) {
        Intent it = new Intent(context, Appoint4ChargeListActivity.class);
        it.putExtra("id", infoWindowBean.getSite().getId());
        it.putExtra("siteName", infoWindowBean.getSite().getName());
        it.putExtra("siteLat", Double.parseDouble(infoWindowBean.getSite().getLat()));
        it.putExtra("siteLng", Double.parseDouble(infoWindowBean.getSite().getLng()));
        context.startActivity(it);
    }

    /**
     * An empty or null id or name is replaced by "", so neither extra is null. The coordinates are
     * still parsed directly.
     */
    private static void openAppointParkList(Context context, CouponInfo infoWindowBean, LatLng myCurrentLocation) {
        Intent it = new Intent(context, Appoint4ParkListActivity.class);
        it.putExtra("id", TextUtils.isEmpty(infoWindowBean.getSite().getId()) ? "" : infoWindowBean.getSite().getId());
        it.putExtra("siteName", TextUtils.isEmpty(infoWindowBean.getSite().getName()) ? "" : infoWindowBean.getSite().getName());
        it.putExtra("siteLat", Double.parseDouble(infoWindowBean.getSite().getLat()));
        it.putExtra("siteLng", Double.parseDouble(infoWindowBean.getSite().getLng()));
        context.startActivity(it);
    }

    /**
     * Lets the caller veto navigation; a null callback lets it proceed.
     */
    @Deprecated
    public interface NavigationCallback {
        boolean shouldNavigate();
    }

    /**
     * Does nothing when the end is null; a null start shows the location-permission toast. While
     * navigating is true, each call only shows a wait toast.
     */
    @Deprecated
    public static void startNavigation(final Context context, LatLng startNode, LatLng endNode, NavigationCallback lis) {
        // The veto runs before every other check, so a declined request shows no toast.
        if (lis != null && !lis.shouldNavigate()) {
            return;
        }
        if (endNode != null) {
            if (startNode == null) {
                ToastUtils.showToast(context, "为给您提供最好的服务，请开启定位权限");
                return;
            }
            if (navigating) {
                ToastUtils.showToast(context, "正在启动导航，请稍等");
                return;
            }
            // The flag is set before the launch, so a second tap while NaviLauncher starts gets
            // the wait toast instead of a second launch.
            navigating = true;
            NaviLauncher.startInAppNavi(
                    context,
                    startNode.latitude,
                    startNode.longitude,
                    endNode.latitude,
                    endNode.longitude);
        }
    }

    /**
     * Does nothing when either the marker or the descriptor is null.
     */
    public static void setMarkerIcon(Marker marker, BitmapDescriptor bitmapDescriptor) {
        if (marker != null && bitmapDescriptor != null) {
            marker.setIcon(bitmapDescriptor);
        }
    }
}
