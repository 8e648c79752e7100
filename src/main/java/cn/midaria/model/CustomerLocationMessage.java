/*
 * Frame that carries one position. Its lat and lng are text, and message stays null when the frame
 * has no position.
 */
package cn.midaria.model;

import java.io.Serializable;

/**
 * Socket frame with a position (driver or customer).
 */
public class CustomerLocationMessage implements Serializable {
    private Location message;

    public Location getMessage() {
        return message;
    }

    public static class Location implements Serializable {
        private String lat;
        private String lng;

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }
    }
}
