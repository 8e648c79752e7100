/*
 * Styles the status bar of an Activity's window. Tinting and full transparency both need Android
 * 5.0: they clear the translucent flag and enable system bar backgrounds before setting a colour,
 * which setStatusBarColor requires to take effect. setTranslucent only adds the older translucent
 * flag. setStatusBarMode turns on dark icons on Android 6.0 and later for any rom type other than
 * ROM_OTHER, and setStatusBarTint only forwards to it.
 */
package cn.midaria.util;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏设置。
 */
public class StatusBarUtils {

    /**
     * 状态栏用主题的 colorPrimaryDark 着色。
     */
    public static void applyStatusBarTint(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        // Reads colorPrimaryDark from the activity theme, using black when the theme gives no
        // value; the TypedArray is recycled right after reading.
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.colorPrimaryDark});
        int color = a.getColor(0, Color.BLACK);
        a.recycle();
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * 半透明状态栏，内容延伸到状态栏下面。
     */
    public static void setTranslucent(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /**
     * 全透明状态栏，内容延伸到状态栏下面。
     */
    public static void setTransparent(Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            View decor = window.getDecorView();
            // The layout flags let content draw under the transparent bar; they are OR-ed into the
            // existing visibility bits so other flags already set stay in place.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            // Below Android 5.0 the status bar colour cannot be set, so the translucent flag is
            // the closest effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 浅色状态栏(深色文字和图标)，romType 见 RomUtils；不支持的系统什么也不做。
     */
    public static void setStatusBarMode(Activity activity, int romType) {
        // Only the platform light-status-bar flag is used, so MIUI and Flyme devices below Android
        // 6.0 are left unchanged.
        if (romType == RomUtils.ROM_OTHER || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static void setStatusBarTint(Activity activity, int romType) {
        setStatusBarMode(activity, romType);
    }
}
