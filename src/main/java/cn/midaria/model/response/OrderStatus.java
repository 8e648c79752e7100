/*
 * Wraps one OrderStatusData whose orderId and isOrder flag report an order; data stays null until
 * setData runs.
 */
package cn.midaria.model.response;

/**
 * 订单状态业务返回
 * USE : 标示当前存在订单状态，false,无订单状态,true,有订单状态
 */
public class OrderStatus extends BaseResponse {

    private OrderStatusData data;

    public OrderStatusData getData() {
        return data;
    }

    public void setData(OrderStatusData data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so creating one needs an enclosing OrderStatus; isOrder defaults
     * to false until setOrder is called.
     */
    public class OrderStatusData {

        private String orderId;
        private boolean isOrder;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public boolean isOrder() {
            return isOrder;
        }

        /**
         * The same flag as isOrder(): true when the user has an order.
         */
        public boolean hasOrder() {
            return isOrder;
        }

        public void setOrder(boolean order) {
            isOrder = order;
        }
    }
}
