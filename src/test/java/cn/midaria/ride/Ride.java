package cn.midaria.ride;

/** The seed account the ride tests sign in with (StandIn.signIn). */
final class Ride {
    static final String PHONE = "13800000000";

    private Ride() {
    }
}
