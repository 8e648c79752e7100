/*
 * Wipes data kept by WebView: clearCookies removes every cookie and flushes the change to storage,
 * and clearWebStorage deletes all web storage. Each one swallows the RuntimeException thrown when
 * WebView can't be loaded.
 */
package cn.midaria.util;

import android.webkit.CookieManager;
import android.webkit.WebStorage;

/**
 * 清除 WebView 保存的数据(退出或换账号登录时)。
 */
public class WebDataUtils {

    public static void clearCookies() {
        try {
            CookieManager manager = CookieManager.getInstance();
            // Passing null means no callback is told when removal finishes.
            manager.removeAllCookies(null);
            manager.flush();
        } catch (RuntimeException e) {
            // WebView 不可用时忽略
        }
    }

    public static void clearWebStorage() {
        try {
            WebStorage.getInstance().deleteAllData();
        } catch (RuntimeException e) {
            // WebView 不可用时忽略
        }
    }
}
