/*
 * Drives the Baidu navigation SDK through two steps, initialisation and route planning, and
 * reports progress to a NaviView. startInit and routePlan only store the caller's listener and
 * post a message. NaviHandler later runs doInit or startRoutePlan on the looper of the thread that
 * built the helper. doInit prepares an external-storage data directory and initialises the SDK
 * when needed; the SDK's callbacks reach internalInitListener, which updates the view and then
 * forwards to the caller's listener. Route results arrive on a main-looper handler and take the
 * same path, and cancelPending removes messages not yet handled.
 */
package cn.midaria.util.navigtor;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.midaria.util.ListUtil;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.adapter.IBaiduNaviManager;
import com.baidu.navisdk.adapter.impl.BaiduNaviManager;
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider;
import com.baidu.navisdk.comapi.setting.BNSettingManager;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 百度导航辅助类
 * 
 */
public class NaviSdkHelper {
    private static final int MSG_INIT = 1;
    private static final int MSG_ROUTE_PLAN = 2;
    private static final String KEY_NODES = "key_nodes";

    public static interface NaviView {
        void showLoading();
        void showError();
        void onStartNavi();
        void hideLoading();
    }

    private static final String DIR_NAME = "SampleApp_BNSDK";
    /**
     * Set by prepareDataDir and read by initSdk, so the directory check must run first; stays null
     * when external storage is not mounted.
     */
    private String dataPath = null;

    // 初始化监听器
    private IBaiduNaviManager.INaviInitListener initListener;

    // 路径规划监听器
    private BaiduNaviManager.RoutePlanListener routePlanListener;

    private Activity activity;
    private NaviView naviView;
    private NaviHandler handler;

    /**
     * SDK初始化回调接口
     * 
     */
    private IBaiduNaviManager.INaviInitListener internalInitListener = new IBaiduNaviManager.INaviInitListener() {

        @Override
        public void onAuthResult(int status, String msg) {
            // Each callback returns early once the activity is null or finishing, so neither the
            // view nor the caller's listener is touched after the screen closes; otherwise the
            // view is updated before the caller's listener runs.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            if (initListener != null) {
                initListener.onAuthResult(status, msg);
            }
        }

        @Override
        public void initStart() {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            if (initListener != null) {
                initListener.initStart();
            }
        }

        @Override
        public void initSuccess() {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // Settings are applied before the caller hears of success, including the path where
            // doInit finds the SDK already initialised.
            applyNaviSettings();
            if (initListener != null) {
                initListener.initSuccess();
            }
        }

        @Override
        public void initFailed() {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // naviView cannot be null here because the constructor rejects null.
            naviView.hideLoading();
            naviView.showError();
            if (initListener != null) {
                initListener.initFailed();
            }
        }
    };

    /**
     * 路径规划回调接口
     * 
     */
    private BaiduNaviManager.RoutePlanListener internalRoutePlanListener = new BaiduNaviManager.RoutePlanListener() {

        @Override
        public void onJumpToNavigator() {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            naviView.onStartNavi();
            if (routePlanListener != null) {
                routePlanListener.onJumpToNavigator();
            }
        }

        @Override
        public void onRoutePlanFailed() {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            naviView.hideLoading();
            naviView.showError();
            if (routePlanListener != null) {
                routePlanListener.onRoutePlanFailed();
            }
        }
    };

    public NaviSdkHelper(Activity activity, NaviView naviView) {
        if (naviView == null) {
            throw new IllegalArgumentException("NaviView is null!");
        }
        this.activity = activity;
        this.naviView = naviView;
        // Handler's no-argument constructor binds NaviHandler to the calling thread's Looper, so
        // the helper must be built on a thread that has one.
        handler = new NaviHandler(this);
    }

    private String getExternalDir() {
        String path = null;
        // Only mounted external storage yields a path; otherwise null is returned and
        // prepareDataDir reports failure.
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            path = Environment.getExternalStorageDirectory().toString();
        }
        return path;
    }

    private boolean prepareDataDir() {
        dataPath = getExternalDir();
        boolean result = false;
        if (dataPath != null) {
            File targetDir = new File(dataPath, DIR_NAME);
            if (!targetDir.exists()) {
                try {
                    // Result is true when the directory already exists or mkdirs creates it; a
                    // false mkdirs or an exception leaves it false, which doInit turns into
                    // initFailed.
                    if (targetDir.mkdirs()) {
                        result = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * 初始化
     */
    public void startInit(BaiduNaviManager.NaviInitListener lis) {
        this.initListener = lis;
        // The work runs later on the handler's looper, not inside this call; a later startInit
        // replaces the stored listener.
        handler.sendEmptyMessage(MSG_INIT);
    }

    private void doInit() {
        naviView.showLoading();
        // When the SDK is already initialised and its native library loaded, init is skipped and
        // success is reported at once, so settings are still applied.
        if (needsInit()) {
            if (prepareDataDir()) {
                initSdk();
            } else {
                internalInitListener.initFailed();
            }
        } else {
            internalInitListener.initSuccess();
        }
    }

    /**
     * 初始化百度SDK
     */
    private void initSdk() {
        // dataPath and DIR_NAME name the directory prepareDataDir just checked; results come back
        // through internalInitListener.
        BaiduNaviManagerFactory.getBaiduNaviManager().init(activity, dataPath, DIR_NAME, internalInitListener);
        BaiduNaviManagerFactory.getTTSManager().initTTS(activity, dataPath, DIR_NAME, "YOUR_TTS_APP_ID");
    }

    /**
     * 导航参数设置
     */
    private void applyNaviSettings() {
        BNSettingManager.setNaviDayAndNightMode(2);
        BNSettingManager.setVoiceMode(1);
        BNRouteGuider.getInstance().setVoiceMode(1);
        BNSettingManager.setPowerSaveMode(2);
        BNSettingManager.setRoadCondOnOff(true);
    }

    /**
     * 路径规划
     */
    public void routePlan(List<BNRoutePlanNode> nodes, BaiduNaviManager.RoutePlanListener lis) {
        // When ListUtil.isEmpty reports the list empty, the call returns before storing the
        // listener, so no callback fires for it.
        if (ListUtil.isEmpty(nodes)) {
            return;
        }
        this.routePlanListener = lis;
        Message msg = handler.obtainMessage(MSG_ROUTE_PLAN);
        Bundle bundle = new Bundle();
        // The list travels as a Serializable in the message Bundle and is cast back in
        // NaviHandler.handleMessage, so the List passed in must be serializable.
        bundle.putSerializable(KEY_NODES, (Serializable) nodes);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    /**
     * 启动路径规划
     */
    private void startRoutePlan(List<BNRoutePlanNode> nodes) {
        // The result handler is bound to the main looper, so these results are handled on the main
        // thread whichever thread called this.
        BaiduNaviManagerFactory.getRoutePlanManager().routeplanToNavi(nodes,
                1, null, new Handler(Looper.getMainLooper()) {

                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                            // 路径规划失败
                            case 1003:
                                // Results arriving after the activity closes are ignored, as in
                                // the listener callbacks.
                                if (activity == null || activity.isFinishing()) {
                                    return;
                                }
                                naviView.hideLoading();
                                naviView.showError();
                                if (routePlanListener != null) {
                                    routePlanListener.onRoutePlanFailed();
                                }
                                break;
                            // 进入导航
                            case 8000:
                                if (activity == null || activity.isFinishing()) {
                                    return;
                                }
                                naviView.onStartNavi();
                                if (routePlanListener != null) {
                                    routePlanListener.onJumpToNavigator();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * 是否需要初始化
     */
    private boolean needsInit() {
        // Initialisation is skipped only when both the SDK init flag and its native-library load
        // flag are true.
        return !BaiduNaviManager.isNaviInited() || !BaiduNaviManager.isNaviSoLoadSuccess();
    }

    /**
     * 消息处理，弱引用持有helper
     *
     */
    private static class NaviHandler extends Handler {
        private WeakReference<NaviSdkHelper> helperRef;

        public NaviHandler(NaviSdkHelper frg) {
            helperRef = new WeakReference<NaviSdkHelper>(frg);
        }

        /**
         * helper已被回收时不再分发消息
         */
        @Override
        public void dispatchMessage(Message msg) {
            NaviSdkHelper helper = helperRef.get();
            // Messages are dropped once the helper has been collected, which is why handleMessage
            // can use helper without a null check.
            if (helper != null) {
                super.dispatchMessage(msg);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            NaviSdkHelper helper = helperRef.get();
            switch (msg.what) {
                case MSG_INIT:
                    helper.doInit();
                    break;
                case MSG_ROUTE_PLAN:
                    Bundle bundle = msg.getData();
                    List<BNRoutePlanNode> nodes = (List<BNRoutePlanNode>) bundle.getSerializable(KEY_NODES);
                    helper.startRoutePlan(nodes);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 取消消息
     */
    public void cancelPending() {
        // Only queued messages are removed; an init or route plan already handed to the SDK still
        // calls back, subject to the activity check.
        handler.removeMessages(MSG_INIT);
        handler.removeMessages(MSG_ROUTE_PLAN);
    }
}
