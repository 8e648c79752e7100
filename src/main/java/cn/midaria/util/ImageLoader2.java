package cn.midaria.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 网络图片显示(另一处旧代码用的名字)，加载见 ImageLoadUtils。
 */
public class ImageLoader2 extends ImageLoadUtils {

    /**
     * 按宽高取图的地址。服务器只提供原图，所以是补全后的原地址，宽高不起作用。
     */
    public static String getResizedUrl(String url, int width, int height) {
        return StringUtils.isEmpty(url) ? url : StringUtils.getFullUrl(url);
    }

    public static void displayImage(String url, ImageView imageView, DisplayImageOptions options) {
        if (imageView == null) {
            return;
        }
        com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        if (!loader.isInited()) {
            load(null, imageView, 0, 0);
        }
        loader.displayImage(StringUtils.isEmpty(url) ? null : StringUtils.getFullUrl(url), imageView, options);
    }
}
