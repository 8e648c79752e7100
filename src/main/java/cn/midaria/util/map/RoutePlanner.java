package cn.midaria.util.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;

import java.util.ArrayList;

public class RoutePlanner {

    /**
     * Animates the map center to ll; the update sets only the center.
     */
    public static void moveTo(BaiduMap baiduMap, LatLng ll) {
        MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLng(ll);
        baiduMap.animateMapStatus(statusUpdate);
    }

    /**
     * 路线规划
     *
     * @param planNodes      路线点
     * @param mResultListner 回调
     * @return the search, which the caller destroys once it needs no more results
     */
    public static RoutePlanSearch planDriving(ArrayList<PlanNode> planNodes, OnGetRoutePlanResultListener mResultListner) {
        // The first node is the start, the last is the end, and those in between become waypoints.
        // The caller's list is changed: [A, B, C, D] leaves [B, C]. Fewer than two nodes throws.
        RoutePlanSearch mSearch = RoutePlanSearch.newInstance();
        DrivingRoutePlanOption drivingRoutePlanOption = new DrivingRoutePlanOption();
        drivingRoutePlanOption.from(planNodes.get(0));
        planNodes.remove(0);
        drivingRoutePlanOption.to(planNodes.get(planNodes.size() - 1));
        planNodes.remove(planNodes.size() - 1);
        if (planNodes.size() > 0) {
            drivingRoutePlanOption.passBy(planNodes);
        }
        mSearch.drivingSearch(drivingRoutePlanOption);
        mSearch.setOnGetRoutePlanResultListener(mResultListner);
        return mSearch;
    }

    public static RoutePlanSearch planWalking(PlanNode startNode, PlanNode endNode, OnGetRoutePlanResultListener mResultListner) {
        // A new RoutePlanSearch is created per call and returned for the caller to destroy once it
        // needs no more results. Results reach only the listener given.
        RoutePlanSearch mSearch = RoutePlanSearch.newInstance();
        WalkingRoutePlanOption walkingRoutePlanOption = new WalkingRoutePlanOption();
        walkingRoutePlanOption.from(startNode);
        walkingRoutePlanOption.to(endNode);
        mSearch.walkingSearch(walkingRoutePlanOption);
        mSearch.setOnGetRoutePlanResultListener(mResultListner);
        return mSearch;
    }

}
