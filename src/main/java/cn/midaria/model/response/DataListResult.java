package cn.midaria.model.response;

import cn.midaria.model.CouponDetail;
import java.util.List;

/**
 * Coupons of a ride order or of the customer.
 */
public class DataListResult extends BaseResponse {
    private List<CouponDetail> data;

    public List<CouponDetail> getData() {
        return data;
    }
}
