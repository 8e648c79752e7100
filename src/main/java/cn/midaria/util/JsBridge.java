/*
 * Exposes app actions and session data to JavaScript running in a WebView. Annotated methods open
 * screens, return user, location and version data as strings, show a share dialog and start
 * payments. Navigation goes through launchActivity, which posts an Intent to the UI thread of the
 * activity held by a weak reference, so calls made after that activity is gone do nothing. Balance
 * and payment results do not return to JavaScript directly; they arrive as Messages on the Handler
 * given to the constructor, and each send first removes any pending message of the same kind.
 * Methods that build JSON return an empty string when required data is missing.
 */
package cn.midaria.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import cn.midaria.DeviceInfo;
import cn.midaria.MyApplication;
import cn.midaria.UserSession;
import cn.midaria.alipay.AliPayHelper;
import cn.midaria.activity.CheckCarOwnerActivity;
import cn.midaria.activity.CouponTabActivity;
import cn.midaria.activity.MeActivity;
import cn.midaria.activity.MoreActivity;
import cn.midaria.activity.OrderListTabActivity;
import cn.midaria.activity.OrderTabHistoryListActivity;
import cn.midaria.activity.ShareDialogNormalActivity;
import cn.midaria.activity.WalletActivity;
import cn.midaria.activity.WebActivity;
import cn.midaria.callback.ApiUrls;
import cn.midaria.fragment.ReserveFragment;
import cn.midaria.main.HomeActivity;
import cn.midaria.me.checkrealname.CheckRealNameActivity;
import cn.midaria.wxpay.WxPayHelper;
import cn.midaria.userapp.wxapi.WXPayEntryActivity;

import com.baidu.mapapi.model.LatLng;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridge between the web pages and the app; annotated methods are callable from JavaScript.
 */
public class JsBridge {

    /**
     * Weak so that the bridge, which the WebView keeps, does not hold the activity alive; every
     * use must cope with get() returning null.
     */
    private WeakReference<Activity> activityRef;

    /**
     * Optional; when it is null, results from midariaStoredBalance, wxPay and aliPay are dropped.
     */
    private Handler handler;

    /**
     * Captured once at construction and left null if the activity was null; the version getters
     * then fall into their catch and return their defaults.
     */
    private PackageManager packageManager;

    /**
     * A bridge built this way has no handler, so payments still start but their results reach no
     * one.
     */
    public JsBridge(Activity activity) {
        this(activity, null);
    }

    public JsBridge(Activity activity, Handler handler) {
        activityRef = new WeakReference<Activity>(activity);
        if (activity != null) {
            packageManager = activity.getPackageManager();
        }
        this.handler = handler;
    }

    /**
     * These lifecycle hooks have empty bodies; callers may invoke them without effect.
     */
    public void onResume() {
    }

    public void onPause() {

    }

    public void onDestroy() {

    }

    private Activity getActivity() {
        return activityRef.get();
    }

    @JavascriptInterface
    public void goSetting() {
        openActivity(MoreActivity.class);
    }


    /**
     * goPurse, goStored and goCashPledge all open the same wallet screen.
     */
    @JavascriptInterface
    public void goPurse() {
        openActivity(WalletActivity.class);
    }

    @JavascriptInterface
    public void goStored() {
        openActivity(WalletActivity.class);
    }

    @JavascriptInterface
    public void goAuth() {
        openActivity(CheckRealNameActivity.class);
    }

    @JavascriptInterface
    public void goOwnerAuth() {
        openActivity(CheckCarOwnerActivity.class);
    }

    @JavascriptInterface
    public void goCashPledge() {
        openActivity(WalletActivity.class);
    }

    /**
     * goMapIndex and goCharge both open the home screen and differ only in the value of the
     * key_attempt extra.
     */
    @JavascriptInterface
    public void goMapIndex() {
        Intent it = new Intent();
        it.putExtra("key_attempt", "attempt_rent_cat");
        launchActivity(it, HomeActivity.class);
    }

    @JavascriptInterface
    public void goCharge() {
        Intent it = new Intent();
        it.putExtra("key_attempt", "attempt_charge");
        launchActivity(it, HomeActivity.class);
    }

    @JavascriptInterface
    public void goCurrentOrder() {
        openActivity(OrderListTabActivity.class);
    }

    @JavascriptInterface
    public void goHistoryOrder() {
        // The history screen is opened with the extra key set to the string "0".
        Intent it = new Intent();
        it.putExtra("key", "0");
        launchActivity(it, OrderTabHistoryListActivity.class);
    }

    @JavascriptInterface
    public void goInvite() {
        Intent it = new Intent();
        // ApiUrls.inviteFriendUrl is used as a format template, and the current user id is
        // substituted into it.
        it.putExtra("url", String.format(ApiUrls.inviteFriendUrl, UserSession.getInstance().getUserId()));
        launchActivity(it, WebActivity.class);
    }

    @JavascriptInterface
    public void goMidariaMall() {
        Intent it = new Intent();
        it.putExtra("title", "");
        it.putExtra("url", ApiUrls.goodsIndexUrl);
        launchActivity(it, WebActivity.class);
    }

    @JavascriptInterface
    public void goMyCoupon() {
        openActivity(CouponTabActivity.class);
    }

    @JavascriptInterface
    public void goUserCenter() {
        openActivity(MeActivity.class);
    }

    @JavascriptInterface
    public void goLogin() {
        // Passes the current activity, which may be null once it has been collected.
        MyApplication.exitApp(getActivity());
    }

    @JavascriptInterface
    public void closeHtml() {
        // finish() is posted to the UI thread because bridge calls arrive on a WebView background
        // thread.
        final Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                }
            });
        }
    }

    /**
     * The phone number comes from the telephone field for type-one users and from the account
     * field for type-two users; any other user gets an empty string. The value is also written
     * through Logger.error.
     */
    @JavascriptInterface
    public String getUserTel() {
        String tel = "";
        UserSession manager = UserSession.getInstance();
        if (manager.isUserTypeOne()) {
            Logger.error("" + manager.getTelephone());
            tel = manager.getTelephone();
        } else if (manager.isUserTypeTwo()) {
            Logger.error("" + manager.getUserAccount());
            tel = manager.getUserAccount();
        }
        return tel;
    }

    @JavascriptInterface
    public String getUserId() {
        return UserSession.getInstance().getUserId();
    }

    @JavascriptInterface
    public String getUserToken() {
        return UserSession.getInstance().getUserToken();
    }

    /**
     * Returns a JSON object string holding userId, the phone or account, and token. If any of the
     * three is empty it returns an empty string, so a user of neither type always gets an empty
     * result.
     */
    @JavascriptInterface
    public String getUserInfo() {
        UserSession userInfo = UserSession.getInstance();

        String tel = "";
        if (userInfo.isUserTypeOne()) {
            tel = userInfo.getTelephone();
        } else {
            if (userInfo.isUserTypeTwo()) {
                tel = userInfo.getUserAccount();
            }
        }

        // nullToEmpty turns null into an empty string, so the isEmpty checks below treat null and
        // empty the same way.
        String id = StringUtils.nullToEmpty(userInfo.getUserId());
        String token = StringUtils.nullToEmpty(userInfo.getUserToken());
        String res = "";

        if (!StringUtils.isEmpty(tel) && !StringUtils.isEmpty(id) && !StringUtils.isEmpty(token)) {
            JSONObject jo = new JSONObject();
            try {
                jo.put("userId", id);
                jo.put("", tel);
                jo.put("token", token);
                res = jo.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * Has no JavascriptInterface annotation, so on API 17 and later pages cannot call it. It
     * builds the same fields as getUserInfo plus device and location fields, and it returns an
     * empty string unless the user fields, a location and a city are all present.
     */
    public String getDetailedUserInfo() {
        UserSession userInfo = UserSession.getInstance();

        String tel = "";
        if (userInfo.isUserTypeOne()) {
            tel = userInfo.getTelephone();
        } else {
            if (userInfo.isUserTypeTwo()) {
                tel = userInfo.getUserAccount();
            }
        }

        String id = StringUtils.nullToEmpty(userInfo.getUserId());
        String token = StringUtils.nullToEmpty(userInfo.getUserToken());
        String res = "";


        if (!StringUtils.isEmpty(tel) && !StringUtils.isEmpty(id) && !StringUtils.isEmpty(token)) {
            LatLng latLng = MyApplication.getInstance().getLocation();
            String city = MyApplication.getInstance().getCurrentCity();

            if (latLng != null && !StringUtils.isEmpty(city)) {
                String lat = String.valueOf(latLng.latitude);
                String lng = String.valueOf(latLng.longitude);
                JSONObject jo = new JSONObject();
                try {
                    jo.put("userId", id);
                    jo.put("", tel);
                    jo.put("token", token);

                    jo.put("", DeviceInfo.getIpAddress());
                    jo.put("port", DeviceInfo.getBlank());
                    jo.put("mac", DeviceInfo.getMacAddress());
                    jo.put("imei", DeviceInfo.getImei());
                    jo.put("imsi", DeviceInfo.getImsi());
                    jo.put("lng", lng);
                    jo.put("lat", lat);
                    jo.put("city", city);
                    res = jo.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return res;
    }

    /**
     * Returns {city, lng, lat} with the coordinates as strings, or an empty string when there is
     * no location yet or no current city.
     */
    @JavascriptInterface
    public String getUserLocation() {
        LatLng latLng = MyApplication.getInstance().getLocation();
        String city = MyApplication.getInstance().getCurrentCity();

        String res = "";
        if (latLng != null && !StringUtils.isEmpty(city)) {
            String lat = String.valueOf(latLng.latitude);
            String lng = String.valueOf(latLng.longitude);
            JSONObject jo = new JSONObject();
            try {
                jo.put("city", city);
                jo.put("lng", lng);
                jo.put("lat", lat);
                res = jo.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    @JavascriptInterface
    public void midariaShare(final String Content) {
        if (getActivity() != null) {
            final Activity activity = getActivity();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject json = null;
                    try {
                        json = new JSONObject(Content);
                        String content = json.optString("content");
                        String imgUrl = json.optString("");
                        String title = json.optString("title");
                        String shareUrl = json.optString("url");
                        Intent it = new Intent(activity, ShareDialogNormalActivity.class);
                        it.putExtra("content", content);
                        it.putExtra("imgUrl", imgUrl);
                        it.putExtra("title", title);
                        // The same share URL is supplied under both extras the share dialog
                        // receives.
                        it.putExtra("urlSina", shareUrl);
                        it.putExtra("urlWX", shareUrl);
                        activity.startActivity(it);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    }

    @JavascriptInterface
    public String getVersions() {
        String versionName = "";
        try {
            String pkName = getActivity().getPackageName();
            versionName = packageManager.getPackageInfo(pkName, 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    @JavascriptInterface
    public int getVersionCode() {
        // -1 tells the page the version code could not be read.
        int versionCode = -1;
        try {
            String pkName = getActivity().getPackageName();
            versionCode = packageManager.getPackageInfo(pkName, 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    @JavascriptInterface
    public void midariaOpenNewView(String urlStr) {
        Intent it = new Intent();
        it.putExtra("url", urlStr);
        launchActivity(it, WebActivity.class);
    }


    /**
     * Starts a screen with no extras by delegating to launchActivity.
     */
    private void openActivity(Class<?> cls) {
        Intent it = new Intent();
        launchActivity(it, cls);
    }

    /**
     * The Intent is filled on the calling thread; the target class is set and the activity started
     * inside the posted Runnable. If the activity has already been collected, the request is
     * silently dropped.
     */
    private void launchActivity(Intent it, Class<?> cls) {
        final Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    it.setClass(activity, cls);
                    activity.startActivity(it);
                }
            });
        }
    }

    @JavascriptInterface
    public void midariaStoredBalance(String id, String fee) {
        if (handler != null) {
            if (!StringUtils.isEmpty(fee)) {
                handler.removeMessages(ReserveFragment.MSG_RESERVE_SET);
                Message msg = handler.obtainMessage(ReserveFragment.MSG_RESERVE_SET);
                Bundle bundle = new Bundle();
                bundle.putString("reserve_set_id", id);
                bundle.putString("reserve_set_fee", fee);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        }
    }

    @JavascriptInterface
    public void wxPay(final String backUrl, String fee, String id, String productName, final String succeedUrl, final String errorUrl) {
        WxPayHelper wxPay = new WxPayHelper();
        double payPrice = Double.valueOf(fee);

        final Activity activity = getActivity();
        // Converts the amount to whole hundredths with rounding. For example, "0.29" times 100 is
        // 28.999999999999996 in double arithmetic, which a plain int cast would turn into 28,
        // while Math.round gives 29.
        wxPay.startPay(activity, productName,backUrl,id, "" + (int) Math.round(payPrice * 100));
        // The integer result is turned into a status string: code 0 becomes "9000" and any other
        // code becomes "4000". That string is sent with the success and error URLs as
        // MSG_PAY_RESULT.
        WXPayEntryActivity.setCallback(new WXPayEntryActivity.WxPayCallback() {
            @Override
            public void onWxPayResult(int code) {
                if (handler != null) {
                    handler.removeMessages(WebActivity.MSG_PAY_RESULT);
                    Message msg = handler.obtainMessage(WebActivity.MSG_PAY_RESULT);
                    Bundle bundle = new Bundle();
                    bundle.putString("succeedUrl", succeedUrl);
                    bundle.putString("errorUrl", errorUrl);
                    String payCode_tempPay = "4000";
                    if (code == 0) {
                        payCode_tempPay = "9000";
                    }
                    bundle.putString("payCode", payCode_tempPay);
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }
            }
        });
    }

    @JavascriptInterface
    public void aliPay(final String backUrl, String fee, String id, String productName, final String succeedUrl, final String errorUrl) {
        // The callback is registered before pay() is called, so a result that arrives quickly
        // already has a listener. resultStatus is forwarded unchanged as payCode.
        AliPayHelper.setCallback(new AliPayHelper.AliPayCallback() {
            @Override
            public void onAlipayResult(String resultInfo, String resultStatus) {
                if (handler != null) {
                    handler.removeMessages(WebActivity.MSG_PAY_RESULT);
                    Message msg = handler.obtainMessage(WebActivity.MSG_PAY_RESULT);
                    Bundle bundle = new Bundle();
                    bundle.putString("succeedUrl", succeedUrl);
                    bundle.putString("errorUrl", errorUrl);
                    bundle.putString("payCode", resultStatus);
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }
            }
        });
        Activity activity = getActivity();
        AliPayHelper.pay(productName, productName + "", fee, id, backUrl, activity);
    }
}
