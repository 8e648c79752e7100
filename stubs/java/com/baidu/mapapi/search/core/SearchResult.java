// Stand-in for the Baidu SDK class com.baidu.mapapi.search.core.SearchResult: the base of every
// search answer; error says whether the stand-in search found something.
package com.baidu.mapapi.search.core;

public class SearchResult {
    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND,
        AMBIGUOUS_ROURE_ADDR
    }

    public ERRORNO error;

    public SearchResult(ERRORNO error) {
        this.error = error;
    }
}
