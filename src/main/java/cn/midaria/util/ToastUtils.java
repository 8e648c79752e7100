/*
 * Every public method ends in toast, differing only in whether the text comes from a string or a
 * resource id and whether the duration is short or long. A missing Context falls back to
 * MyApplication.getInstance(), so callers without a Context can still show a message, and resource
 * text is looked up through the same fallback.
 */
package cn.midaria.util;

import android.content.Context;
import android.widget.Toast;

import cn.midaria.MyApplication;

/**
 * Toast 提示。各个名字(show/showShort/showText/showTip/showMessage...)都是同一件事，
 * 最终都交给 {@link #toast(Context, CharSequence, int)}。
 */
public class ToastUtils {

    /**
     * With no Context given, the application instance is used.
     */
    public static void showToast(String text) {
        toast(null, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String text) {
        toast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int resId) {
        toast(context, textOf(context, resId), Toast.LENGTH_SHORT);
    }

    public static void show(String text) {
        showToast(text);
    }

    public static void show(Context context, String text) {
        showToast(context, text);
    }

    public static void show(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showShort(Context context, String text) {
        showToast(context, text);
    }

    public static void showText(String text) {
        showToast(text);
    }

    public static void showText(Context context, String text) {
        showToast(context, text);
    }

    public static void showTip(Context context, String text) {
        showToast(context, text);
    }

    public static void showMessage(String text) {
        showToast(text);
    }

    public static void showMessage(Context context, String text) {
        showToast(context, text);
    }

    public static void showErrorToast(Context context, String text) {
        showToast(context, text);
    }

    public static void showRes(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showToastRes(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showLong(Context context, String text) {
        // The two long-duration variants are the only paths that pass Toast.LENGTH_LONG.
        toast(context, text, Toast.LENGTH_LONG);
    }

    public static void showLong(Context context, int resId) {
        toast(context, textOf(context, resId), Toast.LENGTH_LONG);
    }

    public static void showToastLong(Context context, int resId) {
        showLong(context, resId);
    }

    private static CharSequence textOf(Context context, int resId) {
        Context ctx = contextOf(context);
        // When no Context is available the resource cannot be read and null is returned, which
        // toast then treats as nothing to show.
        return ctx == null ? null : ctx.getText(resId);
    }

    private static Context contextOf(Context context) {
        return context != null ? context : MyApplication.getInstance();
    }

    /**
     * 真正显示 Toast 的地方：文字为空或没有可用的 Context 时什么也不做。
     */
    private static void toast(Context context, CharSequence text, int duration) {
        Context ctx = contextOf(context);
        // Only null text is skipped; an empty string is still handed to Toast.
        if (text == null || ctx == null) {
            return;
        }
        Toast.makeText(ctx, text, duration).show();
    }
}
