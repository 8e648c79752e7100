/*
 * A PagedList whose elements are OrderBill2 rows; it adds no members.
 */
package cn.midaria.model;

import cn.midaria.model.response.PagedList;

public class OrderBillList extends PagedList<OrderBill2> {
}
