/*
 * Turns site, charging, parking and driver lists into Baidu marker options, and when a marker is
 * picked, swaps in its selected icon and binds a detail view with its buttons. Each build method
 * stores the list index under "pos" and the item under "data" in the marker's extra bundle. Site
 * and charge details go into the single shared BottomInfoWindow from getInstance, which is moved
 * into the given parent, while parking details get a new MapInfoWindow wrapped in an InfoWindow.
 * Button handlers start booking screens through Intents or navigation through NaviLauncher.
 */
package cn.midaria.util.map;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.UiThread;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.midaria.BitmapCache;
import cn.midaria.R;
import cn.midaria.activity.Appoint4CarListActivity;
import cn.midaria.activity.Appoint4ChargeListActivity;
import cn.midaria.activity.Appoint4ParkListActivity;
import cn.midaria.activity.HavingCarInformActivity;
import cn.midaria.activity.RedPacketLineActivity;
import cn.midaria.model.CouponInfo;
import cn.midaria.model.NearbyDriver;
import cn.midaria.model.SiteList;
import cn.midaria.model.SiteList2;
import cn.midaria.model.SiteListResult;
import cn.midaria.util.EventTracker;
import cn.midaria.util.StringUtils;
import cn.midaria.util.navigtor.NaviLauncher;
import cn.midaria.widget.BottomInfoWindow;
import cn.midaria.widget.MapInfoWindow;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Marker Overlay工厂类
 */
public class MarkerFactory {

    /**
     * Null items and items whose icon lookup returns null are skipped, so the result can be
     * shorter than the input, but "pos" stays the index in orgData: for [a, null, b] the markers
     * carry pos 0 and 2. A null orgData throws.
     */
    public static List<OverlayOptions> buildSiteOverlays(Context context, List<SiteList.SiteItem> orgData) {
        int size = orgData.size();
        List<OverlayOptions> t = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            SiteList.SiteItem data = orgData.get(i);
            if (data != null) {
                BitmapDescriptor bitmapDescriptor = pickSiteIcon(context, data);

                if (bitmapDescriptor != null) {
                    final Bundle bundle = new Bundle();
                    bundle.putInt("pos", i);
                    // The item travels with the marker, so click handling can recover it from the
                    // marker without the list.
                    bundle.putSerializable("data", data);
                    OverlayOptions options = new MarkerOptions().icon(bitmapDescriptor)
                            .position(new LatLng(data.getLat(), data.getLng()))
                            .extraInfo(bundle);
                    t.add(options);
                }
            }
        }
        return t;
    }

    /**
     * 选择网点图标（24小时或普通网点）
     */
    private static BitmapDescriptor pickSiteIcon(Context context, SiteList.SiteItem data) {
        // Three flags choose among eight icons: 24-hour, any available car, and return site.
        // Return-site variants are loaded by drawable id, the others through getBitmapFromAttr.
        // Example: a 24-hour return site with 0 cars gets ic_pin_lease_disabled_24h_return, and
        // one with 2 cars gets ic_pin_lease_24h_default_blue_get.
        boolean availableCarExists = data.getAvailableCarCount() > 0;
        BitmapDescriptor bitmapDescriptor;
        if (data.is24Hours()) {//24小时
            if (availableCarExists) {
                if (data.isReturnSite()) {
                    bitmapDescriptor = BitmapCache.getBitmap(context, R.drawable.ic_pin_lease_24h_default_blue_get);
                } else {
                    bitmapDescriptor = BitmapCache.getBitmapFromAttr(context, R.attr.ic_pin_lease_24h_default);
                }
            } else {
                if (data.isReturnSite()) {
                    bitmapDescriptor = BitmapCache.getBitmap(context, R.drawable.ic_pin_lease_disabled_24h_return);
                } else {
                    bitmapDescriptor = BitmapCache.getBitmapFromAttr(context, R.attr.ic_pin_lease_24h_disabled);
                }
            }
        } else {//普通
            if (availableCarExists) {
                if (data.isReturnSite()) {
                    bitmapDescriptor = BitmapCache.getBitmap(context, R.drawable.ic_pin_lease_default_blue_get);
                } else {
                    bitmapDescriptor = BitmapCache.getBitmapFromAttr(context, R.attr.ic_pin_lease_default);
                }
            } else {
                if (data.isReturnSite()) {
                    bitmapDescriptor = BitmapCache.getBitmap(context, R.drawable.ic_pin_lease_disabled_default_retutn_pack);
                } else {
                    bitmapDescriptor = BitmapCache.getBitmapFromAttr(context, R.attr.ic_pin_lease_disabled);
                }
            }
        }

        return bitmapDescriptor;
    }

    /**
     * 绑定网点InfoWindow
     */
    @UiThread
    public static void bindSiteInfoWindow(final boolean showRedPackage, String couponFee, final Context context,
                                          final CouponInfo infoWindowBean, final Marker marker,
                                          final RelativeLayout parentView, final LatLng myCurrentLocation,
                                          final ConditionChecker checker) {
        // Here the count is a string, passed through defaultIfEmpty with "0" before parsing; a
        // non-numeric value makes parseInt throw NumberFormatException before any view changes.
        int availableCars = Integer.parseInt(StringUtils.defaultIfEmpty(infoWindowBean.getSite().getAvailableCarCount(), "0"));
        final boolean availableCarExists = availableCars > 0;
        BitmapDescriptor bitmapDescriptor;
        // The selected icons ignore the return-site flag that pickSiteIcon uses; only 24-hour and
        // availability choose among four.
        if (infoWindowBean.getSite().is24Hours()) {
            if (availableCarExists) {
                bitmapDescriptor = BitmapCache.getBitmapFromAttr(context, R.attr.ic_pin_lease_24h_selected);
            } else {
                bitmapDescriptor = BitmapCache.getBitmapFromAttr(context, R.attr.ic_pin_lease_24h_disabled_selected);
            }
        } else {
            if (availableCarExists) {
                bitmapDescriptor = BitmapCache.getBitmapFromAttr(context, R.attr.ic_pin_lease_selected);
            } else {
                bitmapDescriptor = BitmapCache.getBitmapFromAttr(context, R.attr.ic_pin_lease_disabled_selected);
            }
        }
        // A null lookup leaves the marker's current icon unchanged.
        if (bitmapDescriptor != null) {
            marker.setIcon(bitmapDescriptor);
        }
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Full width, own height, pinned to the bottom edge of the parent.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        View content = BottomInfoWindow.getInstance(context).getContentView();
        // The content view is one shared instance and Android lets a view have only one parent,
        // with addView throwing if it still has one, so it is detached from wherever the last bind
        // placed it.
        ViewParent oldParent = content.getParent();
        if (oldParent != null) {
            ((ViewGroup) oldParent).removeView(content);
        }
        parentView.addView(content, layoutParams);
        // bindBookingInfo fills the window and returns the site position that later serves as the
        // navigation target.
        final LatLng currentLeasePointLocation = BottomInfoWindow.getInstance(context).bindBookingInfo(
              infoWindowBean, myCurrentLocation);

        // With showRedPackage true, the red-packet view opens RedPacketLineActivity with the
        // site's id, name and coordinates as strings in a nested "infoBean" bundle, and the
        // largest coupon shows couponFee formatted; otherwise the coupon area gets false and empty
        // text.
        if (showRedPackage) {
            // setOnClickListener replaces any handler from an earlier bind of the shared window,
            // so each layout acts on the site bound most recently.
            BottomInfoWindow.getInstance(context).getRedPacketView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it = new Intent(context, RedPacketLineActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", infoWindowBean.getSite().getId());
                    bundle.putString("name", infoWindowBean.getSite().getName());
                    bundle.putString("lat", infoWindowBean.getSite().getLat());
                    bundle.putString("lng", infoWindowBean.getSite().getLng());
                    bundle.putBoolean("isShowButton", true);
                    it.putExtra("infoBean", bundle);
                    context.startActivity(it);
                }
            });
            BottomInfoWindow.getInstance(context).showMaxCoupon(showRedPackage, StringUtils.formatAmount(couponFee));
        } else {
            BottomInfoWindow.getInstance(context).showMaxCoupon(false, "");
        }

        //立即预约
        BottomInfoWindow.getInstance(context).getAppointLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.onEvent(context, "evt_rent_appointment");
                //预约取车
                startCarAppoint(context, infoWindowBean, myCurrentLocation);
            }
        });

        //路线
        BottomInfoWindow.getInstance(context).getNavLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.onEvent(context, "evt_navigate_route");
                // Navigation runs from the user's location to the position returned by
                // bindBookingInfo, with the checker passed on to NaviLauncher.
                NaviLauncher.startNavi(context, myCurrentLocation, currentLeasePointLocation, checker);
            }
        });

        //有车通知
        BottomInfoWindow.getInstance(context).getNoticeLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.onEvent(context, "evt_service_appointwithoutcar");
                //有车通知
                final Intent it = new Intent(context, HavingCarInformActivity.class);
                // Only merchant and site ids are sent; this handler itself does not look at the
                // car count.
                it.putExtra("merchantId", infoWindowBean.getSite().getMerchantId());
                it.putExtra("siteId", infoWindowBean.getSite().getId());
                context.startActivity(it);
            }
        });
    }

    private static void startCarAppoint(Context context, CouponInfo infoWindowBean, LatLng myCurrentLocation) {
        //立即预约
        final Intent it = new Intent(context, Appoint4CarListActivity.class);
        // The id is parsed to an int and the coordinates to doubles, so a non-numeric id or
        // coordinate throws NumberFormatException when the button is tapped.
        it.putExtra("siteId", Integer.parseInt(infoWindowBean.getSite().getId()));
        it.putExtra("siteName", infoWindowBean.getSite().getName());
        it.putExtra("siteLat", Double.parseDouble(infoWindowBean.getSite().getLat()));
        it.putExtra("siteLng", Double.parseDouble(infoWindowBean.getSite().getLng()));
        context.startActivity(it);
    }

    /**
     * 创建电桩Marker图标集合
     */
    public static List<OverlayOptions> buildChargeOverlays(Context context, List<SiteListResult.SiteInfo> chargeData) {
        // Same skip rules and "pos" indexing as buildSiteOverlays: null items and null icons are
        // dropped, and pos keeps the chargeData index.
        List<OverlayOptions> options = new ArrayList<>();
        final int size = chargeData.size();
        for (int i = 0; i < size; i++) {
            SiteListResult.SiteInfo data = chargeData.get(i);
            if (data != null) {
                BitmapDescriptor bitmapDescriptor = pickChargeIcon(context, data);
                if (bitmapDescriptor != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("pos", i);
                    bundle.putSerializable("data", data);
                    OverlayOptions option = new MarkerOptions()
                            .position(new LatLng(data.getLat(), data.getLng()))
                            .icon(bitmapDescriptor).extraInfo(bundle);
                    options.add(option);
                }
            }
        }
        return options;
    }

    /**
     * 选择可用或不可用
     */
    private static BitmapDescriptor pickChargeIcon(Context context, SiteListResult.SiteInfo data) {
        // freeCount is a string parsed as a double, so "0.5" counts as available and "0" does not;
        // empty or non-numeric text throws NumberFormatException and null throws
        // NullPointerException.
        boolean availableStatus = Double.parseDouble(data.getFreeCount()) > 0;
        BitmapDescriptor bitmapDescriptor;
        if (availableStatus) {
            bitmapDescriptor = BitmapCache.getBitmapFromAttr(context, R.attr.ic_pin_charge_default);
        } else {
            bitmapDescriptor = BitmapCache.getBitmapFromAttr(context, R.attr.ic_pin_charge_disabled);
        }
        return bitmapDescriptor;
    }

    /**
     * Loaded through BitmapDescriptorFactory on each call, not through BitmapCache like the other
     * icons.
     */
    private static BitmapDescriptor defaultBusIcon() {
        return BitmapDescriptorFactory.fromResource(R.drawable.icon_home_bus_default);
    }

    /**
     * 绑定电桩InfoWindow
     *
     * @param infoWindowBean 数据实体
     * @param marker         当前被选中的Marker
     */
    @UiThread
    public static void bindChargeInfoWindow(final Context context, final CouponInfo infoWindowBean, final Marker marker,
                                            final RelativeLayout parentView, final LatLng myCurrentLocation,
                                            final ConditionChecker checker) {
        // Uses the site's free charge count rather than the freeCount that pickChargeIcon reads;
        // the string is defaulted with "0" and then parsed, throwing on non-numeric text.
        int availableCharges = Integer.parseInt(StringUtils.defaultIfEmpty(infoWindowBean.getSite().getFreeChargeCount(), "0"));
        boolean availableChargeExists = availableCharges > 0;
        BitmapDescriptor bitmapDescriptor;
        if (availableChargeExists) {
            bitmapDescriptor = BitmapCache.getBitmapFromAttr(context, R.attr.ic_pin_charge_selected);
        } else {
            bitmapDescriptor = BitmapCache.getBitmapFromAttr(context, R.attr.ic_pin_charge_disabled_selected);
        }
        if (bitmapDescriptor != null) {
            marker.setIcon(bitmapDescriptor);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Same detach-then-attach as bindSiteInfoWindow, since the shared content view can have
        // only one parent.
        View content = BottomInfoWindow.getInstance(context).getContentView();
        ViewParent oldParent = content.getParent();
        if (oldParent != null) {
            ((ViewGroup) oldParent).removeView(content);
        }
        parentView.addView(content, layoutParams);
        final LatLng currentChargeLocation = BottomInfoWindow.getInstance(context).bindRentCarInfo(infoWindowBean, myCurrentLocation);
        // Hidden here because the shared window may still show it from an earlier site bind, and
        // this method sets no listener on it.
        BottomInfoWindow.getInstance(context).getRedPacketView().setVisibility(View.GONE);
        // Both listeners below replace the handlers an earlier bind left on the shared window.
        BottomInfoWindow.getInstance(context).getAppointLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.onEvent(context, "evt_rent_appointment");
                startChargeAppoint(context, infoWindowBean, currentChargeLocation);
            }
        });

        BottomInfoWindow.getInstance(context).getNavLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the site window, no tracking event is sent before navigation starts.
                NaviLauncher.startNavi(context, myCurrentLocation, currentChargeLocation, checker);
            }
        });
    }

    private static void startChargeAppoint(Context context, CouponInfo infoWindowBean, LatLng myCurrentLocation) {
        //电桩立即预约
        final Intent it = new Intent(context, Appoint4ChargeListActivity.class);
        // The id stays a string, unlike the int siteId in startCarAppoint, while the coordinates
        // are still parsed and throw on non-numeric text.
        it.putExtra("id", infoWindowBean.getSite().getId());
        it.putExtra("siteName", infoWindowBean.getSite().getName());
        it.putExtra("siteLat", Double.parseDouble(infoWindowBean.getSite().getLat()));
        it.putExtra("siteLng", Double.parseDouble(infoWindowBean.getSite().getLng()));
        context.startActivity(it);
    }

    /**
     * 创建停车场Marker图标集合
     */
    public static List<OverlayOptions> buildParkOverlays(Context context, List<SiteList2.SiteItem> parkData) {
        // Same skip rules as the other builders; the "pos" stored here is what
        // createParkInfoWindow reads back from the picked marker.
        List<OverlayOptions> options = new ArrayList<>();
        final int size = parkData.size();
        for (int i = 0; i < size; i++) {
            SiteList2.SiteItem data = parkData.get(i);
            if (data != null) {
                BitmapDescriptor bitmapDescriptor = pickParkIcon(context, data);

                if (bitmapDescriptor != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("pos", i);
                    bundle.putSerializable("data", data);
                    OverlayOptions option = new MarkerOptions()
                            .position(new LatLng(data.getLat(), data.getLng()))
                            .icon(bitmapDescriptor)
                            .extraInfo(bundle);
                    options.add(option);
                }
            }
        }
        return options;
    }

    private static BitmapDescriptor pickParkIcon(Context context, SiteList2.SiteItem data) {
        // Here freeCount is already a number on the item, so nothing is parsed; zero or below
        // picks the disabled icon.
        boolean availableParkingsExists = data.getFreeCount() > 0;
        BitmapDescriptor bitmapDescriptor;
        if (availableParkingsExists) {
            bitmapDescriptor = BitmapCache.getBitmapFromAttr(context, R.attr.ic_pin_parking_default);
        } else {
            bitmapDescriptor = BitmapCache.getBitmapFromAttr(context, R.attr.ic_pin_parking_disabled);
        }
        return bitmapDescriptor;
    }

    /**
     * 创建停车场InfoWindow
     *
     * @param infoWindowBean 数据实体
     * @param marker     当前被选中的Marker
     */
    @UiThread
    public static InfoWindow createParkInfoWindow(final Context context, final CouponInfo infoWindowBean, final Marker marker,
                                                  final ViewGroup parentView, final LatLng myCurrentLocation,
                                                  final ConditionChecker listener) {
        // Stays null when parentView is null, so callers must check the result before showing it.
        InfoWindow bdInfoWindow = null;
        // The parking count is a string, defaulted with "0" and parsed, so non-numeric text throws
        // before the marker icon changes.
        int availableParkings = Integer.parseInt(StringUtils.defaultIfEmpty(infoWindowBean.getSite().getFreeParkingCount(), "0"));
        boolean availableParkingsExists = availableParkings > 0;
        BitmapDescriptor bitmapDescriptor;
        if (availableParkingsExists) {
            bitmapDescriptor = BitmapCache.getBitmapFromAttr(context, R.attr.ic_pin_parking_selected);
        } else {
            bitmapDescriptor = BitmapCache.getBitmapFromAttr(context, R.attr.ic_pin_parking_disabled_selected);
        }
        if (bitmapDescriptor != null) {
            marker.setIcon(bitmapDescriptor);
        }
        // Reads back the index that buildParkOverlays stored in the marker's bundle, which
        // bindParkingInfo receives.
        int index = marker.getExtraInfo().getInt("pos");
        if (parentView != null) {
            // Unlike the site and charge windows, each call builds a new MapInfoWindow, so the
            // handlers set below belong only to this window.
            MapInfoWindow bdInfoWindowView = new MapInfoWindow(context);
            LinearLayout container = new LinearLayout(context);
            View content = bdInfoWindowView.getContentView();
            final LatLng currentParkLocation = bdInfoWindowView.bindParkingInfo(infoWindowBean, index, marker, myCurrentLocation);
            content.measure(parentView.getWidth(), parentView.getHeight());
            // The content gets 85% of the parent's width and its own height; a 1081-pixel parent
            // gives 918.85, which the cast truncates to 918.
            container.addView(content, new LinearLayout.LayoutParams((int) (parentView.getWidth() * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT));
            LatLng ll = marker.getPosition();
            bdInfoWindow = new InfoWindow(container, ll, -94);

            bdInfoWindowView.getAppointButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startParkAppoint(context, infoWindowBean, myCurrentLocation);
                }
            });

            bdInfoWindowView.getNavButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The target is the parking position that bindParkingInfo returned, not the
                    // marker's position read above.
                    NaviLauncher.startNavi(context, myCurrentLocation, currentParkLocation, listener);
                }
            });
        }
        return bdInfoWindow;
    }

    private static void startParkAppoint(Context context, CouponInfo infoWindowBean, LatLng myCurrentLocation) {
        Intent it = new Intent(context, Appoint4ParkListActivity.class);
        // TextUtils.isEmpty is also true for null, so a null id or name becomes "" in the extras;
        // latitude and longitude have no such guard and throw if not numeric.
        it.putExtra("id", TextUtils.isEmpty(infoWindowBean.getSite().getId()) ? "" : infoWindowBean.getSite().getId());
        it.putExtra("siteName", TextUtils.isEmpty(infoWindowBean.getSite().getName()) ? "" : infoWindowBean.getSite().getName());
        it.putExtra("siteLat", Double.parseDouble(infoWindowBean.getSite().getLat()));
        it.putExtra("siteLng", Double.parseDouble(infoWindowBean.getSite().getLng()));
        context.startActivity(it);
    }

    /**
     * Every driver gets the same bus icon; lat and lng are strings parsed to doubles, so one bad
     * value throws and ends the whole build.
     */
    public static List<OverlayOptions> buildDriverOverlays(Context context, List<NearbyDriver> chargeData) {
        List<OverlayOptions> options = new ArrayList<>();
        final int size = chargeData.size();
        for (int i = 0; i < size; i++) {
            NearbyDriver data = chargeData.get(i);
            if (data != null) {
                BitmapDescriptor bitmapDescriptor = defaultBusIcon();
                if (bitmapDescriptor != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("pos", i);
                    bundle.putSerializable("data", data);
                    OverlayOptions option = new MarkerOptions()
                            .position(new LatLng(Double.parseDouble(data.getLat()), Double.parseDouble(data.getLng())))
                            .icon(bitmapDescriptor).extraInfo(bundle);
                    options.add(option);
                }
            }
        }
        return options;
    }

    /**
     * A null marker or null descriptor leaves the marker unchanged instead of throwing.
     */
    public static void setMarkerIcon(Marker marker, BitmapDescriptor bitmapDescriptor) {
        if (marker != null && bitmapDescriptor != null) {
            marker.setIcon(bitmapDescriptor);
        }
    }
}
