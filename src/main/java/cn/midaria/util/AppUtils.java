/*
 * Static helpers shared across screens: click throttling through one shared timestamp, a single
 * cached loading dialog, and lenient handling of numeric strings, query URLs, timestamps and stack
 * traces. The two click checks read and overwrite the same lastClickTime, so a call to either one
 * moves the window for both. The dialog lives in static fields, so showLoadingDialog reuses it for
 * the same context and dismissLoadingDialog clears it for the next show. Most numeric helpers
 * treat empty or unparseable input as zero, or return it unchanged, rather than throwing.
 */
package cn.midaria.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.midaria.R;
import cn.midaria.widget.LoadingDialog;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AppUtils {

    // 快速连续点击
    private static long lastClickTime = 0;
    /**
     * Thresholds in milliseconds, compared against the gap since the last recorded click: 800 for
     * isRapidClick and 5000 for isFrequentClick.
     */
    private static int shortClickInterval = 800;
    private static int longClickInterval = 5000;
    /// 加载动画
    protected static LoadingDialog dialog;
    /**
     * The context the cached dialog was built with. showLoadingDialog compares it by reference to
     * decide whether the dialog can be reused.
     */
    private static Context dialogContext;

    /**
     * 是否快速点击两次（间隔小于800毫秒）
     *
     * @return
     */
    public static boolean isRapidClick() {
        long currentTime = System.currentTimeMillis();
        boolean isRapidDoubleClick;
        // The first call compares against 0, so the gap is huge and the result is false. Example:
        // clicks at 10000 and 10500 give 500 < 800, so true. The timestamp is stored either way,
        // so clicks spaced 700 ms apart keep returning true.
        isRapidDoubleClick = (currentTime - lastClickTime) < shortClickInterval;
        lastClickTime = currentTime;
        return isRapidDoubleClick;
    }

    /**
     * 是否频繁点击特定时间（间隔小于5000毫秒）
     *
     * @return
     */
    public static boolean isFrequentClick() {
        long currentTime = System.currentTimeMillis();
        boolean isRapidDoubleClick;
        // This is the same check with the 5000 ms window, and it shares lastClickTime with
        // isRapidClick. A click recorded by isRapidClick at 10000 makes isFrequentClick at 13000
        // return true.
        isRapidDoubleClick = (currentTime - lastClickTime) < longClickInterval;
        lastClickTime = currentTime;
        return isRapidDoubleClick;
    }

    /**
     * 显示加载动画
     *
     * @param context
     */
    public static void showLoadingDialog(Context context) {
        LoadingDialog.Builder customBuilder = new LoadingDialog.Builder(context);
        // The dialog is reused while the same context is passed, and is rebuilt when the
        // context changes.
        if (dialog != null && dialogContext != context) {
            dismissLoadingDialog();
        }
        if (dialog == null) {
            dialog = customBuilder.create();
            dialogContext = context;
            dialog.getWindow().setWindowAnimations(R.style.Dialog);
        }
        // The cast needs an Activity context; any other Context type throws ClassCastException
        // here. On a finishing Activity the dialog is not shown, but it stays cached.
        if (!((Activity) context).isFinishing()) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /**
     * 关闭加载动画
     */
    public static void dismissLoadingDialog() {
        if (dialog != null) {
            try {
                // Any exception from dismiss is only printed. The fields below are still cleared,
                // so the next showLoadingDialog builds a fresh dialog.
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog = null;
            dialogContext = null;
        }
    }


    /**
     * 返回两数之差的绝对值
     *
     * @param beginStr
     * @param endStr
     */
    public static String absoluteDifference(String beginStr, String endStr) {
        float sValue = 0;
        float eValue = 0;
        // Null, empty and unparseable text all count as 0, so ("abc", "4") gives "4.0".
        if (!TextUtils.isEmpty(beginStr)) {
            try {
                sValue = Float.parseFloat(beginStr);
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
                sValue = 0;
            }
        }

        if (!TextUtils.isEmpty(endStr)) {
            try {
                eValue = Float.parseFloat(endStr);
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
                eValue = 0;
            }
        }
        float absValue = eValue - sValue;
        // Concatenating with "" uses Float.toString, so whole results keep ".0": ("3.5", "1")
        // gives "2.5" and ("1", "3") gives "2.0".
        return Math.abs(absValue) + "";
    }

    /**
     * 构建传输url
     */
    public static String buildQueryUrl(String url, Map<String, String> querys) {
        if (querys == null)
            querys = new HashMap<String, String>();
        StringBuffer requestStr = new StringBuffer();
        requestStr.append(url);
        requestStr.append("?");
        Object[] ks = querys.keySet().toArray();
        // Pairs follow the HashMap's iteration order, not insertion order. Keys and values are
        // appended exactly as given. A null or empty map still yields the url followed by a bare
        // "?".
        for (int i = 0; i < ks.length; i++) {
            requestStr.append(ks[i].toString());
            requestStr.append("=");
            requestStr.append(querys.get(ks[i].toString()));

            // An "&" goes between pairs, and none follows the last one.
            if (i != (querys.size() - 1)) {
                requestStr.append("&");
            }
        }

        return requestStr.toString();
    }

    //url编码
    public static String urlEncode(String value) {
        String encode;
        try {
            // Every Java platform must support UTF-8, so the fallback to the raw value is not
            // expected to run.
            encode = URLEncoder.encode(value, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            encode = value;
        }
        return encode;
    }

    //XXXX-XXX-XXXX-XXXX-X=(6+XXXXXXXXXXX+X)*66+147258369
    public static String encodePhoneToken(String phoneStr, long currentTime) {
        if (TextUtils.isEmpty(phoneStr)) {
            return "";
        } else {
            // The "6" prefix keeps any leading zeros of phoneStr as digits. Any non-digit
            // character, or a number too long for a long, makes parseLong throw, and the method
            // returns "".
            String newValue = "6" + phoneStr;
            try {
                long longValue = Long.parseLong(newValue);
                // The arithmetic is done in long, which wraps on overflow without an exception.
                long newlongValue = (longValue + currentTime) * 66 + 147258369;
                return newlongValue + "";
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
                return "";
            }

        }
    }

    //时间戳转换成日期
    public static String formatTimestamp(long time) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe. The
        // time is in milliseconds since the epoch and is shown in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(time);
        return sdf.format(date);
    }

    /**
     * 将Throwable转化为stackTrace String
     *
     * @param ex
     * @return
     */
    public static String stackTraceToString(Throwable ex) {
        String stackTraceString = "";
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        // Closing the PrintWriter flushes it into the StringWriter before the text is read.
        printWriter.close();
        stackTraceString = writer.toString();
        return stackTraceString;
    }

    /**
     * 转换float 类型
     *
     * @param value
     * @return
     */
    public static String formatFloat(float value) {
        // A value with no fractional part prints without ".0": 3.0f gives "3", while 2.5f gives
        // "2.5".
        if (value == (int) value) {
            //type int
            return String.valueOf((int) value);
        } else {
            return String.valueOf(value);
        }
    }

    /**
     * 判断是否为大于0正数
     *
     * @param couponValue
     * @return 如果大于0返回true
     */
    public static boolean isPositiveNumber(String couponValue) {
        boolean isShow = false;
        if (!TextUtils.isEmpty(couponValue)) {
            double newCouponValue = 0;
            try {
                // Unparseable text counts as 0. So "abc", "0" and "-1" all give false, while
                // "0.01" gives true.
                newCouponValue = Double.parseDouble(couponValue);
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
                newCouponValue = 0;
            }
            if (newCouponValue > 0) {
                isShow = true;
            }
        }
        return isShow;
    }

    /**
     * 去除double小数后面的0
     *
     * @param value
     * @return
     */
    public static String trimTrailingZeros(String value) {
        if (!TextUtils.isEmpty(value)) {
            Double mainWastage = Double.valueOf(0);
            try {
                mainWastage = Double.parseDouble(value);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                // Unparseable text is returned unchanged, and null or empty input also passes
                // through unchanged.
                return value;
            }
            // intValue truncates, so a zero difference means there is no fraction: "3.00" gives
            // "3", "2.50" gives "2.5" and "1e2" gives "100".
            if (mainWastage.intValue() - mainWastage == 0) {
                value = String.valueOf(mainWastage.intValue());
            } else {
                value = String.valueOf(mainWastage);
            }
        }
        return value;
    }

}
