/*
 * Checks and requests Android runtime permissions. Every has-style method ends in hasPermission,
 * which uses the application instance when no Context is given and reports false when neither is
 * available. The check-style methods collect only the permissions still missing, request them
 * together under REQUEST_CODE and return false at once, so the caller must wait for
 * onRequestPermissionsResult before going on; true means nothing was missing and no request was
 * made. isSdCardAvailable only reads the external storage state and checks no permission.
 */
package cn.midaria.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import cn.midaria.MyApplication;

/**
 * 运行时权限检查。hasXxx 只检查；checkXxx 检查，缺少时向用户申请(结果回到 Activity 的
 * onRequestPermissionsResult，请求码 {@link #REQUEST_CODE})并返回 false。
 */
public class PermissionUtils {

    public static final int REQUEST_CODE = 0x7e01;

    public static boolean hasPermission(Context context, String permission) {
        // A null context uses MyApplication.getInstance(), which is what lets the no-argument
        // camera check run without a caller context.
        Context ctx = context != null ? context : MyApplication.getInstance();
        return ctx != null && ContextCompat.checkSelfPermission(ctx, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** 相机权限 */
    public static boolean hasPermission() {
        return hasPermission(null, Manifest.permission.CAMERA);
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        // A null array counts as nothing required and returns true; otherwise the loop stops at
        // the first permission not granted.
        if (permissions == null) {
            return true;
        }
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /** 相机可用(有相机权限) */
    public static boolean isCameraAvailable() {
        return hasPermission();
    }

    public static boolean hasStorageReadPermission(Context context) {
        return hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static boolean hasStorageWritePermission(Context context) {
        return hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean hasReadStoragePermission(Context context) {
        return hasStorageReadPermission(context);
    }

    public static boolean hasWriteStoragePermission(Context context) {
        return hasStorageWritePermission(context);
    }

    /** 读写存储 */
    public static boolean hasStoragePermission(Context context) {
        // Both read and write must be granted; write is not checked when read is already missing.
        return hasStorageReadPermission(context) && hasStorageWritePermission(context);
    }

    /** 外部存储已挂载可写 */
    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean checkPermission(Activity activity, String permission) {
        return checkPermissions(activity, permission);
    }

    /** 相机和读写存储 */
    public static boolean checkCameraAndStorage(Activity activity) {
        return checkPermissions(activity, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static boolean checkPermissions(Activity activity, String... permissions) {
        List<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            // Each permission is checked on its own, so only the ones not yet granted are put into
            // the request.
            if (!hasPermission(activity, permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        // With a null activity nothing is requested, but false is still returned because the check
        // above may have answered from the application context.
        if (activity != null) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), REQUEST_CODE);
        }
        return false;
    }
}
