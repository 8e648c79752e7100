package cn.midaria.model;

import java.io.Serializable;

/**
 * EventBus event: the order detail screens post the new order state.
 */
public class OrderStatus implements Serializable {
    private int orderStatusCode;

    public OrderStatus(int orderStatusCode) {
        this.orderStatusCode = orderStatusCode;
    }

    public int getOrderStatusCode() {
        return orderStatusCode;
    }
}
