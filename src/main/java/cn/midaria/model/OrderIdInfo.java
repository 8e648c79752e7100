/*
 * Carries a single order id string on top of the BaseResponse fields.
 */
package cn.midaria.model;

public class OrderIdInfo extends BaseResponse {
    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
