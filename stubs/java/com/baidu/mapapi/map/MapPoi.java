// Stand-in for the Baidu SDK class com.baidu.mapapi.map.MapPoi: a base-map point of interest, the
// parameter type of OnMapClickListener.onMapPoiClick (no base map is drawn, so none is ever tapped).
package com.baidu.mapapi.map;

public final class MapPoi {
}
