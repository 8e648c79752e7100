// Stand-in for the Baidu SDK interface com.baidu.navisdk.adapter.IBaiduNaviManager: navigation
// engine start-up (implemented by impl.BaiduNaviManager).
package com.baidu.navisdk.adapter;

import android.app.Activity;

public interface IBaiduNaviManager {
    interface INaviInitListener {
        void onAuthResult(int status, String msg);

        void initStart();

        void initSuccess();

        void initFailed();
    }

    void init(Activity activity, String sdcardRootPath, String appFolderName, INaviInitListener listener);
}
