// Stand-in for the Baidu SDK class com.baidu.navisdk.adapter.BaiduNaviManagerFactory: hands out the
// navigation managers. The route planner "plans" between the given nodes (straight legs, length =
// sum of straight-line distances), hands the route to BNRouteGuideManager, and sends the caller's
// Handler START, SUCCESS, then TO_NAVI (8000, start guidance); it sends FAILED (1003) instead when the
// engine is not initialised (BaiduNaviManager.init) or fewer than two nodes are given.
package com.baidu.navisdk.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.baidu.navisdk.adapter.impl.BaiduNaviManager;

import java.util.ArrayList;
import java.util.List;

public final class BaiduNaviManagerFactory {
    private static final TtsManager TTS = new TtsManager();
    private static final RoutePlanManager ROUTE_PLAN = new RoutePlanManager();

    private BaiduNaviManagerFactory() {
    }

    public static IBaiduNaviManager getBaiduNaviManager() {
        return BaiduNaviManager.getInstance();
    }

    public static TtsManager getTTSManager() {
        return TTS;
    }

    public static RoutePlanManager getRoutePlanManager() {
        return ROUTE_PLAN;
    }

    /** Voice prompts set-up: nothing to do, there is no speech here. */
    public static final class TtsManager {
        TtsManager() {
        }

        public void initTTS(Context context, String sdcardRootPath, String appFolderName, String appId) {
        }
    }

    public static final class RoutePlanManager {
        private static final int MSG_NAVI_ROUTE_PLAN_START = 1000;
        private static final int MSG_NAVI_ROUTE_PLAN_SUCCESS = 1002;
        private static final int MSG_NAVI_ROUTE_PLAN_FAILED = 1003;
        private static final int MSG_NAVI_ROUTE_PLAN_TO_NAVI = 8000;

        RoutePlanManager() {
        }

        public boolean routeplanToNavi(List<BNRoutePlanNode> nodes, int preference, Bundle extras, Handler handler) {
            if (handler == null) {
                return false;
            }
            boolean ok = BaiduNaviManager.isNaviInited() && nodes != null && nodes.size() >= 2;
            if (ok) {
                for (BNRoutePlanNode node : nodes) {
                    ok &= node != null;
                }
            }
            if (!ok) {
                handler.sendEmptyMessage(MSG_NAVI_ROUTE_PLAN_FAILED);
                return false;
            }
            BNRouteGuideManager.getInstance().setRoute(new ArrayList<BNRoutePlanNode>(nodes));
            handler.sendEmptyMessage(MSG_NAVI_ROUTE_PLAN_START);
            handler.sendEmptyMessage(MSG_NAVI_ROUTE_PLAN_SUCCESS);
            handler.sendEmptyMessage(MSG_NAVI_ROUTE_PLAN_TO_NAVI);
            return true;
        }
    }
}
