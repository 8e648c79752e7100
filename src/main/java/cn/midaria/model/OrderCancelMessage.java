/*
 * Wraps a cancel notice in a message field. Its Body gives the order id, status and cancel type,
 * all as strings. Both levels are Serializable, so the frame serializes whole.
 */
package cn.midaria.model;

import java.io.Serializable;

/**
 * Socket frame: a ride order was cancelled.
 */
public class OrderCancelMessage implements Serializable {
    private Body message;

    public Body getMessage() {
        return message;
    }

    public static class Body implements Serializable {
        private String orderId;
        private String status;
        private String cancelType;

        public String getOrderId() {
            return orderId;
        }

        public String getStatus() {
            return status;
        }

        public String getCancelType() {
            return cancelType;
        }
    }
}
