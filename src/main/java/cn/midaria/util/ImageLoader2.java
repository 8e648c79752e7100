package cn.midaria.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Loads images from URLs into views (universal-image-loader, set up by MyApplication).
 */
public class ImageLoader2 {

    /**
     * Shows loadingRes while the image loads and failRes when it cannot be loaded.
     */
    public static void displayImage(String url, ImageView imageView, int loadingRes, int failRes,
                                    ImageLoadingListener listener) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingRes)
                .showImageForEmptyUri(failRes)
                .showImageOnFail(failRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().displayImage(url, imageView, options, listener);
    }
}
