// Stand-in for the Baidu SDK class com.baidu.mapapi.map.MapView: the tree only calls its two static
// custom-style switches (no layout or code makes the view itself); they are not kept, as no map is
// drawn.
package com.baidu.mapapi.map;

public final class MapView {
    private MapView() {
    }

    public static void setMapCustomEnable(boolean enable) {
    }

    public static void setCustomMapStylePath(String path) {
    }
}
