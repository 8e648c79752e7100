package cn.midaria.model;

import cn.midaria.model.response.PagedList;

/**
 * Page of charge orders (current or history).
 */
public class ParkingListResponse extends PagedList<OrderItem> {
}
