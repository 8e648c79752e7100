/*
 * Converts dp values to pixels using the screen density; dip2px, dpToPx and convert all forward to
 * dp2px, so any change to the rounding belongs there only.
 */
package cn.midaria.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp → px。dp2px / dip2px / dpToPx / convert 是同一个换算的几个名字。
 */
public class DensityUtil {

    /**
     * Example: dp 10 at density 2.75 gives 27.5 + 0.5 = 28, and dp -10 gives -27.5 - 0.5 = -28,
     * because the int cast truncates toward zero.
     */
    public static int dp2px(Context context, float dp) {
        float density = context != null
                ? context.getResources().getDisplayMetrics().density
                : Resources.getSystem().getDisplayMetrics().density;
        // 四舍五入，负值也按绝对值舍入
        return (int) (dp * density + (dp >= 0 ? 0.5f : -0.5f));
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int convert(Context context, float dp) {
        return dp2px(context, dp);
    }
}
