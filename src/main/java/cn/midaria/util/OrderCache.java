/*
 * Keeps small per-order values in a private SharedPreferences file reached through the application
 * context, so any Context passed in gives the same store. put chooses the typed setter from the
 * value's runtime type and saves with apply. get reads the raw stored object back through getAll
 * and adapts it only when the caller's default is a String. markEvaluated builds its key from the
 * order id and stores through put.
 */
package cn.midaria.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 订单相关的本地标记(SharedPreferences "order_cache")，如 "countdown->订单号" 的倒计时结束时间、
 * 订单号 + "_show_evaluate" 等。值按放入时的类型保存。
 */
public class OrderCache {

    private static final String PREFS_NAME = "order_cache";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean contains(Context context, String key) {
        return prefs(context).contains(key);
    }

    /**
     * 放入一个值：String、Integer、Long、Float、Boolean 按原类型保存，其他按 toString 保存；null 等于 remove。
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, value.toString());
        }
        // apply saves in the background, but a get right after put already sees the new value
        // because SharedPreferences updates its in-memory copy first.
        editor.apply();
    }

    /**
     * 取值，没有时返回 defaultValue。保存的类型与 defaultValue 的类型不同时按文字返回。
     */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = prefs(context);
        if (!sp.contains(key)) {
            return defaultValue;
        }
        Object value = sp.getAll().get(key);
        if (value == null) {
            return defaultValue;
        }
        // A null default accepts any stored type; otherwise a value already of the default's class
        // is returned as is, e.g. get(c, k, 0) on a stored Integer 5 returns 5.
        if (defaultValue == null || defaultValue.getClass().isInstance(value)) {
            return value;
        }
        // Only a String default converts: a stored Long 1700 with default "" comes back as "1700";
        // any other mismatch returns the stored object unchanged, so a caller casting it must
        // expect the stored type.
        if (defaultValue instanceof String) {
            return String.valueOf(value);
        }
        return value;
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }

    /**
     * 记下订单已评价(键为 订单号 + "_show_evaluate")。
     */
    public static void markEvaluated(Context context, String orderId, String value) {
        put(context, orderId + "_show_evaluate", value);
    }
}
