// Part of the Baidu SDK stand-in (no such class in the SDK): helpers the stand-in searches share to
// answer from the test position (com.baidu.location.LocationClient.getTestLocation()).
package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;

public final class TestAddress {
    private TestAddress() {
    }

    public static BDLocation here() {
        return LocationClient.getTestLocation();
    }

    public static LatLng herePoint() {
        BDLocation l = here();
        return new LatLng(l.getLatitude(), l.getLongitude());
    }

    /** City name without a trailing "市", so "上海" and "上海市" compare equal. */
    public static String normalizeCity(String city) {
        if (city == null) {
            return "";
        }
        String c = city.trim();
        return c.endsWith("市") ? c.substring(0, c.length() - 1) : c;
    }

    /** True when the name is empty or names the test position's city. */
    public static boolean isTestCityOrEmpty(String city) {
        String c = normalizeCity(city);
        return c.isEmpty() || c.equals(normalizeCity(here().getCity()));
    }

    public static String nz(String s) {
        return s == null ? "" : s;
    }

    /** Runs the answer on the main looper, like the SDK's callbacks. */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
