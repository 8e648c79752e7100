// Stand-in for the youth banner library's ImageLoader: the app's subclass loads one page's image into
// the view the Banner gives it (an ImageView).
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, View imageView);
}
