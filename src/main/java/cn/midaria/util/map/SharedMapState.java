/*
 * Process-wide mutable statics holding a map position and site list, null until assigned.
 */
package cn.midaria.util.map;

import cn.midaria.model.SiteList;

import com.baidu.mapapi.model.LatLng;

public class SharedMapState {

    public static LatLng position = null;
    public static SiteList site = null;

}
