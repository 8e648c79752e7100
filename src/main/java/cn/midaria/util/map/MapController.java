/*
 * Map operations that callers use without holding the map itself: camera moves, overlays, info
 * windows, touch and click listeners, and screen-to-coordinate conversion. addOverlays returns the
 * Overlay objects it placed, which AbstractOverlayManager keeps so it can later remove only those.
 * MapControllerListener hands over the controller once the map has loaded.
 */
package cn.midaria.util.map;

import android.graphics.Point;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.List;

public interface MapController extends MapComponent {

	/**
	 * 控制地图状态
	 */
	void setStatus(MapStatusUpdate update);

	/**
	 * 添加一组覆盖物
	 */
	List<Overlay> addOverlays(OverlayOptions... params);

	/**
	 * 添加Marker事件
	 */
	void setMarkerClickListener(BaiduMap.OnMarkerClickListener listener);

	/**
	 * 清理地图上的所有覆盖物
	 */
	void clearMap();

	void animateStatusWithDuration(MapStatusUpdate update, int duration);

	void showInfoWindow(InfoWindow window);

	void setMapTouchListener(BaiduMap.OnMapTouchListener listener);

	void setMapStatusListener(BaiduMap.OnMapStatusChangeListener listener);

	MapStatus getMapStatus();

	void setLayerEnabled(boolean enabled);

	void animateStatus(MapStatusUpdate update);

	void setMapClickListener(BaiduMap.OnMapClickListener listener);

	LatLng toLatLng(Point point);

	/**
	 * 地图加载完成回调
	 */
	interface MapControllerListener {

		/**
		 * 地图加载完成
		 *
		 * @param controller 地图控制器（用于控制地图）
		 */
		void onMapReady(MapController controller);

	}

	void hideInfoWindow();


	/**
	 * Pairs with setMarkerClickListener; pass the same listener instance that was set.
	 */
	void removeMarkerClickListener(BaiduMap.OnMarkerClickListener markerClickListener);
}
