// Stand-in for the Baidu SDK class com.baidu.mapapi.map.Overlay: the base of everything added to a
// BaiduMap; it only remembers which map holds it so remove() can take it off that map's list.
package com.baidu.mapapi.map;

public abstract class Overlay {
    BaiduMap map;

    Overlay() {
    }

    /** Takes this overlay off its map's overlay list (no-op when already removed). */
    public void remove() {
        if (map != null) {
            BaiduMap m = map;
            map = null;
            m.removeOverlay(this);
        }
    }
}
