/*
 * Pairs an order id with an int countdown, which reads 0 when never set, on top of the
 * BaseResponse fields.
 */
package cn.midaria.model;

public class OrderCountDown extends BaseResponse {
    private String orderId;
    private int countDown; // 倒计时

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getCountDown() {
        return countDown;
    }

    public void setCountDown(int countDown) {
        this.countDown = countDown;
    }
}
