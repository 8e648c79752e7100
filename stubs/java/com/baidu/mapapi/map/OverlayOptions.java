// Stand-in for the Baidu SDK class com.baidu.mapapi.map.OverlayOptions: the base of the option
// builders; BaiduMap.addOverlay asks it for the matching Overlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    OverlayOptions() {
    }

    abstract Overlay createOverlay();
}
