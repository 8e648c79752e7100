package cn.midaria.util.map.route;

import android.os.Bundle;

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
 * Draws one driving route: its path as a polyline and markers at its start and end. Subclasses
 * choose the icons and the line's colour and width.
 */
public class DrivingRouteOverlay extends OverlayManager {

    private DrivingRouteLine routeLine;
    private BitmapDescriptor startMarker;
    private BitmapDescriptor endMarker;

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(DrivingRouteLine routeLine) {
        this.routeLine = routeLine;
    }

    /** The name MapRouteHelper uses for setData. */
    public void setRouteLine(DrivingRouteLine routeLine) {
        setData(routeLine);
    }

    public void setStartMarker(BitmapDescriptor startMarker) {
        this.startMarker = startMarker;
    }

    public void setEndMarker(BitmapDescriptor endMarker) {
        this.endMarker = endMarker;
    }

    /** Puts the route on the map (replacing what this overlay drew before). */
    public void addToMap() {
        refresh();
    }

    /** Moves the map so the route's start and end are in view. */
    public void zoomToSpan() {
        zoomToFit();
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<>();
        if (routeLine == null) {
            return options;
        }
        List<LatLng> points = new ArrayList<>();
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
            options.add(new MarkerOptions().position(routeLine.getStarting().getLocation()).icon(getStartIcon()).extraInfo(getStartBundle()));
        }
        if (routeLine.getTerminal() != null && getEndIcon() != null) {
            options.add(new MarkerOptions().position(routeLine.getTerminal().getLocation()).icon(getEndIcon()).extraInfo(getEndBundle()));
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
        return 0xff4bc7ff;
    }

    public int getLineWidth() {
        return 7;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    @Override
    public boolean onPolylineClick(Polyline polyline) {
        return false;
    }

    /** Extras carried by the start marker (read back from Marker.getExtraInfo()). */
    public Bundle getStartBundle() {
        return null;
    }

    /** Extras carried by the end marker. */
    public Bundle getEndBundle() {
        return null;
    }
}
