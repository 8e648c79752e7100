package cn.midaria.model.response;

/**
 * Page of coupons of the coupon list; the shape of CouponPage.
 */
public class CouponPageResponse extends CouponPage {
}
