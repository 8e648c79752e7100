// Stand-in for the Baidu SDK interface com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener:
// receives PoiSearch answers on the main looper (the stand-in only answers city searches).
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {
    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailResult result);

    void onGetPoiDetailResult(PoiDetailSearchResult result);

    void onGetPoiIndoorResult(PoiIndoorResult result);
}
