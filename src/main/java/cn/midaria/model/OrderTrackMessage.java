/*
 * Wraps a position update in a message field. Its Track holds the order id, the status, and the
 * latitude and longitude as strings.
 */
package cn.midaria.model;

import java.io.Serializable;

/**
 * Socket frame: position and state of a ride order.
 */
public class OrderTrackMessage implements Serializable {
    private Track message;

    public Track getMessage() {
        return message;
    }

    public static class Track implements Serializable {
        private String orderId;
        private String status;
        /**
         * lat and lng are strings, so map code has to parse them into numbers before use.
         */
        private String lat;
        private String lng;

        public String getOrderId() {
            return orderId;
        }

        public String getStatus() {
            return status;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }
    }
}
