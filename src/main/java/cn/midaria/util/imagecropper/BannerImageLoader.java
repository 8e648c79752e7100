/*
 * Adapts the banner library's image-loading callback to ImageLoadUtils, loading each banner item
 * as a String source into its ImageView with a placeholder drawable.
 */
package cn.midaria.util.imagecropper;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.midaria.R;
import cn.midaria.util.ImageLoadUtils;

import com.youth.banner.loader.ImageLoader;

/**
 * 轮播图ImageLoader
 */
public class BannerImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object o, View view) {
        loadImage(context, o, (ImageView) view);
    }

    public void loadImage(Context context, Object o, ImageView imageView) {
        // The item must be a String and the view an ImageView, or the casts throw
        // ClassCastException. The same drawable is passed for both resource arguments.
        ImageLoadUtils.load((String) o, imageView, R.drawable.default_placeholder_img, R.drawable.default_placeholder_img);
    }
}
