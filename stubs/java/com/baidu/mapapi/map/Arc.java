// Stand-in for the Baidu SDK class com.baidu.mapapi.map.Arc: an arc overlay, made from ArcOptions
// (nothing is drawn, so its points, colour and width are not kept).
package com.baidu.mapapi.map;

public final class Arc extends Overlay {
    Arc() {
    }
}
