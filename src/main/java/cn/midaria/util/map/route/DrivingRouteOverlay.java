package cn.midaria.util.map.route;

import android.graphics.Color;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示一条驾车路线的overlay：起点、终点标记和路线
 */
public class DrivingRouteOverlay extends OverlayManager {

    private DrivingRouteLine routeLine = null;
    private BitmapDescriptor startMarker = null;
    private BitmapDescriptor endMarker = null;

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setRouteLine(DrivingRouteLine routeLine) {
        this.routeLine = routeLine;
    }

    public void setStartMarker(BitmapDescriptor startMarker) {
        this.startMarker = startMarker;
    }

    public void setEndMarker(BitmapDescriptor endMarker) {
        this.endMarker = endMarker;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        if (routeLine == null) {
            return null;
        }
        List<OverlayOptions> options = new ArrayList<OverlayOptions>();
        List<LatLng> points = new ArrayList<LatLng>();
        if (routeLine.getAllStep() != null) {
            for (DrivingRouteLine.DrivingStep step : routeLine.getAllStep()) {
                if (step.getWayPoints() != null) {
                    points.addAll(step.getWayPoints());
                }
            }
        }
        if (points.size() >= 2) {
            options.add(new PolylineOptions().points(points).color(getLineColor()).width(getLineWidth()));
        }
        if (routeLine.getStarting() != null && getStartIcon() != null) {
            options.add(new MarkerOptions().position(routeLine.getStarting().getLocation()).icon(getStartIcon()).zIndex(10));
        }
        if (routeLine.getTerminal() != null && getEndIcon() != null) {
            options.add(new MarkerOptions().position(routeLine.getTerminal().getLocation()).icon(getEndIcon()).zIndex(10));
        }
        return options;
    }

    public BitmapDescriptor getStartIcon() {
        return startMarker;
    }

    public BitmapDescriptor getEndIcon() {
        return endMarker;
    }

    public int getLineColor() {
        return Color.argb(178, 0, 78, 255);
    }

    public int getLineWidth() {
        return 10;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    @Override
    public boolean onPolylineClick(Polyline polyline) {
        return false;
    }
}
