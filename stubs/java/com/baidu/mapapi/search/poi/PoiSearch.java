// Stand-in for the Baidu SDK class com.baidu.mapapi.search.poi.PoiSearch: no POI server, so a city
// search answers (on the main looper, to the listener set at that time) from the keyword and the test
// position (LocationClient.getTestLocation()): in the test position's city (or with no city given),
// page 0 holds one place named by the keyword at the test position, with the test position's street
// address; later pages are empty; another city gives RESULT_NOT_FOUND.
package com.baidu.mapapi.search.poi;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.TestAddress;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    /** False (nothing sent) without a keyword or after destroy(). */
    public boolean searchInCity(PoiCitySearchOption option) {
        if (destroyed || option == null || option.keyword == null || option.keyword.trim().isEmpty()) {
            return false;
        }
        final String city = option.city;
        final String keyword = option.keyword.trim();
        final int pageNum = option.pageNum;
        final int pageCapacity = option.pageCapacity;
        TestAddress.post(new Runnable() {
            @Override
            public void run() {
                OnGetPoiSearchResultListener l = listener;
                if (destroyed || l == null) {
                    return;
                }
                if (!TestAddress.isTestCityOrEmpty(city)) {
                    l.onGetPoiResult(new PoiResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null));
                    return;
                }
                List<PoiInfo> pois = new ArrayList<PoiInfo>();
                if (pageNum == 0 && pageCapacity > 0) {
                    BDLocation here = TestAddress.here();
                    String address = TestAddress.nz(here.getDistrict()) + TestAddress.nz(here.getStreet())
                            + TestAddress.nz(here.getStreetNumber());
                    pois.add(new PoiInfo(keyword, address, here.getCity(), TestAddress.herePoint()));
                }
                l.onGetPoiResult(new PoiResult(SearchResult.ERRORNO.NO_ERROR, pois));
            }
        });
        return true;
    }
}
