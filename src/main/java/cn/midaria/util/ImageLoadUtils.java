/*
 * Displays web images in ImageViews through the Universal Image Loader singleton and turns
 * relative addresses into full ones. If the app has not already initialized that singleton, it is
 * initialized here with a default configuration.
 */
package cn.midaria.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 网络图片显示(Universal Image Loader)。
 */
public class ImageLoadUtils {

    /**
     * 把 url 的图片显示到 imageView：加载中显示 placeholderRes，失败或 url 为空显示 errorRes
     * (0 表示不设)。相对地址按 StringUtils.getFullUrl 补全。
     */
    public static void load(String url, ImageView imageView, int placeholderRes, int errorRes) {
        if (imageView == null) {
            return;
        }
        // The options are rebuilt on every call. RGB_565 stores two bytes per pixel instead of
        // four but drops transparency, and both the memory and disk caches are on.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholderRes)
                .showImageForEmptyUri(errorRes)
                .showImageOnFail(errorRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // An empty url is passed as null, so the loader shows errorRes through
        // showImageForEmptyUri.
        loader(imageView.getContext()).displayImage(StringUtils.isEmpty(url) ? null : StringUtils.getFullUrl(url),
                imageView, options);
    }

    /**
     * 已初始化的 ImageLoader；应用没初始化时按默认配置初始化。
     */
    private static ImageLoader loader(Context context) {
        ImageLoader loader = ImageLoader.getInstance();
        // The check is repeated under the class lock so that two threads cannot both call init.
        if (!loader.isInited()) {
            synchronized (ImageLoadUtils.class) {
                if (!loader.isInited()) {
                    loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
                }
            }
        }
        return loader;
    }
}
