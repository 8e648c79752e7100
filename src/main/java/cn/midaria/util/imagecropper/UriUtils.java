/*
 * Places camera and crop output files in a "cropped" folder of the app cache, preferring external
 * cache over internal. defaultUri builds a unique file Uri there, and cacheDir creates the folder
 * on demand.
 */
package cn.midaria.util.imagecropper;

import android.content.Context;
import android.net.Uri;

import java.io.File;

import cn.midaria.MyApplication;

/**
 * 拍照、裁剪输出文件的位置。
 */
public class UriUtils {
    private static final String CACHE_DIR = "cropped";

    private static int counter;

    /**
     * 缓存目录下一个新的 jpg 文件的 Uri（相机应用要能写入，优先用外部缓存目录）。
     */
    public static synchronized Uri defaultUri() {
        // The counter keeps names distinct when two calls fall in the same millisecond, and
        // synchronized keeps its increment atomic.
        String name = "crop_" + System.currentTimeMillis() + "_" + (counter++) + ".jpg";
        return Uri.fromFile(new File(cacheDir(MyApplication.getInstance()), name));
    }

    /** 输出文件所在的目录，不存在时创建。 */
    public static File cacheDir(Context context) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, CACHE_DIR);
        dir.mkdirs();
        return dir;
    }
}
