/*
 * Re-declares the driving-route callback as abstract, so each subclass must implement it while the
 * other route callbacks stay as inherited.
 */
package cn.midaria.baidumap;

import com.baidu.mapapi.search.route.DrivingRouteResult;

import cn.midaria.util.map.route.SimpleOnGetRoutePlanResultListener;

/**
 * 只关心驾车路线的规划结果监听，其余结果忽略
 */
public abstract class OnGetDrivePlanListenter extends SimpleOnGetRoutePlanResultListener {

    @Override
    public abstract void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult);
}
