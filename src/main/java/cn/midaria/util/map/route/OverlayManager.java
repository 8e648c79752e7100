/*
 * Wraps a BaiduMap so a subclass can supply a list of overlay options that are drawn, replaced and
 * framed as one group. refresh first removes whatever the previous refresh added. It then asks
 * getOverlayOptions for a fresh list and adds each option to the map, keeping the returned Overlay
 * handles in overlays. clearOverlays and zoomToFit work from those handles, so both only see
 * overlays added through refresh. With a null map, refresh, clearOverlays and zoomToFit do
 * nothing.
 */
package cn.midaria.util.map.route;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * 该类提供一个能够显示和管理多个Overlay的基类
 */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener, BaiduMap.OnPolylineClickListener{

    BaiduMap baiduMap = null;
    private List<OverlayOptions> overlayOptions = null;
    /**
     * Handles returned by addOverlay, in the same order as overlayOptions; clearOverlays empties
     * both lists together.
     */
    List<Overlay> overlays=null;
    /**
     *
     * @param baiduMap
     *            该OverlayManager所管理的 BaiduMap 借以实现将overlay 添加至地图
     */
    public OverlayManager(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
        if (overlayOptions == null) {
            overlayOptions = new ArrayList<OverlayOptions>();
        }
        if (overlays == null) {
        	overlays = new ArrayList<Overlay>();
        }
    }
    
    /**
     * 覆写此方法设置要管理的Overlay列表
     * 
     * @return 返回要管理的Overlay列表
     */
    public abstract List<OverlayOptions> getOverlayOptions();
    
    /**
     * 刷新overlay
     */
    public final void refresh() {
        if (this.baiduMap == null) {
            return;
        }
        // 将之前的overlay 移除
        clearOverlays();
        
        List<OverlayOptions> overlayOptionsNew = getOverlayOptions();
        if( overlayOptionsNew != null ){
        	// overlayOptions was just emptied by clearOverlays, so after this it holds only the
        	// new list; a null list leaves nothing on the map.
        	overlayOptions.addAll(overlayOptionsNew);
        }
        for (OverlayOptions o : overlayOptions) {
        	overlays.add(baiduMap.addOverlay(o));
        }
    }

    /**
     * 将所有Overlay 从 地图上消除
     */
    public final void clearOverlays() {
        if (this.baiduMap == null) {
            return;
        }
        for(Overlay o : overlays){
        	// Each handle is removed from the map before the lists are cleared, so the next
        	// refresh does not stack duplicates on top of old overlays.
        	o.remove();
        }
        
        overlayOptions.clear();
        overlays.clear();
    }
 

    /**
     *  缩放地图到合适的视野级别
     */
    public void zoomToFit() {
        if (this.baiduMap == null) {
            return;
        }
        if(overlays.size()>0){
        	LatLngBounds.Builder builder=new LatLngBounds.Builder();
        	for (Overlay ol : overlays) {
        		// Only Marker positions feed the bounds; polylines and other overlay types on the
        		// map do not widen the view.
        		if(ol instanceof Marker){
        		  Marker m = (Marker)ol;
        		  builder.include(m.getPosition());
        		}
			}
        	
        	MapStatusUpdate msu=MapStatusUpdateFactory.newLatLngBounds(builder.build());
        	baiduMap.setMapStatus(msu);
        }
    }

}
