/*
 * Starts turn-by-turn navigation between two coordinates, either inside the app or by handing off
 * to an installed map app. startNavi is the guarded entry point: it checks an optional
 * ConditionChecker and the two points, then calls startInAppNavi. startInAppNavi packs both points
 * as BNRoutePlanNode objects into a Bundle for NaviGuideActivity. openBaiduMap and openGaodeMap
 * instead fill a URI template with the coordinates and fire an implicit intent. The Gaode variant
 * first converts the points out of the Baidu coordinate system.
 */
package cn.midaria.util.navigtor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.midaria.activity.NaviGuideActivity;
import cn.midaria.util.ToastUtils;
import cn.midaria.util.map.ConditionChecker;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.adapter.BNRoutePlanNode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Navi入口类
 * 
 */
public class NaviLauncher {
    /**
     * 百度URI规范
     * URI baidumap://map/direction?origin={{我的位置}}&destination=西单(路线规划起点设置为：我的位置，终点设置为：西单)
     * origin 起点名称/经纬度
     * destination 终点名称/经纬度
     */
    private static final String BAIDU_URI_FORMAT = "baidumap://map/direction?origin=%1$f,%2$f&destination=%3$f,%4$f&mode=driving&coord_type=bd09ll";

    /**
     * 高德URI规范
     * URI androidamap://路线?sourceApplication=AMap&slat=36.2&slon=116.1&sname=A&dlat=36.3&dlon=116.2&dname=B&dev=0&m=0&t=1
     * sourceApplication 必选，第三方调用应用名称，建议使用汉字。
     * 以下参数至少传递一组，可以同时使用：（名称 + 经纬度）或 者关键字或 POIID
     * slat，slon为出发点的纬度和经度，sname为点击后显示的出发点名称，dlat，dlon，dname为目的地。
     * m：算路方式，0表示默认，1表示避免收费，2表示不走高速，3表示时间短，距离短，4表示不走高速且避免收费。
     * t：0车 机构路线，1公交路线，2步行路线，3夜车（由于政策原因，目前夜车不再支持）。
     * 如果不传递，默认为0；dev：是否偏移，取0或1，dev=1会对坐标系进行转换，dev坐标系 =1 则urlscheme中起终点信息需为gps坐标。
     * dev坐标系 =0 则urlscheme中起终点信息需为高德坐标（搜索服务返回）。默认dev＝1,此时需要保证起点与终点均为gps坐标。
     */
    private static final String GAODE_URI_FORMAT = "androidamap://route?sourceApplication=示例应用&slat=%1$f&slon=%2$f&dlat=%3$f&dlon=%4$f&dev=0&m=0&t=2&coordinate=gaode";

    /**
     * 启动导航
     */
    public static void startNavi(Context context, LatLng startNode, LatLng endNode, ConditionChecker lis) {
        // A null checker counts as enabled; a checker reporting disabled stops the launch without
        // any message.
        if (lis != null && !lis.isEnabled()) {
            return;
        }
        // A missing end point is ignored silently; a missing start point is reported below.
        if (endNode == null) {
            return;
        }

        if (startNode == null) {
            // Without a start point no route is planned; the user only sees a toast asking for
            // location permission.
            ToastUtils.show(context, "为给您提供最好的服务，请开启定位权限");
        } else {
            startInAppNavi(context, startNode.latitude, startNode.longitude, endNode.latitude, endNode.longitude);
        }

    }

    /**
     * 应用内启动导航
     * 
     * @param originLat 起点纬度
     * @param originLng 起点经度
     * @param destinationLat 终点纬度
     * @param destinationLng 终点经度
     * 
     */
    public static void startInAppNavi(Context ctx, double originLat, double originLng, double destinationLat,
            double destinationLng) {
        
        // Longitude is passed before latitude here, the reverse of this method's parameter order;
        // both nodes share the same trailing arguments.
        BNRoutePlanNode sNode = new BNRoutePlanNode(originLng, originLat, "我的位置", null, 3);
        BNRoutePlanNode eNode = new BNRoutePlanNode(destinationLng, destinationLat, "目的地", null,
                3);
        List<BNRoutePlanNode> nodes = new ArrayList<BNRoutePlanNode>();
        nodes.add(sNode);
        nodes.add(eNode);

        Bundle bundle = new Bundle();
        // NaviGuideActivity has to read the list back under these same two keys; the list is an
        // ArrayList, so the Serializable cast holds.
        bundle.putSerializable("key_nodes", (Serializable) nodes);
        Intent it = new Intent(ctx, NaviGuideActivity.class);
        it.putExtra("key_data", bundle);
        ctx.startActivity(it);
    }

    /**
     * 使用百度地图手机应用导航
     */
    public static void openBaiduMap(Context ctx, double originLat, double originLng, double destinationLat,
            double destinationLng) {
        Intent it = new Intent();
        // Each %f prints six decimals, so latitude 39.915 and longitude 116.404 become
        // origin=39.915000,116.404000; the values go in unconverted, matching coord_type=bd09ll.
        String uriStr = String.format(BAIDU_URI_FORMAT, originLat,originLng,destinationLat,destinationLng);
        it.setData(Uri.parse(uriStr));
        ctx.startActivity(it);
    }
    
    /**
     * 使用高德地图手机应用导航
     */
    public static void openGaodeMap(Context ctx, double originLat, double originLng, double destinationLat,
            double destinationLng) {
        /*
         * WGS84 地球坐标系 ： 一般意义上的GPS坐标
         * GCJ02 火星坐标系 ： 在 WGS84 基础上进行首次加密之后的坐标系
         * BD09  百度坐标系 ： 在 GCJ02 基础上进行二次加密之后的坐标系，也称 百度经纬度坐标系
         * 高德坐标 ： 高德地图 使用高德坐标
         * 此处将百度坐标 bd09 转为 gcj02 后交给高德地图
         */
        BDLocation s = new BDLocation();
        s.setLongitude(originLng);
        s.setLatitude(originLat);
        // The converted BDLocation replaces s, so the getters used in the URI below return the
        // converted values.
        s = LocationClient.getBDLocationInCoorType(s, "bd09ll2gcj");

        BDLocation e = new BDLocation();
        e.setLongitude(destinationLng);
        e.setLatitude(destinationLat);
        e = LocationClient.getBDLocationInCoorType(e, "bd09ll2gcj");

        Intent intent = new Intent();
        // Latitude precedes longitude in the arguments to match slat/slon and dlat/dlon in the
        // template.
        String uriStr = String.format(GAODE_URI_FORMAT, s.getLatitude(),s.getLongitude(),e.getLatitude(),e.getLongitude());
        intent.setData(Uri.parse(uriStr));
        ctx.startActivity(intent);
    }
}
