/*
 * Pairs the booked ParkingSpace (site name and space number) with its BookingRecord (status, reach
 * time and leave time), all as strings. Both nested classes are Serializable, which Java
 * serialization needs for the enclosing object.
 */
package cn.midaria.model;

import java.io.Serializable;

/**
 * Current parking booking: the space and the record.
 */
public class ParkingBooking implements Serializable {
    private ParkingSpace space;
    private BookingRecord record;

    public ParkingSpace getSpace() {
        return space;
    }

    public BookingRecord getRecord() {
        return record;
    }

    /**
     * This ParkingSpace is a different class from PageResult.ParkingSpace; write
     * ParkingBooking.ParkingSpace wherever both are in scope.
     */
    public static class ParkingSpace implements Serializable {
        private String siteName;
        private String spaceNO;

        public String getSiteName() {
            return siteName;
        }

        public String getSpaceNO() {
            return spaceNO;
        }
    }

    public static class BookingRecord implements Serializable {
        private String status;
        private String reachTime;
        private String leaveTime;

        public String getStatus() {
            return status;
        }

        public String getReachTime() {
            return reachTime;
        }

        public String getLeaveTime() {
            return leaveTime;
        }
    }
}
