package cn.midaria.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.midaria.callback.ApiUrls;

/**
 * 页面跳转。目标页面按类名启动，目标不在同一模块时也能编译。
 */
public class IntentHelper {

    /** PickPicActivity 的请求码，结果里 "key_result_uri" 是图片的 Uri。 */
    public static final int REQUEST_CODE_PICK = 100;

    /** 打开拨号界面(不直接拨出)。 */
    public static void dialPhone(Context context, String phone) {
        if (StringUtils.isEmpty(phone)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 拍照或相册选图，结果回到 activity 的 onActivityResult(100)。
     *
     * @param crop     extra "crop"
     * @param compress extra "compress"：按屏幕大小压缩
     */
    public static void pickPicture(Activity activity, boolean crop, boolean compress) {
        Intent intent = new Intent().setClassName(activity, "cn.midaria.activity.PickPicActivity");
        intent.putExtra("crop", crop);
        intent.putExtra("compress", compress);
        activity.startActivityForResult(intent, REQUEST_CODE_PICK);
    }

    /** 实名认证。 */
    public static void startCheckRealName(Activity activity) {
        activity.startActivity(new Intent().setClassName(activity, "cn.midaria.me.checkrealname.CheckRealNameActivity"));
    }

    /** 在线客服(智能客服页面)，key 说明从哪个页面进入。 */
    public static void startCustomerService(Activity activity, String key) {
        Intent intent = new Intent().setClassName(activity, "cn.midaria.activity.CustomerServiceWebViewAcitivity");
        intent.putExtra("url", ApiUrls.intelligentServiceUrl + "?source=" + key);
        activity.startActivity(intent);
    }
}
