package cn.midaria.model;

import cn.midaria.model.response.PagedList;

/**
 * Page of parking orders.
 */
public class PagedListResponse extends PagedList<ParkingOrderItem> {
}
