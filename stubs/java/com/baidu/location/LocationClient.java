// Stand-in for the Baidu SDK class com.baidu.location.LocationClient: there is no device, so every
// fix is a copy of one settable test position (default: People's Square, Shanghai, 31.2304,121.4737,
// city "上海市"). start() and requestLocation() each post one delivery of it to the registered
// listeners on the main looper (no repeats every scan span); stop() drops pending deliveries.
// The test position is in the same coordinate system the app asks for (no conversion).
//
// Test hooks: setTestLocation(BDLocation) / setTestPosition(...) / getTestLocation() /
// resetTestPosition(). The map, geocoder, POI search and new maps read the same position.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class LocationClient {
    private static BDLocation testLocation = defaultTestLocation();

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private boolean started;

    public LocationClient(Context context) {
    }

    // ---- test position ----

    private static BDLocation defaultTestLocation() {
        BDLocation l = new BDLocation();
        l.setLatitude(31.2304);
        l.setLongitude(121.4737);
        l.setRadius(10f);
        l.setLocType(BDLocation.TypeGpsLocation);
        l.setCity("上海市");
        l.setDistrict("黄浦区");
        l.setStreet("人民大道");
        l.setStreetNumber("200号");
        l.setAddrStr("中国上海市黄浦区人民大道200号");
        List<Poi> pois = new ArrayList<Poi>();
        pois.add(new Poi("人民广场"));
        l.setPoiList(pois);
        return l;
    }

    /** A copy of the position every fix reports. */
    public static synchronized BDLocation getTestLocation() {
        return new BDLocation(testLocation);
    }

    /** Replaces the test position (a copy is kept); its locType decides success or failure of fixes. */
    public static synchronized void setTestLocation(BDLocation location) {
        testLocation = new BDLocation(location);
    }

    /** Sets a successful GPS fix at the given point; the address parts are built from them. */
    public static void setTestPosition(double latitude, double longitude, String city, String district,
                                       String street, String streetNumber) {
        BDLocation l = new BDLocation();
        l.setLatitude(latitude);
        l.setLongitude(longitude);
        l.setRadius(10f);
        l.setLocType(BDLocation.TypeGpsLocation);
        l.setCity(city);
        l.setDistrict(district);
        l.setStreet(street);
        l.setStreetNumber(streetNumber);
        l.setAddrStr("中国" + nz(city) + nz(district) + nz(street) + nz(streetNumber));
        l.setPoiList(new ArrayList<Poi>());
        setTestLocation(l);
    }

    /** Back to the default Shanghai position. */
    public static synchronized void resetTestPosition() {
        testLocation = defaultTestLocation();
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    // ---- client ----

    /** The options are not used: one fix per start()/requestLocation(), whatever the scan span. */
    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        started = true;
        deliver();
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    /** 0 when a fix will be delivered, 1 when not started, 2 when no listener is registered. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        if (listeners.isEmpty()) {
            return 2;
        }
        deliver();
        return 0;
    }

    private void deliver() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
                    l.onReceiveLocation(getTestLocation());
                }
            }
        });
    }

    /**
     * Converts a BD-09 fix: "bd09ll2gcj" gives GCJ-02 by the published BD-09 -> GCJ-02 formula;
     * any other type returns an unchanged copy.
     */
    public static BDLocation getBDLocationInCoorType(BDLocation location, String coorType) {
        if (location == null) {
            return null;
        }
        BDLocation out = new BDLocation(location);
        if ("bd09ll2gcj".equals(coorType)) {
            double x = location.getLongitude() - 0.0065;
            double y = location.getLatitude() - 0.006;
            double k = Math.PI * 3000.0 / 180.0;
            double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * k);
            double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * k);
            out.setLongitude(z * Math.cos(theta));
            out.setLatitude(z * Math.sin(theta));
        }
        return out;
    }
}
