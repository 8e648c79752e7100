/*
 * Keeps older display and thumbnail names working by forwarding to ImageLoadUtils.load and
 * StringUtils.getFullUrl; width and height are ignored.
 */
package cn.midaria.util;

import android.widget.ImageView;

/**
 * 网络图片显示(旧代码用的名字)，加载见 ImageLoadUtils。
 */
public class ImageLoader extends ImageLoadUtils {

    /**
     * 缩略图地址。服务器只提供原图，所以是补全后的原地址，宽高不起作用。
     */
    public static String getThumbnailUrl(String url, int width, int height) {
        return StringUtils.getFullUrl(url);
    }

    public static void display(String url, ImageView imageView, int placeholderRes, int errorRes) {
        load(url, imageView, placeholderRes, errorRes);
    }
}
