// Stand-in for the Baidu SDK class com.baidu.mapapi.search.geocode.GeoCoder: there is no map server,
// so answers are built from the input, a small gazetteer (city-centres.properties beside this file:
// the served cities and the app's default city) and the test position (LocationClient.getTestLocation()),
// delivered on the main looper to the listener set at that time:
//  - geocode: the option's city (or, when no city is given, the city the address names) resolves to
//    its centre in the gazetteer; any other city gives RESULT_NOT_FOUND.
//  - reverseGeoCode: within 200 m of the test position, the test position's address, street and POIs;
//    elsewhere, the test city plus the point's coordinates as the address and a single place named so.
//    The city part is always the test position's city.
package com.baidu.mapapi.search.geocode;

import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.TestAddress;
import com.baidu.mapapi.utils.DistanceUtil;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

public class GeoCoder {
    /** Points this close to the test position (metres) get its street address. */
    static final double NEAR_TEST_POSITION_M = 200;

    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    public boolean geocode(GeoCodeOption option) {
        if (destroyed || option == null) {
            return false;
        }
        final String city = option.city;
        final String address = option.address;
        TestAddress.post(new Runnable() {
            @Override
            public void run() {
                OnGetGeoCoderResultListener l = listener;
                if (destroyed || l == null) {
                    return;
                }
                LatLng centre = centre(city, address);
                GeoCodeResult result = centre != null
                        ? new GeoCodeResult(SearchResult.ERRORNO.NO_ERROR, centre, address)
                        : new GeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null, address);
                l.onGetGeoCodeResult(result);
            }
        });
        return true;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (destroyed || option == null) {
            return false;
        }
        final LatLng point = option.location;
        TestAddress.post(new Runnable() {
            @Override
            public void run() {
                OnGetGeoCoderResultListener l = listener;
                if (destroyed || l == null) {
                    return;
                }
                l.onGetReverseGeoCodeResult(reverse(point));
            }
        });
        return true;
    }

    /** The gazetteer's centre ("lat,lng") of the city named, or, with no city, of the one the address names; else null. */
    static LatLng centre(String city, String address) {
        Properties centres = new Properties();
        try (Reader in = new InputStreamReader(GeoCoder.class.getResourceAsStream("city-centres.properties"), StandardCharsets.UTF_8)) {
            centres.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        String asked = TestAddress.normalizeCity(city);
        for (String name : centres.stringPropertyNames()) {
            String n = TestAddress.normalizeCity(name);
            if (asked.isEmpty() ? address != null && address.contains(n) : asked.equals(n)) {
                String[] at = centres.getProperty(name).split(",");
                return new LatLng(Double.parseDouble(at[0]), Double.parseDouble(at[1]));
            }
        }
        return null;
    }

    static ReverseGeoCodeResult reverse(LatLng point) {
        if (point == null) {
            return new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null, null, null, null);
        }
        BDLocation here = TestAddress.here();
        LatLng herePoint = new LatLng(here.getLatitude(), here.getLongitude());
        ReverseGeoCodeResult.AddressComponent parts = new ReverseGeoCodeResult.AddressComponent();
        parts.city = TestAddress.nz(here.getCity());
        List<PoiInfo> pois = new ArrayList<PoiInfo>();
        String address;
        if (DistanceUtil.getDistance(point, herePoint) <= NEAR_TEST_POSITION_M) {
            parts.district = TestAddress.nz(here.getDistrict());
            parts.street = TestAddress.nz(here.getStreet());
            parts.streetNumber = TestAddress.nz(here.getStreetNumber());
            address = TestAddress.nz(here.getAddrStr());
            if (here.getPoiList() != null) {
                for (Poi poi : here.getPoiList()) {
                    pois.add(new PoiInfo(poi.getName(), address, parts.city, herePoint));
                }
            }
            if (pois.isEmpty()) {
                pois.add(new PoiInfo(parts.street + parts.streetNumber, address, parts.city, herePoint));
            }
        } else {
            parts.district = "";
            parts.street = "";
            parts.streetNumber = "";
            address = parts.city + String.format(Locale.US, "(%.5f,%.5f)", point.latitude, point.longitude);
            pois.add(new PoiInfo(address, address, parts.city, point));
        }
        return new ReverseGeoCodeResult(SearchResult.ERRORNO.NO_ERROR, point, address, parts, pois);
    }
}
