/*
 * Adds a getter-only list of ServiceConfig entries to the BaseResponse fields, which NavResult
 * inherits unchanged.
 */
package cn.midaria.model;

import java.util.List;

/**
 * Home navigation tabs.
 */
public class ItemListResult extends BaseResponse {
    private List<ServiceConfig> itemList;

    public List<ServiceConfig> getItemList() {
        return itemList;
    }
}
