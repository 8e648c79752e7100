/*
 * Carries a list of coupon items, each tying a site id to a minimum car count and a coupon fee
 * held as text.
 */
package cn.midaria.model;

import java.io.Serializable;
import java.util.List;

/**
 * Red packet coupons of the rent sites.
 */
public class SiteCouponResponse extends BaseResponse {
    private List<CouponItem> data;

    public List<CouponItem> getData() {
        return data;
    }

    public static class CouponItem implements Serializable {
        /**
         * The field name begins with "get", so its getter reads getGetSiteId.
         */
        private int getSiteId;
        private int minCars;
        private String couponFee;

        public int getGetSiteId() {
            return getSiteId;
        }

        public int getMinCars() {
            return minCars;
        }

        public String getCouponFee() {
            return couponFee;
        }
    }
}
