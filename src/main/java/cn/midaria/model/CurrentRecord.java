package cn.midaria.model;

/**
 * Current parking record of the user; booking is null when there is none.
 */
public class CurrentRecord extends BaseResponse {
    private ParkingBooking booking;

    public ParkingBooking getBooking() {
        return booking;
    }

    public boolean hasRecord() {
        return booking != null;
    }
}
