package cn.midaria.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.midaria.MyApplication;
import cn.midaria.UserSession;
import cn.midaria.activity.CustomerServiceWebViewAcitivity;
import cn.midaria.callback.ApiUrls;

/**
 * 打开常用页面的入口。
 */
public class IntentHelper {

    /**
     * 在线客服(智能客服 H5)：page 说明从哪个页面进入，同时带上当前城市编码与手机号。
     */
    public static void startCustomerService(Activity activity, String page) {
        String url = ApiUrls.intelligentServiceUrl + "?page=" + page
                + "&cityCode=" + StringUtils.nullToEmpty(MyApplication.getInstance().getCityCode())
                + "&phone=" + StringUtils.nullToEmpty(UserSession.getInstance().getTelephone());
        Intent intent = new Intent(activity, CustomerServiceWebViewAcitivity.class);
        intent.putExtra(CustomerServiceWebViewAcitivity.EXTRA_URL, url);
        activity.startActivity(intent);
    }

    /**
     * 打开拨号界面并填好号码(不直接拨出)。
     */
    public static void dialPhone(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
