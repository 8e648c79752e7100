package cn.midaria.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 页面跳转。其他模块的页面按类名启动。
 */
public class IntentHelper {

    private static final String HOME_ACTIVITY = "cn.midaria.main.HomeActivity";
    private static final String CHECK_REAL_NAME_ACTIVITY = "cn.midaria.me.checkrealname.CheckRealNameActivity";
    private static final String CUSTOMER_SERVICE_ACTIVITY = "cn.midaria.activity.CustomerServiceActivity";

    /**
     * 注册成功：进入首页，并在其上打开实名认证(返回即回到首页)。
     */
    public static void startHomeAndCheckRealName(Activity activity) {
        Intent home = new Intent().setClassName(activity, HOME_ACTIVITY);
        home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Intent check = new Intent().setClassName(activity, CHECK_REAL_NAME_ACTIVITY);
        activity.startActivities(new Intent[]{home, check});
    }

    /**
     * 直接打开客服页面。
     */
    public static void startCustomerServiceDirect(Activity activity) {
        activity.startActivity(new Intent().setClassName(activity, CUSTOMER_SERVICE_ACTIVITY));
    }

    /**
     * 打开拨号界面并填好号码(不直接拨出)。
     */
    public static void dialPhone(Context context, String phone) {
        Intent it = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        if (!(context instanceof Activity)) {
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(it);
    }
}
