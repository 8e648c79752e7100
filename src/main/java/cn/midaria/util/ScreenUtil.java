/*
 * Reads screen size and density from the Context's resource DisplayMetrics, and takes the status
 * bar height from the platform dimension resource with a density-based fallback.
 */
package cn.midaria.util;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸。
 */
public class ScreenUtil {

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /** 屏幕宽度(px) */
    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    /** 屏幕高度(px) */
    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /** 整个屏幕的矩形 (0, 0, 宽, 高) */
    public static Rect getScreenRect(Context context) {
        return new Rect(0, 0, getScreenWidth(context), getScreenHeight(context));
    }

    /** 屏幕密度(1 dp 的像素数) */
    public static float getDensity(Context context) {
        return metrics(context).density;
    }

    /**
     * 状态栏高度(px)：取系统的 status_bar_height，取不到时按 25dp 算。
     */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the platform resource is not found, which sends control to
        // the 25 dp fallback.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            int height = context.getResources().getDimensionPixelSize(id);
            if (height > 0) {
                return height;
            }
        }
        // The fallback rounds 25 dp to pixels: at density 3.0 it is 25 * 3 + 0.5 = 75.5, truncated
        // to 75.
        return (int) (25 * getDensity(context) + 0.5f);
    }
}
