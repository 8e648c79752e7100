package cn.midaria.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.midaria.activity.PickPicActivity;
import cn.midaria.callback.ApiUrls;

/**
 * Starts the app's screens that several callers share.
 */
public class IntentHelper {

    /**
     * Picks a picture through PickPicActivity (camera or album dialog); the result comes back to
     * the activity with PickPicActivity.REQUEST_CODE_PICK and the Uri under KEY_RESULT_URI.
     */
    public static void pickPicture(Activity activity, boolean crop, boolean compress) {
        Bundle extras = new Bundle();
        extras.putBoolean("crop", crop);
        extras.putBoolean("compress", compress);
        startPicPicker(activity, extras);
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

    /**
     * Opens the online customer service page (CustomerServiceWebViewAcitivity, extra "url") for the
     * page the user is on.
     */
    public static void startCustomerService(Context context, String page) {
        Intent intent = new Intent();
        intent.setClassName(context, "cn.midaria.activity.CustomerServiceWebViewAcitivity");
        intent.putExtra("url", ApiUrls.intelligentServiceUrl + "?page=" + page);
        context.startActivity(intent);
    }
}
