/*
 * Adds one order id string to what BaseResponse carries; the id is null until set.
 */
package cn.midaria.model;

public class OrderInfo3 extends BaseResponse {

    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
