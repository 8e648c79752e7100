package cn.midaria.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import cn.midaria.callback.ApiUrls;
import android.app.ActivityManager;
import cn.midaria.model.ServiceConfig;
import cn.midaria.model.response.ActivityBanner;
import java.util.List;
import cn.midaria.MyApplication;
import cn.midaria.UserSession;
import cn.midaria.activity.CustomerServiceWebViewAcitivity;
import cn.midaria.activity.WebActivity;
import cn.midaria.activity.PickPicActivity;
import cn.midaria.me.checkrealname.CheckRealNameActivity;

/**
 * 页面跳转。
 */
public class IntentHelper {

    /**
     * 注册成功：进入首页，并在其上打开实名认证(返回即回到首页)。
     */
    public static void startHomeAndCheckRealName(Activity activity) {
        Intent home = new Intent(activity, cn.midaria.main.HomeActivity.class);
        home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Intent check = new Intent(activity, CheckRealNameActivity.class);
        activity.startActivities(new Intent[]{home, check});
    }

    /**
     * 直接打开客服页面。
     */
    public static void startCustomerServiceDirect(Activity activity) {
        activity.startActivity(new Intent(activity, cn.midaria.activity.CustomerServiceActivity.class));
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

    /**
     * 我的钱包(已打开时回到它，关闭其上的页面)。
     */
    public static void startWallet(Context context) {
        Intent it = new Intent(context, cn.midaria.activity.WalletActivity.class);
        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(it);
    }

    /**
     * 违章缴费。
     */
    public static void startViolation(Context context) {
        context.startActivity(new Intent(context, cn.midaria.activity.ViolationActivity.class));
    }

/**
     * Starts cls for a result from a Fragment (its onActivityResult gets the answer) or from an
     * Activity; extras may be null.
     */
    public static void startPageForResult(Object from, Class<?> cls, int requestCode, Bundle extras) {
        if (from instanceof Fragment) {
            Fragment fragment = (Fragment) from;
            Intent it = new Intent(fragment.getContext(), cls);
            if (extras != null) {
                it.putExtras(extras);
            }
            fragment.startActivityForResult(it, requestCode);
        } else if (from instanceof Activity) {
            Intent it = new Intent((Activity) from, cls);
            if (extras != null) {
                it.putExtras(extras);
            }
            ((Activity) from).startActivityForResult(it, requestCode);
        }
    }

    /**
     * The online customer service page, told which screen it was opened from.
     */
    public static void startCustomerService(Activity activity, String page) {
        String url = ApiUrls.intelligentServiceUrl + "?page=" + page
                + "&cityCode=" + StringUtils.nullToEmpty(MyApplication.getInstance().getCityCode())
                + "&phone=" + StringUtils.nullToEmpty(UserSession.getInstance().getTelephone());
        Intent intent = new Intent(activity, CustomerServiceWebViewAcitivity.class);
        intent.putExtra(CustomerServiceWebViewAcitivity.EXTRA_URL, url);
        activity.startActivity(intent);
    }


    /** Whether this app's process is the one the user sees. */
    public static boolean isAppInForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(context.getPackageName())) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /** A launch link (the data Uri the splash passes on): a web address opens as a web page. */
    public static void handleSchemeIntent(Activity activity, Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        if (data == null) {
            return;
        }
        if ("http".equals(data.getScheme()) || "https".equals(data.getScheme())) {
            Intent it = new Intent(activity, WebActivity.class);
            it.putExtra("url", data.toString());
            activity.startActivity(it);
        }
    }

    /** The web page of a navigation item (the web tab), titled with its service name. */
    public static void startWebPageContent(Activity activity, ServiceConfig item) {
        if (item == null) {
            return;
        }
        Intent it = new Intent(activity, WebActivity.class);
        it.putExtra("url", item.getContent());
        it.putExtra("title", item.getService());
        activity.startActivity(it);
    }

    /** The page an advertisement leads to. */
    public static void startWebPageInfo(Context context, ActivityBanner banner) {
        Intent it = new Intent(context, WebActivity.class);
        it.putExtra("url", banner.getActivityAddress());
        context.startActivity(it);
    }


    /** PickPicActivity 的请求码，结果里 "key_result_uri" 是图片的 Uri。 */
    public static final int REQUEST_CODE_PICK = 100;

    /**
     * 拍照或相册选图，结果回到 activity 的 onActivityResult(100)。
     *
     * @param crop     extra "crop"
     * @param compress extra "compress"：按屏幕大小压缩
     */
    public static void pickPicture(Object caller, boolean crop, boolean compress) {
        Bundle extras = new Bundle();
        extras.putBoolean("crop", crop);
        extras.putBoolean("compress", compress);
        startPicPicker(caller, extras);
    }

    /** 实名认证。 */
    public static void startCheckRealName(Activity activity) {
        activity.startActivity(new Intent(activity, CheckRealNameActivity.class));
    }

    /** Takes a photo with the camera (no album choice); the result comes back to the activity. */
    public static void pickPictureByWay(Activity activity, boolean crop, boolean compress) {
        startPicPicker(activity, cameraExtras(crop, compress));
    }

    /** Takes a photo with the camera (no album choice); the result comes back to the fragment. */
    public static void pickPictureByWay(Fragment fragment, boolean crop, boolean compress) {
        startPicPicker(fragment, cameraExtras(crop, compress));
    }

    private static Bundle cameraExtras(boolean crop, boolean compress) {
        Bundle extras = new Bundle();
        extras.putBoolean("crop", crop);
        extras.putBoolean("compress", compress);
        extras.putInt(PickPicActivity.KEY_PICK_WAY, PickPicActivity.PICK_WAY_CAMERA);
        return extras;
    }

    /**
     * Starts PickPicActivity with the given extras from an Activity or a support Fragment, for
     * request PickPicActivity.REQUEST_CODE_PICK, so that one receives the result.
     */
    public static void startPicPicker(Object host, Bundle extras) {
        if (host instanceof Fragment) {
            Fragment fragment = (Fragment) host;
            Intent intent = new Intent(fragment.getActivity(), PickPicActivity.class);
            if (extras != null) {
                intent.putExtras(extras);
            }
            fragment.startActivityForResult(intent, PickPicActivity.REQUEST_CODE_PICK);
        } else if (host instanceof Activity) {
            Activity activity = (Activity) host;
            Intent intent = new Intent(activity, PickPicActivity.class);
            if (extras != null) {
                intent.putExtras(extras);
            }
            activity.startActivityForResult(intent, PickPicActivity.REQUEST_CODE_PICK);
        }
    }

    /** The payment-success page; it reads the order's facts from the "data" bundle. */
    public static void startPaySuccess(Context context, Bundle data) {
        Intent intent = new Intent(context, cn.midaria.activity.PaySuccActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }
}
