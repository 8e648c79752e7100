/*
 * Abstract base that puts a subclass's overlay options onto a Baidu map and tracks the overlays it
 * adds. drawOverlays first removes everything this manager added before, then asks the subclass
 * for a fresh option list and adds one overlay per option. The options and overlays lists are
 * shared state between drawOverlays, clearOverlays and zoomToOverlays, and clearOverlays empties
 * both. The class declares itself a marker and polyline click listener, but leaves those callbacks
 * to subclasses.
 */
package cn.midaria.baidumap;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * 提供添加、展示覆盖物功能
 */
public abstract class OverlayManager implements
        BaiduMap.OnMarkerClickListener, BaiduMap.OnPolylineClickListener {
    /**
     * Each manager keeps the map passed to its own constructor.
     */
    BaiduMap map = null;
    /**
     * Options added on the last draw; they are cleared together with the overlays.
     */
    private List<OverlayOptions> options = null;
    /**
     * Overlays returned by map.addOverlay, in the order added. clearOverlays removes these, and
     * zoomToOverlays measures them.
     */
    List<Overlay> overlays = null;

    /**
     * A null baiduMap is accepted; drawOverlays and clearOverlays then do nothing, and
     * zoomToOverlays returns at once. Both lists start out as new empty lists.
     */
    public OverlayManager(BaiduMap baiduMap) {
        map = baiduMap;
        if (options == null) {
            options = new ArrayList<>();
        }
        if (overlays == null) {
            overlays = new ArrayList<>();
        }
    }

    /**
     * 覆写此方法以设置覆盖物
     * */
    public abstract List<OverlayOptions> buildOverlayOptions();

    /**
     * 添加覆盖物到地图中
     */
    public final void drawOverlays() {
        if (map == null) {
            return;
        }
        // Clearing first keeps repeated draws from stacking duplicate overlays on the map.
        clearOverlays();
        List<OverlayOptions> overlayOptions = buildOverlayOptions();
        // If the subclass returns null, nothing is added, but the previous overlays have still
        // been removed.
        if (overlayOptions != null) {
            // Subclasses are asked for options once per draw, and that list is added.
            options.addAll(overlayOptions);
        }
        // Each option yields exactly one overlay, so overlays stays the same size as options.
        for (OverlayOptions option : options) {
            overlays.add(map.addOverlay(option));
        }
    }

    /**
     * 清除所有该管理者添加的覆盖物
     */
    public final void clearOverlays() {
        if (map == null) {
            return;
        }
        // Removes each overlay from the map before both lists are emptied, so nothing stays
        // tracked after a clear.
        for (Overlay marker : overlays) {
            marker.remove();
        }
        options.clear();
        overlays.clear();
    }

    /**
     * 缩放地图，使所有Overlay都在合适的视野内
     * <p>
     * 注： 该方法只对Marker类型的overlay有效
     * </p>
     */
    public void zoomToOverlays() {
        // Returns early when nothing is drawn, so no bounds are built from an empty list.
        if (map == null || overlays.size() <= 0) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // Only Marker overlays add a point to the bounds; polylines and other overlay types are
        // skipped.
        for (Overlay marker : overlays) {
            // 只按照marker 缩放
            if (marker instanceof Marker) {
                builder.include(((Marker) marker).getPosition());
            }
        }
        map.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
    }
}
