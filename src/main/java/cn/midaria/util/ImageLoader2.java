package cn.midaria.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Picture display (Universal Image Loader) under the names the photo screens use.
 */
public class ImageLoader2 extends ImageLoadUtils {

    public static void display(String url, ImageView imageView, int placeholderRes, int errorRes) {
        load(url, imageView, placeholderRes, errorRes);
    }

    public static void display(String url, ImageView imageView, DisplayImageOptions options) {
        displayImage(url, imageView, options);
    }

    public static void displayImage(String url, ImageView imageView) {
        load(url, imageView, 0, 0);
    }

    public static void displayImage(String url, ImageView imageView, int placeholderRes, int errorRes) {
        load(url, imageView, placeholderRes, errorRes);
    }

    public static void displayImageWithHolder(String url, ImageView imageView, int placeholderRes, int errorRes) {
        load(url, imageView, placeholderRes, errorRes);
    }

    public static void displayImage(String url, ImageView imageView, DisplayImageOptions options) {
        if (imageView == null) {
            return;
        }
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(imageView.getContext().getApplicationContext()));
        }
        loader.displayImage(StringUtils.isEmpty(url) ? null : StringUtils.getFullUrl(url), imageView, options);
    }

    /** Thumbnail address: the server serves the original only, so the completed address itself. */
    public static String buildThumbUrl(String url, int width, int height) {
        return StringUtils.getFullUrl(url);
    }

    public static String getResizedUrl(String url, int width, int height) {
        return StringUtils.getFullUrl(url);
    }

    public static String buildRequest(String url, int width, int height) {
        return StringUtils.getFullUrl(url);
    }
}
