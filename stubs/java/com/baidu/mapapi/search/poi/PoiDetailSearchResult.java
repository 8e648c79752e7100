// Stand-in for the Baidu SDK class com.baidu.mapapi.search.poi.PoiDetailSearchResult: only a listener parameter
// type here; the stand-in PoiSearch never produces one.
package com.baidu.mapapi.search.poi;

public class PoiDetailSearchResult {
}
