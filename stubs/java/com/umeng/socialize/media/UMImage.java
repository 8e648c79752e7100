// Stand-in for Umeng social's UMImage: the image to share, a bitmap or an image URL (not kept: there
// is no share service to send it to).
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    public UMImage(Context context, Bitmap bitmap) {
    }

    public UMImage(Context context, String url) {
    }
}
