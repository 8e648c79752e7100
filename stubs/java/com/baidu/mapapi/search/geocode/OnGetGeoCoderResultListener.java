// Stand-in for the Baidu SDK interface com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener:
// receives GeoCoder answers on the main looper.
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
