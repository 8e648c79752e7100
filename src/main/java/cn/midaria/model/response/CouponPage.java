package cn.midaria.model.response;

import cn.midaria.model.CouponItem;

/**
 * 可用优惠券分页
 */
public class CouponPage extends PagedList<CouponItem> {
}
