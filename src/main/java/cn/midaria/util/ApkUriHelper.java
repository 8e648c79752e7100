package cn.midaria.util;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * A content Uri for a downloaded APK, through the app's FileProvider (Android 7 and later give no
 * file Uri to another app).
 */
public class ApkUriHelper {

    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
