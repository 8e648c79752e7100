// Stand-in for the Baidu SDK interface com.baidu.navisdk.adapter.IBNRoutePlanManager: plans a
// navigation route and reports progress to the caller's Handler with the message codes below.
package com.baidu.navisdk.adapter;

import android.os.Bundle;
import android.os.Handler;

import java.util.List;

public interface IBNRoutePlanManager {
    int MSG_NAVI_ROUTE_PLAN_START = 1000;
    int MSG_NAVI_ROUTE_PLAN_SUCCESS = 1002;
    int MSG_NAVI_ROUTE_PLAN_FAILED = 1003;
    int MSG_NAVI_ROUTE_PLAN_TO_NAVI = 8000;

    boolean routeplanToNavi(List<BNRoutePlanNode> nodes, int preference, Bundle extras, Handler handler);
}
