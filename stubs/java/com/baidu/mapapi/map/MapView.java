// Stand-in for the Baidu SDK class com.baidu.mapapi.map.MapView: the tree only calls its two static
// custom-style switches, which are stored; as a view it is a plain FrameLayout owning a BaiduMap,
// like TextureMapView.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private static boolean customMapEnabled;
    private static String customMapStylePath;

    private final BaiduMap map = new BaiduMap();

    public MapView(Context context) {
        super(context);
        map.attachTo(this);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map.attachTo(this);
    }

    public static void setMapCustomEnable(boolean enable) {
        customMapEnabled = enable;
    }

    public static void setCustomMapStylePath(String path) {
        customMapStylePath = path;
    }

    /** Test hook. */
    public static boolean isMapCustomEnabled() {
        return customMapEnabled;
    }

    /** Test hook. */
    public static String getCustomMapStylePath() {
        return customMapStylePath;
    }

    public BaiduMap getMap() {
        return map;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        map.setViewSize(w, h);
    }
}
