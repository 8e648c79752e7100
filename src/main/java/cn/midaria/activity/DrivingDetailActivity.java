/*
 * Shows one finished trip: the rider's name and photo, three figures (minutes, kilometres, energy
 * saved) and the driven track drawn on a Baidu map. onViewReady reads the order id and session,
 * and initData then sets up the map and loads the order. The session's name and photo are shown at
 * once and replaced by the server's when fetchOrder calls back. On success the figures are
 * formatted by formatStat, and a trajectory of at least two points becomes a one-step
 * DrivingRouteLine drawn by the inner RouteOverlay. The map view receives the activity's pause,
 * resume and destroy calls.
 */
package cn.midaria.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.UserSession;
import cn.midaria.callback.ApiCallback;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.response.TripSummary;
import cn.midaria.util.DensityUtil;
import cn.midaria.util.ImageLoader2;
import cn.midaria.util.IntentHelper;
import cn.midaria.util.StringUtils;
import cn.midaria.util.ToastUtils;
import cn.midaria.util.map.route.DrivingRouteOverlay;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * 行程订单-行驶详情
 */
public class DrivingDetailActivity extends BaseActivity {
    public static final String KEY_ORDER_ID = "key_order_id";

    @BindView(R.id.map_view)
    TextureMapView mMapView;
    @BindView(R.id.iv_user_photo)
    ImageView mPhotoView;
    @BindView(R.id.tv_user_name)
    TextView mNameView;
    @BindView(R.id.tv_time_driving)
    TextView mTimeDirving;
    @BindView(R.id.tv_trip)
    TextView mDistanceDirving;
    @BindView(R.id.tv_energy_saving)
    TextView mEnergySaving;


    private String orderId;
    private BaiduMap baiduMap;
    private UserSession userSession;
    /**
     * Starts as 88 dp and is replaced by its pixel value in onViewReady; after that it is the
     * photo request's width and height in pixels.
     */
    private int photoSize = 88;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_driving_detail;
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        super.onViewReady(savedInstanceState);
        userSession = UserSession.getInstance();
        // orderId and userSession set here are read by initData, so this must run before it.
        orderId = getIntent().getStringExtra(KEY_ORDER_ID);
        photoSize = DensityUtil.dpToPx(this, photoSize);

    }

    @Override
    protected void initData() {
        super.initData();
        initMap();
        // initMap comes first because the response handler later draws through baiduMap.
        loadOrder(orderId);
    }


    @Override
    protected void initViews() {
        super.initViews();
        // Only the online_service item opens customer service; every click returns true, so no
        // item is passed on for further handling.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.online_service:
                        IntentHelper.startCustomerService(DrivingDetailActivity.this, "drivingTrajectory");
                        break;
                }
                return true;
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The Baidu map view needs the host's pause, resume and destroy forwarded to it; destroy
        // is forwarded before the base class tears the activity down.
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        super.onDestroy();
    }

    private void showStats(float time, float distance, float energySaving) {
        Resources res = getResources();
        mTimeDirving.setText(formatStat(time, res.getString(R.string.unit_minute)));
        mDistanceDirving.setText(formatStat(distance, res.getString(R.string.unit_km)));
        mEnergySaving.setText(formatStat(energySaving, res.getString(R.string.unit_kg)));
    }

    private void showUser(String userName, String photoUrl) {
        // Shows an empty label when StringUtils.isEmpty reports the name empty, so a stale name is
        // not kept.
        mNameView.setText(StringUtils.isEmpty(userName) ? "" : userName);

        // The same placeholder is used while loading and on failure, and the request is sized to
        // photoSize pixels square.
        ImageLoader2.display(
                ImageLoader2.buildRequest(StringUtils.nullToEmpty(StringUtils.nullToEmpty(photoUrl)), photoSize, photoSize),
                mPhotoView,
                R.drawable.ic_user_photo_placeholder,
                R.drawable.ic_user_photo_placeholder);
    }

    private void drawRoute(final DrivingRouteLine routeLine) {
        if (routeLine != null) {
            // A null route draws nothing; otherwise drawing is posted to the window's decor view,
            // so it runs later on the UI thread after the work already queued there.
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    DrivingRouteOverlay overlay = new RouteOverlay(baiduMap);
                    overlay.setData(routeLine);
                    overlay.addToMap();
                    overlay.zoomToSpan();
                }
            });
        }
    }

    private void initToolbar() {
        // Called when the trip has fewer than two track points; it only shows a no-data toast and
        // changes nothing else on screen.
        ToastUtils.show(this, "暂无行驶数据");
    }

    private void initMap() {
        baiduMap = mMapView.getMap();
        UiSettings uiSettings = baiduMap.getUiSettings();
        // Rotation and tilt gestures are turned off, so the user cannot rotate or tilt the map by
        // gesture.
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setOverlookingGesturesEnabled(false);
    }

    private void loadOrder(String orderId) {
        String name = userSession.getRealName();
        String photoUrl = userSession.getHeadUrl();
        // The session's name and photo fill the header while the request runs, and they stay if
        // orderId is empty and no request is made.
        showUser(name, photoUrl);
        requestOrder(orderId, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                // The response must be a TripSummary; any other BaseResponse subtype would throw
                // ClassCastException here.
                TripSummary response = (TripSummary) data;
                showUser(response.getName(), response.getIcon());
                showStats(response.getMinute(), response.getKms(), response.getEnergy());
                List<TripSummary.TrajectoryPoint> trajectory = response.getTrajectory();
                // Two points are the fewest that give both a start and an end.
                if (trajectory != null && trajectory.size() >= 2)
                    drawRoute(buildRouteLine(trajectory));
                else
                    initToolbar();
            }
        });
    }


    private void requestOrder(String orderId, ApiCallback listener) {
        // With an empty orderId no request is sent, so the callback never fires and the figures
        // and route stay unset.
        if (!StringUtils.isEmpty(orderId)) {
            MyApplication.getComponents().fetchOrder(this, orderId, listener);
        }
    }


    /**
     * Builds a route from the raw track without any route search: all valid points become the path
     * of a single driving step. Start and terminal nodes are set only from the first and last list
     * entries, and only when those entries are valid. For points A, null, C the path is A, C, with
     * A as start and C as terminal; an invalid first entry leaves no start node.
     */
    private DrivingRouteLine buildRouteLine(List<TripSummary.TrajectoryPoint> trajectory) {
        DrivingRouteLine routeLine = new DrivingRouteLine();
        ArrayList<LatLng> wayPoints = new ArrayList<>();
        int size = trajectory.size();
        for (int i = 0; i < size; i++) {
            TripSummary.TrajectoryPoint p = trajectory.get(i);
            if (p != null && p.hasValidCoordinates()) {
                LatLng latLng = new LatLng(p.getLat(), p.getLng());
                if (i == 0) {
                    routeLine.setStarting(RouteNode.location(latLng));
                } else if (i == size - 1) {
                    routeLine.setTerminal(RouteNode.location(latLng));
                }
                wayPoints.add(latLng);
            }
        }
        DrivingRouteLine.DrivingStep step = new DrivingRouteLine.DrivingStep();
        step.setPathList(wayPoints);
        List<DrivingRouteLine.DrivingStep> steps = new ArrayList<>();
        steps.add(step);
        routeLine.setSteps(steps);
        return routeLine;
    }

    private CharSequence formatStat(float value, String format) {
        String valueText;
        // Whole values drop the decimal part: 12.0f gives "12" and 12.5f gives "12.5". Values
        // beyond int range fail this test, because the cast saturates, and are printed in float
        // form.
        if (value == (int) value) {
            valueText = String.valueOf((int) value);
        } else {
            valueText = String.valueOf(value);
        }
        int valLen = valueText.length();
        SpannableStringBuilder ssb = new SpannableStringBuilder(String.format(format, valueText));
        // The colour and the 1.3x size cover the first valLen characters, which are the number
        // only when the format string begins with its placeholder; for 12.5 that is the first four
        // characters.
        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cui_body_text_color_dark)), 0, valLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new RelativeSizeSpan(1.3f), 0, valLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }


    /**
     * Supplies the start and end marker icons and the line style that DrivingRouteOverlay uses
     * when it draws the route.
     */
    private class RouteOverlay extends DrivingRouteOverlay {
        /**
         * Seven dp, converted to pixels in the constructor; lineColor is an opaque ARGB value.
         */
        int lineWidth = 7;
        @ColorInt
        int lineColor = 0xff4bc7ff;

        public RouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
            lineWidth = DensityUtil.dpToPx(DrivingDetailActivity.this, lineWidth);
        }

        @Override
        public BitmapDescriptor getStartIcon() {
            return BitmapDescriptorFactory
                    .fromResource(R.drawable.ic_start_point);
        }

        @Override
        public BitmapDescriptor getEndIcon() {
            return BitmapDescriptorFactory.fromResource(R.drawable.ic_end_point);
        }

        @Override
        public int getLineColor() {
            return lineColor;
        }

        @Override
        public int getLineWidth() {
            return lineWidth;
        }
    }

}
