/*
 * Shows a site and its red-packet destination points on a Baidu map, with an arc and a fee label
 * leading to the chosen destination. initData reads the site from the intent bundle, starts the
 * red-line request and sets up the map. A successful response fills redLines and calls
 * drawMarkers, which adds one marker per entry and draws a route to the nearest one. Tapping
 * another destination marker replaces the arc and fee label through drawRoute, which then refits
 * the camera. The markers list mirrors redLines by index, and that is how a tapped marker is
 * mapped back to its entry for its name and fee.
 */
package cn.midaria.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.callback.ApiCallback;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.RedLineConfig;
import cn.midaria.model.RedLineResponse;
import cn.midaria.util.GeoPoint;
import cn.midaria.util.MainHandler;
import cn.midaria.util.StringUtils;
import cn.midaria.util.map.LocationUtils;
import cn.midaria.widget.CommonDialog;

import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.ArcOptions;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.DistanceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 红包地图线路
 */
public class RedPacketLineActivity extends BaseActivity {

    /**
     * Asset file name under customConfigdir; copyMapStyle copies it into the app's files directory
     * and registers the copy as the map style.
     */
    private static String configPath = "custom_config_dark.json";
    @BindView(R.id.rl_hide)
    RelativeLayout rlHideMainView;
    @BindView(R.id.tv_hide)
    TextView tvHideInfo;
    @BindView(R.id.tv_submit_bt)
    TextView tvSubmitBt;


    private String siteId;
    private String siteName;
    private double siteLng;
    private double siteLat;

    private String webUrl;
    /**
     * Entries from the last successful response; the list is cleared at the start of each load so
     * that repeated loads do not duplicate points.
     */
    private List<RedLineConfig.RedLineEntry> redLines = new ArrayList<>();


    TextureMapView mapView;
    private BaiduMap baiduMap;

    /**
     * This icon and the two below are recycled in onDestroy, so none of them may be used after
     * that.
     */
    BitmapDescriptor startIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_qu_click_bg);
    BitmapDescriptor defaultIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_huan_default);
    BitmapDescriptor clickedIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_huan_click_bg);

    /**
     * Site marker; its position is the start of every arc, and tapping it shows siteName.
     */
    private Marker startMarker;
    /**
     * This is not the destination but the label marker placed at the arc's bend point, showing the
     * fee; taps on it only close the open info window.
     */
    private Marker endMarker;
    /**
     * Holds one marker per redLines entry, added in the same order, so markers.get(i) belongs to
     * redLines.get(i).
     */
    private ArrayList<Marker> markers = new ArrayList<>();
    /**
     * Arc of the current route; the click handler removes it before a new route is drawn.
     */
    private Overlay arcOverlay;
    /**
     * Set from the bundle flag isShowButton; it decides whether the submit button is visible.
     */
    private boolean showButton = false;

    //当前活动标记
    List<Overlay> overlays = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_red_packet_line;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate because copyMapStyle sets the custom style path, which has to
        // be in place before the map view is created.
        copyMapStyle(this, configPath);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        super.initData();
        // The site arrives as strings inside the infoBean bundle; lng and lat must be numeric or
        // parseDouble throws NumberFormatException, and id must parse as an integer for the submit
        // click.
        Bundle bundle = getIntent().getBundleExtra("infoBean");
        if (null != bundle) {
            siteId = bundle.getString("id");
            siteName = bundle.getString("name");
            siteLng = Double.parseDouble(bundle.getString("lng"));
            siteLat = Double.parseDouble(bundle.getString("lat"));
            showButton = bundle.getBoolean("isShowButton");
        } else {
            // finish() only schedules the close; the rest of this method still runs with the
            // default field values.
            finish();
        }
        if (showButton) {
            tvSubmitBt.setVisibility(View.VISIBLE);
        } else {
            tvSubmitBt.setVisibility(View.GONE);
        }
        // The map view is looked up by id here rather than through the ViewBinder.
        mapView = (TextureMapView) findViewById(R.id.red_packet_bd_map);
        MapView.setMapCustomEnable(true);
        // drawMarkers dereferences baiduMap, which initMap assigns on the next line, so the
        // response has to be delivered only after initMap has returned.
        loadRedLines();
        initMap();

        tvSubmitBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转4车列表
                Intent it = new Intent(RedPacketLineActivity.this, Appoint4CarListActivity.class);
                // siteId is sent as an int here, while siteLat and siteLng are sent as doubles.
                it.putExtra("siteId", Integer.parseInt(siteId));
                it.putExtra("siteName", siteName);
                it.putExtra("siteLat", siteLat);
                it.putExtra("siteLng", siteLng);
                it.putExtra("redOrderSource", "1");
                startActivity(it);
                // This screen closes once the car list opens, so pressing back does not return
                // here.
                finish();
            }
        });
        //跳转h5
        rlHideMainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // webUrl comes from the response's coupon URL and stays null until a load
                // succeeds.
                Intent intent = new Intent(RedPacketLineActivity.this, WebActivity.class);
                intent.putExtra("url", webUrl);
                startActivity(intent);
            }
        });
    }


    /**
     * 绘制站点跟desc的点标记
     */
    private void drawMarkers() {
        // Clearing the list keeps its indices aligned with redLines for this pass; overlays
        // already on the map are left in place.
        markers.clear();

        //开始安点
        LatLng llAs = new LatLng(siteLat, siteLng);
        OverlayOptions ooBegin = new MarkerOptions().position(llAs).icon(startIcon)
                .zIndex(9).draggable(true);
        // The site marker is added first; all markers here share zIndex 9.
        startMarker = (Marker) (baiduMap.addOverlay(ooBegin));

        //添加红色线点
        for (int i = 0; i < redLines.size(); i++) {
            LatLng llA = new LatLng(redLines.get(i).getLat(), redLines.get(i).getLng());
            OverlayOptions ooA = new MarkerOptions().position(llA).icon(defaultIcon)
                    .zIndex(9).draggable(true);
            Marker mMarker = (Marker) (baiduMap.addOverlay(ooA));
            // Appending in redLines order is what keeps the index alignment that indexOfMarker
            // relies on.
            markers.add(mMarker);

        }

        // findNearestIndex returns 0 when there are no entries, so this bounds check is what stops
        // an empty response from drawing a route.
        int defultIndex = findNearestIndex();
        if (redLines.size() > defultIndex && markers.size() > defultIndex) {
            drawRoute(markers.get(defultIndex));
        }

        // The handler compares markers by identity, and returning true marks each tap as handled.
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                baiduMap.hideInfoWindow();
                View layoutPop = LayoutInflater.from(RedPacketLineActivity.this).inflate(R.layout.view_mark_top_pop, null);
                TextView tvInfo = (TextView) layoutPop.findViewById(R.id.tv_info);

                // The site marker only shows its name; the fee label fails both tests, so for it
                // only the earlier hideInfoWindow has any effect.
                if (marker == startMarker) {
                    InfoWindow infoWindow = new InfoWindow(layoutPop, marker.getPosition(), -137);
                    tvInfo.setText(siteName);
                    //显示InfoWindow
                    baiduMap.showInfoWindow(infoWindow);

                } else if (marker != endMarker) {
                    //点击红色点
                    InfoWindow infoWindow = new InfoWindow(layoutPop, marker.getPosition(), -137);
                    tvInfo.setText(getMarkerName(marker));
                    //显示InfoWindow
                    baiduMap.showInfoWindow(infoWindow);

                    // The old arc and fee label are removed before drawRoute adds new ones, so
                    // only one route is visible; this also removes the first route drawn by
                    // drawMarkers, since both fields point at it.
                    if (arcOverlay != null) {
                        arcOverlay.remove();
                    }
                    if (endMarker != null) {
                        endMarker.remove();
                    }
                    //绘制点
                    drawRoute(marker);
                }
                return true;
            }
        });


    }

    /**
     * Highlights the given destination, places a fee label at the arc's bend point and draws an
     * arc from start through the bend to the destination, then refits the camera; it only adds
     * overlays, so callers remove the previous arc and label first.
     */
    private void drawRoute(Marker endMarkser) {

        // Every destination goes back to defaultIcon first, which leaves only this one showing
        // clickedIcon.
        resetMarkerIcons(endMarkser);

        //新的终点位置
        LatLng endLatLng = new LatLng(endMarkser.getPosition().latitude, endMarkser.getPosition().longitude);
        //新的费用
        String hideStr = formatMarkerFee(endMarkser);

        //绘制弧线
        LatLng startLatLnt = new LatLng(startMarker.getPosition().latitude, startMarker.getPosition().longitude);
        // The last argument is 30 degrees: the bend point lies on the perpendicular bisector of
        // start and end, at half the chord length times tan 30° from the midpoint.
        LatLng center = this.calculateArcPoint(startLatLnt.latitude, startLatLnt.longitude, endLatLng.latitude, endLatLng.longitude, 30);
        OverlayOptions ooA = new MarkerOptions().position(center).icon(createNameIcon(hideStr))
                .zIndex(9).draggable(true);
        endMarker = (Marker) (baiduMap.addOverlay(ooA));


        // The colour is ARGB, a semi-transparent green, and the arc passes through the three
        // points in order.
        OverlayOptions ooArc = new ArcOptions()
                .color(0xAA00FF00)
                .width(4)
                .points(startLatLnt, center, endLatLng);
        arcOverlay = baiduMap.addOverlay(ooArc);

        // Rebuilt on each route so that initToolbar fits the camera to the start, the label and
        // the destination.
        overlays.clear();
        overlays.add(startMarker);
        overlays.add(endMarker);
        overlays.add(endMarkser);
        initToolbar();

    }

    private void resetMarkerIcons(Marker marker) {
        for (int i = 0; i < markers.size(); i++) {
            markers.get(i).setIcon(defaultIcon);
        }
        marker.setIcon(clickedIcon);
    }


    /**
     * Requests the lines for siteId; on success it either shows the offline dialog or fills
     * redLines and draws the markers.
     */
    private void loadRedLines() {
        redLines.clear();
        HashMap<String, String> parms = new HashMap<>();
        parms.put("siteId", siteId);
        // Each callback path calls dismissLoading, so the spinner ends on success, on error and on
        // failure.
        showLoading();
        MyApplication.getComponents().fetchRedLines(this, parms, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                dismissLoading();
                RedLineResponse mRedLinesResponse = (RedLineResponse) data;
                RedLineConfig mRedLinesBean = mRedLinesResponse.getData();
                // Null data means the line is offline; the dialog can only be closed through its
                // button, which sends the broadcast and closes this screen.
                if (mRedLinesBean == null) {
                    //下线
                    CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(RedPacketLineActivity.this);
                    builder.setGravity(CommonDialog.CommonDialogBuilder.GRAVITY_CENTER);
                    builder.setTitle("温馨提示");
                    builder.setMessage("此红包线路已被下线，无法查看。按钮：返回首页");
                    builder.setPositiveButton("返回首页", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent("demo.broadcast.action");
                            sendBroadcast(intent);
                            finish();
                            dialog.dismiss();
                        }
                    });
                    Dialog mDialog = builder.create();
                    // Not cancelable, so neither the back key nor a tap outside can dismiss it.
                    mDialog.setCancelable(false);
                    mDialog.show();
                } else {


                    webUrl = mRedLinesBean.getCouponUrl();
                    if (mRedLinesBean.getRedLineRule() != null) {
                        //时间展示
                        RedLineConfig.RedLineRule timeInfo = mRedLinesBean.getRedLineRule();
                        StringBuffer sbInfo = new StringBuffer();
                        sbInfo.append("优惠券发放时间");
                        sbInfo.append(timeInfo.getStartTime());
                        sbInfo.append("-");
                        sbInfo.append(timeInfo.getEndTime());
                        tvHideInfo.setText(sbInfo.toString());
                    } else {
                        tvHideInfo.setText("");
                    }
                    // A null or empty list leaves redLines empty, and drawMarkers then draws only
                    // the site marker.
                    if (mRedLinesBean.getRedLines() != null && mRedLinesBean.getRedLines().size() > 0)
                        redLines.addAll(mRedLinesBean.getRedLines());
                    drawMarkers();
                }


            }

            @Override
            public void onError(String errorEvent, String message) {
                dismissLoading();
            }

            @Override
            public void onFailure(BaseResponse data) {
                dismissLoading();
            }
        }, RedLineResponse.class);
    }

    /**
     * Hides the zoom and scale controls, turns on the my-location layer with a custom icon and
     * direction, and disables the compass and overlooking gestures.
     */
    private void initMap() {
        mapView.showZoomControls(false);
        mapView.showScaleControl(false);

        //判断是否开启了定位
        if (!LocationUtils.isLocationEnabled(this)) {
            // The dialog only offers the settings screen; map setup continues whatever the user
            // chooses.
            showLocationDialog();
        }

        baiduMap = mapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        baiduMap.setMyLocationEnabled(true);
        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.index_gps);
        MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL,
                true, mCurrentMarker);
        baiduMap.setMyLocationConfiguration(config);

        UiSettings mUiSettings = baiduMap.getUiSettings();
        mUiSettings.setCompassEnabled(false);
        mUiSettings.setOverlookingGesturesEnabled(false);

        // Requests GPS, bd09ll coordinates, an address and a 20000 ms scan interval in
        // high-accuracy mode.
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setScanSpan(20000);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        MapView.setMapCustomEnable(true);
    }

    private void showLocationDialog() {
        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(this);
        builder.setMessage("开启位置服务，获取精准定位");
        builder.setGravity(CommonDialog.CommonDialogBuilder.GRAVITY_CENTER);
        // The positive button opens the system location settings; the negative one only closes the
        // dialog.
        builder.setPositiveButton("去开启", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });
        builder.setNegativeButton(R.string.dialog_negative_button_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        Dialog mDialog = builder.create();
        mDialog.show();

    }


    @Override
    protected void onPause() {
        // The map view's lifecycle is forwarded so the map pauses and resumes together with the
        // activity.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The map is destroyed before the icons are recycled; after recycle the descriptors must
        // not be drawn again.
        mapView.onDestroy();
        startIcon.recycle();
        defaultIcon.recycle();
        clickedIcon.recycle();
        super.onDestroy();
    }


    /**
     * Returns the arc's bend point for A(Ax,Ay) and B(Bx,By), with x as latitude. Example:
     * A(30.0,120.0), B(30.02,120.02): midpoint (30.01,120.01), chord about 0.02828, height
     * 0.5×0.02828×tan30° ≈ 0.00816, giving a result of about (30.0158,120.0042).
     */
    public LatLng calculateArcPoint(double Ax, double Ay, double Bx, double By, double arc) {
        boolean xTrue = false;
        boolean yTrue = false;
        // These are exact double comparisons, so values that are nearly but not exactly equal take
        // the general branch.
        if (Ax == Bx) {

            xTrue = true;
        }
        if (Ay == By) {

            yTrue = true;
        }

        LatLng point = null;
        if (xTrue && yTrue) {
            point = new LatLng(Ax, Ay);
        } else {

            double Mx = (Ax + Bx) / 2;
            double My = (Ay + By) / 2;

            // Converts the angle from degrees to radians for Math.tan.
            double angle = Math.PI * arc / 180.0;
            double sideLenth = Math.sqrt((Bx - Ax) * (Bx - Ax) + (By - Ay) * (By - Ay));
            // Distance from the midpoint to the bend point along the perpendicular.
            double heightLenth = 0.5 * sideLenth * Math.tan(angle);
            double hh = heightLenth * heightLenth;

            // When A and B share a latitude or a longitude, the result is A itself, so the fee
            // label sits on the start point.
            if (xTrue) {
                GeoPoint C = new GeoPoint(Mx - heightLenth, My);
                GeoPoint D = new GeoPoint(Mx + heightLenth, My);

                point = new LatLng(Ax, Ay);
            } else if (yTrue) {
                GeoPoint C = new GeoPoint(Mx, My - heightLenth);
                GeoPoint D = new GeoPoint(Mx, My + heightLenth);

                point = new LatLng(Ax, Ay);
            } else {
                double x = Ax - Bx;
                double y = Ay - By;

                // y is non-zero here because yTrue is false, so the division is defined; the line
                // y = nn - ll·x passes through the midpoint perpendicular to AB.
                double ll = x / y;
                double nn = My + ll * Mx;
                double pp = nn - My;
                // Substituting that line into a circle of radius heightLenth around the midpoint
                // gives aa·x² + bb·x + cc = 0.
                double aa = 1 + ll * ll;
                double bb = -(2 * Mx + 2 * pp * ll);
                double cc = Mx * Mx + pp * pp - hh;

                double discriminant = bb * bb - 4 * aa * cc;
                // A negative discriminant has no real root, so the method falls back to A.
                if (discriminant < 0) {
                    point = new LatLng(Ax, Ay);
                } else {

                    double minusB = -bb;
                    double sqrtDiscriminant = Math.sqrt(discriminant);
                    double twoA = 2 * aa;

                    double x1 = 0.0;
                    double y1 = 0.0;
                    double x2 = 0.0;
                    double y2 = 0.0;

                    GeoPoint C = new GeoPoint(Mx, My - heightLenth);
                    GeoPoint D = new GeoPoint(Mx, My + heightLenth);

                    // The root with +sqrt is the one returned; x2 and y2 give the point on the
                    // opposite side of AB.
                    x1 = (minusB + sqrtDiscriminant) / twoA;
                    y1 = nn - ll * x1;

                    x2 = (minusB - sqrtDiscriminant) / twoA;
                    y2 = nn - ll * x2;

                    point = new LatLng(x1, y1);
                }


            }

        }

        return point;
    }


    /**
     * Copies the style asset into the files directory, replacing any earlier copy, and then points
     * MapView at the copy.
     */
    private void copyMapStyle(Context context, final String PATH) {
        FileOutputStream outputStream = null;
        InputStream inputStream = null;
        String moduleName = null;

        try {
            inputStream = context.getAssets().open("customConfigdir/" + PATH);
            // The buffer is sized by available() and filled by a single read call.
            byte[] b = new byte[inputStream.available()];
            inputStream.read(b);
            moduleName = context.getFilesDir().getAbsolutePath();
            File file = new File(moduleName + "/" + PATH);
            // The old copy is deleted so that each launch writes the current asset.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            outputStream = new FileOutputStream(file);
            outputStream.write(b);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {

            try {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // set custom style path, should be set before create mapview
        // MapView：要设置自定义样式文件的地图
        // path： 自定义样式在本地文件存储的路径
        MapView.setCustomMapStylePath(moduleName + "/" + PATH);

    }


    /**
     * Renders the marker layout with the given text into a bitmap descriptor; drawRoute uses it
     * for the fee label.
     */
    public BitmapDescriptor createNameIcon(String markName) {
        View itemView;
        LayoutInflater inflater = LayoutInflater.from(this);
        itemView = inflater.inflate(R.layout.baidu_marker_layout, null);

        TextView tvName = (TextView) itemView.findViewById(R.id.tv_marks_name);
        tvName.setText(markName);

        return BitmapDescriptorFactory.fromView(itemView);
    }

    /**
     * Finds the marker by identity; a marker that is not in the list maps to 0, the first entry.
     */
    private int indexOfMarker(Marker marker) {
        for (int i = 0; i < markers.size(); i++) {
            if (marker == markers.get(i)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 获取地图上的环的名称
     */
    private String getMarkerName(Marker marker) {
        String name = "";
        // Returns an empty name when the index is past the end of redLines.
        if (redLines.size() > indexOfMarker(marker)) {
            RedLineConfig.RedLineEntry bean = redLines.get(indexOfMarker(marker));
            name = bean.getReturnSiteName();
        }
        return name;
    }


    /**
     * 获取地图上的环的费用
     */
    private String formatMarkerFee(Marker marker) {
        // Example: a fee of "12.5元" loses its 元, the remainder goes through
        // StringUtils.formatAmount, and 元 is appended again.
        String mCouponFee = "";
        if (redLines.size() > indexOfMarker(marker)) {
            RedLineConfig.RedLineEntry bean = redLines.get(indexOfMarker(marker));
            mCouponFee = bean.getCouponFee();
        }
        if (mCouponFee.contains("元")) {
            mCouponFee = mCouponFee.replace("元", "");
        }
        return StringUtils.formatAmount(mCouponFee) + "元";
    }


    /**
     * Returns the index of the entry closest to the site by DistanceUtil distance, or 0 when there
     * are no entries; ties go to the lower index.
     */
    private int findNearestIndex() {
        int i = 0;
        List<DistanceItem> mDistanceBeanList = new ArrayList<>();
        mDistanceBeanList.clear();
        LatLng originInfo = new LatLng(siteLat, siteLng);
        if (redLines != null && redLines.size() > 0) {
            for (int i1 = 0; i1 < redLines.size(); i1++) {
                RedLineConfig.RedLineEntry bean = redLines.get(i1);
                Double juli = DistanceUtil.getDistance(originInfo, new LatLng(bean.getLat(), bean.getLng()));
                DistanceItem distanceBean = new DistanceItem(juli, i1);
                mDistanceBeanList.add(distanceBean);
            }
            Collections.sort(mDistanceBeanList);
        }

        if (mDistanceBeanList.size() > 0) {
            i = mDistanceBeanList.get(0).getIndex();
        }
        return i;
    }

    /**
     * Pairs a distance with its redLines index so that sorting keeps track of which entry each
     * distance belongs to.
     */
    class DistanceItem implements Comparable {
        private double distance;
        private int index;


        @Override
        public int compareTo(@NonNull Object o) {
            return compareWith((DistanceItem) o);
        }


        public DistanceItem(double numDistance, int index) {
            this.distance = numDistance;
            this.index = index;
        }


        public double getDistance() {
            return distance;
        }

        public void setDistance(double distance) {
            this.distance = distance;
        }


        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int compareWith(@NonNull DistanceItem another) {
            // Both distances are truncated to int before subtracting: 12.7 and 12.2 both become
            // 12, and the lower index then sorts first.
            int i = (int) (this.getDistance()) - ((int) (another.getDistance()));
            if (i == 0) {
                i = this.getIndex() - (another.getIndex());
            }
            return i;
        }

    }

    /**
     * 设置缩放级别 为了看到所有的覆盖物
     */
    public void initToolbar() {

        // Only Marker overlays are included in the bounds; the three entries drawRoute adds are
        // all markers.
        if (baiduMap != null && overlays.size() > 0) {

            LatLngBounds.Builder builder = new LatLngBounds.Builder();

            for (Overlay mark : overlays) {
                if (mark instanceof Marker) {
                    builder.include(((Marker) mark).getPosition());
                }
            }
            // Posted with a 500 ms delay; the update is skipped if the activity is finishing or
            // the inherited paused flag is set.
            MainHandler.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing() || paused)
                        return;
                    MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLngBounds(builder.build());
                    baiduMap.animateMapStatus(statusUpdate);
                }
            }, 500);
        }
    }
}
