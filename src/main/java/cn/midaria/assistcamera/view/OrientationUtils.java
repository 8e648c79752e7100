package cn.midaria.assistcamera.view;

import android.app.Activity;
import android.content.Context;
import android.view.OrientationEventListener;
import android.view.Surface;

/**
 * Device orientation helpers for the camera screen.
 */
public class OrientationUtils {

    /**
     * Rounds a sensor reading (0..359) to 0/90/180/270, keeping the last value until the reading
     * is clearly (more than 50 degrees) past it, so the views do not flip back and forth.
     */
    public static int smoothOrientation(int orientation, int lastOrientation) {
        boolean change;
        if (lastOrientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
            change = true;
        } else {
            int dist = Math.abs(orientation - lastOrientation);
            dist = Math.min(dist, 360 - dist);
            change = dist >= 45 + 5;
        }
        if (change) {
            return ((orientation + 45) / 90 * 90) % 360;
        }
        return lastOrientation;
    }

    /** The screen's rotation in degrees (0, 90, 180, 270). */
    public static int getDisplayRotation(Context context) {
        if (!(context instanceof Activity)) {
            return 0;
        }
        int rotation = ((Activity) context).getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }
}
