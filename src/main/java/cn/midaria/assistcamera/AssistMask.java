package cn.midaria.assistcamera;

import android.content.Context;
import android.view.View;

import cn.midaria.assistcamera.view.Rotatable;

/**
 * An overlay drawn over the camera preview of AssistCameraActivity (frame, prompt, example).
 */
public interface AssistMask extends Rotatable {

    /** What the overlay may ask of the camera screen that holds it. */
    interface AssistMaskHost {
        Context getHostContext();

        int getFlashMode();

        void setFlashMode(int mode);

        boolean isCameraOpened();
    }

    void setHost(AssistMaskHost host);

    View getView();

    /** The camera screen went from oldState to newState (AssistCameraActivity.STATE_*). */
    void onStateChanged(int oldState, int newState);

    void release();
}
