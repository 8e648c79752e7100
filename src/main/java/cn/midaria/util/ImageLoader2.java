/*
 * Provides more legacy names for network image display and image addresses. Most display methods
 * forward to ImageLoadUtils.load. The ones taking DisplayImageOptions or a listener call the
 * Universal Image Loader directly with the caller's options and initialize it first if needed. The
 * address methods complete the url with StringUtils.getFullUrl and ignore width and height.
 */
package cn.midaria.util;

import android.widget.ImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

/**
 * 网络图片显示(另一处旧代码用的名字)，加载见 ImageLoadUtils。
 */
public class ImageLoader2 extends ImageLoadUtils {

    /**
     * 缩略图地址。服务器只提供原图，所以是补全后的原地址，宽高不起作用。
     */
    public static String getThumbUrl(String url, int width, int height) {
        return StringUtils.getFullUrl(url);
    }

    public static void display(String url, ImageView imageView, int placeholderRes, int errorRes) {
        load(url, imageView, placeholderRes, errorRes);
    }

    public static void display(String url, ImageView imageView) {
        load(url, imageView, 0, 0);
    }

    public static void displayImage(String url, ImageView imageView, int placeholderRes, int errorRes) {
        load(url, imageView, placeholderRes, errorRes);
    }

    public static void displayImage(String url, ImageView imageView) {
        load(url, imageView, 0, 0);
    }

    public static void loadImage(String url, ImageView imageView, int placeholderRes, int errorRes) {
        load(url, imageView, placeholderRes, errorRes);
    }


    /**
     * Shows loadingRes while the image loads and failRes when it cannot be loaded.
     */
    public static void displayImage(String url, ImageView imageView, int loadingRes, int failRes,
                                    ImageLoadingListener listener) {
        // Unlike load, these options leave the bitmap config at the library default, and the
        // listener receives the loader's own loading events for this view.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingRes)
                .showImageForEmptyUri(failRes)
                .showImageOnFail(failRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(imageView.getContext().getApplicationContext()));
        }
        loader.displayImage(StringUtils.isEmpty(url) ? null : StringUtils.getFullUrl(url), imageView, options, listener);
    }


    /**
     * 按宽高取图的地址。服务器只提供原图，所以是补全后的原地址，宽高不起作用。
     */
    public static String getResizedUrl(String url, int width, int height) {
        // Unlike the other address methods, an empty url comes back unchanged, so null stays null.
        return StringUtils.isEmpty(url) ? url : StringUtils.getFullUrl(url);
    }

    public static void displayImage(String url, ImageView imageView, DisplayImageOptions options) {
        if (imageView == null) {
            return;
        }
        com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        if (!loader.isInited()) {
            // load is called here only for its one-time loader initialization, with a null url and
            // no images set; the display with the caller's options follows.
            load(null, imageView, 0, 0);
        }
        loader.displayImage(StringUtils.isEmpty(url) ? null : StringUtils.getFullUrl(url), imageView, options);
    }


    /**
     * 缩略图地址。服务器只提供原图，所以是补全后的原地址，宽高不起作用。
     */
    public static String buildThumbUrl(String url, int width, int height) {
        return StringUtils.getFullUrl(url);
    }

    /**
     * Follows the same path as displayImage with options, but initializes the loader itself with
     * the default configuration.
     */
    public static void display(String url, ImageView imageView, DisplayImageOptions options) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(imageView.getContext().getApplicationContext()));
        }
        loader.displayImage(StringUtils.isEmpty(url) ? null : StringUtils.getFullUrl(url), imageView, options);
    }

    public static void displayImageWithHolder(String url, ImageView imageView, int placeholderRes, int errorRes) {
        load(url, imageView, placeholderRes, errorRes);
    }

    public static String buildRequest(String url, int width, int height) {
        return StringUtils.getFullUrl(url);
    }

    /**
     * scheme 是 Universal Image Loader 的 ImageDownloader.Scheme 序号(2 为本地文件)：path 按该 scheme 补成地址再显示。
     */
    public static void display(String path, int scheme, ImageView imageView, DisplayImageOptions options) {
        String uri = StringUtils.isEmpty(path) ? path : ImageDownloader.Scheme.values()[scheme].wrap(path);
        display(uri, imageView, options);
    }
}
