/*
 * Summarises one drive: name, icon, minutes, kilometres and energy as floats, plus a track of
 * points.
 */
package cn.midaria.model.response;

import java.io.Serializable;
import java.util.List;

/**
 * Driving details of an order with its track.
 */
public class TripSummary extends BaseResponse {
    private String name;
    private String icon;
    private float minute;
    private float kms;
    private float energy;
    private List<TrajectoryPoint> trajectory;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public float getMinute() {
        return minute;
    }

    public float getKms() {
        return kms;
    }

    public float getEnergy() {
        return energy;
    }

    public List<TrajectoryPoint> getTrajectory() {
        return trajectory;
    }

    public static class TrajectoryPoint implements Serializable {
        private double lat;
        private double lng;

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }

        /**
         * Treats a point as usable only when both coordinates are nonzero: (0, 116.4) is rejected,
         * while (-33.9, 18.4) passes, since negative values count.
         */
        public boolean hasValidCoordinates() {
            return lat != 0 && lng != 0;
        }
    }
}
