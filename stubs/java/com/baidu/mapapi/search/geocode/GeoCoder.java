// Stand-in for the Baidu SDK class com.baidu.mapapi.search.geocode.GeoCoder: there is no map server
// and no gazetteer, so answers are built from the input and the test position
// (LocationClient.getTestLocation()), delivered on the main looper to the listener set at that time:
//  - geocode: an address in the test position's city (the option's city, or, when no city is given,
//    an address naming it) resolves to the test position; any other city gives RESULT_NOT_FOUND.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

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
                String testCity = TestAddress.normalizeCity(TestAddress.here().getCity());
                boolean found;
                if (TestAddress.normalizeCity(city).isEmpty()) {
                    found = !testCity.isEmpty() && address != null && address.contains(testCity);
                } else {
                    found = TestAddress.isTestCityOrEmpty(city);
                }
                GeoCodeResult result = found
                        ? new GeoCodeResult(SearchResult.ERRORNO.NO_ERROR, TestAddress.herePoint(), address)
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
