package cn.midaria.util.imagecropper;

import android.content.Context;
import android.net.Uri;

import java.io.File;

import cn.midaria.MyApplication;

/**
 * File Uris for the pictures the camera, the crop screen and the compressor write.
 */
public class UriUtils {

    /** A new file Uri in the app's picture cache folder (external cache when there is one). */
    public static Uri defaultUri() {
        Context context = MyApplication.getInstance();
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File folder = new File(dir, "pictures");
        folder.mkdirs();
        return Uri.fromFile(new File(folder, "IMG_" + System.nanoTime() + ".jpg"));
    }
}
