// Stand-in for iFlytek MSC's InitListener: told when an engine has started (0 = success).
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int errorCode);
}
