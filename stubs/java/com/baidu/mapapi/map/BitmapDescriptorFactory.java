// Stand-in for the Baidu SDK class com.baidu.mapapi.map.BitmapDescriptorFactory: makes
// BitmapDescriptors (null for a null bitmap or view).
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.view.View;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor();
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        return new BitmapDescriptor();
    }

    public static BitmapDescriptor fromView(View view) {
        if (view == null) {
            return null;
        }
        return new BitmapDescriptor();
    }
}
