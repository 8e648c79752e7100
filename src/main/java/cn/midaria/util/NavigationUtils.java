/*
 * Starts one of three in-app screens from an Activity with an explicit Intent: customer service,
 * the web page, or real-name verification. Each call starts the screen at once and returns
 * nothing.
 */
package cn.midaria.util;

import android.app.Activity;
import android.content.Intent;

import cn.midaria.activity.CustomerServiceActivity;
import cn.midaria.activity.WebActivity;
import cn.midaria.me.checkrealname.CheckRealNameActivity;

/**
 * 打开常用页面。
 */
public class NavigationUtils {

    /**
     * 打开客服页，from 说明从哪个页面来(如 "bookCarDetail")。
     */
    public static void openPage(Activity activity, String from) {
        Intent intent = new Intent(activity, CustomerServiceActivity.class);
        // The caller's page name goes under the extra key "from" exactly as given, null included.
        intent.putExtra("from", from);
        activity.startActivity(intent);
    }

    /** 在应用内的网页页打开 url */
    public static void openUrl(Activity activity, String url) {
        Intent intent = new Intent(activity, WebActivity.class);
        // The address is passed under WebActivity.EXTRA_URL without any checking or completion.
        intent.putExtra(WebActivity.EXTRA_URL, url);
        activity.startActivity(intent);
    }

    /** 打开实名认证 */
    public static void openVerification(Activity activity) {
        activity.startActivity(new Intent(activity, CheckRealNameActivity.class));
    }
}
