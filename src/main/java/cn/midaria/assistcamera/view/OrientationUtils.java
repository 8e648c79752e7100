package cn.midaria.assistcamera.view;

import android.content.Context;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.WindowManager;

/**
 * 设备方向：传感器角度取整到 90° 的倍数，屏幕旋转角度。
 */
public class OrientationUtils {
    /** 离开当前方向超过 45° 再多这些度数才算转向，避免在边界来回跳。 */
    private static final int HYSTERESIS = 5;

    /**
     * @param orientation     传感器给出的 0..359
     * @param lastOrientation 上次的结果（0/90/180/270）或 ORIENTATION_UNKNOWN
     * @return 0、90、180 或 270
     */
    public static int smoothOrientation(int orientation, int lastOrientation) {
        boolean changeOrientation;
        if (lastOrientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
            changeOrientation = true;
        } else {
            int dist = Math.abs(orientation - lastOrientation);
            dist = Math.min(dist, 360 - dist);
            changeOrientation = dist >= 45 + HYSTERESIS;
        }
        if (changeOrientation) {
            return ((orientation + 45) / 90 * 90) % 360;
        }
        return lastOrientation;
    }

    /**
     * @return 屏幕当前旋转的角度：0、90、180 或 270
     */
    public static int getDisplayRotation(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        switch (wm.getDefaultDisplay().getRotation()) {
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
