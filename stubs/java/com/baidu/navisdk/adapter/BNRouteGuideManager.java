// Stand-in for the Baidu SDK class com.baidu.navisdk.adapter.BNRouteGuideManager: turn-by-turn
// guidance for the last planned route. onCreate returns a plain TextView naming the route and its
// straight-line length (null when nothing was planned); onBackPressed ends guidance and calls
// OnNavigationListener.onNaviGuideEnd on the main looper.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

/**
 * Gives guidance only as a text label and a flag, unlike the Baidu navigation SDK, which shows a
 * live turn-by-turn navigation view. The lifecycle methods onStart, onResume, onPause, onStop and
 * onConfigurationChanged do nothing here, while the SDK passes them on to that view.
 */
public final class BNRouteGuideManager {
    public interface OnNavigationListener {
        void onNaviGuideEnd();

        void notifyOtherAction(int actionType, int arg1, int arg2, Object obj);
    }

    private static final BNRouteGuideManager INSTANCE = new BNRouteGuideManager();
    private static final double EARTH_RADIUS_M = 6371008.8;

    private List<BNRoutePlanNode> route;
    private OnNavigationListener listener;
    private boolean guiding;

    private BNRouteGuideManager() {
    }

    public static BNRouteGuideManager getInstance() {
        return INSTANCE;
    }

    synchronized void setRoute(List<BNRoutePlanNode> nodes) {
        route = nodes;
    }

    public synchronized View onCreate(Activity activity, OnNavigationListener listener) {
        if (route == null || activity == null) {
            return null;
        }
        this.listener = listener;
        guiding = true;
        TextView view = new TextView(activity);
        BNRoutePlanNode start = route.get(0);
        BNRoutePlanNode end = route.get(route.size() - 1);
        view.setText(String.format(Locale.US, "%s -> %s %d m", start.getName(), end.getName(),
                Math.round(getRouteDistance())));
        return view;
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public synchronized void onDestroy() {
        guiding = false;
        listener = null;
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    /** Ends guidance (no confirmation dialog here). */
    public synchronized void onBackPressed(boolean isNeedConfirm) {
        if (!guiding) {
            return;
        }
        guiding = false;
        final OnNavigationListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    l.onNaviGuideEnd();
                }
            });
        }
    }

    /** Metres along the last planned route (straight legs, haversine); 0 if none. */
    private double getRouteDistance() {
        double total = 0;
        if (route != null) {
            for (int i = 1; i < route.size(); i++) {
                total += distance(route.get(i - 1), route.get(i));
            }
        }
        return total;
    }

    private static double distance(BNRoutePlanNode a, BNRoutePlanNode b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
