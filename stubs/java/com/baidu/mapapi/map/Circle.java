// Stand-in for the Baidu SDK class com.baidu.mapapi.map.Circle: a circle overlay, made from
// CircleOptions (nothing is drawn, so its centre, radius and colour are not kept).
package com.baidu.mapapi.map;

public final class Circle extends Overlay {
    Circle() {
    }
}
