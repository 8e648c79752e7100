// Stand-in for the Baidu SDK class com.baidu.mapapi.map.BaiduMap: the map controller without a
// renderer. It keeps the overlays in a list (in the order added), the camera status, the info window
// and the status, touch and marker-click listeners, so the app runs and tests can inspect and drive it.
// The map type, the "my location" settings and the map-click listener are not kept (nothing is drawn).
//
// Camera changes (setMapStatus/animateMapStatus) take effect at once; the status-change listener is
// then called (start, start with reason, change, finish) from a task posted on the main looper.
// Gestures do not exist here: tests use the perform* hooks below.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    /** Default zoom of a new map, centred on the test position (LocationClient.getTestLocation()). */
    static final float DEFAULT_ZOOM = 12f;

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMapStatusChangeListener {
        int REASON_DEVELOPER_ANIMATION = 3;

        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnPolylineClickListener {
        boolean onPolylineClick(Polyline polyline);
    }

    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final List<OnMarkerClickListener> markerClickListeners = new ArrayList<OnMarkerClickListener>();
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection = new Projection(this);
    private MapStatus status;
    private InfoWindow infoWindow;
    private ViewGroup host;
    private int viewWidth;
    private int viewHeight;
    private OnMapStatusChangeListener mapStatusChangeListener;
    private OnMapTouchListener mapTouchListener;

    /** Made by TextureMapView. */
    BaiduMap() {
        BDLocation here = LocationClient.getTestLocation();
        status = new MapStatus(new LatLng(here.getLatitude(), here.getLongitude()), DEFAULT_ZOOM, true, null, null);
    }

    void attachTo(ViewGroup host) {
        this.host = host;
    }

    void setViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    int getViewWidth() {
        return viewWidth;
    }

    int getViewHeight() {
        return viewHeight;
    }

    // ---- overlays ----

    public Overlay addOverlay(OverlayOptions options) {
        if (options == null) {
            return null;
        }
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    public List<Overlay> addOverlays(List<OverlayOptions> options) {
        List<Overlay> added = new ArrayList<Overlay>();
        if (options != null) {
            for (OverlayOptions o : options) {
                Overlay overlay = addOverlay(o);
                if (overlay != null) {
                    added.add(overlay);
                }
            }
        }
        return added;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
    }

    /** Removes every overlay and the info window. */
    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
        hideInfoWindow();
    }

    // ---- camera ----

    public MapStatus getMapStatus() {
        return status;
    }

    public void setMapStatus(MapStatusUpdate update) {
        applyUpdate(update);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        applyUpdate(update);
    }

    /** No animation here: the change takes effect at once whatever the duration. */
    public void animateMapStatus(MapStatusUpdate update, int durationMs) {
        applyUpdate(update);
    }

    private void applyUpdate(MapStatusUpdate update) {
        if (update == null) {
            return;
        }
        MapStatus next = update.apply(status, viewWidth, viewHeight);
        if (next == null) {
            return;
        }
        status = next;
        notifyStatusChanged(next, OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION);
    }

    private void notifyStatusChanged(final MapStatus newStatus, final int reason) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                OnMapStatusChangeListener l = mapStatusChangeListener;
                if (l != null) {
                    l.onMapStatusChangeStart(newStatus);
                    l.onMapStatusChangeStart(newStatus, reason);
                    l.onMapStatusChange(newStatus);
                    l.onMapStatusChangeFinish(newStatus);
                }
            }
        });
    }

    public Projection getProjection() {
        return projection;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapType(int type) {
    }

    // ---- info window ----

    /** Shows the window (replacing any other); its view is added to the map view when it has no parent. */
    public void showInfoWindow(InfoWindow window) {
        hideInfoWindow();
        infoWindow = window;
        if (window != null && host != null) {
            View view = window.getView();
            if (view != null && view.getParent() == null) {
                host.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    public void hideInfoWindow() {
        InfoWindow window = infoWindow;
        infoWindow = null;
        if (window != null && host != null) {
            View view = window.getView();
            if (view != null && view.getParent() == host) {
                host.removeView(view);
            }
        }
    }

    // ---- my location ----

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMyLocationData(MyLocationData data) {
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
    }

    /** Older SDK spelling, same as setMyLocationConfiguration. */
    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
    }

    // ---- listeners ----

    /** Not kept: no map is there to tap. */
    public void setOnMapClickListener(OnMapClickListener listener) {
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mapStatusChangeListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        mapTouchListener = listener;
    }

    /** Adds a marker-click listener (several may be set; each is asked until one consumes the click). */
    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        if (listener != null && !markerClickListeners.contains(listener)) {
            markerClickListeners.add(listener);
        }
    }

    public void removeMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListeners.remove(listener);
    }

    // ---- test hooks ----

    /** The Markers on the map, in the order they were added. */
    public List<Marker> getMarkers() {
        List<Marker> markers = new ArrayList<Marker>();
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker) {
                markers.add((Marker) overlay);
            }
        }
        return markers;
    }

    /** The info window shown, or null. */
    public InfoWindow getInfoWindow() {
        return infoWindow;
    }

    /** Taps a marker of this map: listeners are asked in order until one returns true. */
    public boolean performMarkerClick(Marker marker) {
        if (marker == null || marker.map != this) {
            return false;
        }
        for (OnMarkerClickListener l : new ArrayList<OnMarkerClickListener>(markerClickListeners)) {
            if (l.onMarkerClick(marker)) {
                return true;
            }
        }
        return false;
    }

    /** Passes a touch event to the touch listener (the map views do this for their own touches). */
    public void performTouch(MotionEvent event) {
        if (mapTouchListener != null) {
            mapTouchListener.onTouch(event);
        }
    }
}
