// Stand-in for the Baidu SDK class com.baidu.mapapi.map.TextureMapView: a plain FrameLayout that
// draws no map. It owns a BaiduMap, tells it its size (for bounds fitting and Projection), hosts the
// info window view, and passes its touch events to the map's touch listener.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TextureMapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap();

    public TextureMapView(Context context) {
        super(context);
        map.attachTo(this);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map.attachTo(this);
    }

    public TextureMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        map.attachTo(this);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void showScaleControl(boolean show) {
    }

    public void showZoomControls(boolean show) {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        map.setViewSize(w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        map.performTouch(event);
        return true;
    }
}
