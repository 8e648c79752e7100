// Stand-in for the Baidu SDK class com.baidu.navisdk.adapter.impl.BaiduNaviManager: the navigation
// engine. init() posts onAuthResult(0), initStart() and initSuccess() on the main looper and from
// then on the engine counts as initialised with its native library loaded (there is none here).
package com.baidu.navisdk.adapter.impl;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.baidu.navisdk.adapter.IBaiduNaviManager;

public final class BaiduNaviManager implements IBaiduNaviManager {
    /** The tree assigns one of these to an IBaiduNaviManager.INaviInitListener field. */
    public interface NaviInitListener extends IBaiduNaviManager.INaviInitListener {
    }

    public interface RoutePlanListener {
        void onJumpToNavigator();

        void onRoutePlanFailed();
    }

    private static final BaiduNaviManager INSTANCE = new BaiduNaviManager();
    private static volatile boolean inited;

    private BaiduNaviManager() {
    }

    public static BaiduNaviManager getInstance() {
        return INSTANCE;
    }

    public static boolean isNaviInited() {
        return inited;
    }

    public static boolean isNaviSoLoadSuccess() {
        return inited;
    }

    @Override
    public void init(Activity activity, String sdcardRootPath, String appFolderName, final INaviInitListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAuthResult(0, "ok");
                    listener.initStart();
                }
                inited = true;
                if (listener != null) {
                    listener.initSuccess();
                }
            }
        });
    }
}
