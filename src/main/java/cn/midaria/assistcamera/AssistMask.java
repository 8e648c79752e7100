package cn.midaria.assistcamera;

import android.content.Context;
import android.view.View;

import cn.midaria.assistcamera.view.Rotatable;

/**
 * 辅助拍照的掩盖界面：由 AssistCameraActivity 加在预览之上，随设备方向旋转。
 */
public interface AssistMask extends AssistMaskControl, Rotatable {

    /**
     * 承载 AssistMask 的相机界面。
     */
    interface AssistMaskHost {
        Context getHostContext();

        int getFlashMode();

        void setFlashMode(int mode);

        boolean isCameraOpened();
    }

    void setHost(AssistMaskHost host);

    /**
     * 掩盖界面的 View，第一次调用时创建。
     */
    View getView();

    /**
     * 相机界面状态改变：AssistCameraActivity.STATE_PREVIEW / STATE_REVIEW。
     */
    void onStateChanged(int oldState, int newState);

    void release();
}
