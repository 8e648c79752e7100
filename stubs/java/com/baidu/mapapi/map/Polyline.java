// Stand-in for the Baidu SDK class com.baidu.mapapi.map.Polyline: a line overlay, made from
// PolylineOptions (nothing is drawn, so its points, colour and width are not kept).
package com.baidu.mapapi.map;

public final class Polyline extends Overlay {
    Polyline() {
    }
}
