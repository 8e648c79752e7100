// Stand-in for the Baidu SDK class com.baidu.mapapi.search.poi.PoiResult: the places found by a POI
// search.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiResult extends SearchResult {
    private final List<PoiInfo> allPoi;

    public PoiResult(ERRORNO error, List<PoiInfo> allPoi) {
        super(error);
        this.allPoi = allPoi == null ? new ArrayList<PoiInfo>() : allPoi;
    }

    /** Never null (empty when nothing was found). */
    public List<PoiInfo> getAllPoi() {
        return allPoi;
    }
}
