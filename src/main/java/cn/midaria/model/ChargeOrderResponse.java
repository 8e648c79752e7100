/*
 * Charge-payment response whose detail sits in a field named map and is exposed as chargeOrder.
 */
package cn.midaria.model;

/**
 * 充电支付详情
 */
public class ChargeOrderResponse extends BaseResponse {
    /**
     * The field name map differs from the accessor names.
     */
    private ChargeOrderDetail map;

    public ChargeOrderDetail getChargeOrder() {
        return map;
    }

    public void setChargeOrder(ChargeOrderDetail map) {
        this.map = map;
    }
}
