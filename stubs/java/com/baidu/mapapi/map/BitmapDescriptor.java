// Stand-in for the Baidu SDK class com.baidu.mapapi.map.BitmapDescriptor: a marker icon. It keeps
// where it came from (a drawable id, a bitmap, or a snapshot of a view and the texts that view showed)
// so tests can tell icons apart.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.List;

public final class BitmapDescriptor {
    private final int resourceId;
    private Bitmap bitmap;
    private final List<String> viewTexts;
    private boolean recycled;

    BitmapDescriptor(int resourceId, Bitmap bitmap, List<String> viewTexts) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
        this.viewTexts = viewTexts == null ? Collections.<String>emptyList() : Collections.unmodifiableList(viewTexts);
    }

    /** Drops this descriptor's reference to its bitmap (a bitmap given by the caller is not recycled). */
    public void recycle() {
        recycled = true;
        bitmap = null;
    }

    /** Test hook: the drawable id given to fromResource, else 0. */
    public int getResourceId() {
        return resourceId;
    }

    /** Test hook: the bitmap given to fromBitmap or drawn by fromView; null after recycle(). */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /** Test hook: for fromView, the texts of the visible TextViews at the time of the call. */
    public List<String> getViewTexts() {
        return viewTexts;
    }

    /** Test hook. */
    public boolean isRecycled() {
        return recycled;
    }
}
