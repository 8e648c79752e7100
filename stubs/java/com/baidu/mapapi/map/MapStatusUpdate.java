// Stand-in for the Baidu SDK class com.baidu.mapapi.map.MapStatusUpdate: a change of the map
// camera made by MapStatusUpdateFactory and applied by BaiduMap.
//
// Zoom model used here (and by Projection): at zoom z one screen pixel covers 2^(18 - z) metres,
// zoom kept within 3..21.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.DistanceUtil;

/**
 * Computes the new camera here in plain Java. A whole status replaces only the parts it sets.
 * Bounds centre the camera and choose the zoom that fits them in the given pixel size, or else the
 * view size. Otherwise the target and zoom replace the current ones, and zoom is clamped to 3..21.
 */
public final class MapStatusUpdate {
    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 21f;

    final LatLng target;
    final Float zoom;
    final LatLngBounds bounds;
    final int boundsWidth;
    final int boundsHeight;
    final MapStatus status;

    MapStatusUpdate(LatLng target, Float zoom, LatLngBounds bounds, int boundsWidth, int boundsHeight, MapStatus status) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.boundsWidth = boundsWidth;
        this.boundsHeight = boundsHeight;
        this.status = status;
    }

    static float clampZoom(float z) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, z));
    }

    static double metresPerPixel(float zoom) {
        return Math.pow(2, 18 - zoom);
    }

    /** The camera after this update, or null when the update changes nothing (e.g. empty bounds). */
    MapStatus apply(MapStatus current, int viewWidth, int viewHeight) {
        LatLng newTarget = current.target;
        float newZoom = current.zoom;
        android.graphics.Point screen = current.targetScreen;
        LatLngBounds newBound = current.bound;
        if (status != null) {
            if (status.target != null) newTarget = status.target;
            if (status.hasZoom) newZoom = clampZoom(status.zoom);
            if (status.targetScreen != null) screen = status.targetScreen;
        } else if (bounds != null) {
            if (bounds.northeast == null) {
                return null;
            }
            newTarget = bounds.getCenter();
            newBound = bounds;
            int w = boundsWidth > 0 ? boundsWidth : viewWidth;
            int h = boundsHeight > 0 ? boundsHeight : viewHeight;
            if (w > 0 && h > 0) {
                double spanX = DistanceUtil.getDistance(new LatLng(newTarget.latitude, bounds.southwest.longitude),
                        new LatLng(newTarget.latitude, bounds.northeast.longitude));
                double spanY = DistanceUtil.getDistance(new LatLng(bounds.southwest.latitude, newTarget.longitude),
                        new LatLng(bounds.northeast.latitude, newTarget.longitude));
                double mpp = Math.max(spanX / w, spanY / h);
                newZoom = mpp <= 0 ? MAX_ZOOM : clampZoom((float) (18 - Math.log(mpp) / Math.log(2)));
            }
        } else {
            if (target != null) newTarget = target;
            if (zoom != null) newZoom = clampZoom(zoom);
        }
        return new MapStatus(newTarget, newZoom, true, screen, newBound);
    }
}
