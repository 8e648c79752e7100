package cn.midaria.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.midaria.callback.ApiUrls;

/**
 * Starting the app's screens from several places.
 */
public class IntentHelper {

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
        Intent it = new Intent();
        it.setClassName(activity, "cn.midaria.activity.CustomerServiceWebViewAcitivity");
        it.putExtra("url", ApiUrls.intelligentServiceUrl + "?source=" + page);
        activity.startActivity(it);
    }
}
